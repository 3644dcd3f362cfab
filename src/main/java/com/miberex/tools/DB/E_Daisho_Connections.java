/*
 * Named connection profiles, each fixing auto-commit, read-only mode and a JDBC transaction
 * isolation level that is read through the getters. All five profiles use auto-commit and
 * READ_COMMITTED; only MAIL_PAGEING and EMAIL_SEARCHING are read-only.
 */
package com.miberex.tools.DB;

import java.sql.Connection;

public enum E_Daisho_Connections {
	DEFAULT (true, false, Connection.TRANSACTION_READ_COMMITTED),
	MAIL_PAGEING (true, true, Connection.TRANSACTION_READ_COMMITTED),
	CONTACT_PAGING (true, false, Connection.TRANSACTION_READ_COMMITTED),
	EMAIL_FETCHING (true, false, Connection.TRANSACTION_READ_COMMITTED),
	EMAIL_SEARCHING (true, true, Connection.TRANSACTION_READ_COMMITTED);

	private final boolean autoCommit;
	private final boolean readOnly;
	private final int transaction_level;

	
	public boolean isAutoCommit() {
		return autoCommit;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public int getTransaction_level() {
		return transaction_level;
	}

	E_Daisho_Connections(final boolean autoCommit, final boolean readOnly, final int transaction_level){
		this.autoCommit = autoCommit;
		this.readOnly = readOnly;
		this.transaction_level = transaction_level;
	}
	
}
