/*
 * Holds a selection string with ? placeholders and its bound arguments, as built by
 * DbData.makeWhereItems; both null means the query or delete covers every row.
 */
package com.sellevel.hadsbezan.db;

class whereItem 
{
	private String whereString = null;
	private String[] args = null;
	
	public whereItem(String whereString, String args[])
	{
		this.whereString = whereString;
		this.args = args;
	}

	public String getWhereString() 
	{
		return whereString;
	}

	public void setWhereString(String whereString) 
	{
		this.whereString = whereString;
	}

	public String[] getArgs() 
	{
		return args;
	}

	public void setArgs(String[] args) 
	{
		this.args = args;
	}
}
