/*
 * Base for length-bounded character columns: subclasses pick CHAR or VARCHAR, and this class
 * stores the length and adds it to the column definition. getValue and setValue read and update
 * the column by its upper-cased name on a ResultSet.
 */
package com.miberex.tools.DB.DaishoDataTypes;

import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class DT_StringType extends DaishoDataType {
  public static final String VARCHAR_TYPE = "VARCHAR";
  public static final String CHAR_TYPE = "CHAR";
  private int length = 0;

  public DT_StringType(final String name, final String type, final int length, final String options) {
    super(name, options, type);
    this.length = length;
  }

  public DT_StringType(final String name, final String type, final int length, final String options,
      final String defaultValue) {
    super(name, options, type, defaultValue);
    this.length = length;
  }

  public int getLength() {
    return this.length;
  }

  public String getValue(final ResultSet results) throws SQLException {
    return results.getString(getName());
  }

  public void setValue(final ResultSet results, final String value) throws SQLException {
    results.updateString(getName(), value);
  }

  @Override
  public String describe() {
    StringBuilder sb = new StringBuilder();
    // Builds name, type, "(length) " and options; for example "code", VARCHAR, 20 and "not null"
    // give "CODE VARCHAR(20) NOT NULL". Unlike the base describe, an ON DELETE option is kept
    // here, and null or empty options still leave a trailing space.
    sb.append(getName()).append(" ").append(getType()).append("(").append(this.length).append(") ")
        .append(getOptions());
    return sb.toString();
  }
}
