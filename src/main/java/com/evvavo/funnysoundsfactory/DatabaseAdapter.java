package com.evvavo.funnysoundsfactory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAdapter {
	
	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_FAVOURITE = "favourite";
	
	public static final String ID_OPTIONS = "INTEGER PRIMARY KEY AUTOINCREMENT";
	public static final String NAME_OPTIONS = "TEXT NOT NULL";
	public static final String CATEGORY_OPTIONS = "TEXT NOT NULL";
	public static final String FAVOURITE_OPTIONS = "INTEGER DEFAULT 0";
	
	/**
	 * Zero-based cursor positions that match the order of the columns arrays built in the query
	 * methods below.
	 */
	public final int ID_COLUMN = 0;
	public final int NAME_COLUMN = 1;
	public final int CATEGORY_COLUMN = 2;
	public final int FAVOURITE_COLUMN = 3;
	
	private static final String DB_NAME = "database.db";
	/**
	 * Raising this value makes the helper run onUpgrade, which drops the table and so discards
	 * every stored sound.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_SOUNDS_TABLE = "funnysounds";
	
	
	private static final String DB_CREATE_SOUNDS_TABLE =
        "CREATE TABLE " + DB_SOUNDS_TABLE + "( " +
        KEY_ID + " " + ID_OPTIONS + ", " +
        KEY_NAME + " " + NAME_OPTIONS + ", " +
        KEY_CATEGORY + " " + CATEGORY_OPTIONS + ", " +
        KEY_FAVOURITE + " " + FAVOURITE_OPTIONS + ");";
	
	private static final String DROP_SOUNDS_TABLE =
		"DROP TABLE IF EXISTS " + DB_SOUNDS_TABLE;

	   private Context context;
	   private DatabaseHelper dbHelper;
	   private SQLiteDatabase db;
	   public DatabaseAdapter(Context context)
	   {
		this.context = context;
	   }
	   
	   /**
	    * Must run before any other method, since db is only assigned here. If getting a writable
	    * handle throws SQLException, a readable one is used instead. Returns this so that
	    * construction and opening can be chained.
	    */
	   public DatabaseAdapter open() 
	   {
		   dbHelper = new DatabaseHelper(context, DB_NAME,	null, DB_VERSION);
		   try {
			    db = dbHelper.getWritableDatabase();
			} catch (SQLException e) {
				db = dbHelper.getReadableDatabase();
			}
		   return this;			  
	   }
	   public void close() {
		   // Closes the database through the helper that open created, so open must have been
		   // called first.
		   dbHelper.close();
	   }
	   
//SQL create table   
	   
	   private static class DatabaseHelper extends SQLiteOpenHelper
	      {
	      public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		         super(context, name, factory, version);
		      }

		@Override
		public void onCreate(SQLiteDatabase db)
			{
				db.execSQL(DB_CREATE_SOUNDS_TABLE);
			}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
				// Drops and then recreates the table, so after an upgrade the table starts out
				// empty.
				db.execSQL(DROP_SOUNDS_TABLE);
				onCreate(db);				
			}
	      }
	      
// Insert a new sound      
	   	      
	   public long insertSound(String name, String category) {
	         // The favourite flag is left out, so a new row takes the column default of 0; insert
	         // returns the new row id, or -1 on error.
	         ContentValues newSoundsValues = new ContentValues();
	         newSoundsValues.put(KEY_NAME, name);
	         newSoundsValues.put(KEY_CATEGORY, category);
	         
// insert the sound      
	         return db.insert(DB_SOUNDS_TABLE, null, newSoundsValues);
	      }
	      
// update the sound
	      public boolean updateSound(FunnySound msound) {
		         long id = msound.getId();
		         String name = msound.getName();
		         String category = msound.getCategory();
		         int favourite = msound.getFavourite();
	         return updateSound(id, name, category, favourite);
	      }
	      
	      public boolean updateSound(long id, String name, String category,   int favourite) {
	         String where = KEY_ID + "=" + id; 	        
	         ContentValues updateSoundValues = new ContentValues();	       
	         updateSoundValues.put(KEY_NAME, name);
	         updateSoundValues.put(KEY_CATEGORY, category);	         	         
	         updateSoundValues.put(KEY_FAVOURITE, favourite);
	        
	         // Returns true when a row changed; since _id is the primary key, at most one row can
	         // match.
	         return db.update(DB_SOUNDS_TABLE, updateSoundValues, where, null) > 0;
	      }
	      
// delete sound
	      
	      public boolean deleteSound(long id) {
	         String where = KEY_ID + "=" + id; 
	         // True only when a row with this id existed and was removed.
	         return db.delete(DB_SOUNDS_TABLE, where, null) > 0;
	      }

