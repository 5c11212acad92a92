/*
 * Stores byte arrays in a local SQLite database behind a record-store style interface.
 * openRecordStore maps a store name to one of six tables and opens the database through the nested
 * SQLiteOpenHelper subclass. It also keeps a sub-store name, which keys the rows of the
 * cardpackage table. addRecord, setRecord, getRecord and getNumRecords switch on that table index
 * and call the matching per-table insert, update, fetch or count code. The five keyless tables act
 * as single-value slots: reads take the first row returned, and updates overwrite every row but
 * write only once a row exists, so a value must be added before it can be set.
 */
package com.dortatra;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Each instance is bound to one table, chosen when it is opened; record ids passed by callers
 * never select a row.
 */
public class RecordStore {

	public final static String DATABASE_TABLE_USERDATA = "userdata";
	public final static String DATABASE_TABLE_USETIMES = "usetimes";
	public final static String DATABASE_TABLE_LANGUAGE = "language";
	public final static String DATABASE_TABLE_NOTES = "notes";

	public final static String DATABASE_TABLE_CARD = "card";
	public final static String DATABASE_TABLE_CARDPACKAGE = "cardpackage";

	/**
	 * Table indexes used by every dispatch switch below; the value 1 is not assigned to any table.
	 */
	public final static int DATABASE_USERDATA = 0;	
	public final static int DATABASE_USETIMES = 2;	
	public final static int DATABASE_LANGUAGE = 3;
	public final static int DATABASE_NOTES = 4;

	public final static int DATABASE_CARD = 5;	
	public final static int DATABASE_CARDPACKAGE = 6;	

	/**
	 * Set by openRecordStore or deleteRecordStore. An instance made with the public constructor
	 * keeps the default 0, so its calls go to the userdata table.
	 */
	private int openDataIndex;

	/**
	 * Column names; each equals the single column of the matching create statement below, and the
	 * insert, update and fetch code writes and reads through them.
	 */
	public final static String KEY_USER = "user";
	public final static String KEY_TIMES = "use_times";
	public final static String KEY_LANGUAGE = "use_language";
	public final static String KEY_NOTES = "notes";

	public final static String KEY_CARD = "card_name";
	public final static String KEY_CARDPACKAGE_NAME = "cardpackage_name";
	public final static String KEY_CARDPACKAGE_DATA = "cardpackage_data";


	private static final String TAG = "UserDataBase";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_USERDATA_CREATE =
			"create table userdata (user blob);";

	private static final String DATABASE_USETIMES_CREATE =
			"create table usetimes (use_times blob);";

	private static final String DATABASE_LANGUAGE_CREATE =
			"create table language (use_language blob);";

	private static final String DATABASE_NOTES_CREATE =
			"create table notes (notes blob);";

	private static final String DATABASE_CARD_CREATE =
			"create table card (card_name blob);";

	/**
	 * The only table with two columns: the text name tells packages apart, so many packages share
	 * this one table.
	 */
	private static final String DATABASE_CARDPACKAGE_CREATE =
			"create table cardpackage (cardpackage_name text, cardpackage_data blob);";

	private static final String DATABASE_NAME = "tarotdata";
	/**
	 * Changing this value makes onUpgrade run on existing databases, which empties every table.
	 */
	private static final int DATABASE_VERSION = 2;

	private final MyContext mCtx;

