/*
 * BLOB column; the one-argument constructor passes empty options, so describe gives e.g. "DATA
 * BLOB " with a trailing space.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_BLOB extends DaishoDataType {
  private static final String type = "BLOB";

  public DT_BLOB(final String name) {
    this(name, "");
  }

  public DT_BLOB(final String name, final String options) {
    super(name, options, type);
  }
}
