/*
 * greenDAO schema entry point for three tables. The static helpers create or drop every table in
 * one fixed order. The constructor registers the three DAO classes, which builds the daoConfigMap
 * that each new DaoSession copies from. OpenHelper creates the tables on a fresh database.
 * DevOpenHelper handles a version change by dropping every table and recreating it, so stored rows
 * are lost.
 */
package de.greenrobot.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. If a database stored with an older version is opened, onUpgrade
     * runs.
     */
    public static final int SCHEMA_VERSION = 1004;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        InforDetailDao.createTable(db, ifNotExists);
        DownloadAppDao.createTable(db, ifNotExists);
        SearchDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        InforDetailDao.dropTable(db, ifExists);
        DownloadAppDao.dropTable(db, ifExists);
        SearchDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(InforDetailDao.class);
        registerDaoClass(DownloadAppDao.class);
        registerDaoClass(SearchDao.class);
    }

    @Override // de.greenrobot.dao.AbstractDaoMaster
    public DaoSession newSession() {
        // The default session uses session-wide identity caching.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override // de.greenrobot.dao.AbstractDaoMaster
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(this.db, type, this.daoConfigMap);
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so that a missing table does not fail the upgrade. onCreate
            // then rebuilds everything at this schema version.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses ifNotExists false because onCreate runs only for a new database; a table that
            // already existed would make CREATE fail.
            DaoMaster.createAllTables(db, false);
        }
    }
}
