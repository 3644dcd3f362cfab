package com.miberex.tools;

import com.miberex.tools.DB.DBConfig;
import com.miberex.tools.DB.DaishoDB;

/**
 * The test run's command line, handed to Args once per JVM, and database configurations under
 * target/testdb.
 */
public class TestSupport
{
	private static boolean initialized = false;

	public static synchronized void init()
	{
		if (!initialized)
		{
			Args.init(Example.context("stray", "-d", "target/testdb", "-u", "-p", "one", "-p", "two", "ignored", "-ddebug"));
			initialized = true;
		}
	}

	/**
	 * A valid embedded configuration for a database that does not exist yet.
	 */
	public static DBConfig config(String name)
	{
		init();
		DBConfig config = new DBConfig();
		config.setPath("target/testdb");
		config.setDatabaseName(name + System.nanoTime());
		config.setUsername("app");
		config.setPassword("secret");
		return config;
	}

	/**
	 * A new embedded database, created and opened.
	 */
	public static DaishoDB open(String name)
	{
		DBConfig config = config(name);
		config.setCreate(true);
		return DaishoDB.openDB(config);
	}
}
