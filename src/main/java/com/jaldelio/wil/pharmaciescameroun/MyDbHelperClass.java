/*
 * Ships a prebuilt SQLite database in the app's assets and serves two tables from it: towns with
 * their regions, and drugs with form, quantity and price. Construction copies the asset into the
 * app's databases folder when no file is there. It stamps the copy with the helper's version so
 * SQLiteOpenHelper neither creates nor upgrades it on first open. A later version bump makes
 * onUpgrade delete and recopy it. Every query or write method gets a connection from the helper,
 * runs one statement and closes the connection before returning, so nothing is held open between
 * calls. Rows are read back by column position into drug and town objects.
 */
package com.jaldelio.wil.pharmaciescameroun;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyDbHelperClass extends SQLiteOpenHelper
        {

        /**
         * The shared helper returned by getsInstance. The public constructor can still build
         * separate instances, and each of them runs the existence check and the possible copy
         * again.
         */
        private static MyDbHelperClass sInstance;

        /**
         * Synchronized so two threads racing on the first call cannot build two helpers. It keeps
         * the application context, so the long-lived helper does not hold on to the caller's
         * Activity.
         */
        public static synchronized MyDbHelperClass getsInstance(Context context)
                {
                // Only the first call's context is used; later calls return the same helper
                // whatever context they pass.
                if (sInstance == null)
                        {
                        sInstance = new MyDbHelperClass(context.getApplicationContext());
                        }
                return sInstance;
                }
        private static final String TAG = "SQLite";
        // Informations about the Database.
        private static final String _dbName = "dbPharmaciesCameroun.db";
        /**
         * Static and rewritten by every constructor. checkdatabase and copydatabase both read it,
         * so it must be set before either of them runs.
         */
        private static String _dbPath;
        /**
         * Raising this makes the helper call onUpgrade on the next open, which replaces the file
         * with the asset. copydatabase also stamps this value into each file it copies.
         */
        private static final int _dbVersion = 1;
        // Tables of the database.
        private static final String _dbTbleTownsRegions = "TbleTownsRegions";
        private static final String _dbTbleDrugsPrices = "TbleDrugsPrices";
        // colonnes of _dbTbleTownsRegions.
        private static final String _key_TbleTownsRegions_id = "key_id";
        private static final String _key_TbleTownsRegions_towns = "key_towns";
        private static final String _key_TbleTownsRegions_regions = "key_regions";
        // colonnes of _dbTbleDrugsPrices.
        private static final String _key_TbleDrugsPrices_id = "key_id";
        private static final String _key_TbleDrugsPrices_denomination = "key_denomination";
        private static final String _key_TbleDrugsPrices_form = "key_form";
        private static final String _key_TbleDrugsPrices_quantity = "key_quantity";
        private static final String _key_TbleDrugsPrices_price = "key_price";

        private final Context _dbContext;

        // Constructeur avec paramètre
        public MyDbHelperClass(Context context)
                {
                // The super constructor only records the name and version and opens nothing, so
                // the file check and copy below run before the first real open.
                super(context, _dbName, null, _dbVersion);
                _dbContext = context;
                _dbPath = _dbContext.getFilesDir().getPath();
                // Swaps the last segment of the files folder for databases. For example,
                // /data/user/0/pkg/files becomes /data/user/0/pkg/databases/. The trailing slash
                // matters because _dbName is appended to it directly.
                _dbPath = _dbPath.substring(0, _dbPath.lastIndexOf("/")) + "/databases/";
                // An existing file is never recopied here, even if the asset is newer; only
                // onUpgrade replaces it.
                boolean dbExist = checkdatabase();
                if (!dbExist)
                        copydatabase();
                }

        /**
         * SQLiteOpenHelper calls this only when the opened file reports version 0. A file copied
         * by copydatabase has already been stamped, so it does not reach here.
         */
        @Override
        public void onCreate(SQLiteDatabase db)
                {
                // The database is copied from the assets, nothing to create here.
                }

        /**
         * Called during getReadableDatabase or getWritableDatabase when the file's stored version
         * is below _dbVersion. The whole file, including any rows added with addDrug or addTown,
         * is replaced by the asset.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
                {
                if (oldVersion < newVersion)
                        {
                        _dbContext.deleteDatabase(_dbName);
                        copydatabase();
                        }
                }

        /**
         * True when at least one drug row's denomination equals the argument. The value is bound
         * as a parameter, and String.valueOf turns a null argument into the text "null".
         */
        public boolean checkIfExistsInTbleDrugsPrices(String objectName)
                {
                boolean recordExists = false;
                SQLiteDatabase db = this.getReadableDatabase();

                String exist_Query = "SELECT " + _key_TbleDrugsPrices_id + " FROM " +
                        _dbTbleDrugsPrices + " WHERE " +
                        _key_TbleDrugsPrices_denomination + " = ?";

                Cursor cursor = db.rawQuery(exist_Query, new String[]{String.valueOf(objectName)});

                if (cursor != null && cursor.getCount() > 0)
                        {
                        recordExists = true;
                        }

                cursor.close();
                db.close();

                return recordExists;
                }

        /**
         * Same check against the town column; the region column is not searched.
         */
        public boolean checkIfExistsInTbleTownsRegions(String objectName)
                {
                boolean recordExists = false;
                SQLiteDatabase db = this.getReadableDatabase();

                String exist_Query = "SELECT " + _key_TbleTownsRegions_id + " FROM " +
                        _dbTbleTownsRegions + " WHERE " +
                        _key_TbleTownsRegions_towns + " = ?";

                Cursor cursor = db.rawQuery(exist_Query, new String[]{String.valueOf(objectName)});

                if (cursor != null && cursor.getCount() > 0)
                        {
                        recordExists = true;
                        }

                cursor.close();
                db.close();

                return recordExists;
                }

        /**
         * Streams the asset to _dbPath + _dbName in 1 KB chunks. On IOException it deletes the
         * partial file, so the next start copies again, shows a toast and still goes on to the
         * version step.
         */
        private void copydatabase()
                {
                //Destination file path
                String outFileName = _dbPath + _dbName;
                //database InputStream
                InputStream myInput;
                try
                        {
                        // A missing asset throws IOException here, which lands in the catch below.
                        myInput = _dbContext.getAssets().open(_dbName);
                        File pathFile = new File(_dbPath);
                        if (!pathFile.exists())
                                {
                                // If the folder cannot be created, the method returns at once and
                                // the version step never runs.
                                if (!pathFile.mkdirs())
                                        {
                                        Toast.makeText(_dbContext, "Erreur : copydatabase(), pathFile.mkdirs()", Toast.LENGTH_SHORT).show();
                                        return;
                                        }
                                }
                        //Open the empty db as the output stream
                        OutputStream myOutput = new FileOutputStream(outFileName);
                        //transfer bytes from the inputfile to the outputfile
                        byte[] buffer = new byte[1024];
                        int length;
                        // read returns -1 at the end of the stream, so the > 0 test ends the loop
                        // there.
                        while ((length = myInput.read(buffer)) > 0)
                                {
                                myOutput.write(buffer, 0, length);
                                }
                        //Close the streams
                        myOutput.flush();
                        myOutput.close();
                        myInput.close();
                        }
                catch (IOException e)
                        {
                        e.printStackTrace();
                        new File(outFileName).delete();
                        Toast.makeText(_dbContext, "Erreur : copydatabase()", Toast.LENGTH_SHORT).show();
                        }
                try
                        {
                        // Stamps the copied file with _dbVersion so SQLiteOpenHelper treats it as
                        // current on first open. If the copy failed, the file is gone,
                        // openDatabase throws, and the exception is dropped.
                        SQLiteDatabase db = SQLiteDatabase.openDatabase(_dbPath + _dbName,
                                null, SQLiteDatabase.OPEN_READWRITE);
                        db.setVersion(_dbVersion);
                        db.close();
                        }
                catch (SQLiteException e)
                        {

                        }
                }

        /**
         * Checks only that the file exists, not that it is a readable database or matches the
         * asset.
         */
        private boolean checkdatabase()
                {
                File dbfile = new File(_dbPath + _dbName);
                return dbfile.exists();
                }

        /**
         * Writes one drug row using the id taken from the object, not one generated by SQLite. The
         * unit count is not stored.
         */
        public void addDrug(MyDrugClass drug)
                {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put(_key_TbleDrugsPrices_id, drug.getId());
                cv.put(_key_TbleDrugsPrices_denomination, drug.getDenomination());
                cv.put(_key_TbleDrugsPrices_form, drug.getForm());
                cv.put(_key_TbleDrugsPrices_quantity, drug.getQuantity());
                cv.put(_key_TbleDrugsPrices_price, drug.getPrice());

                db.insert(_dbTbleDrugsPrices, null, cv);
                db.close();
                }

        /**
         * Writes one town row using the id taken from the object.
         */
        public void addTown(MyTownClass town)
                {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put(_key_TbleTownsRegions_id, town.getId());
                cv.put(_key_TbleTownsRegions_towns, town.getTown());
                cv.put(_key_TbleTownsRegions_regions, town.getRegion());

                db.insert(_dbTbleTownsRegions, null, cv);
                db.close();
                }

        /**
         * Returns every drug sorted by denomination; an empty table gives an empty list because
         * moveToFirst returns false. Columns are read by position 0 to 4 as id, denomination,
         * form, quantity and price, so the table's column order must match.
         */
        public List<MyDrugClass> getAllDrugs()
                {
                List<MyDrugClass> medicamentList = new ArrayList<MyDrugClass>();
                String selectQuery = "SELECT * FROM "
                        + _dbTbleDrugsPrices + " ORDER BY " + _key_TbleDrugsPrices_denomination + " ASC";
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst())
                        {
                        do
                                {
                                // The placeholder values are overwritten by the setters below, and
                                // the unit count stays 0.
                                MyDrugClass medicament = new MyDrugClass(0, "", "", "", 0);
                                medicament.setId(cursor.getInt(0));
                                medicament.setDenomination(cursor.getString(1));
                                medicament.setForm(cursor.getString(2));
                                medicament.setQuantity(cursor.getString(3));
                                medicament.setPrice(cursor.getInt(4));
                                medicamentList.add(medicament);
                                }
                            while (cursor.moveToNext());
                        }
                cursor.close();
                db.close();
                return medicamentList;
                }

        /**
         * Returns every town ordered by region, reading columns 0 to 2 as id, town and region.
         * Towns that share a region come back in no set order, since only the region is sorted.
         */
        public List<MyTownClass> getAllTowns()
                {
                List<MyTownClass> townList = new ArrayList<MyTownClass>();
                String selectQuery = "SELECT * FROM "
                        + _dbTbleTownsRegions + " ORDER BY " + _key_TbleTownsRegions_regions + " ASC";
                SQLiteDatabase db = this.getReadableDatabase();

                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst())
                        {
                        do
                                {
                                MyTownClass town = new MyTownClass();
                                town.setId(cursor.getInt(0));
                                town.setTown(cursor.getString(1));
                                town.setRegion(cursor.getString(2));
                                townList.add(town);
                                }
                            while (cursor.moveToNext());
                        }
                cursor.close();
                db.close();
                return townList;
                }

        /**
         * Substring search on denomination: a where of "amox" becomes the pattern %amox%. SQLite's
         * LIKE ignores ASCII case by default, and a % or _ in the input acts as a wildcard. An
         * empty string matches every row.
         */
        public List<MyDrugClass> getAllDrugsWhere(String where)
                {
                List<MyDrugClass> medicamentList = new ArrayList<MyDrugClass>();
                String selectQuery = "SELECT * FROM "
                        + _dbTbleDrugsPrices + " WHERE " + _key_TbleDrugsPrices_denomination + " LIKE ?" + " ORDER BY " + _key_TbleDrugsPrices_denomination + " ASC";
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + where + "%"});
                if (cursor.moveToFirst())
                        {
                        do
                                {
                                MyDrugClass medicament = new MyDrugClass(0, "", "", "", 0);
                                medicament.setId(cursor.getInt(0));
                                medicament.setDenomination(cursor.getString(1));
                                medicament.setForm(cursor.getString(2));
                                medicament.setQuantity(cursor.getString(3));
                                medicament.setPrice(cursor.getInt(4));
                                medicamentList.add(medicament);
                                }
                            while (cursor.moveToNext());
                        }
                cursor.close();
                db.close();
                return medicamentList;
                }

        /**
         * The text is matched as a substring against both region and town, so a row is returned if
         * either one contains it. No ORDER BY is given.
         */
        public List<MyTownClass> getAllTownsInRegion(String region)
                {
                List<MyTownClass> townList = new ArrayList<MyTownClass>();
                String selectQuery = "SELECT * FROM "
                        + _dbTbleTownsRegions + " WHERE "
                        + _key_TbleTownsRegions_regions
                        + " LIKE ?"
                        + " OR " + _key_TbleTownsRegions_towns
                        + " LIKE ?";
                SQLiteDatabase db = this.getReadableDatabase();
                String pattern = "%" + region + "%";
                // The two placeholders need two bound values, and both get the same pattern.
                Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern});
                if (cursor.moveToFirst())
                        {
                        do
                                {
                                MyTownClass town = new MyTownClass();
                                town.setId(cursor.getInt(0));
                                town.setTown(cursor.getString(1));
                                town.setRegion(cursor.getString(2));

                                townList.add(town);
                                }
                            while (cursor.moveToNext());
                        }
                cursor.close();
                db.close();
                return townList;
                }

        /**
         * Denominations from column 1, in whatever order SQLite returns them, unsorted and with
         * duplicates kept. The array is sized from getCount before the loop, so every slot gets
         * filled; an empty table gives a zero-length array.
         */
        public String[] getAllDenominations()
                {
                String selectQuery = "SELECT * FROM " + _dbTbleDrugsPrices;
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                String[] strings = new String[cursor.getCount()];
                int i = 0;
                if (cursor.moveToFirst())
                        {
                        do
                                {
                                strings[i] = cursor.getString(1);
                                i++;
                                }
                            while (cursor.moveToNext());
                        }
                cursor.close();
                db.close();
                return strings;
                }

        /**
         * Town names from column 1, filled the same unsorted way as getAllDenominations.
         */
        public String[] getAllTownNames()
                {
                String selectQuery = "SELECT * FROM " + _dbTbleTownsRegions;
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                String[] strings = new String[cursor.getCount()];
                int i = 0;
                if (cursor.moveToFirst())
                        {
                        do
                                {
                                strings[i] = cursor.getString(1);
                                i++;
                                }
                            while (cursor.moveToNext());
                        }
                cursor.close();
                db.close();
                return strings;
                }

        /**
         * Counts rows by running SELECT * and reading getCount, which makes the cursor go through
         * the full result.
         */
        public int countTbleDrugsPrices()
                {
                String countQuery = "SELECT * FROM " + _dbTbleDrugsPrices;
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                int nCount = cursor.getCount();
                cursor.close();
                db.close();
                return nCount;
                }

        public int countTbleTownsRegions()
                {
                String countQuery = "SELECT * FROM " + _dbTbleTownsRegions;
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                int nCount = cursor.getCount();
                cursor.close();
                db.close();
                return nCount;
                }

        /**
         * The table name goes into the SQL text as given, not bound, so it must name an existing
         * table such as TbleDrugsPrices. An unknown name makes rawQuery throw SQLiteException.
         */
        public int count(String table)
                {
                String countQuery = "SELECT * FROM " + table;
                SQLiteDatabase db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(countQuery, null);
                int nCount = cursor.getCount();
                cursor.close();
                db.close();
                return nCount;
                }

        /**
         * Rewrites all five columns of the row whose id equals the object's id. Returns how many
         * rows changed, which is 0 when no row has that id.
         */
        public int updateMedicament(MyDrugClass medicament)
                {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(_key_TbleDrugsPrices_id, medicament.getId());
                cv.put(_key_TbleDrugsPrices_denomination, medicament.getDenomination());
                cv.put(_key_TbleDrugsPrices_form, medicament.getForm());
                cv.put(_key_TbleDrugsPrices_quantity, medicament.getQuantity());
                cv.put(_key_TbleDrugsPrices_price, medicament.getPrice());

                int out = db.update(_dbTbleDrugsPrices,
                        cv, _key_TbleDrugsPrices_id + " = ?",
                        new String[]{String.valueOf(medicament.getId())});
                db.close();
                return out;
                }

        /**
         * Deletes by id only and ignores the object's other fields; an id with no row deletes
         * nothing.
         */
        public void deleteMedicament(MyDrugClass medicament)
                {
                SQLiteDatabase db = this.getWritableDatabase();
                db.delete(_dbTbleDrugsPrices, _key_TbleDrugsPrices_id + " = ?",
                        new String[]{String.valueOf(medicament.getId())});
                db.close();
                }
        }
