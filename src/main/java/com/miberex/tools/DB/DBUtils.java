/*
 * Runs Derby DDL and system-catalog queries on a Connection the caller supplies. The schema,
 * table, index and constraint checks go through prepare, which caches one PreparedStatement per
 * key in a static map. That map is shared by every caller and is reused until a different
 * connection is passed. releaseStatements closes and clears the cache and belongs with connection
 * shutdown. Names are upper-cased with the English locale before binding, to match the upper-case
 * names Derby stores for unquoted identifiers. SQLExceptions are logged and rethrown as
 * DBRuntimeException, except in canConnect and createEmptyDB, which return an SQLState instead.
 */
package com.miberex.tools.DB;

import com.miberex.tools.DB.DaishoDataTypes.DT_StringType;
import com.miberex.tools.DB.DaishoDataTypes.DaishoDataType;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Containing database utility methods.
 * 
 * DBUtils's methods are all based upon a Connection object.
 */
public class DBUtils
{
	public static final int MAX_ROWS = 10000;
	private static final Logger log = Logger.getLogger(DBUtils.class);
	/**
	 * Entries live until releaseStatements runs or until prepare replaces one for a new
	 * connection.
	 */
	private static final HashMap<String, PreparedStatement> preparedStatements = new HashMap<>();

	
	public static SQLUtil.SQLState canConnect(DBConfig config)
	{
		try
		{
			// Forcing create off makes opening a missing database fail instead of creating it; the
			// caller's config keeps this setting.
			config.setCreate(false);
			DaishoDB db = DaishoDB.openDB(config);
			
			if (db.isActive())
			{
				db.shutdown();
			}
			
			return SQLUtil.SQLState.OK;
		}
		catch (Exception e)
		{
			// Any failure, not only SQL ones, is mapped to a state through SQLUtil.
			return SQLUtil.getSQLState(e);
		}
	}
	
	public static SQLUtil.SQLState createEmptyDB(DBConfig config)
	{
		try
		{
			// Leaves create set to true on the caller's config after returning.
			config.setCreate(true);
			DaishoDB db = DaishoDB.openDB(config);
			
			if (db.isActive())
			{
				db.shutdown();
			}
			
			return SQLUtil.SQLState.OK;
		}
		catch (Exception e)
		{
			return SQLUtil.getSQLState(e);
		}
	}
	
	/**
	 * Each schema is created only if absent, so calling this again changes nothing.
	 */
	public static void initSchemas(Connection connection)
	{
		createSchema(connection, Schema.PERS_SCHEMA);
		createSchema(connection, Schema.FOREIGN_SCHEMA);
		createSchema(connection, Schema.SYS_SCHEMA);
	}
	