	/**
	 * getWritableDatabase in open calls onCreate on a new database file and onUpgrade when the
	 * stored version differs from DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(MyContext context) {
			super(context.mCxt, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {		
			PlatformInfo.log("DatabaseHelper: onCreate");
			db.execSQL(DATABASE_USERDATA_CREATE);
			db.execSQL(DATABASE_USETIMES_CREATE);
			db.execSQL(DATABASE_LANGUAGE_CREATE);
			db.execSQL(DATABASE_NOTES_CREATE);
			db.execSQL(DATABASE_CARD_CREATE);
			db.execSQL(DATABASE_CARDPACKAGE_CREATE);
			PlatformInfo.log("DatabaseHelper: onCreate over");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops rather than migrates, so every stored value is lost; IF EXISTS lets the drops
			// succeed even if a table was never created.
			PlatformInfo.log("Upgrading database from version " + oldVersion + " to " +
					newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS userdata");
			db.execSQL("DROP TABLE IF EXISTS usetimes");
			db.execSQL("DROP TABLE IF EXISTS language");
			db.execSQL("DROP TABLE IF EXISTS notes");
			db.execSQL("DROP TABLE IF EXISTS card");
			db.execSQL("DROP TABLE IF EXISTS cardpackage");
			// Rebuilds the empty schema so the six tables exist again before any query runs.
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx the Context within which to work
	 */
	public RecordStore(MyContext ctx) {
		this.mCtx = ctx;
	}

