/*
 * greenDAO mapping between DownloadApp and the DOWNLOAD_APP table. Properties, createTable,
 * bindValues and both readEntity methods must keep the same column order: property ordinal n is
 * cursor column offset+n and statement parameter n+1. Inserts bind each entity field and write the
 * new row id back into the entity. Loads rebuild the entity column by column, turning SQL NULL
 * into a Java null.
 */
package de.greenrobot.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DownloadAppDao extends AbstractDao<DownloadApp, Long> {
    /**
     * The table name that createTable and dropTable write into their SQL.
     */
    public static final String TABLENAME = "DOWNLOAD_APP";

    /**
     * Ordinals are the column positions used for binding and reading. Adding or reordering a
     * property means changing createTable, bindValues, readEntity and the schema version together.
     */
    public static class Properties {
        /**
         * The only primary-key property. It maps to "_id", the rowid alias that the cursor reads
         * at offset+0.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Appid = new Property(1, String.class, "appid", false, "APPID");
        public static final Property Pkgname = new Property(2, String.class, "pkgname", false, "PKGNAME");
        public static final Property Appname = new Property(3, String.class, "appname", false, "APPNAME");
        public static final Property Version = new Property(4, String.class, "version", false, "VERSION");
        public static final Property Imgurl = new Property(5, String.class, "imgurl", false, "IMGURL");
        public static final Property Size = new Property(6, Long.class, "size", false, "SIZE");
        public static final Property Donesize = new Property(7, Long.class, "donesize", false, "DONESIZE");
        public static final Property State = new Property(8, Integer.class, "state", false, "STATE");
        public static final Property Lasttime = new Property(9, Long.class, "lasttime", false, "LASTTIME");
        public static final Property Url = new Property(10, String.class, "url", false, "URL");
        public static final Property Path = new Property(11, String.class, "path", false, "PATH");
        public static final Property AutoResume = new Property(12, Boolean.class, "autoResume", false, "AUTO_RESUME");
        public static final Property AutoRename = new Property(13, Boolean.class, "autoRename", false, "AUTO_RENAME");
        public static final Property FileName = new Property(14, String.class, "fileName", false, "FILE_NAME");
    }

    public DownloadAppDao(DaoConfig config) {
        super(config);
    }

    public DownloadAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true an existing table is left alone. With false, CREATE fails if the table
     * is already there.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" aliases the SQLite rowid, so a row inserted without an id gets
        // the next rowid automatically. The two Boolean columns are declared INTEGER and hold 0 or
        // 1.
        db.execSQL("CREATE TABLE " + constraint + "'DOWNLOAD_APP' ('_id' INTEGER PRIMARY KEY ,'APPID' TEXT,'PKGNAME' TEXT,'APPNAME' TEXT,'VERSION' TEXT,'IMGURL' TEXT,'SIZE' INTEGER,'DONESIZE' INTEGER,'STATE' INTEGER,'LASTTIME' INTEGER,'URL' TEXT,'PATH' TEXT,'AUTO_RESUME' INTEGER,'AUTO_RENAME' INTEGER,'FILE_NAME' TEXT);");
    }

    /**
     * With ifExists false, DROP fails when the table does not exist.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DOWNLOAD_APP'";
        db.execSQL(sql);
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected void bindValues(SQLiteStatement stmt, DownloadApp entity) {
        // Needed because a bound value persists after execution: skipping a null field without
        // clearing would leave the earlier value bound. Cleared parameters bind as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the row id. A set id writes or
        // replaces that exact row.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(2, appid);
        }
        String pkgname = entity.getPkgname();
        if (pkgname != null) {
            stmt.bindString(3, pkgname);
        }
        String appname = entity.getAppname();
        if (appname != null) {
            stmt.bindString(4, appname);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }
        String imgurl = entity.getImgurl();
        if (imgurl != null) {
            stmt.bindString(6, imgurl);
        }
        // Always non-null here because getSize maps null to 0.
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(7, size.longValue());
        }
        Long donesize = entity.getDonesize();
        if (donesize != null) {
            stmt.bindLong(8, donesize.longValue());
        }
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(9, state.intValue());
        }
        Long lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindLong(10, lasttime.longValue());
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(12, path);
        }
        Boolean autoResume = entity.getAutoResume();
        if (autoResume != null) {
            // true is stored as 1 and false as 0; the same holds for autoRename below.
            stmt.bindLong(13, autoResume.booleanValue() ? 1L : 0L);
        }
        Boolean autoRename = entity.getAutoRename();
        if (autoRename != null) {
            stmt.bindLong(14, autoRename.booleanValue() ? 1L : 0L);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(15, fileName);
        }
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long readKey(Cursor cursor, int offset) {
        if (cursor.isNull(offset + 0)) {
            return null;
        }
        return Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public DownloadApp readEntity(Cursor cursor, int offset) {
        // Booleans are read with getShort and compared to zero, so any nonzero stored value reads
        // as true. For example, 2 gives true and 0 gives false.
        DownloadApp entity = new DownloadApp(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)), cursor.isNull(offset + 7) ? null : Long.valueOf(cursor.getLong(offset + 7)), cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)), cursor.isNull(offset + 9) ? null : Long.valueOf(cursor.getLong(offset + 9)), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.isNull(offset + 12) ? null : Boolean.valueOf(cursor.getShort(offset + 12) != 0), cursor.isNull(offset + 13) ? null : Boolean.valueOf(cursor.getShort(offset + 13) != 0), cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        return entity;
    }

    @Override // de.greenrobot.dao.AbstractDao
    public void readEntity(Cursor cursor, DownloadApp entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setAppid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPkgname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImgurl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)));
        entity.setDonesize(cursor.isNull(offset + 7) ? null : Long.valueOf(cursor.getLong(offset + 7)));
        entity.setState(cursor.isNull(offset + 8) ? null : Integer.valueOf(cursor.getInt(offset + 8)));
        entity.setLasttime(cursor.isNull(offset + 9) ? null : Long.valueOf(cursor.getLong(offset + 9)));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAutoResume(cursor.isNull(offset + 12) ? null : Boolean.valueOf(cursor.getShort(offset + 12) != 0));
        entity.setAutoRename(cursor.isNull(offset + 13) ? null : Boolean.valueOf(cursor.getShort(offset + 13) != 0));
        entity.setFileName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected Long updateKeyAfterInsert(DownloadApp entity, long rowId) {
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long getKey(DownloadApp entity) {
        // A null entity gives null. An entity that has not been inserted also gives null, since
        // its id is still unset.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected boolean isEntityUpdateable() {
        return true;
    }
}
