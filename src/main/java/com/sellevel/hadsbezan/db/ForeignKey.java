/*
 * Reference to a DbData row by the value of one column, holding an object of the target type whose
 * get() runs the lookup. The id-only constructor defers loading; getObject() then queries where
 * field equals id, keeps the first match and throws when none exists, and since fetched stays
 * false it re-queries on every call.
 */
package com.sellevel.hadsbezan.db;

import android.content.ContentValues;

/**
 * 
 * getObject returns the DbData even if this object was created via id
 *
 */
@SuppressWarnings("rawtypes")
public class ForeignKey<D extends DbData> 
{
	private int id;
	private D dataObject;
	private String field;
	private boolean fetched;
	
	public ForeignKey(int id, D dataObject, String field)
	{
		this.field = field;
		this.id = id;
		fetched = false;
		this.dataObject = dataObject; 
		
	}
	
	public ForeignKey(D dataObject, String field)
	{
		this.field = field;
		this.dataObject = dataObject;
		fetched = true;
		
		if (!this.dataObject.haveId())
			this.dataObject.save();
		this.id = this.dataObject.makeList().getAsInteger(field);
		
	}
	
	public int getId() 
	{
		return id;
	}

	
	public void setId(int id)
	{
		this.id = id;
		fetched = false;
	}
	
	@SuppressWarnings("unchecked")
	public D getObject()
	{
		D retval;
		if (!fetched)
		{
			ContentValues list = new ContentValues();
			list.put(field, id);
			D[] items = (D[]) dataObject.get(list);
			if (items == null || items.length == 0)
				throw new RuntimeException("bad input");
			
			this.dataObject = items[0];
			retval = this.dataObject;
		}
		else
		{
			this.dataObject.save();
			retval = this.dataObject;
		}
		
		return retval;
	}
}
