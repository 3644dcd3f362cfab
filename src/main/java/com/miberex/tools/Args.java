package com.miberex.tools;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.equinox.app.IApplicationContext;

/**
 * Wrapper class for command args.
 * @note This information begins as command line args and can therefore
 *       not be changeable or read/write.
 */
public class Args
{
	/**
	 * Known command line options, each mapped to its switch.
	 */
	public enum Key
	{
		DB_PATH("-d"),
		DB_USER("-u"),
		DB_PASS("-p"),
		DB_CLIENT_MODE("-dbModeClient"),
		DB_SERVER_MODE("-dbModeServer"),
		DB_FORCE_CHECK("-forceDBCheck"),
		ACTIVATION_SERVER("-server"),
		ACTIVATION_PATH("-activationPath"),
		ACTIVATION_PORT("-port"),
		LOG4J("-log4j"),
		LOG_LEVEL("-logLevel"),
		DEBUG("-ddebug"),
		UPDATE_SITE("-updateSite"),
		EXIT_ON_CLOSE("-exitOnClose"),
		SKIP_STARTUP_WIZARD("-ignoreStartupWizard"),
		IGNORE_TRIAL("-ignoreTrialCheck"),
		VERSION_CHECK_URL("-versionCheckURL"),
		LINUX_NOT_FREE("-lnf");
		
		final String value;
		Key(final String value) { this.value = value; }
	}
	/**
	 * Null until init runs; get and contains read it directly, so init must come first.
	 */
	private static Map<String, String> args = null;

	/**
	 * Initialization for the command line arguments.
	 * @note must be called on application start.
	 * @throws IllegalStateException if already initialized.
	 */
	public static void init(IApplicationContext context)
	{
		if (args != null)
		{
			throw new IllegalStateException("Cannot initialize the command line arguments more than once!");
		}
		
		// Only one init succeeds; a second call throws even with different arguments.
		args = getArgs(context);
	}
	
	/**
	 * returns value for key, or null.
	 */
	public static String get(Key key)
	{
		// Returns "" for an option given without a value, and null for one not given.
		return args.get(key.value);
	}

	/**
	 * returns true if key is used on command line.
	 */
	public static boolean contains(Key key)
	{
		return args.containsKey(key.value);
	}
	
	/**
	 * Converts args to a Map.
	 * 
	 * It runs through until it finds an option value, and maps that option to the next
	 * value in the args list - or - maps it to "" if no value follows.
	 * A value that does not follow an option is ignored.
	 * 
	 * ```
	 * Command line args: -d test1 -u myUserName my_pass -debug:finest -ignoreTrial -read
	 * Output
	 * {
	 *      (-d             >> test1)
	 *      (-u             >> myUserName)
	 *      (-debug:finest  >> )
	 *      (-ignoreTrial   >> )
	 *      (-read          >> )
	 * }
	 * ```
	 */
	private static Map<String, String> getArgs(IApplicationContext context)
	{
		Map<String, String> map = new HashMap<>();
		
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		String key = null;
		String current;
		
		for (int i = 0; i < args.length; i++)
		{
			current = args[i];
			// Any token starting with a dash is an option, so a value such as a negative number
			// cannot follow an option.
			if (current.startsWith("-"))
			{
				if (key != null)
				{
					// The previous option got no value before this one, so it maps to the empty
					// string.
					map.put(key, "");
				}
				
				// Reset the key to the current option
				key = current; 
			}
			else if (key != null)
			{
				// Each option takes at most one value. A repeated option keeps the last value
				// seen, because put overwrites.
				map.put(key, current);
				key = null;
			}
		}
		
		// Handle the last key, if needed
		if (key != null)
		{
			map.put(key, "");
		}
		
		return map;
	}
}
