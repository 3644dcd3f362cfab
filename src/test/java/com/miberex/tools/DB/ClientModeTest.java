/*
 * Starts a Derby Network Server on localhost port 1527 before the test and stops it afterwards.
 * The single test switches a test configuration to the client driver and protocol, then runs
 * database creation, the connection check, schema setup and shutdown through that server.
 */
package com.miberex.tools.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miberex.tools.TestSupport;

import java.net.InetAddress;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the database job through the Derby Network Server, started here on localhost:1527.
 */
public class ClientModeTest
{
	/**
	 * Static because the class-level setup and teardown methods that start and stop it are static.
	 */
	private static NetworkServerControl server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
		server.start(null);
		// Pings until the server answers. Failures at tries 0 to 49 sleep 100 ms, and the failure
		// at try 50 is rethrown, so setup gives up after 51 pings, about five seconds.
		for (int tries = 0; ; tries++)
		{
			try
			{
				server.ping();
				return;
			}
			catch (Exception e)
			{
				if (tries == 50)
				{
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		server.shutdown();
	}

	@Test
	public void databaseThroughTheNetworkServer()
	{
		DBConfig config = TestSupport.config("client");
		// Both settings are switched, since TestSupport.config returns an embedded configuration.
		config.setDriver(DBConfig.CLIENT_DRIVER);
		config.setProtocol(DBConfig.CLIENT_PROTOCOL);
		assertEquals(SQLUtil.SQLState.OK, DBUtils.createEmptyDB(config));
		assertEquals(SQLUtil.SQLState.OK, DBUtils.canConnect(config));

		DaishoDB db = DaishoDB.getInstance(config);
		DBUtils.initSchemas(db.getConnection());
		assertTrue(DBUtils.schemaExists(db.getConnection(), Schema.SYS_SCHEMA));
		assertTrue(db.shutdown());
	}
}
