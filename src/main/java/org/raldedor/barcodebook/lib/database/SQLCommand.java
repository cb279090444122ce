/*
 * Holds the SQL text for the nine BB_ tables as constants, one DROP and one CREATE per table,
 * which the database helper runs in the same order. Barcodes, types, catalogs, texts and images
 * are keyed on an _id column. BB_BARCODE_CATALOG links barcodes to catalogs with a two-column key,
 * and BB_PROPERTIES is keyed by a string.
 */
package org.raldedor.barcodebook.lib.database;

public class SQLCommand {

	/**
	 * The DROP statements have no IF EXISTS, so each one fails when its table is absent; the
	 * helper therefore runs every drop in a separate try.
	 */
	public static final String DROP_TABLE_BB_BARCODE_CATALOG="DROP TABLE BB_BARCODE_CATALOG";
	public static final String DROP_TABLE_BB_BARCODE="DROP TABLE BB_BARCODE";
	public static final String DROP_TABLE_BB_TYPE="DROP TABLE BB_TYPE";
	public static final String DROP_TABLE_BB_CATALOG="DROP TABLE BB_CATALOG";
	public static final String DROP_TABLE_BB_TEXT="DROP TABLE BB_TEXT";
	public static final String DROP_TABLE_BB_SYNC_CONTROL="DROP TABLE BB_SYNC_CONTROL";
	public static final String DROP_TABLE_BB_SYNC_FLAG="DROP TABLE BB_SYNC_FLAG";
	public static final String DROP_TABLE_BB_PROPERTIES="DROP TABLE BB_PROPERTIES";
	public static final String DROP_TABLE_BB_IMAGE="DROP TABLE BB_IMAGE";
	
	/**
	 * The primary key over BARCODE_ID and CATALOG_ID lets one barcode appear in many catalogs, but
	 * each pair can be stored only once.
	 */
	public static final String CREATE_TABLE_BB_BARCODE_CATALOG="CREATE TABLE BB_BARCODE_CATALOG(BARCODE_ID INTEGER NOT NULL,CATALOG_ID INTEGER NOT NULL,ORDERS INTEGER,SYNC_FLAG_ID INTEGER,PRIMARY KEY (BARCODE_ID, CATALOG_ID))";
	public static final String CREATE_TABLE_BB_BARCODE="CREATE TABLE BB_BARCODE(_id INTEGER NOT NULL,CONTENT VARCHAR(30),TYPE_ID INTEGER,NAME VARCHAR(50),FORMAT VARCHAR(20),IMAGE_ID INTEGER,SYNC_FLAG_ID INTEGER,DESCRIPTION TEXT,PRIMARY KEY (_id))";
	public static final String CREATE_TABLE_BB_TYPE="CREATE TABLE BB_TYPE(_id INTEGER NOT NULL,NAME VARCHAR(50),IMAGE_ID INTEGER,SYNC_FLAG_ID INTEGER,PRIMARY KEY (_id))";
	public static final String CREATE_TABLE_BB_CATALOG="CREATE TABLE BB_CATALOG(_id INTEGER NOT NULL,NAME VARCHAR(50),IMAGE_ID INTEGER,SYNC_FLAG_ID INTEGER,DESCRIPTION TEXT,PRIMARY KEY (_id))";
	public static final String CREATE_TABLE_BB_TEXT="CREATE TABLE BB_TEXT(_id INTEGER NOT NULL,TEXTS TEXT,PRIMARY KEY (_id))";
	public static final String CREATE_TABLE_BB_SYNC_CONTROL="CREATE TABLE BB_SYNC_CONTROL(SYNC_ID INTEGER NOT NULL,SYNC_FLAG BIGINT,TABLE_NAME VARCHAR(30),LAST_UPDATE TIMESTAMP,ROW_ID INTEGER,ROW_ID2 INTEGER,PRIMARY KEY (SYNC_ID))";
	public static final String CREATE_TABLE_BB_SYNC_FLAG="CREATE TABLE BB_SYNC_FLAG(SYNC_FLAG INTEGER NOT NULL,NAME VARCHAR(30),DESCRIPTION TEXT,PRIMARY KEY (SYNC_FLAG))";
	public static final String CREATE_TABLE_BB_PROPERTIES="CREATE TABLE BB_PROPERTIES(KEYS VARCHAR(20) NOT NULL,VALUE VARCHAR(30),PRIMARY KEY (KEYS))";
	/**
	 * CONTENT holds raw image bytes as a BLOB, which the helper fills from raw resources while
	 * seeding.
	 */
	public static final String CREATE_TABLE_BB_IMAGE="CREATE TABLE BB_IMAGE(_id INTEGER NOT NULL,CONTENT BLOB,DESCRIPTION TEXT,PRIMARY KEY (_id))";
	
}
