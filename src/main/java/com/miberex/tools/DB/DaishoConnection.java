/*
 * Wraps one JDBC connection to a Derby database and runs schema and table DDL, catalog lookups,
 * queries and update commands over it. The existence checks query the SYS catalog with upper-cased
 * names, and createSchema and dropTable call them first so they skip work already done. The table,
 * index and constraint lookups keep prepared statements that are created on first use and set back
 * to null by setConnection, so they are prepared again on the new connection. Each method that
 * catches SQLException logs it and rethrows a DaishoDB_Exception carrying only the message, except
 * setNumOfCachePages, which only prints the stack trace.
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
import java.util.ListIterator;
import java.util.Locale;

import org.apache.log4j.Logger;

public class DaishoConnection {
	/**
	 * These schema names are public, static and not final, so initSchemas creates whatever names
	 * they hold when it runs.
	 */
	public static String PERS_SCHEMA = "DAISHO_PERS";
  public static String FOREIGN_SCHEMA = "DAISHO_FOREIGN";
  public static String SYS_SCHEMA = "DAISHO_SYS";
 
	private Connection connection;
	
	
  private Logger log = Logger.getLogger( DaishoConnection.class );
  
  public DaishoConnection(final Connection connection) {
    this.connection = connection;
  }


  public Connection getConnection() {    return connection;  }

/**
 * Creates the three schemas in this order; createSchema skips any that already exist, so repeated
 * calls issue no CREATE for them.
 */
