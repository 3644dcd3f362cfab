/*
 * Checks Table subclasses and the DaishoDataType column classes against one shared embedded
 * database. The tests cover the default INSERT built from column defaults, reading and writing
 * values through column objects, and the SQL type each column class creates. They also cover
 * password storage and comparison, and how describe treats constraint text.
 */
package com.miberex.tools.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.miberex.tools.TestSupport;
import com.miberex.tools.DB.DaishoDataTypes.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TableTest
{
	private static DaishoDB db;
	private static Connection connection;

	/**
	 * Table T in schema S. Column a defaults to 0, b has an empty default, c defaults to x and d
	 * has none, so the default insert names only A and C.
	 */
	static class Defaults extends Table
	{
		final DT_SmallInt a = new DT_SmallInt("a", "", "0");
		final DT_Time d = new DT_Time("d");

		Defaults()
		{
			super("T", "S");
			addColumn(a);
			addColumn(new DT_MedVarChar("b", "", ""));
			addColumn(new DT_MedVarChar("c", "", "x"));
			addColumn(d);
		}
	}

	@BeforeClass
	public static void open()
	{
		db = TestSupport.open("table");
		connection = db.getConnection();
	}

	@AfterClass
	public static void close()
	{
		db.shutdown();
	}

	@Test
	public void defaultsAreInsertedAndValuesReadBack() throws SQLException
	{
		Defaults table = new Defaults();
		// Columns with an empty default are left out, names are upper-cased and text defaults are
		// quoted.
		assertEquals("INSERT INTO S.T(A,C) VALUES (0,'x')", table.buildDefaultInsertStatement());
		// S is not one of the Schema constants, so it has to be created by hand before the table.
		DBUtils.executeCommand(connection, "CREATE SCHEMA S");
		DBUtils.executeCommand(connection, table.buildCreateTableQuery());
		assertEquals(1, DBUtils.executeCommand(connection, table.buildDefaultInsertStatement()));

		ResultSet rs = DBUtils.executeQuery(connection, "SELECT A, B, C, D FROM S.T");
		assertTrue(rs.next());
		// The column object reads its own column from the current row. B was left out of the
		// insert, so it reads as NULL.
		assertEquals(0, table.a.getValue(rs));
		assertNull(rs.getString("B"));
		assertEquals("x", rs.getString("C"));
		table.a.setValue(rs, 7);
		// setValue only stages the change in the result set; updateRow writes it to the table.
		table.d.setValue(rs, Time.valueOf("10:20:30"));
		rs.updateRow();
		rs.getStatement().close();

		rs = DBUtils.executeQuery(connection, "SELECT A, D FROM S.T");
		assertTrue(rs.next());
		assertEquals(7, table.a.getValue(rs));
		assertEquals(Time.valueOf("10:20:30"), table.d.getValue(rs));
	}

	@Test
	public void everyColumnTypeMakesItsColumn()
	{
		// This array and the next run in parallel: types[i] is the SQL type expected for
		// columns[i].
		DaishoDataType[] columns = { new DT_BLOB("A"), new DT_BigInt("B"), new DT_Boolean("C"), new DT_CLOB("D"),
				new DT_Date("E"), new DT_FixedChar("F", 3, ""), new DT_Int("G"), new DT_LongChar("H"),
				new DT_LongVarChar("I"), new DT_MedVarChar("J"), new DT_ShortChar("K"), new DT_SmallInt("L"),
				new DT_Time("M"), new DT_TimeStamp("N"), new DT_Timezone("O"), new DT_VariableVarChar("P", 40, "") };
		String[] types = { "BLOB", "BIGINT", "CHAR(1)", "CLOB", "DATE", "CHAR(3)", "INTEGER", "CHAR(64)", "VARCHAR(64)",
				"VARCHAR(32)", "CHAR(16)", "SMALLINT", "TIME", "TIMESTAMP", "CHAR(10)", "VARCHAR(40)" };
		DBTableDescriptor descriptor = new DBTableDescriptor(Schema.PERS_SCHEMA, "ALLTYPES");
		for (DaishoDataType column : columns)
		{
			descriptor.addColumn(column);
		}
		DBUtils.initSchemas(connection);
		DBUtils.createTable(connection, descriptor);

		Map<String, DaishoColumnStructure> structure = DBUtils.getTableStructure(connection, Schema.PERS_SCHEMA, "ALLTYPES");
		for (int i = 0; i < columns.length; i++)
		{
			DaishoColumnStructure column = structure.get(columns[i].getName());
			String type = column.getType();
			// CHAR and VARCHAR types are compared with their length, taken from the precision, so
			// CHAR with precision 3 becomes CHAR(3); every other type is compared by its bare
			// name.
			assertEquals(types[i], type.contains("CHAR") ? type + "(" + column.getPrecision() + ")" : type);
		}
	}

	@Test
	public void storedPasswordMatchesOnlyItself() throws SQLException
	{
		DT_Password password = new DT_Password("PW");
		// describe supplies the column definition, and the table goes into the connection's
		// default schema.
		DBUtils.executeCommand(connection, "CREATE TABLE PASSWORDS(" + password.describe() + ")");
		ResultSet rs = DBUtils.executeQuery(connection, "SELECT PW FROM PASSWORDS");
		rs.moveToInsertRow();
		// The test requires that comparePassword later accepts only the exact text stored here; a
		// change in case must fail.
		password.setEnshroudedValue(rs, "secret");
		rs.insertRow();
		rs.getStatement().close();

		rs = DBUtils.executeQuery(connection, "SELECT PW FROM PASSWORDS");
		assertTrue(rs.next());
		assertTrue(password.comparePassword(rs, "secret"));
		assertFalse(password.comparePassword(rs, "Secret"));
		rs.getStatement().close();
	}

	@Test
	public void describeLeavesOutOnDeleteOptions()
	{
		// describe upper-cases the name and the constraint text. Constraint text that contains an
		// ON DELETE clause is dropped entirely, leaving only the name and the type.
		assertEquals("N INTEGER NOT NULL", new DT_Int("n", "not null").describe());
		assertEquals("P INTEGER", new DT_Int("p", "references t(id) on delete cascade").describe());
	}
}
