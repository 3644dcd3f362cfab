package com.miberex.tools.DB.DaishoDataTypes;

/**
 * uses fixed-length memory.
 * 
 *
 */
public class DT_LongChar extends DT_FixedChar {
    static final private int length = 64;

    //Call parent with null default value.
    public DT_LongChar(String sFieldName)
    {
        this(sFieldName, "");
    }

    //Call parent with null default value.
    public DT_LongChar(String sFieldName, String sConstraints)
    {
        super(sFieldName, length ,sConstraints);
    }
    
    public DT_LongChar(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, length, sConstraints, sDefaultValue);
    }

}
