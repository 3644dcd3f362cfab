package com.miberex.tools.DB.DaishoDataTypes;

public class DT_LongVarChar extends DT_VariableVarChar {
    static final private int length = 64;

    //Call parent with null default value.
    public DT_LongVarChar(String sFieldName)
    {
        this(sFieldName, "");
    }
    
    //Call parent with null default value.
    public DT_LongVarChar(String sFieldName, String sConstraints)
    {
        super(sFieldName, length, sConstraints);
    }

    public DT_LongVarChar(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, length, sConstraints, sDefaultValue);
    }
}