	private String subName; //用于指定子商店的名字
	/**
	 * The create flag is not read; the helper creates the database and tables whenever they are
	 * absent. A name matching none of the six tables leaves openDataIndex at 0, the userdata
	 * index.
	 */
	public static RecordStore openRecordStore(MyContext cx, String recordStoreName, String subStoreName, boolean create ) throws SQLException {
		RecordStore rs = new RecordStore(cx);
		//取得商店下标
		if(recordStoreName.equals(DATABASE_TABLE_USERDATA)) {
			rs.openDataIndex = DATABASE_USERDATA;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_USETIMES)) {
			rs.openDataIndex = DATABASE_USETIMES;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_LANGUAGE)) {
			rs.openDataIndex = DATABASE_LANGUAGE;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_NOTES)) {
			rs.openDataIndex = DATABASE_NOTES;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_CARD)) {
			rs.openDataIndex = DATABASE_CARD;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_CARDPACKAGE)) {
			rs.openDataIndex = DATABASE_CARDPACKAGE;
		}
		// If open throws, no instance is returned, so subName is set only on a store that opened.
		rs.open();
		//如果是等待存取的子商店，记录下来
		rs.subName = subStoreName;
		return rs;
	}

	/**
	 * Open the database, creating it if needed.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
	public RecordStore open() throws SQLException {
		// Makes a new helper on each call; getWritableDatabase creates or upgrades the file before
		// it returns.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closing the helper also closes the database that mDb refers to, so no read or write method
	 * may run on this instance afterwards. Any exception from close is ignored.
	 */
	public void closeRecordStore()
	{
		try {
			mDbHelper.close();	
		} catch (Exception e) {
		}
		mDbHelper = null;
	}

	/**
	 * Only deleteCardPackage uses this field; the other methods declare a local cursor of the same
	 * name that hides it.
	 */
	Cursor mCursor = null;
	/**
	 * Counts all rows of the open table, or for cardpackage only the rows whose name equals
	 * subName. Each addRecord inserts a further row, so two adds to a slot table give a count of
	 * 2.
	 */
	public int getNumRecords()
	{
		Cursor mCursor = null;
		switch(openDataIndex)
		{
		case DATABASE_USERDATA:
			try {
				mCursor =
						mDb.query(DATABASE_TABLE_USERDATA, new String[] {
								"user"}, null, null, null, null,
								null);
			} catch (Exception e) {

			}
			break;
		case DATABASE_USETIMES:
			try {
				mCursor =
						mDb.query(DATABASE_TABLE_USETIMES, new String[] {
								"use_times"}, null, null, null, null, null);
			} catch (Exception e) {

			}
			break;
		case DATABASE_LANGUAGE:
			try {
				mCursor =
						mDb.query(DATABASE_TABLE_LANGUAGE, new String[] {
								"use_language"}, null, null, null, null, null);
			} catch (Exception e) {

			}
			break;
		case DATABASE_NOTES:
			try {
				mCursor =
						mDb.query(DATABASE_TABLE_NOTES, new String[] {
								"notes"}, null, null, null, null, null);
			} catch (Exception e) {

			}
			break;
		case DATABASE_CARD:
			try {
				mCursor =
						mDb.query(DATABASE_TABLE_CARD, new String[] {
								"card_name"}, null, null, null, null, null);
			} catch (Exception e) {

			}
			break;
		case DATABASE_CARDPACKAGE:
			try {
				mCursor =
						mDb.query(DATABASE_TABLE_CARDPACKAGE, new String[] {
								"cardpackage_name"}, "cardpackage_name=?", new String[] { subName }, null, null, null);
			} catch (Exception e) {

			}
			break;

		}
		// A null cursor means the query threw and the exception was swallowed, so the count is 0.
		if (mCursor == null)
		{
			return 0;
		}
		// The cursor is closed on both paths, whether or not getCount succeeds.
		try {
			int r = mCursor.getCount();
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return r;
		} catch (Exception e) {
			try {
				mCursor.close();
			} catch (Exception e1) {
			}
			return 0;
		}
	}

	//添加一条记录
	public void addRecord(byte[] data, int offset, int numBytes)
	{
		// Copies data from offset up to offset plus numBytes, exclusive. For example, offset 2 and
		// numBytes 3 on a 10-byte array store bytes 2 to 4. An out-of-range slice makes
		// System.arraycopy throw before anything is written.
		byte[] dataB = new byte[numBytes];
		System.arraycopy(data, offset, dataB, 0, numBytes);
		// Always inserts. A slot table gains another row, while getRecord keeps returning the blob
		// of the first row the query returns.
		switch(openDataIndex)
		{
		case DATABASE_USERDATA:
			createUserData(dataB);
			break;
		case DATABASE_USETIMES:
			createUserTime(dataB);
			break;
		case DATABASE_LANGUAGE:
			createUserLanguage(dataB);
			break;
		case DATABASE_NOTES:
			createNotes(dataB);
			break;
		case DATABASE_CARD:
			createCard(dataB);
			break;
		case DATABASE_CARDPACKAGE:
			// The package name is the store's subName, so adding twice under one name leaves two
			// rows with that name.
			createCardPackage(this.subName, dataB);
			break;
		}
	}

	//修改一条记录
	public void setRecord(int recordId, byte[] data, int offset, int numBytes)
	{
		// A whole array is passed on as is; only a partial slice is copied. The recordId argument
		// is not used.
		byte[] dataB = data;
		if(offset != 0 || numBytes!=data.length)
		{
			dataB = new byte[numBytes];
			System.arraycopy(data, offset, dataB, 0, numBytes);
		}
		// The update results are dropped. On an empty table nothing is written and the caller gets
		// no signal, so addRecord must come first.
		switch(openDataIndex)
		{
		case DATABASE_USERDATA:
			updateUserData(dataB);
			break;
		case DATABASE_USETIMES:
			updateUseTimes(dataB);
			break;
		case DATABASE_LANGUAGE:
			updateLanguage(dataB);
			break;
		case DATABASE_NOTES:
			updateNotes(dataB);
			break;
		case DATABASE_CARD:
			updateCard(dataB);
			break;
		case DATABASE_CARDPACKAGE:
			updateCardPackage(this.subName, dataB);
			break;
		}
	}

	//始终返回0
	public int getNextRecordID(){
		return 0;
	}

	//获取一条记录，recordId 未使用
	public byte[] getRecord(int recordId)
	{
		// Stays null when the fetch finds no row or its query fails.
		byte[] dataB = null;
		switch(openDataIndex)
		{
		case DATABASE_USERDATA:
			dataB = fetchUserData();
			break;
		case DATABASE_USETIMES:
			dataB = fetchUseTimes();
			break;
		case DATABASE_LANGUAGE:
			dataB = fetchLanguage();
			break;
		case DATABASE_NOTES:
			dataB = fetchNotes();
			break;
		case DATABASE_CARD:
			dataB = fetchCard();
			break;
		case DATABASE_CARDPACKAGE:
			dataB = fetchCardPackage(this.subName);
			break;
		}
		return dataB;
	}

	/**
	 * Only a cardpackage name deletes anything, and then only the rows named subStoreName. For any
	 * other name the database is opened and closed with no change. An unmatched name falls back to
	 * index 0, as in openRecordStore.
	 */
	public static void deleteRecordStore(MyContext cx, String recordStoreName, String subStoreName) throws Exception {
		RecordStore rs = new RecordStore(cx);
		//取得商店下标
		if(recordStoreName.equals(DATABASE_TABLE_USERDATA)) {
			rs.openDataIndex = DATABASE_USERDATA;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_USETIMES)) {
			rs.openDataIndex = DATABASE_USETIMES;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_LANGUAGE)) {
			rs.openDataIndex = DATABASE_LANGUAGE;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_NOTES)) {
			rs.openDataIndex = DATABASE_NOTES;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_CARD)) {
			rs.openDataIndex = DATABASE_CARD;
		}
		else if(recordStoreName.equals(DATABASE_TABLE_CARDPACKAGE)) {
			rs.openDataIndex = DATABASE_CARDPACKAGE;
		}
		rs.open();
		rs.subName = subStoreName;
		if(rs.openDataIndex == DATABASE_CARDPACKAGE)
		{
			rs.deleteCardPackage(subStoreName);
		}
		rs.closeRecordStore();
	}

	/**
	 * Insert a new row holding the given data.
	 * 
	 * @param dataB the byte[] to store
	 * @return rowId or -1 if failed
	 */
	public long createUserData(byte[] dataB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER, dataB);

		return mDb.insert(DATABASE_TABLE_USERDATA, null, initialValues);
	}

	/**
	 * Same pattern as createUserData, here and in the next three methods: one new row per call,
	 * returning the row id or -1.
	 */
	public long createUserTime(byte[] dataB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TIMES, dataB);

		return mDb.insert(DATABASE_TABLE_USETIMES, null, initialValues);
	}

	public long createUserLanguage(byte[] dataB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_LANGUAGE, dataB);

		return mDb.insert(DATABASE_TABLE_LANGUAGE, null, initialValues);
	}

	public long createNotes(byte[] dataB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NOTES, dataB);

		return mDb.insert(DATABASE_TABLE_NOTES, null, initialValues);
	}

	public long createCard(byte[] dataB) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CARD, dataB);

		return mDb.insert(DATABASE_TABLE_CARD, null, initialValues);
	}

	/**
	 * Name and data go into one row; nothing prevents a second row with the same name.
	 */
	public long createCardPackage(String name, byte[] dataB){
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CARDPACKAGE_NAME, name);
		initialValues.put(KEY_CARDPACKAGE_DATA, dataB);

		return mDb.insert(DATABASE_TABLE_CARDPACKAGE, null, initialValues);
	}

	/**
	 * Delete the card package with the given name
	 * 
	 * @param name name of the card package to delete
	 * @return true if a matching package existed and the delete ran, false otherwise
	 */
	public boolean deleteCardPackage(String name) {
		// Queries first so that false can report a missing package; the result goes into the
		// shared field, not a local.
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_CARDPACKAGE, new String[] {
							KEY_CARDPACKAGE_NAME, },
							"cardpackage_name=?", new String[] { name }, null, null, null);
		} catch (Exception e) {
		}

		// When the cursor is null, the close call throws and is caught, so both the null and the
		// no-match case return false.
		if (mCursor == null || mCursor.getCount() == 0)
		{
			try {
				mCursor.close();
				mCursor = null;
			} catch (Exception e) {
			}
			return false;
		}
		else {
			try {
				mCursor.close();
				mCursor = null;
			} catch (Exception e) {
			}
			try {
				// Removes every row with this name. The count returned by delete is not checked,
				// so true only means the call did not throw.
				mDb.delete(DATABASE_TABLE_CARDPACKAGE, "cardpackage_name=?", new String[] { name });
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Returns the blob of the first row, with its column found by name. The other fetch methods
	 * use index 0, which is the same column because only one is projected.
	 */
	public byte[] fetchUserData() {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_USERDATA, new String[] {
							"user", }, null, null, null, null, null);
		} catch (Exception e) {

		}
		// A null cursor here means the query threw.
		if (mCursor != null)
		{
			// On an empty table moveToFirst fails and getBlob throws: null is returned and the
			// cursor is still closed.
			byte[] r = null;
			try {
				mCursor.moveToFirst();
				int userdataIndex = mCursor.getColumnIndex("user");
				r = mCursor.getBlob(userdataIndex);
			} catch (Exception e) {
			}
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return r;
		}
		return null;
	}

	/**
	 * Every exception is caught inside, so callers receive null rather than an error, despite the
	 * throws clause.
	 */
	public byte[] fetchUseTimes() throws SQLException {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_USETIMES, new String[] {
							"use_times", }, null, null, null, null, null);
		} catch (Exception e) {

		}
		if (mCursor != null)
		{
			byte[] r = null;
			try {
				mCursor.moveToFirst();
				r = mCursor.getBlob(0);
			} catch (Exception e) {
			}
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return r;
		}
		return null;
	}

	/**
	 * Logs query and close failures, unlike fetchUseTimes, but gives the same results: the first
	 * row's blob or null.
	 */
	public byte[] fetchLanguage() throws SQLException {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_LANGUAGE, new String[] {
							"use_language", }, null, null, null, null, null);
		} catch (Exception e) {
			PlatformInfo.log("fetchLanguage: " + e.toString());
		}

		byte[] r = null;
		if (mCursor != null)
		{
			try {
				mCursor.moveToFirst();
				r = mCursor.getBlob(0);
			} catch (Exception e) {
			}
			try {
				mCursor.close();
			} catch (Exception e) {
				PlatformInfo.log("fetchLanguage close: " + e.toString());
			}
		}
		return r;
	}

	public byte[] fetchNotes() throws SQLException {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_NOTES, new String[] {
							"notes", }, null, null, null, null, null);
		} catch (Exception e) {
			PlatformInfo.log("fetchNotes: " + e.toString());
		}

		byte[] r = null;
		if (mCursor != null)
		{
			try {
				mCursor.moveToFirst();
				r = mCursor.getBlob(0);
			} catch (Exception e) {
			}
			try {
				mCursor.close();
			} catch (Exception e) {
				PlatformInfo.log("fetchNotes close: " + e.toString());
			}
		}
		return r;
	}

	public byte[] fetchCard() throws SQLException {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_CARD, new String[] {
							"card_name", }, null, null, null, null, null);
		} catch (Exception e) {
			PlatformInfo.log("fetchCard: " + e.toString());
		}

		byte[] r = null;
		if (mCursor != null)
		{
			try {
				mCursor.moveToFirst();
				r = mCursor.getBlob(0);
			} catch (Exception e) {
			}
			try {
				mCursor.close();
			} catch (Exception e) {
				PlatformInfo.log("fetchCard close: " + e.toString());
			}
		}
		return r;
	}

	/**
	 * The distinct query merges rows whose data is identical. Of the rows named name, the first
	 * one's data is returned, or null when none match.
	 */
	public byte[] fetchCardPackage(String name) throws SQLException {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(true, DATABASE_TABLE_CARDPACKAGE, new String[] {
							"cardpackage_data"}, "cardpackage_name=?", new String[] { name }, null, null, null, null);
		} catch (Exception e) {

		}
		if (mCursor != null)
		{
			byte[] r = null;
			try {
				mCursor.moveToFirst();
				r = mCursor.getBlob(0);
			} catch (Exception e) {
			}
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return r;
		}
		return null;
	}

	/**
	 * Overwrite the stored data, provided the table already holds a row.
	 * 
	 * @param dataB the byte[] to store
	 * @return true if a row was updated, false otherwise
	 */
	public boolean updateUserData(byte[] dataB) {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_USERDATA, new String[] {
							"user",	}, null, null, null, null, null);
		} catch (Exception e) {

		}

		// An empty table gives false instead of an insert. A null cursor makes close throw, which
		// is caught here.
		if (mCursor == null || mCursor.getCount() == 0)
		{
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return false;
		}
		else {
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			try {
				ContentValues args = new ContentValues();
				args.put(KEY_USER, dataB);
				// With no where clause, every row in the table is overwritten, so all previously
				// added rows end up holding dataB.
				return mDb.update(DATABASE_TABLE_USERDATA, args, null, null) > 0;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Unlike its siblings, it has no return in the catch; a failed update falls through to the
	 * final return false.
	 */
	public boolean updateUseTimes(byte[] dataB) {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_USETIMES, new String[] {
							"use_times",	}, null, null, null, null, null);
		} catch (Exception e) {

		}

		if (mCursor == null || mCursor.getCount() == 0)
		{
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return false;
		}
		else {
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			try {
				ContentValues args = new ContentValues();
				args.put(KEY_TIMES, dataB);
				int cc = mDb.update(DATABASE_TABLE_USETIMES, args, null, null);
				return cc > 0;
			} catch (Exception e) {

			}
		}
		return false;
	}

	public boolean updateLanguage(byte[] dataB) {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_LANGUAGE, new String[] {
							"use_language",	}, null, null, null, null, null);
		} catch (Exception e) {

		}

		if (mCursor == null || mCursor.getCount() == 0)
		{
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return false;
		}
		else {
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			try {
				ContentValues args = new ContentValues();
				args.put(KEY_LANGUAGE, dataB);
				return mDb.update(DATABASE_TABLE_LANGUAGE, args, null, null) > 0;
			} catch (Exception e) {
				return false;
			}
		}
	}

	public boolean updateNotes(byte[] dataB) {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_NOTES, new String[] {
							"notes",	}, null, null, null, null, null);
		} catch (Exception e) {

		}

		if (mCursor == null || mCursor.getCount() == 0)
		{
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return false;
		}
		else {
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			try {
				ContentValues args = new ContentValues();
				args.put(KEY_NOTES, dataB);
				return mDb.update(DATABASE_TABLE_NOTES, args, null, null) > 0;
			} catch (Exception e) {
				return false;
			}
		}
	}

	public boolean updateCard(byte[] dataB) {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_CARD, new String[] {
							"card_name",	}, null, null, null, null, null);
		} catch (Exception e) {

		}

		if (mCursor == null || mCursor.getCount() == 0)
		{
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return false;
		}
		else {
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			try {
				ContentValues args = new ContentValues();
				args.put(KEY_CARD, dataB);
				return mDb.update(DATABASE_TABLE_CARD, args, null, null) > 0;
			} catch (Exception e) {
				return false;
			}
		}
	}

	/**
	 * Confirms the named package exists, then rewrites the data of every row with that name. The
	 * name column is written back unchanged. Returns false when no row matches or either step
	 * throws.
	 */
	public boolean updateCardPackage(String name, byte[] dataB) {
		Cursor mCursor = null;
		try {
			mCursor =
					mDb.query(DATABASE_TABLE_CARDPACKAGE, new String[] {
							"cardpackage_name",	}, "cardpackage_name=?", new String[] { name }, null, null, null);
		} catch (Exception e) {
			PlatformInfo.log("updateThumbnailData query: " + e.toString());
		}

		if (mCursor == null || mCursor.getCount() == 0)
		{
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			return false;
		}
		else {
			try {
				mCursor.close();
			} catch (Exception e) {
			}
			try {
				ContentValues args = new ContentValues();
				args.put(KEY_CARDPACKAGE_NAME, name);
				args.put(KEY_CARDPACKAGE_DATA, dataB);
				return mDb.update(DATABASE_TABLE_CARDPACKAGE, args, "cardpackage_name=?", new String[] { name }) > 0;
			} catch (Exception e) {
				PlatformInfo.log("updateThumbnailData update: " + e.toString());
				return false;
			}
		}
	}
}
