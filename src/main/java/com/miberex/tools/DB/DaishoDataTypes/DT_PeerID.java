/*
 * Maps a JXTA PeerID to a VARCHAR(100) column as its string form. setValue writes the ID's
 * toString(), or an empty string for null. getValue treats a null or empty column as no peer.
 * Otherwise it parses the text as a URI through IDFactory and casts the result to PeerID, printing
 * the error and returning null when the text is not a valid URI.
 */
package com.miberex.tools.DB.DaishoDataTypes;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.jxta.id.IDFactory;
import net.jxta.peer.PeerID;

public class DT_PeerID extends DaishoDataType {
    public static final String type = "VARCHAR(100)";
    
    public DT_PeerID(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, sConstraints, type, sDefaultValue);
    }
    
    //Call parent with null default value.
    public DT_PeerID(String sFieldName, String sConstraints)
    {
        this(sFieldName, sConstraints, "");
    }
    
    //Call parent with null default value and no constraires.
    public DT_PeerID(String sFieldName)
    {
        this(sFieldName, "");
    }
    
    public void setValue(ResultSet results, PeerID value) throws SQLException
    {
        if (value == null)
        {
            results.updateString(this.getName(), "");
            return;
        }
        
        results.updateString(this.getName(), value.toString());
    }
    
    public PeerID getValue(ResultSet results) throws SQLException
    {
        String strID = results.getString(this.getName());
        
        // The empty string is what setValue writes for null, so both read back as null.
        if ((strID == null) || (strID.equals("")))
            return null;
        
        PeerID rc = null;
        
        try
        {
            rc = (PeerID)IDFactory.fromURI(new URI(strID));
        }
        catch (URISyntaxException use)
        {
            use.printStackTrace();
        }
        
        return rc;
    }
    
}
