/*
 * Row of the "puzzle" table with title, lyrics, answer and a solved flag, plus lookups of asset
 * files keyed by its id and of the following puzzle in the list held by FragmentAdapter.ps.
 * Persistence goes through DbData; save() matches on all fields including the id.
 */
package com.sellevel.hadsbezan.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.beltarex.guessword.util.FragmentAdapter;

import java.io.IOException;
import java.io.InputStream;

public class Puzzle extends DbData
{
	
	private final String TABLE = "puzzle";
	
	public String lyrics;
	public String ans;
	public String title;
	public int issolved;
	
	
	private String[] COLUMNS = {
			"id",
			"title",
			"lyrics",
			"ans",
			"issolved"
	};

	public Puzzle(Context context)
	{
		super(context);
	}
	
	public Puzzle(Context context, int id)
	{
		super(context, id);
	}
	
	@Override
	public DbData[] explodeCursor(Cursor cursor) 
	{
		DbData[] retVal = null;
		
		// Null, not an empty array, when no rows match.
		if (cursor.getCount() > 0)
		{
			retVal = new Puzzle[cursor.getCount()];
			for (int i = 0; i < cursor.getCount(); i++)
			{
				cursor.moveToPosition(i);
				
				Puzzle item = new Puzzle(context);
				item.lyrics = cursor.getString(cursor.getColumnIndex("lyrics"));
				item.ans = cursor.getString(cursor.getColumnIndex("ans"));
				item.title = cursor.getString(cursor.getColumnIndex("title"));
				item.issolved = cursor.getInt(cursor.getColumnIndex("issolved"));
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
		list.put("ans", ans);
		list.put("title", title);
		list.put("lyrics", lyrics);
		list.put("issolved", issolved);
		
		int id = -1;
		
		if (haveId())
			id = getId();
		
		list.put("id", id);
		
		return list;
	}

	@Override
	public void saveFromList(ContentValues list) 
	{	
		lyrics = list.getAsString("lyrics");
		ans = list.getAsString("ans");
		title = list.getAsString("title");
		issolved = list.getAsInteger("issolved");
		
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
		list.put("ans", ans);
		list.put("title", title);
		list.put("lyrics", lyrics);
		list.put("issolved", issolved);
		// A new puzzle's lookup uses id -1, so it matches only a row with that id and is otherwise
		// inserted; a stored puzzle keeps its id and is updated. Unlike Del and Rec, two puzzles
		// with equal text are not merged.
		list.put("id", getId());
		
		Puzzle[] ExistingItem = (Puzzle[]) this.get(list);
		if (ExistingItem != null)
			if (ExistingItem.length > 0)
				this.setId(ExistingItem[0].getId());
		
		super.save();
	}
	
	public AssetFileDescriptor getSoundFileDescriptor()
	{
		AssetFileDescriptor afd = null;
		
		try
		{
			AssetManager assets = context.getAssets();
			
			// The asset is named by id, e.g. id 12 opens "12.mp3"; any exception returns null.
			afd = assets.openFd(this.getId() + ".mp3");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return afd;
	}
	
	public Bitmap getImage(int RequestedWidth, int RequestedHeight)
	{
		AssetManager am = context.getAssets();
		InputStream istr;
	    Bitmap bitmap = null;
	    try
	    {
	        // The image asset is the bare id with no extension, e.g. "12".
	        istr = am.open(String.valueOf(this.getId()));
	        BitmapFactory.Options opts = new BitmapFactory.Options();
	        // RGB_565 uses 2 bytes per pixel and drops alpha.
	        opts.inPreferredConfig = Bitmap.Config.RGB_565;
	        bitmap = BitmapFactory.decodeStream(istr, null, opts);
	        istr.close();
	    }
	    catch (IOException e)
	    {
	    	e.printStackTrace();
	    }
		
		return bitmap;
	}
	
	/**
	 * Linear search by id; the last puzzle returns itself and one absent from the list returns
	 * null. E.g. ids [4, 7, 9]: 7 gives 9, 9 gives 9.
	 */
	public Puzzle getNextPuzzle()
	{
		Puzzle nextPuzzle = null;
		for(int i = 0; i < FragmentAdapter.ps.size(); ++i)
			if(FragmentAdapter.ps.get(i).getId() == this.getId())
			{
				
				if (i == FragmentAdapter.ps.size() - 1)
					nextPuzzle = FragmentAdapter.ps.get(i);
					
				else
					nextPuzzle = FragmentAdapter.ps.get(i + 1);
				break;
			}
		return nextPuzzle;
	}
}
