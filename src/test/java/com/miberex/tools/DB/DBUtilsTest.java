/*
 * Runs DBUtils against one embedded database that every test in the class shares; it is opened and
 * given its schemas once and shut down at the end. Each test creates its own table in
 * DAISHO_FOREIGN so the tests don't collide. Those tables are used to check existence lookups, the
 * structure map, column changes, update counts and the SQL state that failures carry. The last
 * test checks how SQLUtil picks a state out of nested exceptions and what Messages returns for a
 * missing key.
 */
package com.miberex.tools.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.miberex.tools.TestSupport;
import com.miberex.tools.DB.DaishoDataTypes.DT_BigInt;
import com.miberex.tools.DB.DaishoDataTypes.DT_Int;
import com.miberex.tools.DB.DaishoDataTypes.DT_VariableVarChar;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.apache.derby.iapi.error.StandardException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBUtilsTest
{
	/**
	 * Shared by all tests in the class. Test order is not fixed, so every test uses a distinct
	 * table name.
	 */
	private static DaishoDB db;
	private static Connection connection;

	@BeforeClass
	public static void open()
	{
		db = TestSupport.open("utils");
		connection = db.getConnection();
		DBUtils.initSchemas(connection);
	}

	@AfterClass
	public static void close()
	{
		db.shutdown();
	}

	/**
	 * DAISHO_FOREIGN.name with ID INTEGER NOT NULL as its primary key and NAME VARCHAR(20).
	 */
	private static void createTable(String name)
	{
		DBTableDescriptor descriptor = new DBTableDescriptor(Schema.FOREIGN_SCHEMA, name);
		descriptor.addColumn(new DT_Int("ID", "NOT NULL"));
		descriptor.addColumn(new DT_VariableVarChar("NAME", 20, ""));
		// The key field is given in lower case while the column is ID. The duplicate-key check
		// further down relies on this still producing a primary key on ID.
		descriptor.setPrimaryKeyFields("id");
		DBUtils.createTable(connection, descriptor);
	}

	private static void assertColumn(Map<String, DaishoColumnStructure> structure, String name, String type, int precision)
	{
		assertEquals(type, structure.get(name).getType());
		assertEquals(precision, structure.get(name).getPrecision());
	}

	/**
	 * Expects at least one row and returns the first column of the first row as text. Closing the
	 * statement also closes its result set.
	 */
	private static String singleValue(String query) throws SQLException
	{
		ResultSet rs = DBUtils.executeQuery(connection, query);
		assertTrue(rs.next());
		String value = rs.getString(1);
		rs.getStatement().close();
		return value;
	}

	@Test
	public void schemasAreCreatedOnce()
	{
		// Calling initSchemas a second time, on a database that already has the schemas, must not
		// fail, and every Schema constant must exist afterwards.
		DBUtils.initSchemas(connection);
		for (Schema schema : Schema.values())
		{
			assertTrue(DBUtils.schemaExists(connection, schema));
		}
	}

	@Test
	public void tableIsCreatedInspectedAndDropped()
	{
		createTable("notes");
		assertTrue(DBUtils.tableExists(connection, Schema.FOREIGN_SCHEMA, "notes"));
		// The same table name is looked up in another schema, showing that tableExists takes the
		// schema into account.
		assertFalse(DBUtils.tableExists(connection, Schema.PERS_SCHEMA, "notes"));
		// tableExists accepted the lower-case name, while this lookup gets the upper-case one. The
		// map keys are upper-case column names, and INTEGER is reported with precision 10.
		Map<String, DaishoColumnStructure> structure = DBUtils.getTableStructure(connection, Schema.FOREIGN_SCHEMA, "NOTES");
		assertColumn(structure, "ID", "INTEGER", 10);
		assertColumn(structure, "NAME", "VARCHAR", 20);

		DBUtils.executeCommand(connection, "INSERT INTO DAISHO_FOREIGN.NOTES VALUES (1, 'a')");
		try
		{
			DBUtils.executeCommand(connection, "INSERT INTO DAISHO_FOREIGN.NOTES VALUES (1, 'b')");
			fail("the primary key lets a second row with ID 1 in");
		}
		catch (DBRuntimeException e)
		{
			// The key violation is expected to surface as DBRuntimeException carrying state
			// UNKNOWN.
			assertEquals(SQLUtil.SQLState.UNKNOWN, e.getSQLState());
		}

		DBUtils.dropTable(connection, Schema.FOREIGN_SCHEMA, "notes");
		assertFalse(DBUtils.tableExists(connection, Schema.FOREIGN_SCHEMA, "notes"));
		// Once the table is dropped, the structure lookup yields an empty map rather than
		// throwing.
		assertTrue(DBUtils.getTableStructure(connection, Schema.FOREIGN_SCHEMA, "NOTES").isEmpty());
	}

	@Test
	public void columnIsAddedAndWidened()
	{
		createTable("changes");
		DBUtils.addColumn(connection, Schema.FOREIGN_SCHEMA, "changes", new DT_BigInt("size"));
		// alterWidth takes a column object that carries the new width, so NAME grows from 20 to
		// 40. The added BIGINT column is reported with precision 19.
		DBUtils.alterWidth(connection, Schema.FOREIGN_SCHEMA, "changes", new DT_VariableVarChar("name", 40, ""));
		Map<String, DaishoColumnStructure> structure = DBUtils.getTableStructure(connection, Schema.FOREIGN_SCHEMA, "CHANGES");
		assertColumn(structure, "SIZE", "BIGINT", 19);
		assertColumn(structure, "NAME", "VARCHAR", 40);
	}

	@Test
	public void indexAndConstraintLookups()
	{
		createTable("lookups");
		DBUtils.executeCommand(connection, "CREATE INDEX LOOKUPS_NAME ON DAISHO_FOREIGN.LOOKUPS(NAME)");
		DBUtils.executeCommand(connection, "ALTER TABLE DAISHO_FOREIGN.LOOKUPS ADD CONSTRAINT LOOKUPS_POSITIVE CHECK (ID > 0)");
		assertTrue(DBUtils.indexExists(connection, Schema.FOREIGN_SCHEMA, "lookups", "lookups_name"));
		assertFalse(DBUtils.indexExists(connection, Schema.FOREIGN_SCHEMA, "lookups", "missing"));
		assertTrue(DBUtils.constraintExists(connection, Schema.FOREIGN_SCHEMA, "lookups", "lookups_positive"));
		// Index and constraint names are looked up separately, so the name of an index does not
		// count as a constraint.
		assertFalse(DBUtils.constraintExists(connection, Schema.FOREIGN_SCHEMA, "lookups", "lookups_name"));
	}

	@Test
	public void queriesUpdateAndCommandsCountRows() throws SQLException
	{
		createTable("rowset");
		// Rows are inserted through moveToInsertRow, which relies on executeQuery returning an
		// updatable result set.
		ResultSet rows = DBUtils.executeQuery(connection, "SELECT ID, NAME FROM DAISHO_FOREIGN.ROWSET");
		for (int id = 1; id <= 2; id++)
		{
			rows.moveToInsertRow();
			rows.updateInt("ID", id);
			rows.updateString("NAME", "n" + id);
			rows.insertRow();
		}
		rows.getStatement().close();
		// executeCommand returns the update count: 2 for the UPDATE that touches both rows, 0 for
		// a DELETE that matches nothing.
		assertEquals(2, DBUtils.executeCommand(connection, "UPDATE DAISHO_FOREIGN.ROWSET SET NAME = 'x'"));
		assertEquals(0, DBUtils.executeCommand(connection, "DELETE FROM DAISHO_FOREIGN.ROWSET WHERE ID = 3"));
		assertEquals("2", singleValue("SELECT COUNT(*) FROM DAISHO_FOREIGN.ROWSET WHERE NAME = 'x'"));
		try
		{
			// Malformed SQL makes executeQuery throw DBRuntimeException with state UNKNOWN.
			DBUtils.executeQuery(connection, "SELECT FROM");
			fail();
		}
		catch (DBRuntimeException e)
		{
			assertEquals(SQLUtil.SQLState.UNKNOWN, e.getSQLState());
		}
	}

	@Test
	public void pageCacheSizeIsSet() throws SQLException
	{
		DBUtils.setNumOfCachePages(connection, 500);
		// The database property is read back as text, so the value is compared as "500".
		assertEquals("500", singleValue("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.storage.pageCacheSize')"));
	}

	@Test
	public void statesComeFromTheInnermostCause() throws SQLException
	{
		// getSQLState uses the innermost cause. A StandardException inside a RuntimeException and
		// an SQLException inside DBRuntimeException both give their own code. An SQLException
		// whose cause is a plain RuntimeException gives UNKNOWN, because that innermost cause
		// carries no state.
		assertEquals(SQLUtil.SQLState.XSDB6,
				SQLUtil.getSQLState(new RuntimeException(StandardException.newException("XSDB6", "mail"))));
		assertEquals(SQLUtil.SQLState.XJ004,
				SQLUtil.getSQLState(new DBRuntimeException(new SQLException("not found", "XJ004"))));
		assertEquals(SQLUtil.SQLState.UNKNOWN,
				SQLUtil.getSQLState(new SQLException("not found", "XJ004", new RuntimeException())));
		// A key missing from the message bundle comes back wrapped in exclamation marks instead of
		// throwing.
		assertEquals("!SQLUtil.9!", Messages.getString("SQLUtil.9"));
	}
}
