/*
 * Time zone column stored as CHAR(10); the one-argument constructor passes empty options, which
 * describe appends after a space.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_Timezone extends DaishoDataType {
  private static final String type = "CHAR(10)";

  public DT_Timezone(final String name) {
    this(name, "");
  }

  public DT_Timezone(final String name, final String options) {
    super(name, options, type);
  }
}
