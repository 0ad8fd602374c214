/*
 * greenDAO mapping between InforDetail and the INFOR_DETAIL table. Properties fixes each field's
 * ordinal and column. createTable lays the columns out in that order. bindValues fills statement
 * positions at ordinal plus one, and both readEntity methods read the cursor at offset plus
 * ordinal, so all four must change together. After an insert, updateKeyAfterInsert copies SQLite's
 * new row id into the entity.
 */
package de.greenrobot.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps InforDetail to INFOR_DETAIL with a Long key in "_id".
 */
public class InforDetailDao extends AbstractDao<InforDetail, Long> {
    public static final String TABLENAME = "INFOR_DETAIL";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Inforid = new Property(1, String.class, "inforid", false, "INFORID");
        public static final Property Iscai = new Property(2, String.class, "iscai", false, "ISCAI");
        public static final Property Iszan = new Property(3, String.class, "iszan", false, "ISZAN");
    }

    public InforDetailDao(DaoConfig config) {
        super(config);
    }

    public InforDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns one when the
        // entity's id is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "'INFOR_DETAIL' ('_id' INTEGER PRIMARY KEY ,'INFORID' TEXT,'ISCAI' TEXT,'ISZAN' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'INFOR_DETAIL'");
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected void bindValues(SQLiteStatement stmt, InforDetail entity) {
        // Clearing first means a null field stays unbound and is stored as NULL rather than
        // keeping a value bound for an earlier entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        String inforid = entity.getInforid();
        if (inforid != null) {
            stmt.bindString(2, inforid);
        }
        String iscai = entity.getIscai();
        if (iscai != null) {
            stmt.bindString(3, iscai);
        }
        String iszan = entity.getIszan();
        if (iszan != null) {
            stmt.bindString(4, iszan);
        }
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same code read an entity that starts partway into a wider cursor
        // row; with offset 3, _id is read from column 3.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public InforDetail readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL first because getLong or getString alone would not keep
        // a missing value as null.
        return new InforDetail(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public void readEntity(Cursor cursor, InforDetail entity, int offset) {
        // Fills an existing object in place with the same column layout and null handling as the
        // creating readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setInforid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIscai(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIszan(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected Long updateKeyAfterInsert(InforDetail entity, long rowId) {
        // rowId is the id the insert produced; it becomes both the entity's id and the key
        // returned to the base class.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long getKey(InforDetail entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected boolean isEntityUpdateable() {
        return true;
    }
}
