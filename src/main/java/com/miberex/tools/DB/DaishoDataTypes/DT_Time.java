/*
 * Maps a java.sql.Time to a TIME column, reading and writing it by field name on the ResultSet's
 * current row.
 */
package com.miberex.tools.DB.DaishoDataTypes;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;

public class DT_Time extends DaishoDataType {
    private static final String type = "TIME";
    
    public DT_Time(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, sConstraints, type, sDefaultValue);
    }
    
    //Call parent without a default value.
    public DT_Time(String sFieldName, String sConstraints)
    {
        super(sFieldName, sConstraints, type);
    }
    
    //Call parent with null (empty string) default value and no constraires.
    public DT_Time(String sFieldName)
    {
        this(sFieldName, "");
    }
    
    public Time getValue(ResultSet results) throws SQLException
    {
        // Returns null when the column holds SQL NULL, unlike the primitive getters.
        return results.getTime(this.getName());
    }
    
    public void setValue(ResultSet results, Time value) throws SQLException
    {
        // updateTime changes only the ResultSet's row; it reaches the database once the caller
        // calls updateRow or insertRow.
        results.updateTime(this.getName(), value);
    }
    
}
