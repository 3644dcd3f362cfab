/*
 * Stores a JXTA ID in a column by converting it to and from a URI through the inherited URI
 * accessors. Writing null passes a null URI on to setURIValue. Reading parses the stored URI with
 * IDFactory.fromURI, and a URISyntaxException from that parse yields null instead of an exception.
 */
package com.miberex.tools.DB.DaishoDataTypes;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.jxta.id.ID;
import net.jxta.id.IDFactory;

public class DT_JxtaID extends DT_URI {

    public DT_JxtaID(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, sConstraints, sDefaultValue);
    }
    
    //Call parent with null default value.
    public DT_JxtaID(String sFieldName, String sConstraints)
    {
        super(sFieldName, sConstraints);
    }
    
    //Call parent with null default value and no constraires.
    public DT_JxtaID(String sFieldName)
    {
        super(sFieldName);
    }
    
    public void setIDValue(ResultSet results, ID value) throws SQLException
    {
        // Checked first because calling toURI() on a null value would throw NullPointerException.
        if (value == null)
        {
            this.setURIValue(results, null);
            return;
        }
        this.setURIValue(results, value.toURI());
    }
    
    public ID getIDValue(ResultSet results) throws SQLException
    {
        ID value = null;
        URI saved_value = this.getURIValue(results);
        
        try
        {
            value = IDFactory.fromURI(saved_value);
        }
        catch (URISyntaxException use) 
        {
            //error while loading id... substitute null
        }
        
        return value;
    }
    
}
