/*
 * Ties the three DAOs to one database. The constructor registers each DAO class so that greenDAO
 * builds a config per table, and newSession passes those configs to a DaoSession. createAllTables
 * and dropAllTables handle the tables in the same order. OpenHelper creates missing tables on
 * first open, while DevOpenHelper discards all data when the stored version is lower.
 */
package com.melrobex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): creates the tables BRAND, CITY and SERIAL and opens sessions.
 * The bundled assets/db carries user_version 1 and these tables.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helper; a database whose stored version is lower triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        BrandDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        SerialDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        BrandDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        SerialDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Every DAO must be registered here, or newSession has no config for it.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BrandDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(SerialDao.class);
    }

    public DaoSession newSession() {
        // With the Session scope, loading the same row twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database is new. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // true keeps existing tables and their rows; only missing tables are created.
            createAllTables(db, true);
        }
    }

    /** Drops and re-creates every table on a schema upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            // Every row in all three tables is lost on an upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
