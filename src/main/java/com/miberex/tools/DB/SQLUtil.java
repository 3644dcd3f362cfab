/*
 * Maps an exception to an SQLState constant that carries localized text, resolved through Messages
 * when the enum is initialized. getSQLState looks only at the innermost cause: a Derby
 * StandardException with state XSDB6 gives XSDB6, an SQLException with state XJ004 gives XJ004,
 * and everything else gives UNKNOWN. As a result, getSQLState never returns OK or XJ040.
 */
package com.miberex.tools.DB;

import java.sql.SQLException;

import org.apache.derby.iapi.error.StandardException;

public class SQLUtil {
  public static enum SQLState {
    OK(""),
    XJ004(Messages.getString("SQLUtil.0")), // Database not found.
    XJ040(Messages.getString("SQLUtil.1")), // Failed to start database with class loader.
    XSDB6(Messages.getString("SQLUtil.2")), // Another instance of Derby may have already booted
    // the database.
    UNKNOWN(Messages.getString("SQLUtil.3")); // Unknown or Uncaptured.

    final String message;

    SQLState(final String message) {
      this.message = message;
    }

    public String getMessage() {
      return this.message;
    }
  }

  public static SQLState getSQLState(final Exception e) {
    Throwable cause = e;
    // Walks down to the deepest cause, so the states of outer wrappers are ignored; an
    // SQLException with state XJ040 that wraps a StandardException with state XSDB6 yields XSDB6.
    while (cause.getCause() != null) {
      cause = cause.getCause();
    }
    if (cause instanceof StandardException) {
      final StandardException sqle = (StandardException) cause;
      if (sqle.getSQLState().equals("XSDB6")) {
        return SQLState.XSDB6;
      }
    } else if (cause instanceof SQLException) {
      final SQLException sqle = (SQLException) cause;
      if (sqle.getSQLState().equals("XJ004")) {
        return SQLState.XJ004;
      }
    }

    return SQLState.UNKNOWN;
  }

}
