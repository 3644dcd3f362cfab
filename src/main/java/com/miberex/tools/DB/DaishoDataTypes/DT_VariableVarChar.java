/*
 * VARCHAR column whose length is filled in by DT_StringType.describe, so length 40 gives
 * VARCHAR(40); the four-argument form also sets a default value.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_VariableVarChar extends DT_StringType {
  public DT_VariableVarChar(final String name, final int length, final String options) {
    super(name, VARCHAR_TYPE, length, options);
  }

  public DT_VariableVarChar(final String name, final int length, final String options, final String defaultValue) {
    super(name, VARCHAR_TYPE, length, options, defaultValue);
  }
}
