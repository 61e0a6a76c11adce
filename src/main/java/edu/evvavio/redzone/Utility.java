/*
 * Stores each play as a PNG image in a folder on external storage plus a (type, name) row in a
 * SQLite table named play. Saving draws every player onto a new bitmap, writes it as a PNG, then
 * inserts the row. Listing reads the rows sorted by name and keeps only those whose PNG still
 * exists. Deleting removes the file and then the row. SavePlay, GetPlays and DeletePlay each open
 * the database through DBHelper and close it before returning, and they reuse the mFile and mFos
 * fields from call to call.
 */
package edu.evvavio.redzone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/*
 * Handles the creation, retrieval, and deletion of Plays from the database and filesystem.
 */
public class Utility {
	/**
	 * Static, so it is shared by every instance; SavePlay must create it before draw paints on it.
	 */
	private static Bitmap mBitmap;
	private static final String TAG = "Red Zone";
	private static final String mSDCardPath = 
		Environment.getExternalStorageDirectory() + "/Red Zone";
	private Context mContext;
	private ExistingPlay mExisting;
	private ArrayList<ExistingPlay> mPlays = new ArrayList<ExistingPlay>();
	private File mFile;
	private FileOutputStream mFos;
	
	// Database variables.
	public final String DATABASE_NAME = "play.db";
	private static final String CREATE = "create table if not exists ";
	private static final String DATABASE_DROP_PLAY = "drop table if exists play";
	private SQLiteDatabase mDB;
	
	public static final String ID = "_id";
	public static final String PLAY = "play";
	public static final String TYPE = "type";
	public static final String NAME = "name";
	
	public Utility(Context mContext) {
		this.mContext = mContext;
		// Opening once and closing at once makes DBHelper run onCreate on first use, so the table
		// exists before any query.
		openDB(this.mContext);
		closeDB();
	}
	
	public String SDCard() {
		return mSDCardPath;
	}
	
	/**
	 * Returns true if the folder already exists or mkdirs creates it, and false if creating it
	 * fails.
	 */
	public boolean EnsureSDCardAccess() {
		boolean access = true;
		mFile = new File(mSDCardPath);
		if (!mFile.exists()) {
			access = mFile.mkdirs();
		}
		return access;
	}

	private void openDB(Context context) {
		mDB = new DBHelper(context, DATABASE_NAME).getWritableDatabase();
	}
	
	private void closeDB() {
		mDB.close();
	}
	
	/**
	 * The play's name becomes the file name. The row is inserted only after the PNG is written, so
	 * an IO exception leaves no row. Saving an existing name again rewrites the PNG, while the
	 * unique name column makes insert fail and return -1, so the table keeps a single row.
	 */
	public void SavePlay(Play play, Bitmap bitmap, Paint paint, int width, int height) {
		if (EnsureSDCardAccess()) {
			openDB(mContext);
			try {
				mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				draw(play, bitmap, paint);
				mFile = new File(SDCard() + "/" + play.Name() + ".png");
				mFos = new FileOutputStream(mFile);
				mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mFos);
				mFos.close();
				insertPlay(play.Name(), play.Type());
			} catch (FileNotFoundException e) {
				Log.e(TAG, "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e(TAG, "IOException", e);
			}
			closeDB();
		}
	}
	
	public ArrayList<ExistingPlay> GetPlays() {
		openDB(mContext);
		ArrayList<ExistingPlay> plays = new ArrayList<ExistingPlay>();
		Cursor cursor = getPlays();
		mPlays.clear();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// In the created column order, index 1 is type and index 2 is name, and they are
			// passed in that order.
			mExisting = new ExistingPlay(cursor.getString(1),cursor.getString(2));
			mPlays.add(mExisting);
			cursor.moveToNext();
		}
		cursor.close();
		// When the folder can't be ensured the result is empty. Rows whose PNG is missing are left
		// out of the result but stay in the table.
		if (EnsureSDCardAccess()) {
			for (int i = 0; i < mPlays.size(); i++) {
				mFile = new File(SDCard() + "/" + mPlays.get(i).Name() + ".png");
				if (!mFile.exists()) {
					continue;
				} else {
					plays.add(mPlays.get(i));
				}
			}
		}
		closeDB();
		return plays;
	}
	
	public void DeletePlay(String name) {
		if (EnsureSDCardAccess()) {
			openDB(mContext);
			mFile = new File(SDCard() + "/" + name + ".png");
			// The row is removed only if the file existed and was deleted; otherwise the row
			// stays.
			if (mFile.exists()) {
				if (mFile.delete()) {
					deletePlay(name);
				}
			}
			closeDB();
		}
	}
	
	private Cursor getPlays() {
		String sql = "SELECT * FROM play ORDER BY name ASC";
		return mDB.rawQuery(sql, null);
	}
	
	private void draw(Play play, Bitmap bitmap, Paint paint) {
		// Fills the canvas with white, then for each player draws the marker bitmap at its
		// position and its route, lines and oval, all with the same paint.
		Canvas canvas = new Canvas(mBitmap);
		canvas.drawColor(Color.WHITE);
		for (Player player : play.Players()) {
			canvas.drawBitmap(bitmap, player.X(), player.Y(), null);
			canvas.drawPath(player.PathRoute().Path(), paint);
			canvas.drawLines(player.Line(), paint);
			canvas.drawOval(player.Oval(), paint);
		}
	}
	
	private void deletePlay(String name) {
		mDB.delete(PLAY, NAME + " = ?", new String[] { name });
	}
	
	private long insertPlay(String name, String type) {
		ContentValues values = new ContentValues();
		values.put(TYPE, type);
		values.put(NAME, name);
		return mDB.insert(PLAY, null, values);
	}
	
	public static class DBHelper extends SQLiteOpenHelper {
		/**
		 * The unique name lets name-based deletes and file names map to a single row.
		 */
		private static final String CREATE_TABLE_PLAY = CREATE + PLAY
		+ "(" + ID + " integer primary key autoincrement, "
		+ TYPE + " varchar(10) not null, "
		+ NAME + " varchar(50) not null unique); ";

		public DBHelper(Context context, String name) {
			super(context, name, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_PLAY);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL(DATABASE_DROP_PLAY);
		}
	}
}
