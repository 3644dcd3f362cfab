/*
 * A small runnable program. It hands the command line to Args, builds a DBConfig from the parsed
 * options, checks the connection and creates the database if needed. It then makes sure the NOTES
 * table exists, adds one row per run and prints every row and the table's columns. context builds
 * the IApplicationContext that Args.init reads, and the tests use it too. Args.init has to come
 * first, because the configuration and the debug level are both read from it.
 */
package com.miberex.tools;

import com.miberex.tools.DB.DBConfig;
import com.miberex.tools.DB.DBTableDescriptor;
import com.miberex.tools.DB.DBUtils;
import com.miberex.tools.DB.DaishoColumnStructure;
import com.miberex.tools.DB.DaishoDB;
import com.miberex.tools.DB.SQLUtil;
import com.miberex.tools.DB.Schema;
import com.miberex.tools.DB.DaishoDataTypes.DT_Int;
import com.miberex.tools.DB.DaishoDataTypes.DT_MedVarChar;
import com.miberex.tools.DB.DaishoDataTypes.DT_TimeStamp;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Collections;

import org.eclipse.equinox.app.IApplicationContext;

/**
 * Does the application's part: hands the command line to Args, then opens the database, adds one
 * note per run and prints the notes and the table's structure.
 */
public class Example
{
	/**
	 * The launcher's part: it hands the application its arguments in the context.
	 */
	public static IApplicationContext context(String... args)
	{
		// The proxy answers getArguments with a map that holds the arguments under
		// APPLICATION_ARGS and returns null for every other method.
		return (IApplicationContext) Proxy.newProxyInstance(
				Example.class.getClassLoader(), new Class<?>[] { IApplicationContext.class },
				(proxy, method, methodArgs) -> method.getName().equals("getArguments")
						? Collections.singletonMap(IApplicationContext.APPLICATION_ARGS, args) : null);
	}

	public static void main(String[] args) throws Exception
	{
		Args.init(context(args));
		System.out.println("Debug: " + Debug.getLevel());

		DBConfig config = new DBConfig();
		// An option that was not given yields null, and validate then reports the missing field
		// before any connection is tried.
		config.setPath(Args.get(Args.Key.DB_PATH));
		config.setDatabaseName("mail");
		config.setUsername(Args.get(Args.Key.DB_USER));
		config.setPassword(Args.get(Args.Key.DB_PASS));
		if (Args.contains(Args.Key.DB_CLIENT_MODE))
		{
			config.setDriver(DBConfig.CLIENT_DRIVER);
			config.setProtocol(DBConfig.CLIENT_PROTOCOL);
		}
		if (!config.validate())
		{
			System.out.println(config.getErrorMessage());
			return;
		}

		SQLUtil.SQLState state = DBUtils.canConnect(config);
		System.out.println("canConnect: " + state + " " + state.getMessage());
		// A missing database is XJ004 embedded; through the Network Client it comes back as UNKNOWN.
		// createEmptyDB fails as well where the database exists and refuses the connection.
		if (state != SQLUtil.SQLState.OK)
		{
			state = DBUtils.createEmptyDB(config);
			System.out.println("createEmptyDB: " + state);
		}
		// If both the check and the creation failed, the program stops without opening the
		// database.
		if (state != SQLUtil.SQLState.OK)
		{
			return;
		}

		// Opens the database and keeps it as the shared instance that shutdown later clears.
		DaishoDB db = DaishoDB.getInstance(config);
		Connection connection = db.getConnection();
		DBUtils.initSchemas(connection);
		// The existence check lets the program run again against the same database without
		// recreating the table.
		if (!DBUtils.tableExists(connection, Schema.PERS_SCHEMA, "NOTES"))
		{
			DBTableDescriptor descriptor = new DBTableDescriptor(Schema.PERS_SCHEMA, "NOTES");
			descriptor.addColumn(new DT_Int("ID", "NOT NULL"));
			descriptor.addColumn(new DT_TimeStamp("CREATED"));
			descriptor.addColumn(new DT_MedVarChar("NOTE"));
			descriptor.setPrimaryKeyFields("ID");
			DBUtils.createTable(connection, descriptor);
		}

		ResultSet notes = DBUtils.executeQuery(connection, "SELECT ID, CREATED, NOTE FROM DAISHO_PERS.NOTES");
		// The new ID is the row count plus one, found by moving to the last row. With three notes,
		// getRow gives 3 and the new ID is 4; an empty table gives 1. This holds while IDs run
		// from 1 without gaps, as this program writes them.
		int id = notes.last() ? notes.getRow() + 1 : 1;
		// last() and moveToInsertRow need executeQuery to return a scrollable, updatable result
		// set.
		notes.moveToInsertRow();
		notes.updateInt("ID", id);
		notes.updateTimestamp("CREATED", new Timestamp(System.currentTimeMillis()));
		notes.updateString("NOTE", "run " + id);
		notes.insertRow();
		notes.getStatement().close();

		// A new query is needed to list the added row in ID order; the insert's statement was
		// closed first.
		notes = DBUtils.executeQuery(connection, "SELECT ID, CREATED, NOTE FROM DAISHO_PERS.NOTES ORDER BY ID");
		while (notes.next())
		{
			System.out.println(notes.getInt(1) + " " + notes.getTimestamp(2) + " " + notes.getString(3));
		}
		notes.getStatement().close();

		for (DaishoColumnStructure column : DBUtils.getTableStructure(connection, Schema.PERS_SCHEMA, "NOTES").values())
		{
			System.out.println(column.getSqlColName() + " " + column.getType() + "(" + column.getPrecision() + ")");
		}
		System.out.println("shutdown: " + db.shutdown());
	}
}
