package com.miberex.tools.DB.DaishoDataTypes;

import java.util.Locale;

public abstract class DaishoDataType {
  private String sqlColName = null;
  private String options = null;
  private String type = null;
  /**
   * Kept as given, not upper-cased; "" is the null default.
   */
  protected String defaultValue = "";

  /**
   * Name, options and type are upper-cased with the English locale so results do not vary with the
   * default locale. Null stays null.
   */
  protected DaishoDataType(final String name, final String options, final String type) {
    this.sqlColName = up(name);
    this.options = up(options);
    this.type = up(type);
  }

  protected DaishoDataType(final String name, final String options, final String type,
      final String defaultValue) {
    this(name, options, type);
    this.defaultValue = defaultValue;
  }

  public String getName() {
    return this.sqlColName;
  }

  public String getType() {
    return this.type;
  }

  public String getOptions() {
    return this.options == null ? "" : this.options;
  }

  /**
   * The default as a quoted SQL string literal, e.g. 'x'; no default gives ''.
   */
  public String getDefaultString() {
    return "'" + this.defaultValue + "'";
  }

  /**
   * Only null options drop the trailing part. Empty options, as the one-argument subclass
   * constructors pass, still add a trailing space. The ON DELETE check ignores case.
   */
  public String describe() {

    if (this.options == null) {
      return this.sqlColName + " " + this.type;
    }
    // Options with an ON DELETE clause are left out of the column definition
    if (this.options.toLowerCase().contains("on delete")) {
      return this.sqlColName + " " + this.type;
    }
    return this.sqlColName + " " + this.type + " " + this.options;
  }

  /**
   * Returns only the column name, so an instance can be placed straight into SQL text.
   */
  @Override
  public String toString() {
    return this.sqlColName;
  }

  private String up(final String string) {
    return string == null ? null : string.toUpperCase(Locale.ENGLISH);
  }
}
