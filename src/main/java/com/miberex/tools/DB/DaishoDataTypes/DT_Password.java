package com.miberex.tools.DB.DaishoDataTypes;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DT_Password extends DT_VariableVarChar {

    public static final int LENGTH = 16;
    
    //Call parent with null default value and no constraints.
    public DT_Password(String sFieldName)
    {
        this(sFieldName, "");
    }
    
    //Call parent with null default value.
    public DT_Password(String sFieldName, String sConstraints)
    {
        super(sFieldName, LENGTH, sConstraints);
    }

    public DT_Password(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, LENGTH, sConstraints, sDefaultValue);
    }
    
    public void setEnshroudedValue(ResultSet results, String value)
        throws SQLException
    {
        super.setValue(results, hash(value).toString());
    }
    
    public boolean comparePassword(ResultSet results, String value)
        throws SQLException
    {
        String temp1 = super.getValue(results);
        String temp2 = hash(value).toString();

        return (temp1.equals(temp2));
    }

    private byte[] hash(String value)
    {
        byte[] digest = null;
        
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("SHA-1");
        }
        catch (NoSuchAlgorithmException nsae)
        {
            nsae.printStackTrace();
            return null; 
        }

        md.reset();
        md.update(value.getBytes());

        digest = md.digest();
        return digest;
    }
}
