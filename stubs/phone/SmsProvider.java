package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS store (authority "sms"), which Robolectric lacks: a SQLite table
 * with the columns _id, address, body, date, read, type. The paths inbox, sent and outbox are the
 * types 1, 2 and 4; no path is every message; another path answers null as the phone does.
 * Selections and arguments pass through as they come.
 */
public class SmsProvider extends ContentProvider {
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "sms_store.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table sms (_id integer primary key autoincrement, address text, body text,"
						+ " date integer, read integer default 0, type integer default 1)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	/** The type a path stands for: 0 for no path, -1 for a path the store does not know. */
	private static int type(Uri uri) {
		String path = uri.getPath();
		if (path == null || path.isEmpty() || path.equals("/")) {
			return 0;
		}
		switch (path) {
			case "/inbox": return 1;
			case "/sent": return 2;
			case "/outbox": return 4;
			default: return -1;
		}
	}

	private static String where(int type, String selection) {
		if (type == 0) {
			return selection;
		}
		return selection == null || selection.isEmpty() ? "type=?" : "(" + selection + ") AND type=?";
	}

	private static String[] args(int type, String[] selectionArgs) {
		if (type == 0) {
			return selectionArgs;
		}
		String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
		if (selectionArgs != null) {
			System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
		}
		args[args.length - 1] = Integer.toString(type);
		return args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int type = type(uri);
		if (type < 0) {
			return null;
		}
		return helper.getReadableDatabase().query("sms", projection, where(type, selection), args(type, selectionArgs),
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int type = type(uri);
		if (type < 0) {
			return null;
		}
		ContentValues row = new ContentValues(values);
		if (type > 0) {
			row.put("type", type);
		}
		if (!row.containsKey("date")) {
			row.put("date", System.currentTimeMillis());
		}
		long id = helper.getWritableDatabase().insert("sms", null, row);
		return ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int type = type(uri);
		if (type < 0) {
			return 0;
		}
		return helper.getWritableDatabase().update("sms", values, where(type, selection), args(type, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int type = type(uri);
		if (type < 0) {
			return 0;
		}
		return helper.getWritableDatabase().delete("sms", where(type, selection), args(type, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
