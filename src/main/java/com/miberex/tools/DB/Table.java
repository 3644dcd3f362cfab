package com.miberex.tools.DB;

import com.miberex.tools.DB.DaishoDataTypes.DaishoDataType;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * A class which holds a linked list of columns with a type, name
 * and other info that is defined in DaishoDataTypes
 * parent class to all other tables in miberex
 *
 */

public abstract class Table{
	
  private String TABLE_NAME;
  private String SCHEMA_NAME;
  
  protected Table(final String tableName, final String schemaName) {
    TABLE_NAME = tableName;
    SCHEMA_NAME = schemaName;
  }

  /**
   * LinkedList keeps insertion order, so generated column order follows the order of addColumn
   * calls.
   */
  private LinkedList<DaishoDataType> columns = new LinkedList<DaishoDataType>();
  

  protected void addColumn(final DaishoDataType column){
    columns.add(column);
  }
  

  public String getTableName(){ return TABLE_NAME; }
  public String getSchemaName(){ return SCHEMA_NAME; }
  /**
   * @return String representing a create statement for this Table object
   */
  public String buildCreateTableQuery()
  {
    // Holds only the column definitions. Unlike DaishoConnection.createTable, no PRIMARY KEY
    // clause is added.
    String statement = "CREATE TABLE " + SCHEMA_NAME + "." + TABLE_NAME + "(";
    
    final ListIterator<DaishoDataType> iterator = columns.listIterator();
    if (iterator.hasNext()) {
      final DaishoDataType column = iterator.next();
      statement += column.describe();
    }
    
    while (iterator.hasNext()){
      final DaishoDataType column = iterator.next();
      statement += ", " + column.describe();
    }
    
    statement += ")";
    
    
    return statement;
  }

  /**
   * Builds an insert statement in which all columns with defaults are set
   * to their default values
   * @return the insert statement
   */
  public String buildDefaultInsertStatement()
  {
    // Example: defaults 0, '' and 'x' on columns A, B and C give INSERT INTO S.T(A,C) VALUES
    // (0,'x'). Columns whose default is "" or "''" are left out.
    String statement = "INSERT INTO " + SCHEMA_NAME + "." + TABLE_NAME + "(";
    
    
    // Needs at least one column with a default. Otherwise cols stays empty and substring(0, -1)
    // throws StringIndexOutOfBoundsException.
    String cols = "";
    String vals = "";
    final ListIterator<DaishoDataType> iterator = columns.listIterator();
    
    
    while (iterator.hasNext()){
      final DaishoDataType column = iterator.next();
      
      if (!column.getDefaultString().equals("''") && !column.getDefaultString().equals("")) {
      cols += column.getName() + ",";
      vals += column.getDefaultString() + ",";
      }
    }
    //remove trailing commas
    cols = cols.substring(0, cols.length()-1);
    vals = vals.substring(0, vals.length()-1);
    
    statement += cols + ") VALUES (" + vals + ")";
    
    
    return statement;
  }

}
