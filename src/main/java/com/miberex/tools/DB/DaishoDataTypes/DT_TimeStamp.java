/*
 * TIMESTAMP column; the one-argument constructor passes empty options, and DaishoDataType
 * upper-cases the name and options.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_TimeStamp extends DaishoDataType {
  private static final String type = "TIMESTAMP";

  public DT_TimeStamp(final String name) {
    this(name, "");
  }

  public DT_TimeStamp(final String name, final String options) {
    super(name, options, type);
  }
}
