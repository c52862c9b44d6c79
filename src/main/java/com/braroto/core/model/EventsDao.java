/*
 * Maps Events objects to rows of EVENTS with three columns, _id, LINK_TO_SEND and DATE, in that
 * fixed order. bindValues writes an entity into a prepared statement by 1-based parameter index,
 * and readEntity and readKey read the same columns from a cursor starting at offset.
 * updateKeyAfterInsert copies the row id SQLite assigns back into the entity. The Properties
 * ordinals 0 to 2 must match both orders.
 */
package com.braroto.core.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// In the form greenDAO's generator gives for the Events entity.
/**
 * DAO for table "EVENTS".
 */
public class EventsDao extends AbstractDao<Events, Long> {

    public static final String TABLENAME = "EVENTS";

    /**
     * Properties of entity Events.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Link_to_send = new Property(1, String.class, "link_to_send", false, "LINK_TO_SEND");
        public final static Property Date = new Property(2, java.util.Date.class, "date", false, "DATE");
    }

    public EventsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"EVENTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LINK_TO_SEND\" TEXT," + // 1: link_to_send
                "\"DATE\" INTEGER);"); // 2: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENTS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Events entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind and
        // must read as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String link_to_send = entity.getLink_to_send();
        if (link_to_send != null) {
            stmt.bindString(2, link_to_send);
        }

        java.util.Date date = entity.getDate();
        if (date != null) {
            // Dates are stored as milliseconds since the epoch, e.g. 1000 for one second after it,
            // and are read back with new Date.
            stmt.bindLong(3, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so one row can hold the
        // columns of several entities.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Events readEntity(Cursor cursor, int offset) {
        Events entity = new Events( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // link_to_send
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Events entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLink_to_send(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected Long updateKeyAfterInsert(Events entity, long rowId) {
        // A newly inserted entity now carries the id SQLite assigned, so a later update or delete
        // can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Events entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
