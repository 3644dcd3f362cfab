/*
 * Unchecked exception that carries only a message text.
 */
package com.miberex.tools.DB;

public class DBConfigException extends RuntimeException
{
	private static final long serialVersionUID = 9093003966239645510L;

	public DBConfigException(String message)
	{
		super(message);
	}
}
