/*
 * BIGINT column; name, options and type are upper-cased by DaishoDataType, and the one-argument
 * form passes empty options.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_BigInt extends DaishoDataType {
  private static final String type = "BIGINT";

  public DT_BigInt(final String name) {
    this(name, "");
  }

  public DT_BigInt(final String name, final String options) {
    super(name, options, type);
  }
}
