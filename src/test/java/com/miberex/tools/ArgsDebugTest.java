package com.miberex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

public class ArgsDebugTest
{
	@BeforeClass
	public static void init()
	{
		TestSupport.init();
	}

	@Test
	public void optionsComeFromTheContext()
	{
		assertEquals("target/testdb", Args.get(Args.Key.DB_PATH));
		// -u has no value, -p is given twice and "ignored" follows no option.
		assertEquals("", Args.get(Args.Key.DB_USER));
		assertEquals("two", Args.get(Args.Key.DB_PASS));
		assertTrue(Args.contains(Args.Key.DEBUG));
		assertFalse(Args.contains(Args.Key.LOG4J));
		assertNull(Args.get(Args.Key.LOG4J));
	}

	@Test(expected = IllegalStateException.class)
	public void secondInitThrows()
	{
		Args.init(Example.context("-d", "other"));
	}

	@Test
	public void debugLevelComesFromTheOption() throws Exception
	{
		// -ddebug without a value
		assertEquals(Debug.Level.INFO, Debug.getLevel());
		assertTrue(Debug.isDebug());

		// A second start of the application, with a level name in mixed case.
		Field args = Args.class.getDeclaredField("args");
		Field level = Debug.class.getDeclaredField("level");
		args.setAccessible(true);
		level.setAccessible(true);
		Object saved = args.get(null);
		try
		{
			args.set(null, null);
			level.set(null, null);
			Args.init(Example.context("-ddebug", "fInEsT"));
			assertEquals(Debug.Level.FINEST, Debug.getLevel());

			// Without -ddebug the level comes from the system property.
			args.set(null, null);
			level.set(null, null);
			Args.init(Example.context("-d", "data"));
			System.setProperty("com.miberex.debug", "finer");
			assertEquals(Debug.Level.FINER, Debug.getLevel());
		}
		finally
		{
			System.clearProperty("com.miberex.debug");
			args.set(null, saved);
			level.set(null, Debug.Level.INFO);
		}
	}
}
