/*
 * Maps StudentsInfo to the STUDENTS_INFO table with the same scheme as the other DAOs. Properties
 * ordinals, the 1-based bind positions and the cursor offsets all follow the column order id,
 * name, age, sex. Inserts write the new row id back into the entity.
 */
package com.dalreria.dosing.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table STUDENTS_INFO, in the shape greenDAO 1.3.7 generates.
 */
public class StudentsInfoDao extends AbstractDao<StudentsInfo, Long> {

    public static final String TABLENAME = "STUDENTS_INFO";

    /**
     * Properties of entity StudentsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Unlike the other tables, these column names are lower case. Queries built from these
         * Properties use the right names, but raw SQL must match them exactly.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Age = new Property(2, String.class, "age", false, "age");
        public final static Property Sex = new Property(3, String.class, "sex", false, "sex");
    };

    public StudentsInfoDao(DaoConfig config) {
        super(config);
    }

    public StudentsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS makes creating an existing table a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so inserts without an id are numbered by
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'STUDENTS_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'name' TEXT," + // 1: name
                "'age' TEXT," + // 2: age
                "'sex' TEXT);"); // 3: sex
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STUDENTS_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StudentsInfo entity) {
        // Clearing first stops a reused statement from keeping a previous entity's value for a
        // field that is null now.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next row id, for example 5 after rows 1
        // to 4.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(3, age);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(4, sex);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor, so the reads also work
        // when the columns start later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public StudentsInfo readEntity(Cursor cursor, int offset) {
        StudentsInfo entity = new StudentsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // age
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // sex
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StudentsInfo entity, int offset) {
        // Fills an existing object in place; a NULL column sets the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAge(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StudentsInfo entity, long rowId) {
        // Copies the SQLite row id into the entity, so the object can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(StudentsInfo entity) {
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
