/*
 * Wraps an SQLException in an unchecked exception. Its message shows the SQL state, error code and
 * text, and it keeps the state mapped by SQLUtil.getSQLState so callers can branch on it.
 */
package com.miberex.tools.DB;

import java.sql.SQLException;

/**
 * Runtime exception for wrapping database exceptions.
 */
public class DBRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 9093003966239645510L;
	private final SQLUtil.SQLState state;
	
	public DBRuntimeException(SQLException e)
	{
		super(format(e), e);
		state = SQLUtil.getSQLState(e);
	}
	
	
	public SQLUtil.SQLState getSQLState()
	{
		return state;
	}
	
	private static String format(SQLException e)
	{
		return String.format("SQL State:[%s], Error Code:[%s] - %s", e.getSQLState(), e.getErrorCode(), e.getMessage());
	}
}