	public static boolean schemaExists(Connection connection, Schema schema)
	{
		try
		{
			PreparedStatement statement = prepareSchemaExists(connection);
			set(statement, 1, schema.getName());
			// True when the catalog returns at least one row for the upper-cased name.
			return statement.executeQuery().next();
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}
	
	public static void createSchema(Connection connection, Schema schema)
	{
		if (!schemaExists(connection, schema))
		{
			// The concatenation uses Schema's toString, not getName.
			String query = "CREATE SCHEMA " + schema;
			executeCommand(connection, query);
		}
	}
	
	
	/**
	 * Returns true if the table exists in the indicated schema
	 */
	public static boolean tableExists(Connection connection, Schema schema, String tableName)
	{
		// Binds the table name to parameter 1 and the schema name to parameter 2, both
		// upper-cased.
		try
		{
			PreparedStatement statement = prepareTableExists(connection);
			set(statement, 1, tableName);
			set(statement, 2, schema.getName());
			return statement.executeQuery().next();
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}

	/**
	 * Creates a database table using the specified name and columns.
	 * 
	 * This will handle appending primary keys, if provided.
	 */
	public static void createTable(Connection connection, DBTableDescriptor descriptor)
	{
		// Columns are joined with ", " after the first one. If the columns describe themselves as
		// "A INT" and "B INT" and the keys are "A", the result is "CREATE TABLE S.T(A INT, B INT,
		// PRIMARY KEY (A))". With no columns, get(0) throws IndexOutOfBoundsException before any
		// SQL runs.
		String query = "CREATE TABLE " + descriptor.getSchema() + "." + descriptor.getTableName() + "(";

		// Add column info
		List<DaishoDataType> columns = descriptor.getColumns();
		query += columns.get(0).describe();
		for (int i = 1; i < columns.size(); i++)
		{
			query += ", " + columns.get(i).describe();
		}

		// Add primary key info, if provided
		String keys = descriptor.getPrimaryKeys();
		if (keys != null && !keys.isEmpty())
		{
			query += ", PRIMARY KEY (" + keys +  ")";
		}
		
		query +=")";
		
		try (Statement statement = connection.createStatement())
		{
			statement.execute(query);
		}
		catch (SQLException e)
		{
			log.error("ERROR QUERY:\n" + query);
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}
	
	/**
	 * Drops the table by tablename in the indicated schema.
	 */
	public static void dropTable(Connection connection, Schema schema, String tableName)
	{
		// A missing table is a no-op, so dropping twice is harmless.
		if (tableExists(connection, schema, tableName))
		{
			String query = "DROP TABLE " + up(schema.getName()) + "." + up(tableName);
			executeCommand(connection, query);
		}
	}


	/**
	 * Returns a hashmap of DaishoColumnStructure objects,
	 * indexed by column name based on metadata found in
	 * the connection's resultset
	 */
	public static HashMap<String, DaishoColumnStructure> getTableStructure(Connection connection, Schema schema, String tableName)
	{
		ResultSetMetaData metaData;

		try
		{
			HashMap<String, DaishoColumnStructure> map = new HashMap<String, DaishoColumnStructure>();

			if (tableExists(connection, schema, tableName))
			{
				/* Get a result set that lets us get metadata from the table */
				String query = "SELECT * FROM " + schema.getName() + "." + tableName + " FETCH FIRST 1 ROWS ONLY";
				ResultSet rs;

				/* Prepare the select statement; closing it also closes rs, on success or failure */
				try (Statement statement = connection.createStatement())
				{
					rs = statement.executeQuery(query);

					/* Read the metadata */
					metaData = rs.getMetaData();
					for (int i = 1; i <= metaData.getColumnCount(); i++)
					{
						// Map keys are upper-case column names, so lookups must use upper case.
						String name = up(metaData.getColumnName(i));
						String type = up(metaData.getColumnTypeName(i));
						int precision = metaData.getPrecision(i);

						DaishoColumnStructure item = new DaishoColumnStructure(name, precision, type);

						map.put(name, item);
					}
				}
			}

			return map;
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}


	/**
	 * Executes query and returns the resultset.
	 * 
	 * The result set is scrollable and updatable.
	 */
	public static ResultSet executeQuery(Connection connection, String query)
	{
		try
		{
			// The statement stays open, and the caller owns the ResultSet; it can reach the
			// statement through getStatement() to close both.
			Statement statement = connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);

			return statement.executeQuery(query);
		}
		catch (SQLException e)
		{
			log.error("ERROR QUERY:\n" + query);
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}


	/**
	 * Executes query as insert/update/delete command.
	 * The return value is the number of rows affected.
	 */
	public static int executeCommand(Connection connection, String query)
	{
		try (Statement statement = connection.createStatement())
		{
			return statement.executeUpdate(query);
		}
		catch (SQLException e)
		{
			log.error("ERROR QUERY:\n" + query);
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}

	/**
	 * Returns true if the index with indexName exists in the named table.
	 */
	public static boolean indexExists(Connection connection, Schema schema, String tableName, String indexName)
	{
		try
		{
			// Matching is case-insensitive twice over: set upper-cases the values and the SQL
			// compares upper() on both sides.
			PreparedStatement statement = prepareIndexExists(connection);
			set(statement, 1, tableName);
			set(statement, 2, schema.getName());
			set(statement, 3, indexName);
			return statement.executeQuery().next();
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}

	/**
	 * Returns true if the named constraint exists in the named table.
	 */
	public static boolean constraintExists(Connection connection, Schema schema, String tableName, String constraintName)
	{
		try
		{
			PreparedStatement statement = prepareConstraintExists(connection);
			set(statement, 1, tableName);
			set(statement, 2, schema.getName());
			set(statement, 3, constraintName);
			return statement.executeQuery().next();
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}
	
	/**
	 * Alters the named column's width in the database.
	 */
	public static void alterWidth(Connection connection, Schema schema, String tableName, DT_StringType column)
	{
		String query = "ALTER TABLE " + schema.getName() + "." + tableName +
		               " ALTER COLUMN " + column.getName() +
		               " SET DATA TYPE " + column.getType() + "(" + column.getLength() +")";

		executeCommand(connection, query);
	}


	/**
	 * Adds the column with the corresponding DaishoDataType to the database.
	 */
	public static void addColumn(Connection connection, Schema schema, String tableName, DaishoDataType column)
	{
		String query = "ALTER TABLE " + schema.getName() + "." + tableName +
		               " ADD COLUMN " + column.describe();

		executeCommand(connection, query);
	}

	
	/**
	 * Sets the stored Derby page-cache size through the system procedure; a null num throws
	 * NullPointerException at toString.
	 */
	public static void setNumOfCachePages(Connection connection, Integer num)
	{
		try (CallableStatement cs = connection.prepareCall
					("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)"))
		{
			cs.setString(1,
					"derby.storage.pageCacheSize");
			cs.setString(2,
					num.toString());
			cs.execute();
		}
		catch (SQLException e)
		{
			log.error(e.getMessage(), e);
			throw new DBRuntimeException(e);
		}
	}


	/**
	 * Release prepared statements or risk bad things occuring later.
	 * @note call this on connection shutdown or the statements become invalid.
	 */
	public static void releaseStatements()
	{
		// Skips statements already closed. If one close fails, the exception leaves the later
		// statements open and the map not cleared.
		for (PreparedStatement statement : preparedStatements.values())
		{
			try
			{
				if (statement != null && !statement.isClosed())
				{
					statement.close();
				}
			}
			catch (SQLException e)
			{
				log.error(e.getMessage(), e);
				throw new DBRuntimeException(e);
			}
		}
		
		preparedStatements.clear();
	}

	
	private static PreparedStatement prepareSchemaExists(Connection connection) throws SQLException
	{
		final String query =
			"SELECT SYS.SYSSCHEMAS.SCHEMANAME FROM SYS.SYSSCHEMAS WHERE SCHEMANAME = ?";
		return prepare(connection, "SCHEMA_EXISTS", query);
	}
	
	
	private static PreparedStatement prepareTableExists(Connection connection) throws SQLException
	{
		final String query =
			"SELECT SYS.SYSSCHEMAS.SCHEMANAME, SYS.SYSTABLES.TABLENAME FROM SYS.SYSTABLES, SYS.SYSSCHEMAS " +
			"WHERE TABLENAME = ? " +
			"AND SCHEMANAME = ? " +
			"AND SYS.SYSTABLES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID";

		return prepare(connection, "TABLE_EXISTS", query);
	}
	
	
	private static PreparedStatement prepareIndexExists(Connection connection) throws SQLException
	{
		// The ISINDEX filter keeps only index conglomerates, so a table's own base conglomerate
		// never matches a name.
		final String query =
			"SELECT SYS.SYSSCHEMAS.SCHEMANAME, SYS.SYSTABLES.TABLENAME, SYS.SYSCONGLOMERATES.CONGLOMERATENAME " +
			"FROM SYS.SYSTABLES, SYS.SYSSCHEMAS, SYS.SYSCONGLOMERATES " +
			"WHERE upper(TABLENAME) = upper(?) " +
			"AND upper(SCHEMANAME) = upper(?) " +
			"AND SYS.SYSTABLES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID " +
			"AND SYS.SYSCONGLOMERATES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID " +
			"AND SYS.SYSCONGLOMERATES.TABLEID = SYS.SYSTABLES.TABLEID " +
			"AND upper(SYS.SYSCONGLOMERATES.CONGLOMERATENAME) = upper(?) " +
			"AND SYS.SYSCONGLOMERATES.ISINDEX = true";
		
		
		return prepare(connection, "INDEX_EXISTS", query);
	}
	
	
	private static PreparedStatement prepareConstraintExists(Connection connection) throws SQLException
	{
		final String query =
				"SELECT SYS.SYSSCHEMAS.SCHEMANAME, SYS.SYSTABLES.TABLENAME, SYS.SYSCONSTRAINTS.CONSTRAINTNAME " +
				"FROM SYS.SYSTABLES, SYS.SYSSCHEMAS, SYS.SYSCONSTRAINTS " +
				"WHERE upper(TABLENAME) = upper(?) " +
				"AND upper(SCHEMANAME) = upper(?) " +
				"AND SYS.SYSTABLES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID " +
				"AND SYS.SYSCONSTRAINTS.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID " +
				"AND SYS.SYSCONSTRAINTS.TABLEID = SYS.SYSTABLES.TABLEID " +
				"AND upper(SYS.SYSCONSTRAINTS.CONSTRAINTNAME) = upper(?)";
		
		return prepare(connection, "CONSTRAINT_EXISTS", query);
	}

	
	/**
	 * A cached statement is reused only while the given connection equals the one it was prepared
	 * on. Otherwise it is closed and replaced. Callers bind their parameters again on each use,
	 * which overwrites the earlier values. prepareCall returns a CallableStatement, which is also
	 * a PreparedStatement.
	 */
	private static PreparedStatement prepare(Connection connection, String key, String query) throws SQLException
	{
		PreparedStatement statement = preparedStatements.get(key);
		
		// Check if connection changed, and close existing if it has.
		if (statement != null && !connection.equals(statement.getConnection()))
		{
			statement.close();
			statement = null;
		}
		
		if (statement == null)
		{
			statement = connection.prepareCall(query);
			preparedStatements.put(key, statement);
		}
		
		return statement;
	}
	
	
	private static void set(PreparedStatement statement, int index, String string) throws SQLException
	{
		// A null string throws NullPointerException in up.
		string = up(string);
		statement.setString(index, string);
	}
	
	
	/**
	 * Locale.ENGLISH keeps the case mapping the same on every machine; in a Turkish locale, for
	 * example, "i" would not become "I".
	 */
	private static String up(String string)
	{
		return string.toUpperCase(Locale.ENGLISH);
	}
}
