/*
 * Holds one column's SQL name, precision and type name in mutable fields.
 * DBUtils.getTableStructure returns these in a map keyed by column name, and the tests read type
 * and precision back from it, such as INTEGER with precision 10.
 */
package com.miberex.tools.DB;

/**
 * One column of a table as the result set metadata reports it.
 */
public class DaishoColumnStructure
{
	/**
	 * A default-constructed instance keeps null and zero here until the setters fill the fields.
	 */
	private String sqlColName = null;
	private int precision = 0;
	private String type = null;

	public DaishoColumnStructure()
	{
	}

	public DaishoColumnStructure(String sqlColName, int precision, String type)
	{
		this.sqlColName = sqlColName;
		this.precision = precision;
		this.type = type;
	}

	public String getSqlColName()
	{
		return sqlColName;
	}

	public void setSqlColName(String sqlColName)
	{
		this.sqlColName = sqlColName;
	}

	public int getPrecision()
	{
		return precision;
	}

	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
