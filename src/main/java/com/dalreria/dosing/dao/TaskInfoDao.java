/*
 * Maps TaskInfo to the TASK_INFO table. The column order id, CID, TASKID, JOSN, STATE ties
 * together the Properties ordinals, the 1-based bind positions in bindValues and the cursor
 * offsets in readEntity. Any new column has to be added at the same place in all of them. After an
 * insert the SQLite row id is written back into the entity.
 */
package com.dalreria.dosing.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table TASK_INFO, in the shape greenDAO 1.3.7 generates.
 */
public class TaskInfoDao extends AbstractDao<TaskInfo, Long> {

    public static final String TABLENAME = "TASK_INFO";

    /**
     * Properties of entity TaskInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column index, and the id column is "_id", the name Android cursor
         * adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Taskid = new Property(2, String.class, "taskid", false, "TASKID");
        public final static Property Josn = new Property(3, String.class, "josn", false, "JOSN");
        public final static Property State = new Property(4, String.class, "state", false, "STATE");
    };

    public TaskInfoDao(DaoConfig config) {
        super(config);
    }

    public TaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes creating an existing table a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // JOSN holds the whole task JSON as TEXT, so its size is limited only by SQLite's text
        // limits.
        db.execSQL("CREATE TABLE " + constraint + "'TASK_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'CID' TEXT," + // 1: cid
                "'TASKID' TEXT," + // 2: taskid
                "'JOSN' TEXT," + // 3: josn
                "'STATE' TEXT);"); // 4: state
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TASK_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaskInfo entity) {
        // Clearing first matters because statements are reused; otherwise a null field would keep
        // the previous task's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next row id, for example 3 after rows 1
        // and 2.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String taskid = entity.getTaskid();
        if (taskid != null) {
            stmt.bindString(3, taskid);
        }

        String josn = entity.getJosn();
        if (josn != null) {
            stmt.bindString(4, josn);
        }

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor, so these reads also work
        // when the columns start later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TaskInfo readEntity(Cursor cursor, int offset) {
        TaskInfo entity = new TaskInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // josn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // state
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaskInfo entity, int offset) {
        // Refills an existing object, overwriting every field, including setting null for NULL
        // columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJosn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TaskInfo entity, long rowId) {
        // The entity gets its new id here, so a later update of its state through this DAO reaches
        // the right row.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(TaskInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets updates write an entity's fields back to its row by id.
        return true;
    }

}
