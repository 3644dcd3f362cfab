package com.miberex.tools.DB;

/**
 * The application's database schemas. toString() gives the name, so a constant can be placed
 * straight into SQL text.
 */
public enum Schema
{
	PERS_SCHEMA("DAISHO_PERS"),
	FOREIGN_SCHEMA("DAISHO_FOREIGN"),
	SYS_SCHEMA("DAISHO_SYS");

	final String name;

	private Schema(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
