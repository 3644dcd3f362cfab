/*
 * Checks the order in which DBConfig.validate reports problems, the connection and shutdown
 * strings it builds, and how setPath normalises a trailing slash. Validation reports one error at
 * a time, so the first test fills in fields one by one and expects the next missing one each time.
 */
package com.miberex.tools.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DBConfigTest
{
	/**
	 * validate must fail, and getErrorMessage must then hold exactly the given error constant.
	 */
	private static void assertInvalid(DBConfig config, String message)
	{
		assertFalse(config.validate());
		assertEquals(message, config.getErrorMessage());
	}

	@Test
	public void validateReportsTheFirstMissingField()
	{
		DBConfig config = new DBConfig();
		assertInvalid(config, DBConfig.ERROR_PATH);
		config.setPath("data");
		assertInvalid(config, DBConfig.ERROR_DBNAME);
		config.setDatabaseName("mail");
		assertInvalid(config, DBConfig.ERROR_USER);
		config.setUsername("u");
		assertInvalid(config, DBConfig.ERROR_PASS);
		config.setPassword("p");
		// Once encryption is on, a boot password is required before the protocol is checked at
		// all.
		config.setEncrypt(true);
		assertInvalid(config, DBConfig.ERROR_BOOTPASS);
		config.setBootPassword("boot");
		config.setProtocol("jdbc:other:");
		assertInvalid(config, DBConfig.ERROR_PROTOCOL);
		config.setProtocol(DBConfig.MEM_PROTOCOL);
		config.setDriver("org.other.Driver");
		assertInvalid(config, DBConfig.ERROR_DRIVER);
		// validate accepts the client driver together with the in-memory protocol, and after a
		// successful check the error message is null again.
		config.setDriver(DBConfig.CLIENT_DRIVER);
		assertTrue(config.validate());
		assertNull(config.getErrorMessage());
	}

	@Test
	public void connectionAndShutdownStrings()
	{
		// The expected order is protocol, path and name, then create, user and password.
		// Encryption appends dataEncryption and bootPassword. The shutdown string leaves out
		// create and the encryption parts and ends with shutdown=true.
		DBConfig config = new DBConfig("data/", "mail", "u", "p", true);
		assertEquals("jdbc:derby:data/mail;create=true;user=u;password=p", config.getConnectionString());
		config.setEncrypt(true);
		config.setBootPassword("boot");
		assertEquals("jdbc:derby:data/mail;create=true;user=u;password=p;dataEncryption=true;bootPassword=boot",
				config.getConnectionString());
		assertEquals("jdbc:derby:data/mail;user=u;password=p;shutdown=true", config.getShutdownString());
	}

	@Test
	public void setPathEndsWithOneSlash()
	{
		DBConfig config = new DBConfig();
		config.setPath("data");
		assertEquals("data/", config.getPath());
		config.setPath("data/");
		assertEquals("data/", config.getPath());
	}
}
