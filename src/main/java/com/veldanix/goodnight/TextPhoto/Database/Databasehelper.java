package com.veldanix.goodnight.TextPhoto.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veldanix.goodnight.TextPhoto.View.CategoryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Wraps a prebuilt SQLite file shipped in assets, which is copied to the app's databases folder
 * once and then read from there.
 */
public class Databasehelper extends SQLiteOpenHelper  {

    private static final String DATABASE_NAME = "good_nightdb.db";
    public static final String CATEGORY_ID = "categoryid";

    //table
    public static final String TABLE_CATEGORY = "categories";
    public static final String TABLE_QUOTES = "quotes";

    private final Context myContext;
    private SQLiteDatabase myDataBase;

    public Databasehelper(Context context) {
    // Version 1 is passed here; raising it makes onUpgrade run on the next open, and that deletes
    // the copied file.
    super(context, DATABASE_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDataBase();
        if (dbExist) {
            Log.v("DB Exists", "db exists");
        }
        // Only the existence test matters here; the first check above does nothing but log.
        boolean dbExist1 = checkDataBase();
        if (!dbExist1) {
            // Opening once makes the system create the databases folder, so the FileOutputStream
            // in copyDataBase has a directory to write into.
            this.getReadableDatabase();
            try {
                // The helper is closed before copying so no open connection holds the file while
                // its bytes are overwritten.
                this.close();
                copyDataBase();
            } catch (IOException e) {
                // Turns a failed copy into an unchecked Error, so callers never see the declared
                // IOException from this path.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;
        try {
            String myPath = myContext.getDatabasePath(DATABASE_NAME).getPath();
            File file = new File(myPath);
            if (file.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLiteException ex) {
            // database does't exist yet.
        }
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private void copyDataBase() throws IOException {

        // Path to the just created empty db
        String outFileName = myContext.getDatabasePath(DATABASE_NAME).getPath();
        // Open the empty db as the output stream, and the asset as the input; both are closed
        // at the end of the try, also when the copy fails
        try (OutputStream myOutput = new FileOutputStream(outFileName);
             InputStream myInput = myContext.getAssets().open("good_nightdb.db")) {
            //Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, so the loop ends there; a zero-length read would also
            // end it.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    /**
     * Removes only the copied file; the next createDatabase call copies the asset again.
     */
    public void db_delete() {
        File file = myContext.getDatabasePath(DATABASE_NAME);
        if (file.exists()) {
            file.delete();
            System.out.println("delete database file.");
        }
    }

    public void openDatabase() throws SQLException {
        //Open the database
        String myPath = myContext.getDatabasePath(DATABASE_NAME).getPath();
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion)
        {
            Log.v("Database Upgrade", "Database version higher than old.");
            // Deletes the file while it is open for the upgrade; the copy from assets happens only
            // on a later createDatabase call.
            db_delete();
        }
    }

    public ArrayList<CategoryItem> getAllCategories() {
        myDataBase = this.getReadableDatabase();

        Cursor categoryCursor = myDataBase.query(TABLE_CATEGORY, null, null, null, null, null, null);
        ArrayList<CategoryItem> arrCategoryItem = new ArrayList();
        // The cursor starts before the first row, so each moveToNext lands on row i; columns 0 and
        // 1 are read as id and name.
        if (categoryCursor.getCount() > 0) {
            for (int i = 0; i < categoryCursor.getCount(); i++) {
                categoryCursor.moveToNext();
                CategoryItem category_Item = new CategoryItem();
                category_Item.setCategoryID(categoryCursor.getString(0));
                category_Item.setCategoryName(categoryCursor.getString(1));
                arrCategoryItem.add(category_Item);
            }
        }
        categoryCursor.close();
        // Closing here means myDataBase is unusable afterwards until one of these methods or
        // openDatabase sets it again.
        myDataBase.close();
        return arrCategoryItem;
    }

    public ArrayList<CategoryItem> getAllQuotesCategory(int CategoryID) {
        myDataBase = this.getReadableDatabase();
        // CategoryID is an int, so the concatenated value is always a number; no rows gives an
        // empty list.
        Cursor allquotesCursor = myDataBase.rawQuery("SELECT * FROM " + TABLE_QUOTES + " where quote_categoryid=" + CategoryID, null);
        ArrayList<CategoryItem> arrCategoryItem = new ArrayList();
        if (allquotesCursor.getCount() > 0) {
            for (int i = 0; i < allquotesCursor.getCount(); i++) {
                allquotesCursor.moveToNext();
                CategoryItem category_Item = new CategoryItem();
                category_Item.setCategoryID(allquotesCursor.getString(0));
                // Line breaks in the quote text are flattened to spaces before it is stored as the
                // item's name.
                category_Item.setCategoryName(allquotesCursor.getString(1).replace("\n", " "));
                category_Item.setCategoryImage(allquotesCursor.getString(2));
                arrCategoryItem.add(category_Item);
            }
        }
        allquotesCursor.close();
        myDataBase.close();
        return arrCategoryItem;
    }

    public String getQuotesCategory(int CategoryID) {

        myDataBase = this.getReadableDatabase();
        Cursor singlequoteCursor = myDataBase.rawQuery("SELECT categoryname FROM " + TABLE_CATEGORY + " where categoryid=" + CategoryID, null);
        // Returns an empty string when no category has this id; if several match, only the first
        // is used.
        String strQuote = "";
        if (singlequoteCursor.getCount() > 0) {
            if (singlequoteCursor.getCount() > 0) {
                singlequoteCursor.moveToNext();
                strQuote = singlequoteCursor.getString(0);
            }
        }
        singlequoteCursor.close();
        myDataBase.close();
        return strQuote;

    }
}
