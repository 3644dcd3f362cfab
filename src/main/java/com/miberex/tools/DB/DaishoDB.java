/*
 * Keeps one shared Derby database handle and hands out JDBC connections cached per connection type
 * and calling thread. getInstance(config) builds the shared instance once through openDB, which
 * checks the config first. The constructor loads the driver and opens the caller's default
 * connection, and when the config asks for creation it also sets up login and cache size.
 * getConnection reuses or reopens a cached connection, isActive and isConnected report whether any
 * connection is open, and shutdown closes them all, clears the shared instance and stops the
 * database.
 */
package com.miberex.tools.DB;

import com.miberex.tools.Debug;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Singleton Database connection class.
 */
public class DaishoDB {

  private static final boolean debug = Debug.isDebug();
  private static final Logger log = Logger.getLogger(DaishoDB.class);

  private static DaishoDB instance = null;

  /**
   * If the DB is already open simply return the connection. This method WILL NOT open a DB connection.
   * This will return NULL if getInstance(DBConfig config) hasn't been called previously.
   * @return A reference to DaishoDB.
   */
  public static DaishoDB getInstance() {
    // Returns null until getInstance(config) has succeeded, and again after shutdown() has been
    // called on the shared instance.
    return instance;
  }

  /**
   * If the DB is already open simply return the connection
   *The given DBConfig will be IGNORED if the instance is not NULL.
   * @param config any valid DBConfig.
   * @return a reference to DaishoDB
   */
  public static synchronized DaishoDB getInstance(final DBConfig config) {
    if (instance == null) {
      instance = openDB(config);
    }

    return instance;
  }

  /**
   * Each call builds a new instance that is not stored as the shared one. A null config, or one
   * whose validate() returns false, throws DBConfigException; in the second case it carries the
   * config's own error message.
   */
  public static DaishoDB openDB(final DBConfig config) {
    if (config == null) {
      throw new DBConfigException("No Database configuration provided");
    }

    if (config.validate()) {
      return new DaishoDB(config);
    }

    throw new DBConfigException(config.getErrorMessage());
  }

  public static boolean isConnected() {
    // Returns false when there is no instance, or when none of its cached connections, from any
    // thread, is open.
    if (instance != null && instance.isActive()) {
      return true;
    }
    return false;
  }

  // One connection per connection type and thread; concurrent, as every thread adds its own
  final ConcurrentHashMap<String, Connection> connections = new ConcurrentHashMap<String, Connection>();
  final DBConfig config;

  private DaishoDB(final DBConfig config) {
    try {
      this.config = config;

      // Loads the driver class named by the config; a missing class ends in the generic catch
      // below as a RuntimeException.
      Class.forName(config.getDriver()).newInstance();
      if (debug) {
        log.debug("\nDB Name: " + config.getDatabaseName() + "\nDB Path: " + config.getPath()
            + "\nDB User: " + config.getUsername() + "\nDB Pass: ****");
      }
      // Opens and caches the DEFAULT connection for the constructing thread, and the setup
      // statements below run on it.
      final Connection connection = getConnection();

      if (config.isCreate()) {
        // Authentication
        final PreparedStatement userStatement =
            connection.prepareStatement("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
        // Registers the configured username and password as a Derby user before authentication is
        // switched on below.
        userStatement.setString(1, "derby.user." + config.getUsername());
        userStatement.setString(2, config.getPassword());
        userStatement.execute();
        userStatement.close();

        final Statement statement = connection.createStatement();
        statement.execute(
            "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication','true')");
        statement.close();

        // Boost
        DBUtils.setNumOfCachePages(connection, 3000);
      }
      if (debug) {
        // Deadlock tracing
        try (final Statement statement = connection.createStatement()) {
          final String authenticate =
              "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.deadlockTrace', 'true')";
          statement.execute(authenticate);
        } catch (final SQLException e) {
          e.printStackTrace();
        }
      }
    } catch (final SQLException e) {
      log.error(e.getMessage(), e);
      throw new DBRuntimeException(e);
    } catch (final DBRuntimeException dbe) {
      // Rethrown unchanged so that the Exception catch below does not log it and wrap it a second
      // time.
      throw dbe;
    } catch (final Exception e) {
      log.error(e.getMessage(), e);
      throw new RuntimeException(e);
    }

  }

  public Connection getConnection(DBConnectionType type) {
    try {
      if (type == null) {
        type = DBConnectionType.DEFAULT;
      }

      final long threadID = Thread.currentThread().getId();
      // The key is the type's string followed by the thread id, so DEFAULT on thread 12 gives
      // DEFAULT12 and each thread keeps its own connection per type.
      Connection connection = this.connections.get(type.toString() + threadID);

      // A cached connection that has been closed is replaced in the map rather than reused.
      if (connection == null || connection.isClosed()) {

        connection = DriverManager.getConnection(this.config.getConnectionString(),
            this.config.getUsername(),
            this.config.getPassword());

        connection.setAutoCommit(type.isAutoCommit());
        connection.setReadOnly(type.isReadOnly());
        connection.setTransactionIsolation(type.getTransactionIsolation());
        connection.setHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
        this.connections.put(type.toString() + threadID, connection);

      }

      return connection;
    } catch (final SQLException e) {
      log.error(e.getMessage(), e);
      throw new DBRuntimeException(e);
    }
  }

  public Connection getConnection() {
    return getConnection(DBConnectionType.DEFAULT);
  }

  public boolean isActive() {
    try {
      // Returns true as soon as any cached connection is open; an empty map yields false.
      for (final Connection connection : this.connections.values()) {
        if (!connection.isClosed()) {
          return true;
        }
      }
    } catch (final SQLException e) {
      throw new DBRuntimeException(e);
    }

    return false;
  }

  public DBConfig getConfig() {
    return this.config;
  }

  public boolean shutdown() {
    final String shutdownString = this.config.getShutdownString();

    try {
      // Clearing the shared reference first lets a later getInstance(config) build a fresh
      // instance.
      if (this == instance) {
        instance = null;
      }

      DBUtils.releaseStatements();
      closeConnections();
      // Opening the shutdown connection stops the database, and success is reported by an
      // SQLException rather than by a return value.
      DriverManager.getConnection(shutdownString);
    } catch (final SQLException e) {
      // Only SQL state 08006 counts as a completed shutdown and returns true. Any other state is
      // logged and gives false, as does a normal return from the shutdown connection.
      if (e.getSQLState().equals("08006")) {
        System.gc();
        log.info(e.getMessage() + " SQL-State:" + e.getSQLState());
        return true;
      }
      final DBRuntimeException dbe = new DBRuntimeException(e);
      log.error(dbe.getMessage(), dbe);
    }

    return false;
  }

  private void closeConnections() {
    for (final Connection connection : this.connections.values()) {
      try {
        connection.close();
      } catch (final SQLException e) {
        log.error(e.getMessage(), e);
      }
    }
    // Emptying the map makes later getConnection calls open new connections, and makes isActive
    // false until they do.
    this.connections.clear();
  }
}
