/*
 * Base for table-backed records: a subclass maps its fields to and from a ContentValues row, names
 * its table and columns, and turns a query cursor into record objects, while this class runs the
 * SQL on the shared handle from MainSqliteHelper. A record counts as stored once setId gives it a
 * non-negative id; save() then updates that row, otherwise it inserts and adopts the new id.
 * Lookups and deletes turn ContentValues into equality WHERE clauses.
 */
package com.sellevel.hadsbezan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class DbData 
{
	
	/**
	 * True until a non-negative id is set; makeNewRow() sets it back so the next save inserts.
	 */
	protected Boolean newRow = true; 
	private MainSqliteHelper db;
	protected Context context;
	protected int id;
	
	public DbData(Context context)
	{
		this.context = context;
		db = MainSqliteHelper.getObject(this.context);
	}
	
	public DbData(Context context, int id)
	{
		this(context);
		setId(id);
		fetch();
	}
	
	/**
	 * After an update newId stays -1, which setId ignores; after an insert the new row id, or -1
	 * if the insert failed, becomes the id.
	 */
	public void save(int ConflictAlgorithm)
	{
		int newId = -1;
		if (haveId())
			update(this);
		else
			newId = insert(this, ConflictAlgorithm);
		setId(newId);
	}
	
	public void save()
	{
		save(SQLiteDatabase.CONFLICT_ABORT);
	}
	
	public int insert(DbData obj, int ConflictAlgorithm)
	{
		ContentValues list = obj.makeList();
		if (list.containsKey("id"))
			list.remove("id");		// the database assigns the id
		
		return (int)getDb().insertWithOnConflict(tableName(), null, list, ConflictAlgorithm);
	}
	
	public int update(DbData dbData)
	{
		int retVal = 0;
		// Unsaved objects update nothing and return 0.
		if (dbData.haveId())
		{
			String whereClause = "id=?";
			String[] whereArgs = new String[] {String.valueOf(dbData.getId())};
			retVal = getDb().update(tableName(), dbData.makeList(), whereClause, whereArgs);
		}
		return retVal;
	}
	
	/**
	 * Pairs the i-th operator with the i-th entry in ContentValues iteration order: {puzid=3,
	 * del=1} with ["=", "="] gives "puzid=? and del=?" and args ["3", "1"]. Null or empty
	 * WhereInfo gives a null string and null args, meaning every row; a count mismatch returns
	 * null.
	 */
	private whereItem makeWhereItems(ContentValues WhereInfo, String[] CompareOperators)
	{
		whereItem retItem = null;
		
		if (WhereInfo != null && CompareOperators != null)
			if (CompareOperators.length != WhereInfo.size())
				return null;

		String whereString = null;
		String[] whereArgs = null;
			
		if (WhereInfo != null)
		{
			if (WhereInfo.size() > 0)
			{
				int i = 0;
				whereString = "";
				Set<Map.Entry<String,Object>> s = WhereInfo.valueSet();
				Iterator<Map.Entry<String,Object>> itr = s.iterator();
			   
				whereArgs = new String[WhereInfo.size()];
					
				while(itr.hasNext())
				{
					//add "and" if its not first time
					if (i != 0)
						whereString += " and ";
						
					Map.Entry<String,Object> me = itr.next();
					whereString += me.getKey() + CompareOperators[i] + "?";
					whereArgs[i] = WhereInfo.getAsString(me.getKey()); 
					i++;
				}
			}
		}
		
		
		retItem = new whereItem(whereString, whereArgs);
		return retItem;
	}
	
	public DbData[] getWithCustomCondition(ContentValues WhereInfo, String[] CompareOperators, String orderBy, String limit)
	{
		whereItem whereItems = makeWhereItems(WhereInfo, CompareOperators);
		
		Cursor allrows =  getDb().query(tableName(),
				getColumnNames(),  // select
				whereItems.getWhereString(),  //where
				whereItems.getArgs(), 
				null,  //group by
				null,  //having
				orderBy,  // order by
				limit);
		
		DbData[] retVal = explodeCursor(allrows);
		// Closed only after explodeCursor has copied every row out.
		allrows.close();
		return retVal;
	}
	
	public DbData[] get(ContentValues WhereInfo)
	{
		return getWithCustomCondition(WhereInfo, getConditions(WhereInfo), null, null);
	}
	
	/**
	 * Null for a null or empty list, so the caller then covers every row.
	 */
	public static String[] getConditions(ContentValues list)
	{
		String[] conditions = null;
		if (list == null)
			conditions = null;
		else if (list.size() > 0)
		{
			conditions = new String[list.size()];
			for (int i = 0; i < list.size(); i++)
				conditions[i] = "=";
		}
		
		return conditions;
	}
	
	/**
	 * SQLite reads "a,b" as offset a and count b: (10, 20) skips 10 rows and returns at most 20.
	 */
	public static String generateLimitString(int startIndex, int endIndex)
	{
		String LimitString;
		LimitString = String.valueOf(startIndex) + "," + String.valueOf(endIndex);
		return LimitString;
	}
	
	public int delete()
	{
		ContentValues list = new ContentValues();
		list.put("id", String.valueOf(getId()));
		return delete(list);
	}
	
	public void deleteAll()
	{
		getDb().delete(tableName(), null /*all the rows*/, null);
	}
	
	public int delete(ContentValues list)
	{
		return deleteWithCustomCondition(list, getConditions(list));
	}
	
	public int deleteWithCustomCondition(ContentValues list, String[] conditions)
	{
		int retVal = 0;
		whereItem whereItems = makeWhereItems(list, conditions);
		
		if (whereItems != null)
			retVal = getDb().delete(tableName(), whereItems.getWhereString(), whereItems.getArgs());
			
		
		return retVal;
	}
	
	protected SQLiteDatabase getDb()
	{
		return db.getDbHandle();
	}
	
	/**
	 * Returns true whenever an id is set, even if no single row matched; the fields are then left
	 * as they were.
	 */
	protected boolean getFromDb()
	{
		boolean result = true;
		if (this.haveId())
		{
			ContentValues information = new ContentValues();
			information.put("id", String.valueOf(getId()));
			DbData[] data = get(information);
			if (data != null)
			{
				if (data.length == 1)
				{
					saveFromList(data[0].makeList());
				}
			}
		}
		else
		{
			result = false;
		}
		
		return result;
	}
	
	public boolean fetch()
	{
		boolean result = false;
		
		if (haveId())
			result = getFromDb();
		
		return result;
	}
	
	public boolean haveId()
	{
		return !newRow;
	}
	
	public void setId(int id)
	{
		if (id >= 0)
		{
			this.id = id;
			newRow = false;
		}
	}
	
	public void makeNewRow()
	{
		newRow = true;
	}
	
	public int getId()
	{
		return this.haveId() ? this.id : -1;
	}
	
	public abstract void	saveFromList(ContentValues list);
	public abstract ContentValues makeList();
	public abstract String tableName();
	public abstract DbData[] explodeCursor(Cursor cursor);
	public abstract String[] getColumnNames();

}
