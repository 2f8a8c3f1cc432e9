/*
 * Opens the app's SQLite database and defines three tables, for news items, guest visit requests
 * and a message list. onCreate builds the tables and then replaces NewsMessage with a layout that
 * uses text columns. onUpgrade drops GuestMessage and reruns onCreate. The write helpers open a
 * writable connection and close it after each call, while the query helpers leave the connection
 * open so the returned cursor stays readable.
 */
package com.example.Class;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private final static String DATABASE_NAME = "WholewayDB.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on the next open.
     */
    private final static int DATABASE_VERSION = 5;
    private SQLiteDatabase db;

    public DBHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String create_sql = "CREATE TABLE IF NOT EXISTS NewsMessage(ID INTEGER PRIMARY KEY,MessageID INTEGER, NewsID INTEGER, NewsTitle VARCHAR,NewsPhoneUrl VARCHAR,NewsImageUrl VARCHAR,NewsCreateTime VARCHAR,No INTEGER,ImgName VARCHAR)";

        db.execSQL(create_sql);

        create_sql = "CREATE TABLE IF NOT EXISTS GuestMessage(ID Integer Primary key,FromUserID Integer,FromUserName varchar,FromPhoneNo varchar,ToUserID integer,ToUserName varchar,ToPhoneNo varchar,ApplyForTime varchar,AccessTime varchar,Note varchar,ToBuildingID varchar,ToBuildingName varchar,ToCustomerID varchar,ToCustomerName varchar,Address varchar,ApprovalState integer,ApprovalTime varchar,RefuseReason varchar,QRCodeUrl varchar,UpdateTime varchar)";
        db.execSQL(create_sql);

        create_sql = "CREATE TABLE IF NOT EXISTS MessageList (ID VARCHAR(50) PRIMARY KEY  NOT NULL  DEFAULT (null) ,Title VARCHAR(200),MessageType VARCHAR(50) DEFAULT (null) ,CreateTime DATETIME,Deleted VARCHAR(2),IsRead VARCHAR(2))";
        db.execSQL(create_sql);

        // The NewsMessage create above guarantees the table exists, so this drop finds it, and the
        // create that follows always runs with the newer columns.
        create_sql = "DROP TABLE NewsMessage";
        db.execSQL(create_sql);

        create_sql = "CREATE TABLE IF NOT EXISTS NewsMessage (ID VARCHAR(50) DEFAULT (null) ,No VARCHAR(50) DEFAULT (null),MessageID VARCHAR(50) DEFAULT (null) ,NewsID VARCHAR(50) DEFAULT (null) ,NewsImageUrl VARCHAR(200),NewsTitle VARCHAR(200) DEFAULT (null) ,NewsPhoneUrl VARCHAR(200),NewsCreateTime DATETIME DEFAULT (null) )";
        db.execSQL(create_sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only GuestMessage is dropped, and without IF EXISTS, so that table must already exist.
        // MessageList keeps its rows because its create uses IF NOT EXISTS, while NewsMessage is
        // emptied by the drop and rebuild inside onCreate.
        String sql = "drop table GuestMessage";
        db.execSQL(sql);

        onCreate(db);
    }

    /**
     * 插入数据
     *
     * @param values
     */
    public void Insert(ContentValues values, String TableName) {
        try {
            // Stores the connection in the field so closeDB can close it; insert errors are
            // printed and swallowed.
            db = this.getWritableDatabase();
            db.insert(TableName, null, values);
            closeDB();
        } catch (Exception e) {
            System.out.print(e);
        }
    }


    //删除

    /**
     * 删除
     *
     * @param sqlWhere,入"id=?"
     * @param whereArgs,传入String.valueOf("id")
     */
    public void Delete(String tableName, String sqlWhere, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tableName, sqlWhere, whereArgs);
        db.close();
    }

    //执行SQL
    public void ExecuteSQL(String sql) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    //查询

    /**
     * 查询数据
     * @param sql
     * @param selectionArgs
     */
    public Cursor Query(String sql, String[] selectionArgs) {
        // Returns null if opening or querying fails. The caller must close the cursor, and the
        // connection stays open.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            System.out.print(e);
        }
        return cursor;
    }

    /**
     * 查询所有数据
     *
     * @param sql
     */

    public Cursor QueryAll(String sql) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, null);

        } catch (Exception e) {
            System.out.print(e);
        }
        return cursor;
    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Closes the connection last stored by Insert; Delete and ExecuteSQL use local variables
        // and never set this field.
        db.close();
    }
}
