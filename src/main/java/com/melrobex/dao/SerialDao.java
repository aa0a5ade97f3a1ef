/*
 * Maps Serial objects to rows of the SERIAL table for greenDAO. It creates and drops the table,
 * binds an entity's five fields to statement parameters in column order, and reads rows back from
 * a cursor at a given column offset. After an insert it copies the row id into sid.
 * _queryBrand_Serials lists rows whose BID equals a given id by building one shared query on first
 * use and then taking a per-thread copy of it. The column order in Properties, createTable,
 * bindValues and readEntity must stay the same, since each method uses fixed positions.
 */
package com.melrobex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrobex.domian.Serial;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SERIAL".
*/
public class SerialDao extends AbstractDao<Serial, Long> {

    public static final String TABLENAME = "SERIAL";

    /**
     * Properties of entity Serial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor positions readEntity uses, and sid maps to the "_id"
         * primary key column.
         */
        public final static Property Sid = new Property(0, Long.class, "sid", true, "_id");
        public final static Property Bid = new Property(1, Long.class, "bid", false, "BID");
        public final static Property Logo = new Property(2, String.class, "logo", false, "LOGO");
        public final static Property Serial = new Property(3, String.class, "serial", false, "SERIAL");
        public final static Property Carfirms = new Property(4, String.class, "carfirms", false, "CARFIRMS");
    }

    private Query<Serial> brand_SerialsQuery;

    public SerialDao(DaoConfig config) {
        super(config);
    }
    
    public SerialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a call on a database that already has the table does nothing
        // instead of failing with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid alias, so a row inserted without a sid
        // gets an id assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"SERIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: sid
                "\"BID\" INTEGER," + // 1: bid
                "\"LOGO\" TEXT," + // 2: logo
                "\"SERIAL\" TEXT," + // 3: serial
                "\"CARFIRMS\" TEXT);"); // 4: carfirms
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Serial entity) {
        // The statement is reused, so it is cleared first: a null field then skips its bind and
        // that parameter stays NULL instead of keeping the previous entity's value. Parameters are
        // 1-based, so sid binds to 1 and carfirms to 5.
        stmt.clearBindings();
 
        Long sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(1, sid);
        }
 
        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(2, bid);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(4, serial);
        }
 
        String carfirms = entity.getCarfirms();
        if (carfirms != null) {
            stmt.bindString(5, carfirms);
        }
    }

    /**
     * Same binding as the overload above, for the Android SQLiteStatement type; the two must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Serial entity) {
        stmt.clearBindings();
 
        Long sid = entity.getSid();
        if (sid != null) {
            stmt.bindLong(1, sid);
        }
 
        Long bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(2, bid);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(3, logo);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(4, serial);
        }
 
        String carfirms = entity.getCarfirms();
        if (carfirms != null) {
            stmt.bindString(5, carfirms);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, and offset lets that block start
        // anywhere in a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Serial readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before it is read, so SQL NULL always becomes a null
        // field instead of whatever value the cursor getter would return for it.
        Serial entity = new Serial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // sid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // logo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serial
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // carfirms
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Serial entity, int offset) {
        // Fills an existing instance in place, in the same column order as the constructor form
        // above.
        entity.setSid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLogo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerial(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarfirms(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Serial entity, long rowId) {
        // The database row id becomes the entity's sid. For example, an entity inserted with a
        // null sid that gets row id 42 holds sid 42 afterwards.
        entity.setSid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Serial entity) {
        // A null entity yields a null key here, whereas hasKey below reads the entity's sid
        // directly.
        if(entity != null) {
            return entity.getSid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Serial entity) {
        return entity.getSid() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run updates on Serial rows.
        return true;
    }
    
    /** Internal query to resolve the "serials" to-many relationship of Brand. */
    public List<Serial> _queryBrand_Serials(Long bid) {
        // Only building the shared template is synchronized, so two threads making the first call
        // at the same time build it once. The null in eq(null) is a placeholder that setParameter
        // fills on each call.
        synchronized (this) {
            if (brand_SerialsQuery == null) {
                QueryBuilder<Serial> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Bid.eq(null));
                brand_SerialsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting parameter 0 here
        // does not change the bid seen by other threads using the same template.
        Query<Serial> query = brand_SerialsQuery.forCurrentThread();
        query.setParameter(0, bid);
        return query.list();
    }

}
