/*
 * Gathers a schema, a table name, ordered column types and a primary-key text that
 * DBUtils.createTable joins into one CREATE TABLE statement.
 */
package com.miberex.tools.DB;

import com.miberex.tools.DB.DaishoDataTypes.DaishoDataType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Table structure descriptor.
 */
public class DBTableDescriptor
{
	/**
	 * Order of addition is the column order in the generated CREATE TABLE.
	 */
	ArrayList<DaishoDataType> columns = new ArrayList<DaishoDataType>();
	String tableName = null;
	Schema schema = null;
	String primaryKeys = null;

	public DBTableDescriptor(Schema schema, String tableName)
	{
		super();
		this.schema = schema;
		this.tableName = tableName;
	}
	

	/**
	 * The stored name keeps its case; upper-casing happens on read, with the English locale so the
	 * result doesn't depend on the default locale.
	 */
	public String getTableName()
	{
		/* Always return up case tablename  */
		return tableName.toUpperCase(Locale.ENGLISH);
	}

	public Schema getSchema()
	{
		return schema;
	}

	public void setTableName(String name)
	{
		this.tableName = name;
	}

	public void setSchemaName(Schema schema)
	{
		this.schema = schema;
	}

	public List<DaishoDataType> getColumns()
    {
    	return columns;
    }

	public void addColumn(DaishoDataType type)
    {
		columns.add(type);
    }


	/**
	 * Same as addColumn.
	 */
	public void add(DaishoDataType type)
    {
		addColumn(type);
    }


	public void addAll(Collection<DaishoDataType> collection)
    {
		columns.addAll(collection);
    }


	/**
	 * Upper-cased and then placed verbatim inside PRIMARY KEY (...) by createTable; a null
	 * argument throws NullPointerException here.
	 */
	public void setPrimaryKeyFields(String primaryKeys)
	{
		this.primaryKeys = primaryKeys.toUpperCase(Locale.ENGLISH);
	}
	
	public String getPrimaryKeys()
	{
		return primaryKeys;
	}
}
