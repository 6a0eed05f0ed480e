/*
 * Converts CountryInfoEntity objects to and from rows of a six-column SQLite table for greenDAO.
 * bindValues fills insert and update statements by column position, readKey and readEntity read
 * rows back from a cursor starting at an offset, and updateKeyAfterInsert writes the new row id
 * into the entity. Statement positions 1 to 6 and cursor offsets 0 to 5 follow the Properties
 * ordinals and the createTable column order, so all of them must change together. Null id and
 * strings map to SQL NULL in both directions, while hot is always stored as 1 or 0.
 */
package com.torvazo.feiyulvxing.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CountryInfoEntity to COUNTRY_INFO_ENTITY with a Long primary key.
 */
public class CountryInfoEntityDao extends AbstractDao<CountryInfoEntity, Long> {

    /**
     * createTable and dropTable spell the table name out literally rather than reading this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "COUNTRY_INFO_ENTITY";

    /**
     * Property ordinals match the column order in createTable. Hot is a boolean property, so
     * greenDAO turns a Boolean query value into 1 or 0.
     */
    public static class Properties {
        /**
         * The primary key uses the column name _id, not the field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "pinyin");
        public final static Property Hot = new Property(3, boolean.class, "hot", false, "hot");
        public final static Property Code = new Property(4, String.class, "code", false, "code");
        /**
         * The column is named area_code, unlike the field areaCode; queries built from this
         * Property use the column name.
         */
        public final static Property AreaCode = new Property(5, String.class, "areaCode", false, "area_code");
    }


    public CountryInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public CountryInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's rowid, so an insert with no id gets a generated
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY_INFO_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"pinyin\" TEXT," + // 2: pinyin
                "\"hot\" INTEGER NOT NULL ," + // 3: hot
                "\"code\" TEXT," + // 4: code
                "\"area_code\" TEXT);"); // 5: areaCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CountryInfoEntity entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first turns those skipped slots into NULL instead of the previous
        // entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite assigns the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
        // Always bound, because the column is NOT NULL; true becomes 1 and false 0.
        stmt.bindLong(4, entity.getHot() ? 1L: 0L);
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(6, areaCode);
        }
    }

    /**
     * Same binding for the plain SQLiteStatement path. Both overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CountryInfoEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(3, pinyin);
        }
        stmt.bindLong(4, entity.getHot() ? 1L: 0L);
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
 
        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(6, areaCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column read from this offset; for example, with offset 3 it is read
        // from cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CountryInfoEntity readEntity(Cursor cursor, int offset) {
        // Reads six consecutive columns from offset: with offset 0, the id comes from column 0 and
        // areaCode from column 5.
        CountryInfoEntity entity = new CountryInfoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pinyin
            cursor.getShort(offset + 3) != 0, // hot
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // areaCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CountryInfoEntity entity, int offset) {
        // Overwrites every field of an existing object in place, in the same column order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHot(cursor.getShort(offset + 3) != 0);
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAreaCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CountryInfoEntity entity, long rowId) {
        // Copies SQLite's generated rowid into the entity so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CountryInfoEntity entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CountryInfoEntity entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO write changes to already stored entities back by key.
        return true;
    }
    
}