@SuppressWarnings("static-access")
public void initSchemas() throws DaishoDB_Exception {
		createSchema(PERS_SCHEMA);
		createSchema(FOREIGN_SCHEMA);
		createSchema(SYS_SCHEMA);
	}


	/**
	 * Prepared on this connection's first tableExists call and reused afterwards.
	 */
	private PreparedStatement ps_TableExists;

	/**
	 * Names are upper-cased with Locale.ENGLISH because Derby keeps unquoted identifiers in upper
	 * case in its catalog, and a fixed locale keeps case mapping the same everywhere; for example
	 * ("mails", "daisho_pers") binds MAILS and DAISHO_PERS, and the result is true when the
	 * SYSTABLES and SYSSCHEMAS join yields at least one row.
	 */
	public boolean tableExists(final String tableName,final  String schemaName) throws DaishoDB_Exception {

		try {
			if (ps_TableExists == null){
				ps_TableExists = connection.prepareStatement("SELECT SYS.SYSSCHEMAS.SCHEMANAME, SYS.SYSTABLES.TABLENAME FROM SYS.SYSTABLES, SYS.SYSSCHEMAS WHERE TABLENAME = ? AND SCHEMANAME = ? AND SYS.SYSTABLES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID");
			}
			ps_TableExists.setString(1, tableName.toUpperCase(Locale.ENGLISH));
			ps_TableExists.setString(2, schemaName.toUpperCase(Locale.ENGLISH));
			return ps_TableExists.executeQuery().next();

		} catch (final SQLException s) {
			log.error(s.getMessage());
			s.printStackTrace();
			throw new DaishoDB_Exception(s.getMessage());
		}

	}

	/**
	 * Unlike the cached lookups, this prepares a new statement on each call, and
	 * try-with-resources closes it.
	 */
	public boolean schemaExists(final String schemaName) throws DaishoDB_Exception {
		final String QUERY = "SELECT SYS.SYSSCHEMAS.SCHEMANAME FROM SYS.SYSSCHEMAS WHERE SCHEMANAME = ?";
		final String upperSchemaName = schemaName.toUpperCase(Locale.ENGLISH);
		try (final PreparedStatement statement = connection.prepareStatement(QUERY)) {

			statement.setString(1, upperSchemaName);
			return statement.executeQuery().next();

		} catch (final SQLException s) {
			log.error(s.getMessage());
			s.printStackTrace();
			throw new DaishoDB_Exception(s.getMessage());
		}
	}

	/**
	 * The name goes into the DDL unquoted, so Derby upper-cases it, which matches the upper-cased
	 * lookup in schemaExists.
	 */
	public void createSchema(final String schemaName) throws DaishoDB_Exception{
		if (schemaExists(schemaName)) return;

		final String query  = "CREATE SCHEMA " + schemaName;

		try (final Statement statement = connection.createStatement()) {
			statement.execute(query);
		}
		catch (final SQLException e){
			log.error(e.getMessage());
			e.printStackTrace();
			throw new DaishoDB_Exception(e.getMessage());
		}
	}

	/**
	 * Joins each column's describe() text with ", " and appends a PRIMARY KEY clause only when
	 * getPrimaryKeys is neither null nor empty; two columns A and B with keys "ID" give "CREATE
	 * TABLE S.T(A, B, PRIMARY KEY (ID))".
	 */
	public void createTable(final String tableName, final String schemaName, final DBTableDescriptor objDesc) throws DaishoDB_Exception {
		String query = "CREATE TABLE " + schemaName + "." + tableName + "(";
		final ListIterator<DaishoDataType> iterator = objDesc.getColumns().listIterator();
		if (iterator.hasNext()) {
			final DaishoDataType column = iterator.next();
			query += column.describe();
		}

		while (iterator.hasNext()){
			final DaishoDataType column = iterator.next();
			query += ", " + column.describe();
		}

		String keyString = "";
		if (objDesc.getPrimaryKeys() != null && objDesc.getPrimaryKeys().compareTo("") != 0)
			keyString = ", PRIMARY KEY (" + objDesc.getPrimaryKeys() + ")";

		query += keyString + ")";

		try (final Statement statement = connection.createStatement()) {
			statement.execute(query);
		}
		catch (final SQLException e){
			log.error(e.getMessage());
			e.printStackTrace();
			throw new DaishoDB_Exception(e.getMessage());
		}

	}

	/**
	 * Returns quietly when the table is absent, so dropping a missing table raises no error.
	 */
	public void dropTable(final String tableName, final String schemaName) throws DaishoDB_Exception {
		if (!tableExists(tableName, schemaName)) return;

		final String query = "DROP TABLE " + schemaName + "." + tableName;
		try (final Statement statement = connection.createStatement()) {
			statement.execute(query);
		} catch (final SQLException e) {
			log.error(e.getMessage());
			e.printStackTrace();
			throw new DaishoDB_Exception(e.getMessage());
		}

	}

	/**
	 * Execute a query
	 * @param  query  to execute
	 * @return      resultSet
	 * @throws DaishoDB_Exception
	 */
	public ResultSet executeQuery(final String query) throws DaishoDB_Exception{
		ResultSet rs = null;
		try {
			// The statement is scroll-insensitive and updatable, so callers can move freely
			// through the rows and update them through the ResultSet; it is not closed here,
			// because closing it would also close the returned ResultSet.
			final Statement statement = this.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
			rs = statement.executeQuery(query);
		} catch (final SQLException  e) {
			log.error(query);
			log.error(e.getMessage());
			e.printStackTrace();
			throw new DaishoDB_Exception(e.getMessage());
		}
		return rs;
	}


	/**
	 * Holds one open paging statement per objType key, so its ResultSet stays usable after
	 * executePagingQuery returns; a later call with an equal key closes the earlier statement and,
	 * with it, that statement's results.
	 */
	HashMap<Object, Statement> pagingStatements = new HashMap<Object, Statement>();

	/**
	 * Execute a paging Query - the statement is stored in a HashMap
	 * keyed by objType for later processing
	 * @param  query  to execute
	 * @param  objType store Statement with
	 * @return      resultSet
	 * @throws DaishoDB_Exception
	 */
	public ResultSet executePagingQuery(final String query, final Object objType) throws DaishoDB_Exception{
		ResultSet rs = null;
		try {
			// This statement is read-only and scroll-insensitive, so callers can jump between
			// pages but cannot update rows through it.
			final Statement pagingstatement = this.connection.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			// Replaces and closes any statement already stored under the same objType.
			final Statement previous = pagingStatements.put(objType, pagingstatement);
			if (previous != null) previous.close();
			// This is a setting for the whole connection: statements created from it afterwards
			// keep their cursors open across commits.
			this.connection.setHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);

			// Caps the result at DBUtils.MAX_ROWS rows; the driver drops any further rows without
			// an error.
			pagingstatement.setMaxRows(DBUtils.MAX_ROWS);

			rs = pagingstatement.executeQuery(query);

		} catch (final SQLException  e) {
			log.error(e.getMessage());
			log.error("Query: " + query);
			e.printStackTrace();
			throw new DaishoDB_Exception(e.getMessage());
		}
		return rs;
	}

	/**
	 * execute a command
	 * @param query
	 * @return number of affected rows
	 * @throws DaishoDB_Exception
	 */
	public int executeCommand(final String query) throws DaishoDB_Exception
	{
		int affectedRows = 0;

		try (final Statement statement = connection.createStatement()) {
		
			// executeUpdate returns the row count, or 0 for statements that return nothing, such
			// as DDL.
			affectedRows = statement.executeUpdate(query);
			
		} catch (final SQLException e) {
			log.error(e.getMessage());
			e.printStackTrace();
			throw new DaishoDB_Exception(e.getMessage());
		}

		return affectedRows;
	}

	
	/**
	 * Runs only if the garbage collector finalizes this instance.
	 */
	@Override
	protected void finalize() throws Throwable {
		// Closes this instance's lookup statements prepared by tableExists, indexExists and
		// constraintExists.
		if (ps_IndexExists != null) 			
			ps_IndexExists.close();
		if (ps_ConstraintExists != null) 
			ps_ConstraintExists.close();
		if (ps_TableExists != null)
			ps_TableExists.close();
		super.finalize();
	}

	/**
	 * Cached the same way as ps_TableExists: null until the first call, and set back to null by
	 * setConnection.
	 */
	private PreparedStatement ps_IndexExists;
	private PreparedStatement ps_ConstraintExists;
	/**
	 * Joins SYSCONGLOMERATES and keeps only index rows with the given name; the SQL binds table,
	 * schema, index in that order, which differs from the order of the method's arguments.
	 */
	public boolean indexExists(final String tableName, final String indexName, final String schemaName) throws DaishoDB_Exception {

		try {
			if (ps_IndexExists == null){				
				ps_IndexExists = connection.prepareStatement(
						"SELECT SYS.SYSSCHEMAS.SCHEMANAME, "
						+ "SYS.SYSTABLES.TABLENAME, "
						+ "SYS.SYSCONGLOMERATES.CONGLOMERATENAME "
						+ "FROM SYS.SYSTABLES, "
						+ "SYS.SYSSCHEMAS, "
						+ "SYS.SYSCONGLOMERATES "
						+ "WHERE TABLENAME = ? "
						+ "AND SCHEMANAME = ? "
						+ "AND SYS.SYSTABLES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID "
						+ "AND SYS.SYSCONGLOMERATES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID "
						+ "AND SYS.SYSCONGLOMERATES.TABLEID = SYS.SYSTABLES.TABLEID "
						+ "AND SYS.SYSCONGLOMERATES.CONGLOMERATENAME = ? "
						+ "AND SYS.SYSCONGLOMERATES.ISINDEX = true");
			}
			ps_IndexExists.setString(1, tableName.toUpperCase(Locale.ENGLISH));
			ps_IndexExists.setString(2, schemaName.toUpperCase(Locale.ENGLISH));
			ps_IndexExists.setString(3, indexName.toUpperCase(Locale.ENGLISH));
			return ps_IndexExists.executeQuery().next();

		} catch (final SQLException s) {
			log.error(s.getMessage());
			s.printStackTrace();
			throw new DaishoDB_Exception(s.getMessage());
		}

	}

	/**
	 * The parameters bind as table, schema, constraint; a match needs a SYSCONSTRAINTS row with
	 * that name on that table in that schema.
	 */
	public boolean constraintExists(final String tableName, final String constraintName, final String schemaName) throws DaishoDB_Exception {
		try {
			if (ps_ConstraintExists == null){
				ps_ConstraintExists = connection.prepareStatement("SELECT SYS.SYSSCHEMAS.SCHEMANAME, SYS.SYSTABLES.TABLENAME, SYS.SYSCONSTRAINTS.CONSTRAINTNAME FROM SYS.SYSTABLES, SYS.SYSSCHEMAS, SYS.SYSCONSTRAINTS WHERE TABLENAME = ? AND SCHEMANAME = ? AND SYS.SYSTABLES.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID AND SYS.SYSCONSTRAINTS.SCHEMAID = SYS.SYSSCHEMAS.SCHEMAID AND SYS.SYSCONSTRAINTS.TABLEID = SYS.SYSTABLES.TABLEID AND SYS.SYSCONSTRAINTS.CONSTRAINTNAME = ?");
			}
			ps_ConstraintExists.setString(1, tableName.toUpperCase(Locale.ENGLISH));
			ps_ConstraintExists.setString(2, schemaName.toUpperCase(Locale.ENGLISH));
			ps_ConstraintExists.setString(3, constraintName.toUpperCase(Locale.ENGLISH));

			return ps_ConstraintExists.executeQuery().next();

		} catch (final SQLException s) {
			log.error(s.getMessage());
			s.printStackTrace();
			throw new DaishoDB_Exception(s.getMessage());
		}

	}
	/**
	 * Runs SELECT * only to read the ResultSetMetaData; the map is keyed by the upper-cased column
	 * name, so a table with ID INTEGER and NAME VARCHAR(50) yields keys ID and NAME, with NAME's
	 * precision 50.
	 */
	public HashMap<String, DaishoColumnStructure> getTableStructure(final String fullTablename) throws DaishoDB_Exception {
		final HashMap<String, DaishoColumnStructure> ret = new HashMap<String, DaishoColumnStructure>();
		final String query = "SELECT * FROM " + fullTablename;
		try (final Statement statement = connection.createStatement();
				final ResultSet rs = statement.executeQuery(query)) {
				final ResultSetMetaData metaData = rs.getMetaData();
				// JDBC column indexes start at 1, so the loop runs from 1 through getColumnCount
				// inclusive.
				for (int i = 1; i<=metaData.getColumnCount(); i++) {
					final DaishoColumnStructure item = new DaishoColumnStructure();
					item.setSqlColName(metaData.getColumnName(i).toUpperCase());
					item.setType(metaData.getColumnTypeName(i).toUpperCase());
					item.setPrecision(metaData.getPrecision(i));
					ret.put(metaData.getColumnName(i).toUpperCase(),  item);
				}
				return ret;

		} catch (final SQLException s) {
			log.error(s.getMessage());
			s.printStackTrace();
			throw new DaishoDB_Exception(s.getMessage());
		}		
	}

	/**
	 * With name SUBJECT, type VARCHAR and length 200, this runs "ALTER TABLE S.T ALTER COLUMN
	 * SUBJECT SET DATA TYPE VARCHAR(200)".
	 */
	public void alterWidth(final String fullTablename, final DT_StringType objAttr) throws DaishoDB_Exception {
		final String query = "ALTER TABLE " + fullTablename + " ALTER COLUMN "
				+ objAttr.getName() + " SET DATA TYPE " + objAttr.getType() + "(" + objAttr.getLength() + ")";

		
		try (final Statement statement = connection.createStatement()) {
			
			
			statement.executeUpdate(query);
		}
		catch (final SQLException s) {
			log.error(s.getMessage());
			s.printStackTrace();
			throw new DaishoDB_Exception(s.getMessage());
		}
		
	}

	/**
	 * Uses the same describe() text as createTable, so a column added later gets the same
	 * definition it would have had at creation.
	 */
	public void addColumn(final String fullTablename, final DaishoDataType objAttr) throws DaishoDB_Exception {
		final String query = "ALTER TABLE " + fullTablename + " ADD COLUMN " + objAttr.describe();
		
		try (final Statement statement = connection.createStatement()) {
			statement.executeUpdate(query);
		}
		catch (final SQLException s) {
			log.error(s.getMessage());
			s.printStackTrace();
			throw new DaishoDB_Exception(s.getMessage());
		}
	}

	public void setConnection(final Connection par_connection) {
		// The lookup statements belong to the old connection, so they are prepared again on the new one.
		ps_TableExists = ps_IndexExists = ps_ConstraintExists = null;
		this.connection = par_connection;		
	}
	/**
	 * sets the Number of Cache Pages in the Cache - Size in Bytes will depend
	 * on the page size that is set
	 */
	public void setNumOfCachePages(Integer num)
	{
		CallableStatement cs;
		try {
			// Sets Derby's derby.storage.pageCacheSize database property through the
			// SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY system procedure, passing the count as a
			// string; a null num throws NullPointerException at toString, and SQL errors are only
			// printed, so callers never see them.
			cs = connection.prepareCall("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY(?, ?)");
			cs.setString(1, "derby.storage.pageCacheSize");
			cs.setString(2, num.toString());
			cs.execute();
			cs.close();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
}
