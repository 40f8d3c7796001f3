/*
 * Opens the onlinefm.db SQLite database at schema version 4, with one category table of name,
 * path, folder, artist and album text columns. Any version upgrade drops that table and recreates
 * it empty. Tables added by dynamicCreateTable are not dropped by the upgrade.
 */
package uitl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDB extends SQLiteOpenHelper {
       private static final String DBNAME = "onlinefm.db";
       private static final int VERSION = 4;
       String cid;
       public static final String Table_Category = "Table_Category";

       public MyDB(Context context,String cid) {
  		 super(context, DBNAME, null, VERSION);
  		 mStrPath = "/data/data/"+context.getPackageName()+"/databases/onlinefm.db";
  		 this.cid = cid;
  	}

  	public String mStrPath;

  	@Override
  	public void onCreate(SQLiteDatabase db) {
  		db.execSQL("CREATE TABLE IF NOT EXISTS "+Table_Category+"(id integer primary key autoincrement, Name Text, Path Text, " +
  				"Folder Text, Artist Text, Album Text" +
  				");");
  	}

  	@Override
  	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  		db.execSQL("DROP TABLE IF EXISTS " + Table_Category);
  		onCreate(db);
  	}
  	
  	public void dynamicCreateTable(String tableName){
  		SQLiteDatabase db = getWritableDatabase();
  		// The new table name is the fixed prefix joined directly to the argument; for example,
  		// "Fav" gives Table_CategoryFav, with the same columns as the main table.
  		db.execSQL("CREATE TABLE IF NOT EXISTS "+ Table_Category + tableName +"(id integer primary key autoincrement, Name Text, Path Text, " +
  				"Folder Text, Artist Text, Album Text" +
  				");");
  	}
}
