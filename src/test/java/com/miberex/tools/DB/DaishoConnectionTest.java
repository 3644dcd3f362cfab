/*
 * Exercises DaishoConnection, which wraps a Connection and offers table jobs named like those in
 * DBUtils, with the schema given as a constant or a plain string. One test creates a table and
 * checks lookups against the wrapped database and a second one. It then runs inserts, index and
 * constraint lookups, column changes, an updatable query, a paging query, the page cache setting
 * and the drop. Both databases are shut down in finally blocks.
 */
package com.miberex.tools.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.miberex.tools.TestSupport;
import com.miberex.tools.DB.DaishoDataTypes.DT_Date;
import com.miberex.tools.DB.DaishoDataTypes.DT_Int;
import com.miberex.tools.DB.DaishoDataTypes.DT_VariableVarChar;

import java.sql.ResultSet;
import java.util.Map;

import org.junit.Test;

public class DaishoConnectionTest
{
	@Test
	public void olderWrapperRunsTheTableJobs() throws Exception
	{
		DaishoDB db = TestSupport.open("wrapper");
		try
		{
			DaishoConnection connection = new DaishoConnection(db.getConnection());
			connection.initSchemas();
			assertTrue(connection.schemaExists(DaishoConnection.SYS_SCHEMA));

			DBTableDescriptor descriptor = new DBTableDescriptor(Schema.PERS_SCHEMA, "PEOPLE");
			descriptor.addColumn(new DT_Int("ID", "NOT NULL"));
			descriptor.addColumn(new DT_VariableVarChar("NAME", 20, ""));
			descriptor.setPrimaryKeyFields("ID");
			// createTable takes the table name and schema as well as the descriptor, even though
			// the descriptor already names both.
			connection.createTable("PEOPLE", DaishoConnection.PERS_SCHEMA, descriptor);
			assertTrue(connection.tableExists("people", DaishoConnection.PERS_SCHEMA));
			DaishoDB other = TestSupport.open("other");
			try
			{
				// The fresh database has no PEOPLE table. After setConnection the same wrapper
				// looks at that database, so lookups follow whichever connection was set last. The
				// original connection is put back before the other database is shut down.
				assertFalse(new DaishoConnection(other.getConnection()).tableExists("PEOPLE", DaishoConnection.PERS_SCHEMA));
				connection.setConnection(other.getConnection());
				assertFalse(connection.tableExists("PEOPLE", DaishoConnection.PERS_SCHEMA));
				connection.setConnection(db.getConnection());
			}
			finally
			{
				other.shutdown();
			}
			assertEquals(1, connection.executeCommand("INSERT INTO DAISHO_PERS.PEOPLE VALUES (1, 'a')"));
			try
			{
				// Through this wrapper the key violation surfaces as DaishoDB_Exception, not as
				// the DBRuntimeException that DBUtils throws.
				connection.executeCommand("INSERT INTO DAISHO_PERS.PEOPLE VALUES (1, 'b')");
				fail("the primary key lets a second row with ID 1 in");
			}
			catch (DaishoDB_Exception e)
			{
				// expected
			}

			connection.executeCommand("CREATE INDEX PEOPLE_NAME ON DAISHO_PERS.PEOPLE(NAME)");
			connection.executeCommand("ALTER TABLE DAISHO_PERS.PEOPLE ADD CONSTRAINT PEOPLE_POSITIVE CHECK (ID > 0)");
			// The arguments are the table, then the index or constraint name, then the schema as a
			// string, and the names are expected to match regardless of case.
			assertTrue(connection.indexExists("PEOPLE", "people_name", "DAISHO_PERS"));
			assertFalse(connection.indexExists("PEOPLE", "missing", "DAISHO_PERS"));
			assertTrue(connection.constraintExists("PEOPLE", "people_positive", "DAISHO_PERS"));
			assertFalse(connection.constraintExists("PEOPLE", "missing", "DAISHO_PERS"));

			// These two take a qualified schema.table string instead of separate names.
			connection.alterWidth("DAISHO_PERS.PEOPLE", new DT_VariableVarChar("NAME", 40, ""));
			connection.addColumn("DAISHO_PERS.PEOPLE", new DT_Date("BORN"));
			Map<String, DaishoColumnStructure> structure = connection.getTableStructure("DAISHO_PERS.PEOPLE");
			assertEquals(40, structure.get("NAME").getPrecision());
			assertEquals("DATE", structure.get("BORN").getType());

			// The row is changed in place, so the result set must be updatable. The paging query
			// then reads the changed value, and its statement is closed before the first one.
			ResultSet rs = connection.executeQuery("SELECT NAME FROM DAISHO_PERS.PEOPLE");
			assertTrue(rs.next());
			rs.updateString(1, "c");
			rs.updateRow();
			ResultSet page = connection.executePagingQuery("SELECT NAME FROM DAISHO_PERS.PEOPLE", "people");
			assertTrue(page.next());
			assertEquals("c", page.getString(1));
			page.getStatement().close();
			rs.getStatement().close();

			// The cache size is read back from the database property as text.
			connection.setNumOfCachePages(400);
			rs = connection.executeQuery("VALUES SYSCS_UTIL.SYSCS_GET_DATABASE_PROPERTY('derby.storage.pageCacheSize')");
			assertTrue(rs.next());
			assertEquals("400", rs.getString(1));
			rs.getStatement().close();

			connection.dropTable("PEOPLE", DaishoConnection.PERS_SCHEMA);
			assertFalse(connection.tableExists("PEOPLE", DaishoConnection.PERS_SCHEMA));
		}
		finally
		{
			db.shutdown();
		}
	}
}
