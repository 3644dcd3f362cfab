/*
 * Wraps an SQLException, copying its message, SQL state and error code, and keeps the original for
 * getSQLException; the message-only constructor leaves it null.
 */
package com.miberex.tools.DB;

import java.sql.SQLException;

public class DaishoDB_Exception extends SQLException {

  private static final long serialVersionUID = 7895329044425769623L;
  private SQLException sqlException = null;

  public DaishoDB_Exception(final String strErrorDesc) {
    super(strErrorDesc);
  }

  public DaishoDB_Exception(final SQLException sql) {
    super(sql.getMessage(), sql.getSQLState(), sql.getErrorCode());
    this.sqlException = sql;
  }

  public SQLException getSQLException() {
    return this.sqlException;
  }
}
