/*
 * greenDAO mapping between Search and the SEARCH table, laid out like InforDetailDao. Properties
 * ordinals, the createTable column order, bindValues positions (ordinal plus one) and cursor
 * offsets (offset plus ordinal) must stay aligned. DATE is an INTEGER column holding a Long, and
 * updateKeyAfterInsert puts SQLite's generated row id back into the entity.
 */
package de.greenrobot.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps Search to SEARCH with a Long key in "_id".
 */
public class SearchDao extends AbstractDao<Search, Long> {
    public static final String TABLENAME = "SEARCH";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Query = new Property(1, String.class, "query", false, "QUERY");
        public static final Property Date = new Property(2, Long.class, "date", false, "DATE");
    }

    public SearchDao(DaoConfig config) {
        super(config);
    }

    public SearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DATE is INTEGER and bound with bindLong, so stored times order numerically in SQL.
        db.execSQL("CREATE TABLE " + constraint + "'SEARCH' ('_id' INTEGER PRIMARY KEY ,'QUERY' TEXT,'DATE' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SEARCH'");
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected void bindValues(SQLiteStatement stmt, Search entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // When id is null, position 1 stays unbound and SQLite picks the next row id for _id.
            stmt.bindLong(1, id.longValue());
        }
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(2, query);
        }
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(3, date.longValue());
        }
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Search readEntity(Cursor cursor, int offset) {
        // Columns are read from the offset in Properties order, _id then QUERY then DATE; a NULL
        // DATE becomes a null Long rather than 0, which getLong alone would give.
        return new Search(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    @Override // de.greenrobot.dao.AbstractDao
    public void readEntity(Cursor cursor, Search entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setQuery(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : Long.valueOf(cursor.getLong(offset + 2)));
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected Long updateKeyAfterInsert(Search entity, long rowId) {
        // The inserted row id becomes both the entity's id and the key the base class keeps.
        entity.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override // de.greenrobot.dao.AbstractDao
    public Long getKey(Search entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override // de.greenrobot.dao.AbstractDao
    protected boolean isEntityUpdateable() {
        return true;
    }
}
