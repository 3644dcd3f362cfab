/*
 * Fixed-length CHAR column whose length is filled in by DT_StringType.describe, so length 5 gives
 * CHAR(5); the four-argument form also sets a default value.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_FixedChar extends DT_StringType {
  public DT_FixedChar(final String name, final int length, final String options) {
    super(name, CHAR_TYPE, length, options);
  }

  public DT_FixedChar(final String name, final int length, final String options, final String defaultValue) {
    super(name, CHAR_TYPE, length, options, defaultValue);
  }
}
