/*
 * Builds and seeds the app's SQLite database through the platform helper lifecycle. On first open,
 * onCreate creates the nine tables from SQLCommand and inserts starter rows. On a version change,
 * onUpgrade drops every table and runs the same build again. Seeding reads card images from raw
 * resources through the stored context, so that context must still be usable when the database is
 * first opened.
 */
package org.raldedor.barcodebook.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.raldedor.barcodebook.R;
import org.raldedor.barcodebook.lib.PKUtil;

/***********************************************************
 * SQLiteOpenHelper 実装サブクラス
 *
 ***********************************************************/
class MySqliteOpenHelper extends SQLiteOpenHelper{
	/**
	 * Kept only so that readResource can open raw resources while the tables are seeded.
	 */
	private Context _context;
	
	public MySqliteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		_context = context;
	}

	/**
	 * The platform calls this when the database file does not exist yet, so the seed rows are in
	 * place before the first open returns.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		PKUtil.log("onCreate");
		createTable(db);
	}

	/**
	 * Any version change discards all stored rows. Every table is dropped and rebuilt, and only
	 * the seed rows (two catalogs, the barcode types and their images) are restored.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	PKUtil.log("Drop Table");
    	dropTable(db);
    	PKUtil.log("Create Table");
    	createTable(db);
	}

	/**
	 * テーブル破棄
	 * @param db データベースインスタンス
	 */
	private void dropTable(SQLiteDatabase db){
		// Each drop has its own try, so a table that is already missing only prints a trace and
		// the remaining drops still run.
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_BARCODE_CATALOG);}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_BARCODE);			}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_TYPE);				}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_CATALOG);			}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_TEXT);				}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_SYNC_CONTROL);		}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_SYNC_FLAG);		}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_PROPERTIES);		}catch(Exception e){e.printStackTrace();}
		try {db.execSQL(SQLCommand.DROP_TABLE_BB_IMAGE);			}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * テーブル作成
	 * @param db データベースインスタンス
	 */
	private void createTable(SQLiteDatabase db){
		
		// Create Table
		db.execSQL(SQLCommand.CREATE_TABLE_BB_BARCODE_CATALOG);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_BARCODE);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_TYPE);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_CATALOG);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_TEXT);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_SYNC_CONTROL);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_SYNC_FLAG);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_PROPERTIES);
		db.execSQL(SQLCommand.CREATE_TABLE_BB_IMAGE);
		// Create Init Data (_id は null で自動採番)
		db.execSQL("INSERT INTO BB_CATALOG VALUES(?,?,?,?,?)", new Object[]{null,"Catalog1",-1,0,"description1"});
		db.execSQL("INSERT INTO BB_CATALOG VALUES(?,?,?,?,?)", new Object[]{null,"Catalog2",-1,0,"description2"});
		// Barcode types with ids 1, 2, ... in spinner order, each with its card image of the same id
		String[] typeNames = {"Shop Card", "Member Card"};
		// Must have as many entries as typeNames, because the loop indexes both arrays with the
		// same i.
		int[] typeImages = {R.raw.card_shop, R.raw.card_member};
		for (int i = 0; i < typeNames.length; i++) {
			// For i = 0 this stores image 1 holding the shop card bytes with description "Shop
			// Card", then type 1 pointing at image 1 with sync flag 0. For i = 1 it stores image 2
			// and type 2 for the member card.
			db.execSQL("INSERT INTO BB_IMAGE VALUES(?,?,?)", new Object[]{i + 1, readResource(typeImages[i]), typeNames[i]});
			db.execSQL("INSERT INTO BB_TYPE VALUES(?,?,?,?)", new Object[]{i + 1, typeNames[i], i + 1, 0});
		}
	}

	/**
	 * Reads the bytes of a raw resource.
	 */
	private byte[] readResource(int id) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Try-with-resources closes the stream, and the resource is copied in chunks of up to 4096
		// bytes until read returns -1.
		try (InputStream in = _context.getResources().openRawResource(id)) {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// Rethrown unchecked, so a failed read aborts table creation instead of seeding a type
			// without its image.
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}


	
}
