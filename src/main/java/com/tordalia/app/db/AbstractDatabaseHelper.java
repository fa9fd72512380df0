/*
 * Base for SQLite helpers. Subclasses supply the name, version, log tag and the arrays of create
 * and drop SQL. open builds a SQLiteOpenHelper and keeps a writable database in mDb. A new
 * database runs the create batch, and a version change runs only the drop batch. open must run
 * before mDb is used, and close afterward.
 */
package com.tordalia.app.db;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class AbstractDatabaseHelper
{
	protected Activity	activity	= null;
	protected SQLiteDatabase	mDb	= null;
	protected CreateDBHelper	mDbHelper=null;
	@SuppressLint("NewApi")
	private class CreateDBHelper extends SQLiteOpenHelper{
		public CreateDBHelper(Context context) {
			// Name and version come from the subclass when open constructs this helper.
			super(context, getDataBaseName(), null, getDatabaseVersion());
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.w(getTag(), "Create database '" + getDataBaseName() + ", version:"+getDatabaseVersion());
			executeBatch(createDBTables(), db);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			mDb = db;
			Log.w(getTag(), "Upgrading database '" + getDataBaseName() + "' from version " + oldVersion + " to " + newVersion);
			executeBatch(dropDBTables(), db);
		}
	}
	
	protected abstract int getDatabaseVersion();

	protected abstract String getDataBaseName();

	protected abstract String getTag();

	protected abstract String[] createDBTables();

	protected abstract String[] dropDBTables();

	/**
	 * Keeping the activity lets startManagingCursor tie cursors to its lifecycle.
	 */
	public void open(Activity activity){
		Log.i(getTag(), "Open database '" + getDataBaseName() + "' with Activiy");
		this.activity = activity;
		mDbHelper = new CreateDBHelper(this.activity);
		mDb = mDbHelper.getWritableDatabase();
	}

	/**
	 * Leaves activity as it was, null if never set, so cursors stay unmanaged.
	 */
	public void open(Context context){
		Log.i(getTag(), "Open database '" + getDataBaseName() + "' with Context");
		mDbHelper = new CreateDBHelper(context);
		mDb = mDbHelper.getWritableDatabase();
	}

	protected void startManagingCursor(Cursor cursor){
		// Does nothing when opened with a plain Context.
		if (activity != null)
			activity.startManagingCursor(cursor);
	}

	public void close(){
		// Skipped when open was never called.
		if (mDbHelper != null){
			Log.i(getTag(), "Close database '" + getDataBaseName() + "'");
			mDbHelper.close();
			mDb.close();
		}
	}

	/**
	 * All statements share one transaction. If any throws, the error is logged and success is
	 * never marked, so endTransaction rolls back every statement. A null batch does nothing.
	 */
	protected void executeBatch(String[] batchSql, SQLiteDatabase db){
		if (batchSql == null) return;
		db.beginTransaction();
		try{
			for (String string : batchSql)db.execSQL(string);
			db.setTransactionSuccessful();
		} catch (Exception e){
			Log.e(getTag(), e.getMessage(), e);
		} finally{
			db.endTransaction();
		}
	}
}
