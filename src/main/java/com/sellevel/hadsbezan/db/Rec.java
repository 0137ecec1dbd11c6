/*
 * Row of the "rec" table tying a puzid to a rec value, stored and queried through DbData. Its
 * save() first looks for a row with the same puzid and rec and adopts that row's id, so saving an
 * equal pair updates that row instead of adding a duplicate.
 */
package com.sellevel.hadsbezan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class Rec extends DbData
{
	
	private final String TABLE = "rec";
	
	public int puzid;
	public int rec;


	private String[] COLUMNS = {
			"id",
			"puzid",
			"rec"
	};

	public Rec(Context context) 
	{
		super(context);
	}
	
	public Rec(Context context, int id)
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
			retVal = new Rec[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++)
			{
				cursor.moveToPosition(i);
				
				Rec item = new Rec(context);
				item.puzid = cursor.getInt(cursor.getColumnIndex("puzid"));
				item.rec = cursor.getInt(cursor.getColumnIndex("rec"));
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
		list.put("rec", rec);
		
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
		rec = list.getAsInteger("rec");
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
		list.put("rec", rec);
		list.put("puzid", puzid);
		
		Rec[] ExistingItem = (Rec[]) this.get(list);
		if (ExistingItem != null)
			if (ExistingItem.length > 0)
				this.setId(ExistingItem[0].getId());

		super.save();
	}

}
