/*
 * Keeps one block of server text in a local SQLite table so it can be read back later.
 * saveServerData drops and recreates the table before inserting, so right after a save the table
 * holds just that one row. loadServerData returns the second column of every row, and gives an
 * empty list before any save. onCreate, onUpgrade and saveServerData all build the same table
 * definition, so a schema change has to be made in all three places.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AdsDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "AdsManager";
    private static final String TABLE_NAME = "AdsData";
    private static final String KEY_ID = "id";
    private static final String KEY_SERVER_DATA = "server_data";
    private static final int DATABASE_VERSION = 1;
    public AdsDatabaseHelper(Context con) {
        super(con, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // The id column is INTEGER PRIMARY KEY, so SQLite assigns it when the insert leaves it
        // out.
        String CREATE_TABLE =  "CREATE TABLE "+TABLE_NAME+"("+KEY_ID+ " INTEGER PRIMARY KEY,"+KEY_SERVER_DATA+ " TEXT)";

        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // An upgrade discards the stored data instead of migrating it, and onCreate then rebuilds
        // the table empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(sqLiteDatabase);

    }


    public List<String> loadServerData() {

        List<String> stringArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {


                // Index 1 is server_data, because the query selects every column and the table
                // declares id first and server_data second.
                stringArrayList.add(cursor.getString(1));

            } while (cursor.moveToNext());
        }
        cursor.close();


        return stringArrayList;

    }

    public void saveServerData(String data) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Dropping and recreating the table, instead of updating it, removes any earlier row, so
        // only the latest data survives.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);

        String CREATE_TABLE =  "CREATE TABLE "+TABLE_NAME+"("+KEY_ID+ " INTEGER PRIMARY KEY,"+KEY_SERVER_DATA+ " TEXT)";
        db.execSQL(CREATE_TABLE);

        ContentValues values = new ContentValues();

        values.put(KEY_SERVER_DATA, data);

        db.insert(TABLE_NAME, null, values);
        // The handle is closed here, and the next getWritableDatabase call reopens it.
        db.close();

    }


}
