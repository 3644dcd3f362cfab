/*
 * Declares a fixed-length character column type of 16 characters, passed to DT_FixedChar by every
 * constructor; the one-argument form delegates with empty constraints.
 */
package com.miberex.tools.DB.DaishoDataTypes;

/**
 * uses fixed-length memory.
 *
 */
public class DT_ShortChar extends DT_FixedChar {
    
    private static final int length = 16;
    
    public DT_ShortChar (String sFieldName)
    {
        this (sFieldName, "");
    }
    
    //Call parent with null default value.
    public DT_ShortChar(String sFieldName, String sConstraints)
    {
        super(sFieldName, length, sConstraints);
    }
    
    public DT_ShortChar(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, length, sConstraints, sDefaultValue);
    }
}
