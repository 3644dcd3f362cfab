/*
 * Maps an int to a SMALLINT column, reading and writing it by field name on the ResultSet's
 * current row. getDefaultString is overridden to return the raw defaultValue field.
 */
package com.miberex.tools.DB.DaishoDataTypes;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DT_SmallInt extends DaishoDataType {
    private static final String type = "SMALLINT";
    
    public DT_SmallInt(String sFieldName, String sConstraints, String sDefaultValue)
    {
        super(sFieldName, sConstraints, type, sDefaultValue);
    }
    
    //Call parent without a default value.
    public DT_SmallInt(String sFieldName, String sConstraints)
    {
        super(sFieldName, sConstraints, type);
    }
    
    //Call parent with null (empty string) default value and no constraires.
    public DT_SmallInt(String sFieldName)
    {
        this(sFieldName, "");
    }
    
    public int getValue(ResultSet results) throws SQLException
    {
        // getInt returns 0 for SQL NULL, so a null column reads the same as a stored zero.
        return results.getInt(this.getName());
    }
    
    public void setValue(ResultSet results, int value) throws SQLException
    {
        results.updateInt(this.getName(), value);
    }

    @Override
    public String getDefaultString()
    {
        return defaultValue;
    }
    
}
