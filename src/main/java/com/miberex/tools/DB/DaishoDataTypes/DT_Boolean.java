/*
 * Boolean column stored as CHAR(1); the one-argument constructor passes empty options, which
 * describe still appends after a space.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_Boolean extends DaishoDataType {
  private static final String type = "CHAR(1)";

  public DT_Boolean(final String name) {
    this(name, "");
  }

  public DT_Boolean(final String name, final String options) {
    super(name, options, type);
  }
}
