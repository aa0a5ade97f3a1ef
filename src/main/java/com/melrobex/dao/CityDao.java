/*
 * Maps City objects to a four-column SQLite table through greenDAO, following the same pattern as
 * BrandDao. Properties gives each field a column index; bindValues fills statement slots 1 to 4
 * from cid, parentid, alphabet and cityname; and the readEntity forms read columns offset to
 * offset+3 back in that order. cid doubles as the SQLite rowid, so an inserted City without a cid
 * receives the row id SQLite assigns.
 */
package com.melrobex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrobex.domian.City;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CITY".
 */
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    public static class Properties {
        /**
         * "_id" is the INTEGER PRIMARY KEY, so its value is the SQLite rowid.
         */
        public final static Property Cid = new Property(0, Long.class, "cid", true, "_id");
        /**
         * A plain nullable INTEGER column with no constraint in the table definition.
         */
        public final static Property Parentid = new Property(1, Long.class, "parentid", false, "PARENTID");
        public final static Property Alphabet = new Property(2, String.class, "alphabet", false, "ALPHABET");
        public final static Property Cityname = new Property(3, String.class, "cityname", false, "CITYNAME");
    }

    public CityDao(DaoConfig config) {
        super(config);
    }

    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS leaves an existing table and its rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: cid
                "\"PARENTID\" INTEGER," + // 1: parentid
                "\"ALPHABET\" TEXT," + // 2: alphabet
                "\"CITYNAME\" TEXT);"); // 3: cityname
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, City entity) {
        // Clears earlier bindings so that each null field is stored as NULL rather than as a value
        // left over from a previous entity.
        stmt.clearBindings();
        Long cid = entity.getCid();
        // A null cid binds NULL to the primary key, so SQLite picks the rowid on insert.
        if (cid != null) {
            stmt.bindLong(1, cid);
        }
        Long parentid = entity.getParentid();
        if (parentid != null) {
            // Slot numbers are column index plus one: parentid has index 1 and therefore slot 2.
            stmt.bindLong(2, parentid);
        }
        String alphabet = entity.getAlphabet();
        if (alphabet != null) {
            stmt.bindString(3, alphabet);
        }
        String cityname = entity.getCityname();
        if (cityname != null) {
            stmt.bindString(4, cityname);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, City entity) {
        // Same four bindings as above, for the platform's SQLiteStatement.
        stmt.clearBindings();
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(1, cid);
        }
        Long parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(2, parentid);
        }
        String alphabet = entity.getAlphabet();
        if (alphabet != null) {
            stmt.bindString(3, alphabet);
        }
        String cityname = entity.getCityname();
        if (cityname != null) {
            stmt.bindString(4, cityname);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first column at offset; NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Reads the four columns in schema order. For example, with offset 2, cid comes from
        // cursor column 2 and cityname from column 5.
        return new City(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // cid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alphabet
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // cityname
    }

    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Refills an existing object in place, with the same column order and null handling as the
        // constructor form.
        entity.setCid(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setParentid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAlphabet(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(City entity, long rowId) {
        // Stores the assigned rowid in cid, so hasKey becomes true and later saves update this
        // row.
        entity.setCid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(City entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getCid() : null;
    }

    @Override
    public boolean hasKey(City entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getCid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to write changes back to existing City rows.
        return true;
    }
}
