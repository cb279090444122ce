/*
 * Reads and writes catalogs, barcodes, barcode types and their images in a SQLite database reached
 * through one open helper. Each method first fetches a readable or writable database into the db
 * field, then runs its own query or change. Barcodes are tied to catalogs through
 * BB_BARCODE_CATALOG link rows, which addBarcode, updateBarcode and deleteBarcode change together
 * with the barcode row inside a transaction. Methods that build model objects close their cursor,
 * while the methods that return a Cursor leave closing it to the caller.
 */
package org.raldedor.barcodebook.bus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.raldedor.barcodebook.lib.ImageManager;
import org.raldedor.barcodebook.lib.PKUtil;
import org.raldedor.barcodebook.lib.database.SQLiteAdapterFactory;
import org.raldedor.barcodebook.lib.model.Barcode;
import org.raldedor.barcodebook.lib.model.Catalog;

public class BarcodeManagerApp {
	private static String TAG = BarcodeManagerApp.class.getSimpleName();
	/**
	 * Pixel size that getBarcode scales the type image to.
	 */
	public static final int CARD_WIDTH = 480;
	public static final int CARD_HEIGHT = 220;
	public static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Holds the database handle from the latest call; every method overwrites it before use.
	 */
	SQLiteDatabase db = null;
	SQLiteOpenHelper sqliteOpenHelper = null;

	private Context ctx = null;
	/**
	 * Maps a type id to its name for getCardTypeName; an id with no entry yields null.
	 */
	private Map<Integer, String> cardType = new HashMap<Integer, String>(0);

	public BarcodeManagerApp(Context context) {
		ctx = context;
		sqliteOpenHelper = SQLiteAdapterFactory.getOpenHelperInstance(ctx);
	}

	public String getCardTypeName(int id) {
		return cardType.get(id);
	}

	/**
	 * Add catalog to table
	 * 
	 * @param c
	 *            catalog properties
	 * @return row id of the new catalog, or -1 on error
	 */
	public long addCatalog(Catalog c) {
		db = sqliteOpenHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		// A null _id leaves the key for the database to assign, and insert returns that new row
		// id.
		values.putNull(BaseColumns._ID);
		values.put("NAME", c.getName());
		values.put("IMAGE_ID", c.getImageId());
		values.put("SYNC_FLAG_ID", c.getSyncFlagId());
		values.put("DESCRIPTION", c.getDesc());
		long result = db.insert("BB_CATALOG", null, values);
		db.close(); // Closing database connection

		return result;
	}
	
	/**
	 * Delete catalog from table
	 * 
	 * @param c
	 *            catalog properties
	 * @return number of affected row
	 */
	public int deleteCatalog(Catalog c) {
		db = sqliteOpenHelper.getWritableDatabase();

		// Matches on id alone, so the result is 0 when no row has that id.
		int result = db.delete("BB_CATALOG", BaseColumns._ID+" = ?", new String[]{String.valueOf(c.getId())});
		db.close(); // Closing database connection

		return result;
	}

