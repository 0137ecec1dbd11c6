/*
 * Row of the "del" table tying a puzid to a del value, stored and queried through DbData. Its
 * save() first looks for a row with the same puzid and del and adopts that row's id, so saving an
 * equal pair updates that row instead of adding a duplicate.
 */
package com.sellevel.hadsbezan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class Del extends DbData
{
	
	private final String TABLE = "del";
	
	public int puzid;
	public int del;

	private String[] COLUMNS = {
			"id",
			"puzid",
			"del"
	};

	public Del(Context context) 
	{
		super(context);
	}
	
	public Del(Context context, int id)
	{
		super(context, id);
	}
	
	@Override
	public DbData[] explodeCursor(Cursor cursor) 
	{
		DbData[] retVal = null;
		
		// Null, not an empty array, when the query returns no rows.
		if (cursor.getCount() > 0)
		{
			retVal = new Del[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++)
			{
				cursor.moveToPosition(i);
				
				Del item = new Del(context);
				item.puzid = cursor.getInt(cursor.getColumnIndex("puzid"));
				item.del = cursor.getInt(cursor.getColumnIndex("del"));
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				
				retVal[i] = item;
			}
		}
		
		
		
		return retVal;
	}

	@Override
	public ContentValues makeList() 
	{
		ContentValues list = new ContentValues();
		list.put("puzid", puzid);
		list.put("del", del);
		
		// New rows carry -1 here; insert() strips the id so the database assigns one.
		int id = -1;
		
		if (haveId())
			id = getId();
		
		list.put("id", id);
		
		return list;
	}

	@Override
	public void saveFromList(ContentValues list) 
	{	
		del = list.getAsInteger("del");
		puzid = list.getAsInteger("puzid");
		setId(list.getAsInteger("id"));
	}

	@Override
	public String tableName() 
	{
		return TABLE;
	}

	@Override
	public String[] getColumnNames() 
	{
		return COLUMNS;
	}
	
	@Override
	public void save()
	{
		ContentValues list = new ContentValues();
		list.put("del", del);
		list.put("puzid", puzid);
		
		Del[] ExistingItem = (Del[]) this.get(list);
		if (ExistingItem != null)
			if (ExistingItem.length > 0)
				this.setId(ExistingItem[0].getId());

		super.save();
	}

}
