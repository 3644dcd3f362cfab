/*
 * Covers opening and closing databases with DaishoDB and DBUtils. The tests check a missing
 * database, creating it, a wrong password, the shared instance from getInstance, refused
 * configurations, an in-memory database and boot-password encryption. They also check the
 * connections handed out per DBConnectionType and per thread. Each test gets a fresh database name
 * from TestSupport.config.
 */
package com.miberex.tools.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.miberex.tools.TestSupport;

import java.sql.Connection;

import org.junit.Test;

public class DatabaseTest
{
	@Test
	public void createCheckOpenAndShutDown()
	{
		DBConfig config = TestSupport.config("main");
		SQLUtil.SQLState missing = DBUtils.canConnect(config);
		// canConnect reports a missing database as XJ004 with its readable message and does not
		// create it.
		assertEquals(SQLUtil.SQLState.XJ004, missing);
		assertEquals("Database not found.", missing.getMessage());
		assertEquals(SQLUtil.SQLState.OK, DBUtils.createEmptyDB(config));
		assertEquals(SQLUtil.SQLState.OK, DBUtils.canConnect(config));
		config.setPassword("wrong");
		// A wrong password only has to give some state other than OK; no particular state is
		// required.
		assertNotEquals(SQLUtil.SQLState.OK, DBUtils.canConnect(config));

		config.setPassword("secret");
		// getInstance(config) opens the database. The no-argument getInstance returns that same
		// object until shutdown clears it to null.
		DaishoDB db = DaishoDB.getInstance(config);
		assertSame(db, DaishoDB.getInstance());
		assertTrue(DaishoDB.isConnected());
		assertTrue(db.shutdown());
		assertNull(DaishoDB.getInstance());
		assertFalse(DaishoDB.isConnected());
	}

	@Test
	public void badConfigIsRefused()
	{
		try
		{
			// Both a null configuration and one that fails validate are refused with
			// DBConfigException. For the second one the message is the validate error, here
			// ERROR_USER.
			DaishoDB.openDB(null);
			fail();
		}
		catch (DBConfigException e)
		{
			assertEquals("No Database configuration provided", e.getMessage());
		}
		DBConfig config = TestSupport.config("bad");
		config.setUsername(null);
		try
		{
			DaishoDB.openDB(config);
			fail();
		}
		catch (DBConfigException e)
		{
			assertEquals(DBConfig.ERROR_USER, e.getMessage());
		}
	}

	@Test
	public void inMemoryDatabaseOpens()
	{
		DBConfig config = TestSupport.config("memory");
		config.setProtocol(DBConfig.MEM_PROTOCOL);
		// An in-memory database does not exist until a connection creates it, so create is
		// switched on.
		config.setCreate(true);
		DaishoDB db = DaishoDB.openDB(config);
		assertTrue(db.isActive());
		assertTrue(db.shutdown());
	}

	@Test
	public void encryptedDatabaseNeedsItsBootPassword()
	{
		DBConfig config = TestSupport.config("encrypted");
		config.setEncrypt(true);
		config.setBootPassword("boot-secret");
		assertEquals(SQLUtil.SQLState.OK, DBUtils.createEmptyDB(config));
		assertEquals(SQLUtil.SQLState.OK, DBUtils.canConnect(config));
		// With encryption off, the connection string carries no boot password, so the encrypted
		// database refuses the connection.
		config.setEncrypt(false);
		assertNotEquals(SQLUtil.SQLState.OK, DBUtils.canConnect(config));
	}

	@Test
	public void connectionsPerTypeAndThread() throws Exception
	{
		DaishoDB db = TestSupport.open("connections");
		try
		{
			for (DBConnectionType type : DBConnectionType.values())
			{
				// Each connection type must come with the read-only, auto-commit and isolation
				// settings that its enum constant declares.
				Connection connection = db.getConnection(type);
				assertEquals(type.isReadOnly(), connection.isReadOnly());
				assertEquals(type.isAutoCommit(), connection.getAutoCommit());
				assertEquals(type.getTransactionIsolation(), connection.getTransactionIsolation());
			}
			Connection paging = db.getConnection(DBConnectionType.EMAIL_PAGING);
			assertTrue(paging.isReadOnly());
			// Each type's connection is kept and handed out again, and it differs from the default
			// connection; a null type gives the default one.
			assertSame(paging, db.getConnection(DBConnectionType.EMAIL_PAGING));
			assertNotSame(paging, db.getConnection());
			assertSame(db.getConnection(), db.getConnection(null));

			Connection[] other = new Connection[1];
			// Another thread gets its own default connection, so default connections are held per
			// thread.
			Thread thread = new Thread(() -> other[0] = db.getConnection());
			thread.start();
			thread.join();
			assertNotSame(db.getConnection(), other[0]);
		}
		finally
		{
			db.shutdown();
		}
	}
}
