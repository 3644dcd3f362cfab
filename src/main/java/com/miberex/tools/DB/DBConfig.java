/*
 * Holds the settings for one Derby JDBC connection and builds the connection and shutdown URLs
 * from them. Fields start with the embedded driver and protocol, and callers fill in the rest
 * through setters or the constructor. Callers then call validate and, if it returns false, read
 * the reason from getErrorMessage. validate checks fields in a fixed order and keeps only the
 * first failure, so one call reports one problem.
 */
package com.miberex.tools.DB;

/**
 * Derby database connection configuration class.
 */
public class DBConfig
{
	public static final String ERROR_PATH = "Database path must be provided";
	public static final String ERROR_DBNAME = "Database name must be provided";
	public static final String ERROR_USER = "Database username name must be provided";
	public static final String ERROR_PASS = "Database password must be provided";
	public static final String ERROR_BOOTPASS = "Database encryption password must be provided if attempting to encrypt the database";
	public static final String ERROR_DRIVER = "Please choose a valid driver";
	public static final String ERROR_PROTOCOL = "Please choose a valid protocol";
	
	public static final String EMBEDDED_PROTOCOL = "jdbc:derby:";
	public static final String CLIENT_PROTOCOL = "jdbc:derby://localhost:1527/";
	public static final String MEM_PROTOCOL = "jdbc:derby:memory:";
	public static final String EMBEDDED_DRIVER = "org.apache.derby.jdbc.EmbeddedDriver";
	public static final String CLIENT_DRIVER = "org.apache.derby.jdbc.ClientDriver";
	public static final String SHUTDOWN = ";shutdown=true";
	
	/**
	 * Defaults pair the embedded driver with the embedded protocol; validate accepts any listed
	 * driver with any listed protocol.
	 */
	private String driver = DBConfig.EMBEDDED_DRIVER;
	private String protocol = DBConfig.EMBEDDED_PROTOCOL;
	private String path = null;
	private String database = null;
	private String username = null;
	private String password = null;
	private boolean create = false;
	private boolean encrypt = false;
	/**
	 * Starts empty, so turning encryption on without setting it makes validate fail with
	 * ERROR_BOOTPASS.
	 */
	private String bootPassword = "";
	/**
	 * Null until validate fails; a later successful validate sets it back to null.
	 */
	private String errorMessage = null;
	
	public DBConfig()
	{
		
	}

	/**
	 * Assigns path as given, without the trailing slash that setPath adds, so a path passed here
	 * must already end in "/" to join cleanly with the database name.
	 */
	public DBConfig(String path, String database, String username,
			String password, boolean create)
	{
		super();
		this.path = path;
		this.database = database;
		this.username = username;
		this.password = password;
		this.create = create;
	}


	public String getPath()
	{
		return path;
	}


	public void setPath(String path)
	{
		// The slash lets getConnectionString's path + database form a directory path:
		// setPath("data") with database "mail" gives "data/mail". A null path stays null, which
		// validate reports.
		if (path != null && !path.endsWith("/"))
		{
			path += "/";
		}
		this.path = path;
	}


	public String getDatabaseName()
	{
		return database;
	}


	public void setDatabaseName(String database)
	{
		this.database = database;
	}


	public String getUsername()
	{
		return username;
	}


	public void setUsername(String username)
	{
		this.username = username;
	}


	public String getPassword()
	{
		return password;
	}


	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getBootPassword()
	{
		return bootPassword;
	}


	public void setBootPassword(String bootPassword)
	{
		this.bootPassword = bootPassword;
	}


	public String getDriver()
	{
		return driver;
	}


	public void setDriver(String driver)
	{
		this.driver = driver;
	}


	public String getProtocol()
	{
		return protocol;
	}


	public void setProtocol(String protocol)
	{
		this.protocol = protocol;
	}


	public boolean isCreate()
	{
		return create;
	}


	public void setCreate(boolean create)
	{
		this.create = create;
	}


	public boolean isEncrypt()
	{
		return encrypt;
	}

	public void setEncrypt(boolean encrypt)
	{
		this.encrypt = encrypt;
	}
	
	/**
	 * Returns connection string for this DBConfig.
	 */
	public String getConnectionString()
	{
		// With the embedded protocol, path "db/", database "mail", and create and encrypt on, this
		// yields
		// "jdbc:derby:db/mail;create=true;user=u;password=p;dataEncryption=true;bootPassword=b".
		// Null fields are joined as the text "null", so validate first.
		String connectionString = protocol;
		connectionString += path + database;
		
		if (create)
		{
			connectionString += ";create=true";
		}
		
		connectionString += ";user=" + username + ";password=" + password;
		
		if (encrypt)
		{
			 connectionString += ";dataEncryption=true;bootPassword=" + bootPassword;
		}
		
		return connectionString;
	}
	
	public String getShutdownString()
	{
		// Same location and credentials, but without the create and encryption attributes; only
		// the shutdown flag is added.
		return protocol + path + database + ";user=" + username + ";password=" + password + SHUTDOWN;
	}
	
	/**
	 * Validates the fields are all set for connection.  If this
	 * returns false, getErrorMessage returns errors.
	 */
	public boolean validate()
	{
		if (path == null || path.isEmpty())
		{
			errorMessage = DBConfig.ERROR_PATH;
		}
		else if (database == null || database.isEmpty())
		{
			errorMessage = DBConfig.ERROR_DBNAME;
		}
		else if (username == null || username.isEmpty())
		{
			errorMessage = DBConfig.ERROR_USER;
		}		
		else if (password == null || password.isEmpty())
		{
			errorMessage = DBConfig.ERROR_PASS;
		}
		else if (encrypt && (bootPassword == null || bootPassword.isEmpty()))
		{
			errorMessage = DBConfig.ERROR_BOOTPASS;
		}
		else if (protocol == null || !(protocol.equals(DBConfig.EMBEDDED_PROTOCOL) || protocol.equals(DBConfig.CLIENT_PROTOCOL) || protocol.equals(DBConfig.MEM_PROTOCOL)))
		{
			errorMessage = DBConfig.ERROR_PROTOCOL;
		}
		else if (driver == null || !(driver.equals(DBConfig.CLIENT_DRIVER) || driver.equals(DBConfig.EMBEDDED_DRIVER)))
		{
			errorMessage = DBConfig.ERROR_DRIVER;
		}
		else
		{
			errorMessage = null;
			return true;
		}
		
		return false;
	}
	
	public String getErrorMessage()
	{
		return errorMessage;
	}
}
