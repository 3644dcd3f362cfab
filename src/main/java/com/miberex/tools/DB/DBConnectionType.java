/*
 * Lists connection profiles, each fixing auto-commit, read-only and isolation level, which are
 * read through the getters. Every constant uses auto-commit and READ_COMMITTED; EMAIL_PAGING,
 * SINGLE_EMAIL_FETCH and EMAIL_SEARCHING are the only read-only ones.
 */
package com.miberex.tools.DB;

import java.sql.Connection;

public enum DBConnectionType
{
	DEFAULT(true, false, Connection.TRANSACTION_READ_COMMITTED),
	CONTACT_PAGING(true, false, Connection.TRANSACTION_READ_COMMITTED),
	EMAIL_PAGING(true, true, Connection.TRANSACTION_READ_COMMITTED),
	EMAIL_FETCHING(true, false, Connection.TRANSACTION_READ_COMMITTED),
	SINGLE_EMAIL_FETCH(true, true, Connection.TRANSACTION_READ_COMMITTED),
	EMAIL_SEARCHING(true, true, Connection.TRANSACTION_READ_COMMITTED),
	CONTACT_HISTORY_UPDATE(true, false, Connection.TRANSACTION_READ_COMMITTED);
		
	final boolean autoCommit;
	final boolean readOnly;
	/**
	 * One of the java.sql.Connection TRANSACTION_* constants.
	 */
	final int transactionIsolation;
	
	private DBConnectionType(boolean autoCommit, boolean readOnly,
			int transactionIsolation)
	{
		this.autoCommit = autoCommit;
		this.readOnly = readOnly;
		this.transactionIsolation = transactionIsolation;
	}


	public boolean isAutoCommit()
	{
		return autoCommit;
	}
	
	public boolean isReadOnly()
	{
		return readOnly;
	}
	
	public int getTransactionIsolation()
	{
		return transactionIsolation;
	}
}