// get all sounds
	      
	      public Cursor getAllSounds() {
	         String[] columns = { KEY_ID, KEY_NAME, KEY_CATEGORY, KEY_FAVOURITE };
	         // Passes no where clause, so every row is returned, sorted by name.
	         return db.query(DB_SOUNDS_TABLE, columns, null, null, null, null, KEY_NAME);
	      }

	      public FunnySound getSound(long id) {
	          String[] columns = { KEY_ID, KEY_NAME, KEY_CATEGORY, KEY_FAVOURITE };
	          String where = KEY_ID + "=" + id; 
	          FunnySound mfunnySound = null;
	          Cursor cursor = db.query(DB_SOUNDS_TABLE, columns, where, null, null, null, null);
	          // Leaves the result null when no row has this id; values are read by the same
	          // positions as in the columns array.
	          if (cursor != null && cursor.moveToFirst()) {
	        	  String name = cursor.getString(1);
	  	        String category = cursor.getString(2);
	              int favourite = cursor.getInt(3);
	              mfunnySound = new FunnySound(id, name, category, favourite);
	          }
	          cursor.close();
	          return mfunnySound;
	       }    
	          
	      public Cursor getCategory(String category) {
	    	  String[] columns = { KEY_ID, KEY_NAME, KEY_CATEGORY, KEY_FAVOURITE };
	    	  String where = KEY_CATEGORY + "=?"; 
	    	  // The category is bound as a query argument rather than joined into the clause text.
	    	  return db.query(DB_SOUNDS_TABLE, columns, where, new String[] { String.valueOf(category) }, null, null, KEY_NAME);
	      }

	      public Cursor getFavourities() {
	    	  String[] columns = { KEY_ID, KEY_NAME, KEY_CATEGORY, KEY_FAVOURITE };
	    	  // Matches only rows whose flag is exactly 1, so any other non-zero value is not
	    	  // listed.
	    	  String where = KEY_FAVOURITE + "=" + "1"; 
	    	  return db.query(DB_SOUNDS_TABLE, columns, where, null, null, null, KEY_NAME);
	      } 	      	      
	      
//My sounds
	      
	      public Cursor getSDsounds() {
		         String[] columns = { KEY_ID, KEY_NAME, KEY_CATEGORY, KEY_FAVOURITE };
		         String where = KEY_CATEGORY + "=\"" + "My sounds" + "\""; 
		         return db.query(DB_SOUNDS_TABLE, columns, where, null, null, null, KEY_NAME);
		      }

	      public int deleteSDsounds() {
		         String where = KEY_CATEGORY + "=\"" + "My sounds" + "\""; 
		         return db.delete(DB_SOUNDS_TABLE, where, null);
		      }

	      
	      public int getRawCount() {
	   	         String[] columns = { KEY_ID, KEY_NAME, KEY_CATEGORY, KEY_FAVOURITE };
	   	         // Counts the rows of every category except My sounds; with five rows of which two
	   	         // are My sounds, the result is 3.
	   	         String where = KEY_CATEGORY + "!=\"" + "My sounds" + "\"";  
	   	         
	   	         Cursor c = db.query(DB_SOUNDS_TABLE, columns, where, 
					         null, null, null, KEY_NAME);
	   	         int result = c.getCount();
	   	         c.close();
	   	         return result;
	      } 

// check whether a sound with this name and category exists

	      public boolean ifSound(String mName, String mCategory) {
	          String[] columns = { KEY_ID, KEY_NAME, KEY_CATEGORY, KEY_FAVOURITE };
	          String where = KEY_CATEGORY + "=?" + " AND " + KEY_NAME + "=?";

	          boolean result = false;
	          Cursor cursor = db.query(DB_SOUNDS_TABLE, columns, where, new String[] { String.valueOf(mCategory), String.valueOf(mName) }, null, null, null);
	          // True as soon as one row matches both name and category; duplicate rows do not
	          // change the result.
	          if (cursor != null && cursor.moveToFirst()) {
	        	  result = true;

	          }
	          cursor.close();
	          return result;
	       }
	        	  
// delete a sound from "My sounds"
	      
	      public int deleteSDsound(String mName) {
			         // Removes every My sounds row with this name and returns how many rows were
			         // deleted, or 0 if there were none.
			         String where = KEY_CATEGORY + "=\"" +  "My sounds" + "\"" + " AND " + KEY_NAME + "=?"; 
			         return db.delete(DB_SOUNDS_TABLE, where, new String[] { String.valueOf(mName) });
			      }
	      
	      public int deleteALLsounds() {
		         // The clause 1 is true for each row, so the whole table is emptied and the number
		         // of rows removed is returned.
		         String where ="1"; 
		         return db.delete(DB_SOUNDS_TABLE, where, null);
		      }

}