	/**
	 * Get all catalogs
	 * 
	 * @return List<Catalog> all catalogs
	 */
	public List<Catalog> getAllCatalogs() {
		List<Catalog> allCatalog = new ArrayList<Catalog>(0);

		db = sqliteOpenHelper.getReadableDatabase();
		PKUtil.log("SQLITEDB:" + db.getPath());
		// build select sql
		String selectQuery = "SELECT * FROM " + "BB_CATALOG";

		// Columns are read by name below, so the column order of SELECT * does not matter. An
		// empty table gives an empty list.
		Cursor cursor = db.rawQuery(selectQuery, null);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Catalog c = new Catalog();
				c.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
				c.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				c.setImageId(cursor.getInt(cursor.getColumnIndex("IMAGE_ID")));
				c.setSyncFlagId(cursor.getInt(cursor
						.getColumnIndex("SYNC_FLAG_ID")));
				c.setDesc(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
				allCatalog.add(c);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return allCatalog;
	}

	/**
	 * Get all catalogs in cursor
	 * 
	 * @return cursor of all catalogs
	 */
	public Cursor getAllCatalogCursor() {
		// Select All Query
		db = sqliteOpenHelper.getReadableDatabase();
		PKUtil.log("SQLITEDB:" + db.getPath());
		// The cursor is returned open, and the caller must close it. The _id column is included
		// because Android cursor adapters require it.
		Cursor cursor = db.query("BB_CATALOG", new String[] {
				BaseColumns._ID, "NAME", "DESCRIPTION", "IMAGE_ID",
				"SYNC_FLAG_ID" }, null, null, null, null, null);

		return cursor;
	}

	/**
	 * Get all types with image-content in cursor
	 * 
	 * @return cursor of types and image-contents
	 */
	public Cursor getAllTypeCursor() {
		// Select All Query
		db = sqliteOpenHelper.getReadableDatabase();
		// Each row holds a type name and its image bytes, in ascending type id order. The inner
		// join drops any type whose IMAGE_ID matches no image.
		String sql = "SELECT btype." + "NAME" + ",bimage." + "CONTENT" + " FROM "
				+ "BB_TYPE" + " btype INNER JOIN " + "BB_IMAGE"
				+ " bimage ON btype." + "IMAGE_ID" + "=" + "bimage." + BaseColumns._ID
				+ " ORDER BY btype." + BaseColumns._ID + " asc";

		Cursor cursor = db.rawQuery(sql, null);
		return cursor;
	}

	/**
	 * Get all catalogs count
	 * 
	 * @return int all catalogs count
	 */
	public int getCatalogsCount() {
		db = sqliteOpenHelper.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + "BB_CATALOG";
		// Counts by loading every catalog row through a cursor and reading its row count.
		Cursor c = db.rawQuery(selectQuery, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Add barcode to table and link it to a catalog
	 * 
	 * @param b
	 *            barcode properties
	 * @param catalogId
	 *            catalog the barcode belongs to
	 * @return row id of the new barcode, or -1 on error
	 */
	public long addBarcode(Barcode b,long catalogId) {
		db = sqliteOpenHelper.getWritableDatabase();
		// The barcode row and its link row are written in one transaction, so they commit
		// together.
		db.beginTransaction();
		ContentValues values = new ContentValues();
		values.putNull(BaseColumns._ID);
		values.put("CONTENT", b.getContent());
		values.put("DESCRIPTION", b.getDesc());
		values.put("IMAGE_ID", b.getImageId());
		values.put("NAME", b.getName());
		values.put("SYNC_FLAG_ID", b.getSyncFlagId());
		values.put("TYPE_ID", b.getTypeId());
		values.put("FORMAT", b.getFormat());
		long bid = db.insert("BB_BARCODE", null, values);
		// The new row id is written back into b, so the caller's object carries it after return,
		// and the link row below reads it from there.
		b.setId(bid);
		
		ContentValues linkValues = new ContentValues();
		linkValues.put("BARCODE_ID", b.getId());
		linkValues.put("CATALOG_ID", catalogId);
		// A new link row starts with ORDERS 0 and SYNC_FLAG_ID 0.
		linkValues.put("ORDERS", 0);
		linkValues.put("SYNC_FLAG_ID", 0);
		db.insert("BB_BARCODE_CATALOG", null, linkValues);
		
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close(); // Closing database connection

		return bid;
	}
	
	/**
	 * Update barcode and its catalog link
	 * 
	 * @param b
	 *            barcode properties
	 * @param catalogId
	 *            catalog the barcode belongs to
	 * @return always true
	 */
	public boolean updateBarcode(Barcode b,long catalogId) {
		db = sqliteOpenHelper.getWritableDatabase();
		db.beginTransaction();
		// Only content, description, type and format are changed. Name, image and sync flag keep
		// their stored values.
		ContentValues values = new ContentValues();
		values.put("CONTENT", b.getContent());
		values.put("DESCRIPTION", b.getDesc());
		values.put("TYPE_ID", b.getTypeId());
		values.put("FORMAT", b.getFormat());
		db.update("BB_BARCODE", values, BaseColumns._ID+"= ?", new String[]{String.valueOf(b.getId())});
		ContentValues linkValues = new ContentValues();
		linkValues.put("CATALOG_ID", catalogId);
		// Repoints every link row of this barcode to catalogId.
		db.update("BB_BARCODE_CATALOG", linkValues, "BARCODE_ID"+"= ?", new String[]{String.valueOf(b.getId())});
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close(); // Closing database connection

		return true;
	}
	
	public int deleteBarcode(Barcode b){
		db = sqliteOpenHelper.getWritableDatabase();
		db.beginTransaction();
		String bid = String.valueOf(b.getId());
		String[] args = new String[]{bid};
		// The returned count covers only BB_BARCODE rows, which is 0 or 1 for an id. The link rows
		// removed next are not counted.
		int result = db.delete("BB_BARCODE", BaseColumns._ID + " = ?", args);
		db.delete("BB_BARCODE_CATALOG", "BARCODE_ID" + " = ?", args);
		db.setTransactionSuccessful();
		db.endTransaction();
		return result;
	}

	public Set<Barcode> getBarcodesByCatalog(Catalog c) {
		Log.d(TAG, "getBarcodesByCatalog Id=" + c.getId());
		// LinkedHashSet keeps the rows in the query's ascending barcode id order.
		Set<Barcode> barcodes = new LinkedHashSet<Barcode>(0);

		db = sqliteOpenHelper.getReadableDatabase();

		// Joins link, barcode, type and image so that each barcode carries its type's image. The
		// inner joins leave out any barcode whose type or type image is missing. The image bytes
		// are aliased IMAGE_CONTENT so that they do not clash with the barcode's own CONTENT
		// column.
		String sql = "SELECT b_barcode." + BaseColumns._ID
				+ ",b_barcode.CONTENT,b_barcode.DESCRIPTION,b_barcode.IMAGE_ID,b_barcode.NAME,b_barcode.FORMAT,b_barcode.SYNC_FLAG_ID,b_barcode.TYPE_ID,b_image.CONTENT as IMAGE_CONTENT FROM "
				+ "BB_BARCODE_CATALOG"
				+ " b_catalog INNER JOIN "
				+ "BB_BARCODE"
				+ " b_barcode ON b_catalog.BARCODE_ID"
				+ "=b_barcode."
				+ BaseColumns._ID
				+ " INNER JOIN "
				+ "BB_TYPE"
				+ " b_type ON b_barcode.TYPE_ID=b_type."
				+ BaseColumns._ID
				+ "  INNER JOIN "
				+ "BB_IMAGE"
				+ " b_image ON b_type.IMAGE_ID" + "=" + "b_image."
				+ BaseColumns._ID + " WHERE b_catalog.CATALOG_ID=?"
				+ " ORDER BY b_barcode." + BaseColumns._ID;
		String[] args = new String[] { String.valueOf(c.getId()) };

		Cursor cursor = db.rawQuery(sql, args);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				Barcode b = new Barcode();
				b.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
				b.setContent(cursor.getString(cursor.getColumnIndex("CONTENT")));
				b.setTypeId(cursor.getInt(cursor.getColumnIndex("TYPE_ID")));
				b.setDesc(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
				b.setFormat(cursor.getString(cursor.getColumnIndex("FORMAT")));
				b.setImageId(cursor.getInt(cursor.getColumnIndex("IMAGE_ID")));
				b.setName(cursor.getString(cursor.getColumnIndex("NAME")));
				// The type image is decoded at its stored size here, whereas getBarcode scales it
				// to card size.
				b.setTypeImage(ImageManager.bytesToBitmap(cursor
						.getBlob(cursor.getColumnIndex("IMAGE_CONTENT"))));
				b.setSyncFlagId(cursor.getInt(cursor
						.getColumnIndex("SYNC_FLAG_ID")));
				barcodes.add(b);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return barcodes;
	}

	/**
	 * Returns null when no catalog has this id.
	 */
	public Catalog getCatalog(int catalogId) {
		Catalog c = null;
		db = sqliteOpenHelper.getReadableDatabase();
		PKUtil.log("SQLITEDB:" + db.getPath());

		Cursor cursor = db.rawQuery("SELECT * FROM " + "BB_CATALOG" + " WHERE "
				+ BaseColumns._ID + " = ?",
				new String[] { String.valueOf(catalogId) });
		if (cursor.moveToFirst()) {
			c = new Catalog();
			fillCatalog(cursor, c);
		}
		cursor.close();
		return c;
	}

	public void saveCatalog(Catalog selectedCatalog) {
		// Overwrites all four editable columns from selectedCatalog, matched by id. An unknown id
		// updates nothing and raises no error.
		db = sqliteOpenHelper.getWritableDatabase();
		String[] whereArgs = new String[] { String.valueOf(selectedCatalog
				.getId()) };
		ContentValues values = new ContentValues();
		values.put("DESCRIPTION", selectedCatalog.getDesc());
		values.put("IMAGE_ID", selectedCatalog.getImageId());
		values.put("NAME", selectedCatalog.getName());
		values.put("SYNC_FLAG_ID", selectedCatalog.getSyncFlagId());
		db.update("BB_CATALOG", values, BaseColumns._ID + " = ?",
				whereArgs);
	}

	/**
	 * Reads only the row the cursor is on, so the caller must position it first. A null catalog is
	 * ignored.
	 */
	public void fillCatalog(Cursor cursor, Catalog c) {
		if (c != null) {
			c.setId(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
			c.setName(cursor.getString(cursor.getColumnIndex("NAME")));
			c.setImageId(cursor.getInt(cursor.getColumnIndex("IMAGE_ID")));
			c.setSyncFlagId(cursor.getInt(cursor
					.getColumnIndex("SYNC_FLAG_ID")));
			c.setDesc(cursor.getString(cursor.getColumnIndex("DESCRIPTION")));
		}
	}

	/**
	 * Suits a cursor already placed on a row, such as one from getAllCatalogCursor.
	 */
	public Catalog fetchCatalog(Cursor cursor) {
		Catalog c = new Catalog();
		fillCatalog(cursor, c);
		return c;
	}
	
	/**
	 * Uses the same joins and columns as getBarcodesByCatalog, but filters by barcode id, so it
	 * yields at most one row. The caller closes the returned cursor.
	 */
	public Cursor getBarcodeCursor(long selectedBarcodeId) {
		db = sqliteOpenHelper.getReadableDatabase();

		String sql = "SELECT b_barcode."
				+ BaseColumns._ID
				+ ",b_barcode.CONTENT,b_barcode.DESCRIPTION,b_barcode.IMAGE_ID,b_barcode.NAME,b_barcode.FORMAT,b_barcode.SYNC_FLAG_ID,b_barcode.TYPE_ID,b_image.CONTENT as IMAGE_CONTENT FROM "
				+ "BB_BARCODE"
				+ " b_barcode INNER JOIN "
				+ "BB_TYPE"
				+ " b_type ON b_barcode.TYPE_ID=b_type."
				+ BaseColumns._ID
				+ "  INNER JOIN "
				+ "BB_IMAGE"
				+ " b_image ON b_type.IMAGE_ID" + "=" + "b_image."
				+ BaseColumns._ID + " WHERE b_barcode." + BaseColumns._ID + "=?";

		String[] args = new String[] { String.valueOf(selectedBarcodeId) };
		Cursor cursor = db.rawQuery(sql, args);

		return cursor;
	}
	
	public Barcode getBarcode(long id){
		Barcode barcode = null;
		Cursor cursor = getBarcodeCursor(id);
		// No row, either from an unknown id or from a type without an image, gives a null result.
		if (cursor.moveToFirst()) {
			barcode = new Barcode();
			barcode.setContent(cursor.getString(cursor
					.getColumnIndex("CONTENT")));
			barcode.setDesc(cursor.getString(cursor
					.getColumnIndex("DESCRIPTION")));
			barcode.setId(cursor.getLong(cursor
					.getColumnIndex(BaseColumns._ID)));
			barcode.setImageId(cursor.getInt(cursor
					.getColumnIndex("IMAGE_ID")));
			barcode.setName(cursor.getString(cursor
					.getColumnIndex("NAME")));
			barcode.setFormat(cursor.getString(cursor
					.getColumnIndex("FORMAT")));
			barcode.setSyncFlagId(cursor.getInt(cursor
					.getColumnIndex("SYNC_FLAG_ID")));
			barcode.setTypeId(cursor.getInt(cursor
					.getColumnIndex("TYPE_ID")));
			// Bitmap size is hardcoded to CARD_WIDTH x CARD_HEIGHT
			Bitmap bmp = ImageManager.bytesToBitmap(cursor
					.getBlob(cursor.getColumnIndex("IMAGE_CONTENT")));
			bmp = ImageManager.resizedBitmap(bmp, BarcodeManagerApp.CARD_WIDTH, BarcodeManagerApp.CARD_HEIGHT);
			barcode.setTypeImage(bmp);
		}
		cursor.close();
		
		return barcode;

	}

	
	public Catalog getCatalogByBarcodeId(long barcodeId) {
		
		db = sqliteOpenHelper.getReadableDatabase();
		
		// Walks from barcode to link row to catalog. When the barcode is linked to several
		// catalogs, the one with the lowest id is returned, and null when it has no link.
		String sql = "SELECT b_catalog.* FROM "
				+ "BB_CATALOG"
				+ " b_catalog INNER JOIN "
				+ "BB_BARCODE_CATALOG"
				+ " b_barcodecatalog ON b_catalog." + BaseColumns._ID
				+ " = b_barcodecatalog." + "CATALOG_ID"
				+ " INNER JOIN " + "BB_BARCODE"
				+ " b_barcode ON b_barcodecatalog."
				+ "BARCODE_ID" + " = b_barcode." + BaseColumns._ID
				+ " WHERE b_barcode._id = ? ORDER BY b_catalog._id";
		String[] args = new String[] { String.valueOf(barcodeId) };

		Cursor cursor = db.rawQuery(sql, args);
		
		Catalog catalog = null;
		if(cursor.moveToFirst()){
			catalog = new Catalog();
			fillCatalog(cursor, catalog);
		}
		cursor.close();
		return catalog;
		
	}
}
