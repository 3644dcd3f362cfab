package com.miberex.tools;

/**
 * Debugging utility class!
 */
public class Debug
{
	public static enum Level { NONE, ERROR, WARN, INFO, FINE, FINER, FINEST }
	public static final Level DEFAULT = Level.INFO;
	/**
	 * Set on the first getLevel call and never re-read, since toLevel never returns null.
	 */
	private static Level level = null;

	public static Level getLevel()
	{
		if (level != null)
		{
			// Already initialized
			return level;
		}
		
		// Can load only once
		String value = Args.get(Args.Key.DEBUG);
    	
		// Args.init must have run before the first call, because Args.get reads its map.
		if (value != null)
    	{
    		// Command line args take precedence
    		level = toLevel(value);
    	}
    	else
    	{
            // Not defined in args, check the system property
            value = System.getProperty("com.miberex.debug");
            level = toLevel(value);
    	}

		return level;
	}
	
	public static boolean isDebug()
	{
		// Any level but NONE counts as debugging, ERROR included.
		if (getLevel() != Level.NONE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Null or unknown text gives NONE, and empty or "true" gives DEFAULT. Any other Level name
	 * matches in any case, e.g. "finest" gives FINEST.
	 */
	private static Level toLevel(String value)
	{
		if (value != null)
        {
			if (value.isEmpty())
			{
				// If the value is empty, the user included the option without an arg
		        // Chances are they intended to use the default
				return DEFAULT;
			}
			else if (value.equalsIgnoreCase("true"))
			{
				// Debugging was switched on without a level, so use the default
				return DEFAULT;
			}
				
			// Else, figure out what they chose
			value = value.toUpperCase();
			try
            {
				return Level.valueOf(value);
            }
            catch (Exception e)
            {
            	// Didn't get a legit value, so return NONE as a fallback
            }
        }

		// Return NONE as a fallback.
		return Level.NONE;
	}
}
