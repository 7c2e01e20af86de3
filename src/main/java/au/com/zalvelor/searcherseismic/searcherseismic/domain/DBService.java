/*
 * Wraps a SQLite database with three tables: vessel rows, saved search entries, and a single user
 * row holding subscription flags. onCreate builds the tables and seeds the user row, and a schema
 * version change drops everything and builds it again. save and saveSearch replace a table's whole
 * contents. The find methods turn query cursors into Vessel lists through toList, while
 * getUserDetails and updateUserStatus read and write the user row with id 1. Most methods open the
 * writable database and close it in a finally block, so a DBService can be created for a single
 * use, as VesselDialog does.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Essa classe presta os serviços relacionados com a nossa base de
 * dados SQLite. Nela, estão inclusos os métodos save(), findAll(), etc.
 */
public class DBService extends SQLiteOpenHelper {

    public static final String NOME_BANCO = "searcher_seismic.sqlite";
    // Para log.d log
    private static final String TAG = "sql";
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops all
     * three tables.
     */
    private static final int VERSAO_BANCO = 4;

    public DBService(Context ctx) {
        super(ctx, NOME_BANCO, null, VERSAO_BANCO);
    }


    /**
     * Runs once, when the database file is first created, or from onUpgrade. It seeds the user row
     * through saveUser with the db passed in, because calling getWritableDatabase from inside
     * onCreate is rejected by SQLiteOpenHelper as a recursive open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "Criando a Tabela vessel...");
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists vessel (")
                .append("_id integer primary key autoincrement,")
                .append("vessel_name text, ")
                .append("imo text, ")
                .append("company_id integer,")
                .append("recv_time text,")
                .append("company_name text, ")
                .append("latitude text,")
                .append("longitude text, ")
                .append("sog text,")
                .append("cog text,")
                .append("age text,")
                .append("client text,")
                .append("survey_name text")
                .append(");");

        db.execSQL(sb.toString());

        Log.d(TAG, "Tabela vessel criada com sucesso.");
        Log.d(TAG, "Criando a Tabela search...");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("create table if not exists search (")
                .append("_id integer primary key autoincrement,")
                .append("desc text, ")
                .append("tipo integer")
                .append(");");

        db.execSQL(sb2.toString());

        Log.d(TAG, "Tabela search criada com sucesso.");
        Log.d(TAG, "Criando a Tabela usuario...");
        StringBuilder sb3 = new StringBuilder();
        // The user key column is id, not _id. In a freshly created table the first inserted row
        // gets id 1, which is the row updateUserStatus and getUserDetails address.
        sb3.append("create table if not exists user (")
                .append("id integer primary key autoincrement,")
                .append("username text, ")
                .append("ispro text DEFAULT 'No', ")
                .append("istrial text DEFAULT 'No',")
                .append("subscribeType integer DEFAULT 0,")
                .append("date_end text,")
                .append("date_trial text,")
                .append("email text")
                .append(");");
        db.execSQL(sb3.toString());

        Log.d(TAG, "Tabela usuario criada com sucesso.");

        saveUser(db);


    }


    /**
     * Ignores the version numbers and discards all stored vessels, searches and user flags, then
     * rebuilds the tables and seeds a fresh user row with ispro and istrial set to No.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS vessel");
        db.execSQL("DROP TABLE IF EXISTS user");
        db.execSQL("DROP TABLE IF EXISTS search");
        onCreate(db);
    }

    /**
     * Replaces the vessel table with the given list: existing rows are deleted first, so an empty
     * list leaves the table empty. New rows get fresh _id values rather than any id held by the
     * Vessel objects.
     */
    public void save(List<Vessel> lvessel ) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete("vessel", null, null);
        try {

                for (Vessel vessel : lvessel) {

                    ContentValues val = new ContentValues();
                    val.put("imo", vessel.imo);
                    val.put("company_id", vessel.company_id);
                    val.put("recv_time", vessel.recv_time);
                    val.put("vessel_name", vessel.vessel_name);
                    val.put("survey_name", vessel.survey_name);
                    val.put("client", vessel.client);
                    val.put("latitude", vessel.latitude);
                    val.put("longitude", vessel.longitude);
                    val.put("company_name", vessel.company_name);
                    val.put("sog", vessel.sog);
                    val.put("cog", vessel.cog);
                    val.put("age", vessel.age);

                    database.insert("vessel", "", val);
                    Log.d(TAG, "Saving " + vessel.vessel_name);

            }
        } finally {
            database.close();
        }

    }

    /**
     * Replaces the search table with the given entries in the same delete-then-insert way as save.
     */
    public void saveSearch(List<SearchDB> sdb) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete("search", null, null);
        try {

            for (SearchDB sd : sdb) {

                ContentValues val = new ContentValues();
                val.put("desc", sd.desc);
                val.put("tipo", sd.tipo);

                database.insert("search", "", val);
                Log.d(TAG, "Saving " + sd.desc);

            }
        } finally {
            database.close();
        }

    }

    /**
     * Matches on item.id only, so the result is 0 or 1 because _id is the primary key.
     */
    public int delete(Vessel item) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            int count = database.delete("vessel", "_id=?", new String[]{String.valueOf(item.id)});
            Log.i(TAG, "Deletou [" + count + "] registro.");
            return count;
        } finally {
            database.close();
        }

    }


    /**
     * Returns every stored vessel in the order SQLite yields them, with no ORDER BY.
     */
    public List<Vessel> findAll() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            Cursor dbCursor = writableDatabase.query("vessel", null, null, null, null, null, null, null);

            return toList(dbCursor);
        } finally {
            writableDatabase.close();
        }


    }

    /**
     * Builds one Vessel per cursor row, looking columns up by name so their order in the table
     * does not matter. The object is added to the list before its fields are set, which works
     * because the list holds the same reference. An empty cursor gives an empty list.
     */
    private List<Vessel> toList(Cursor dbCursor) {
        List<Vessel> lista = new ArrayList<Vessel>();
        if (dbCursor.moveToFirst()) {
            do {
                Vessel ves = new Vessel();
                lista.add(ves);

                ves.id = dbCursor.getLong(dbCursor.getColumnIndex("_id"));
                ves.imo = dbCursor.getString(dbCursor.getColumnIndex("imo"));
                ves.company_id = dbCursor.getLong(dbCursor.getColumnIndex("company_id"));
                ves.recv_time = dbCursor.getString(dbCursor.getColumnIndex("recv_time"));
                ves.vessel_name = dbCursor.getString(dbCursor.getColumnIndex("vessel_name"));
                ves.latitude = dbCursor.getString(dbCursor.getColumnIndex("latitude"));
                ves.longitude = dbCursor.getString(dbCursor.getColumnIndex("longitude"));
                ves.company_name = dbCursor.getString(dbCursor.getColumnIndex("company_name"));
                ves.sog = dbCursor.getString(dbCursor.getColumnIndex("sog"));
                ves.cog = dbCursor.getString(dbCursor.getColumnIndex("cog"));
                ves.survey_name = dbCursor.getString(dbCursor.getColumnIndex("survey_name"));
                ves.client = dbCursor.getString(dbCursor.getColumnIndex("client"));
                ves.age = dbCursor.getString(dbCursor.getColumnIndex("age"));


            } while (dbCursor.moveToNext());
        }
        return lista;
    }

    public void execSQL(String sql) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            writableDatabase.execSQL(sql);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Values in args bind in order to the ? placeholders in sql.
     */
    public void execSQL(String sql, Object[] args) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            writableDatabase.execSQL(sql, args);
        } finally {
            writableDatabase.close();
        }
    }


    /**
     * latitude and longitude are text columns compared as strings, so "-20.5" does not match a
     * stored "-20.50". Returns the first match, or null when there is none.
     */
    public Vessel findByLatLng(String latitude, String longitude) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            Cursor dbCursor = writableDatabase.query("vessel", null, "latitude = ? and longitude=?",
                    new String[]{latitude, longitude}, null, null, null);
            List<Vessel> lista = toList(dbCursor);
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Takes a company name directly, unlike findByCompany, which starts from a vessel name.
     */
    public List<Vessel> findByCompanyMaps(String descricao) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            Cursor dbCursor = writableDatabase.query("vessel", null, "company_name = ?",
                    new String[]{descricao}, null, null, null);

            return toList(dbCursor);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Takes a vessel name, resolves that vessel's company, and returns every vessel of that
     * company, including the named one. A name that is not stored gives an empty list.
     */
    public List<Vessel> findByCompany(String descricao) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            Vessel named = findByNomeNoClose(descricao);
            if (named == null)
                return new ArrayList<Vessel>();
            Cursor dbCursor = writableDatabase.query("vessel", null, "company_name = ?",
                    new String[]{named.company_name}, null, null, null);

            return toList(dbCursor);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Leaves the database open. SQLiteOpenHelper hands back the same open database object, so
     * closing it here would close the handle findByCompany is still querying; that caller closes
     * it in its own finally block.
     */
    public Vessel findByNomeNoClose(String nome) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Cursor dbCursor = writableDatabase.query("vessel", null, "vessel_name = ?",
                new String[]{nome}, null, null, null);
        List<Vessel> lista = toList(dbCursor);
        return lista.isEmpty() ? null : lista.get(0);

    }

    /**
     * Exact name match on vessel_name; returns the first matching row, or null when none matches.
     */
    public Vessel findByNome(String nome) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            Cursor dbCursor = writableDatabase.query("vessel", null, "vessel_name = ?",
                    new String[]{nome}, null, null, null);
            List<Vessel> lista = toList(dbCursor);
            return lista.isEmpty() ? null : lista.get(0);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Applies only to the vessel table. searchTerms fill the ? placeholders in searchQuery, and
     * the result is the number of rows changed.
     */
    public int update(ContentValues val, String searchQuery, String[] searchTerms) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            return writableDatabase.update("vessel", val, searchQuery, searchTerms);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Returns the new row's id, or -1 if SQLite's insert fails.
     */
    public long insert(ContentValues val) {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            return writableDatabase.insert("vessel", "", val);
        } finally {
            writableDatabase.close();
        }
    }

    public int deleteAll() {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            return writableDatabase.delete("vessel", null, null);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * Overwrites every user column from ud, but only in the row with id 1. It returns 0 if that
     * row is absent.
     */
    public int updateUserStatus(UserDetails ud) {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();

            cv.put("username", ud.username);
            cv.put("ispro", ud.ispro);
            cv.put("subscribeType", ud.subscribeType);
            cv.put("ispro", ud.ispro);
            cv.put("istrial", ud.istrial);
            cv.put("date_end", ud.date_end);
            cv.put("date_trial", ud.date_trial);
            cv.put("email", ud.email);

            return writableDatabase.update("user", cv, "id = 1", null);
        } finally {
            writableDatabase.close();
        }
    }

    /**
     * When no row has id 1, the UserDetails made at the start is returned with whatever default
     * fields that class sets. The loop otherwise runs once, because id is the primary key.
     */
    public UserDetails getUserDetails() {

        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        UserDetails ud = new UserDetails();

        try {
            Cursor dbCursor = writableDatabase.query("user", null, "id = 1", null, null, null, null);

            if (dbCursor.moveToFirst()) {
                do {
                    ud = new UserDetails();

                    ud.id = dbCursor.getLong(dbCursor.getColumnIndex("id"));
                    ud.subscribeType = dbCursor.getLong(dbCursor.getColumnIndex("subscribeType"));

                    ud.username = dbCursor.getString(dbCursor.getColumnIndex("username"));
                    ud.date_end = dbCursor.getString(dbCursor.getColumnIndex("date_end"));
                    ud.ispro = dbCursor.getString(dbCursor.getColumnIndex("ispro"));
                    ud.istrial = dbCursor.getString(dbCursor.getColumnIndex("istrial"));
                    ud.date_trial = dbCursor.getString(dbCursor.getColumnIndex("date_trial"));
                    ud.email = dbCursor.getString(dbCursor.getColumnIndex("email"));

                } while (dbCursor.moveToNext());
            }
        } finally {
            writableDatabase.close();
        }

        return ud;
    }


    /**
     * Takes the database as a parameter so onCreate can call it while the database is still being
     * created. Any user rows are deleted, then exactly one is inserted with ispro and istrial set
     * to No, subscribeType at its column default of 0 and the other columns null.
     */
    public void saveUser(SQLiteDatabase database) {

        Log.d(TAG, "Creating user...");
        database.delete("user", null, null);

        ContentValues val = new ContentValues();
        val.put("ispro", "No");
        val.put("istrial", "No");

        database.insert("user", "", val);
        Log.d(TAG, "Usuario criado com sucesso.");

    }

}
