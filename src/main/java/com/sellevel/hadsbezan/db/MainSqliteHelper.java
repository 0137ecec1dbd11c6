/*
 * Shares one SQLite handle for the whole app, opened on a copy of the bundled db.db asset in the
 * app's files directory. Creating or upgrading the helper's own database triggers copyDataBase(),
 * which overwrites that copy with the asset, and openDataBase() then opens the copy read-write
 * into the static db returned by getDbHandle().
 */
package com.sellevel.hadsbezan.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainSqliteHelper extends SQLiteOpenHelper 
{
	//Directory the bundled database is copied into (the app's files dir).
	private static String DB_PATH = "";
	private static final String DATABASE_NAME = "db.db";
	private static final int DATABASE_VERSION = 2;
	protected Context myContext;
	private static SQLiteDatabase db;
	
	/**
	 * Built on the first getObject() call; contexts passed later are ignored.
	 */
	private static MainSqliteHelper instance;
	
	private MainSqliteHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		myContext = context;
		DB_PATH = myContext.getFilesDir().getPath() + "/";	
		if (db == null)
		{
			// Opening the helper's own database runs onCreate or onUpgrade, so the copy exists;
			// openDataBase() then closes any copy opened there and opens it again. The helper
			// keeps its own handle.
			this.getWritableDatabase();
			openDataBase();
		}
	}
	
	public static MainSqliteHelper getObject(Context context)
	{
		if (instance == null)
			instance = new MainSqliteHelper(context);
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase database)
	{
				
		try 
		{
	    	copyDataBase();
		} 
		catch (IOException e) 
		{
	    	throw new Error("Error createDataBase().");
	 	}
		openDataBase();	
	}

	public SQLiteDatabase getDbHandle()
	{
		return db;
	}
	private void copyDataBase() throws IOException
	{
		 
    	//Open the bundled db asset as the input stream
    	try
    	{
	    	InputStream myInput = myContext.getAssets().open(DATABASE_NAME);
	    	
	    	String outFileName = DB_PATH + DATABASE_NAME;
	    	OutputStream myOutput = new FileOutputStream(outFileName);
	    	//transfer bytes from the inputfile to the outputfile
	    	byte[] buffer = new byte[1024];
	    	int length;
	    	// Copies in 1024-byte chunks until read() reports no more bytes.
	    	while ((length = myInput.read(buffer))>0)
	    	{
	    		myOutput.write(buffer, 0, length);
	    	}
	 
	    	//Close the streams
	    	myOutput.flush();
	    	myOutput.close();
	    	myInput.close();
	    }
    	catch(IOException e)
    	{
    		throw new Error("Error copyDataBase().");
    	} 
	}	
  	
	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
	{
		// A version bump replaces the copied file with the asset again, dropping any rows written
		// to it.
		onCreate(sqlitedatabase);
	}
	
	protected void openDataBase()
	{
		try 
		{
		    //Open the database
			if (db != null)
				if (db.isOpen())
					db.close();
		    db = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		}
		catch (SQLiteException sqle)
		{
			//database file missing or unreadable
		}
	}
	
	@Override
	public synchronized void close()
	{
		if (db != null)
			if (db.isOpen())
				db.close();
		super.close();
	}
}
