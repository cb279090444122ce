/*
 * Hands out one shared open helper for barcodebook.db at version 1. It is created lazily on the
 * first call and reused afterward, so every caller opens the database file through the same
 * helper.
 */
package org.raldedor.barcodebook.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteAdapterFactory {

	//シングルトンのコネクションハンドル
	private static MySqliteOpenHelper myHelper = null;
	//デフォルトのDBバージョン
	public static final int DB_VERSION = 1;
	//デフォルトのDB名
	public static final String DATABASE_DEFAULT_NAME = "barcodebook.db";


    /**
     * SQLiteOpenHelperインスタンス取得
     * @param context コンテキスト
     * @return SQLiteOpenHelperインスタンス
     */
    public static SQLiteOpenHelper getOpenHelperInstance(Context context){
        // Whichever overload runs first fixes the context and cursor factory. Later calls return
        // that same helper and ignore their own arguments.
        if(myHelper == null){
            //カーソルファクトリーなし
        	myHelper = new MySqliteOpenHelper(context, DATABASE_DEFAULT_NAME, null, DB_VERSION);
        }
        return myHelper;
    }

    /**
     * SQLiteOpenHelperインスタンス取得
     * @param context コンテキスト
     * @param factory カーソルファクトリー
     * @return SQLiteOpenHelperインスタンス
     */
    public static SQLiteOpenHelper getOpenHelperInstance(Context context, SQLiteDatabase.CursorFactory factory){
        if(myHelper == null){
            //カーソルファクトリーあり
        	myHelper = new MySqliteOpenHelper(context, DATABASE_DEFAULT_NAME, factory, DB_VERSION);
        }
        return myHelper;
    }
	
}
