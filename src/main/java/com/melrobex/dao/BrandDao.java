/*
 * Maps Brand objects to a two-column SQLite table through greenDAO. Properties ties each field to
 * a column index, bindValues writes the fields into statement slots, and readEntity reads them
 * back from a cursor at a given offset. The key methods let greenDAO treat bid as the row id, so a
 * new Brand gets its id on insert.
 */
package com.melrobex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrobex.domian.Brand;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BRAND". Its serials are in SERIAL (SerialDao._queryBrand_Serials).
 */
public class BrandDao extends AbstractDao<Brand, Long> {

    public static final String TABLENAME = "BRAND";

    public static class Properties {
        /**
         * Column index 0 is the primary key "_id", which SQLite treats as an alias of the rowid.
         */
        public final static Property Bid = new Property(0, Long.class, "bid", true, "_id");
        public final static Property Brand = new Property(1, String.class, "brand", false, "BRAND");
    }

    public BrandDao(DaoConfig config) {
        super(config);
    }

    public BrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Pass true when the table may already exist, for example in a database opened with its
        // tables already in place.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BRAND\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: bid
                "\"BRAND\" TEXT);"); // 1: brand
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRAND\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Brand entity) {
        // Clearing first makes a null field bind as NULL instead of keeping the value from the
        // previous row.
        stmt.clearBindings();
        Long bid = entity.getBid();
        // With bid null, "_id" gets NULL, so SQLite assigns the next rowid; updateKeyAfterInsert
        // then copies it back.
        if (bid != null) {
            // Slots are 1-based and column indexes 0-based: slot 1 is bid, slot 2 is brand.
            stmt.bindLong(1, bid);
        }
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(2, brand);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Brand entity) {
        // Same binding as above, for the platform's SQLiteStatement.
        stmt.clearBindings();
        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(1, bid);
        }
        String brand = entity.getBrand();
        if (brand != null) {
            stmt.bindString(2, brand);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column; it is non-zero when the row
        // is part of a wider query.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Brand readEntity(Cursor cursor, int offset) {
        return new Brand(
                cursor.isNull(offset) ? null : cursor.getLong(offset), // bid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // brand
    }

    @Override
    public void readEntity(Cursor cursor, Brand entity, int offset) {
        entity.setBid(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setBrand(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(Brand entity, long rowId) {
        // Writes the new rowid into the entity so it counts as stored from then on.
        entity.setBid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Brand entity) {
        return entity != null ? entity.getBid() : null;
    }

    @Override
    public boolean hasKey(Brand entity) {
        // False for a Brand not yet inserted, which greenDAO needs to tell an insert from an
        // update.
        return entity.getBid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
