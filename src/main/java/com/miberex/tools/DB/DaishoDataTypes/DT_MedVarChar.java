/*
 * Declares a variable-length character column type of length 32, passed to DT_VariableVarChar by
 * every constructor; the one-argument form delegates with empty constraints.
 */
package com.miberex.tools.DB.DaishoDataTypes;

public class DT_MedVarChar extends DT_VariableVarChar {
    static final private int length = 32;

    public DT_MedVarChar(String sFieldName)
    {
        this (sFieldName, "");
    }
    
    //Call parent with null default value.
    public DT_MedVarChar(String sFieldName, String sConstraints)
    {
        super(sFieldName, length, sConstraints);
    }

    public DT_MedVarChar(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, length, sConstraints, sDefaultValue);
    }
}
