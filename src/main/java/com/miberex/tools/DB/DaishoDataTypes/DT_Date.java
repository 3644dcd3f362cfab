/*
 * DATE column; the one-argument constructor passes empty options, and DaishoDataType upper-cases
 * the name and options.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_Date extends DaishoDataType {
  private static final String type = "DATE";

  public DT_Date(final String name) {
    this(name, "");
  }

  public DT_Date(final String name, final String options) {
    super(name, options, type);
  }
}
