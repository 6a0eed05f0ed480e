/*
 * Maps TranslationEntity objects to the TRANSLATION_ENTITY SQLite table for greenDAO. Column
 * positions are fixed: Properties ordinals, the CREATE TABLE column order, the 1-based bind
 * indexes and the cursor offsets all follow the same sequence, with id first and owner last.
 * Writes go through bindValues, and reads go through readKey and readEntity. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, and hasKey and getKey later report
 * that id.
 */
package com.torvazo.feiyulvxing.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TranslationEntityDao extends AbstractDao<TranslationEntity, Long> {

    public static final String TABLENAME = "TRANSLATION_ENTITY";

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name; the
     * ordinal equals the column's cursor offset, and only Id is marked as key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Source_string = new Property(1, String.class, "source_string", false, "source_string");
        public final static Property Source_baidu = new Property(2, String.class, "source_baidu", false, "source_baidu");
        public final static Property Source_nuance = new Property(3, String.class, "source_nuance", false, "source_nuance");
        public final static Property Target_string = new Property(4, String.class, "target_string", false, "target_string");
        public final static Property Target_baidu = new Property(5, String.class, "target_baidu", false, "target_baidu");
        public final static Property Target_nuance = new Property(6, String.class, "target_nuance", false, "target_nuance");
        public final static Property Side = new Property(7, int.class, "side", false, "side");
        public final static Property Owner = new Property(8, String.class, "owner", false, "owner");
    }


    public TranslationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public TranslationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false it fails when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATION_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"source_string\" TEXT," + // 1: source_string
                "\"source_baidu\" TEXT," + // 2: source_baidu
                "\"source_nuance\" TEXT," + // 3: source_nuance
                "\"target_string\" TEXT," + // 4: target_string
                "\"target_baidu\" TEXT," + // 5: target_baidu
                "\"target_nuance\" TEXT," + // 6: target_nuance
                "\"side\" INTEGER NOT NULL ," + // 7: side
                "\"owner\" TEXT);"); // 8: owner
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslationEntity entity) {
        // Statements are reused across rows, so old bindings are cleared first; any field skipped
        // below because it is null then stays bound as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the INTEGER PRIMARY KEY column gets a row id
        // picked by SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String source_string = entity.getSource_string();
        if (source_string != null) {
            stmt.bindString(2, source_string);
        }
 
        String source_baidu = entity.getSource_baidu();
        if (source_baidu != null) {
            stmt.bindString(3, source_baidu);
        }
 
        String source_nuance = entity.getSource_nuance();
        if (source_nuance != null) {
            stmt.bindString(4, source_nuance);
        }
 
        String target_string = entity.getTarget_string();
        if (target_string != null) {
            stmt.bindString(5, target_string);
        }
 
        String target_baidu = entity.getTarget_baidu();
        if (target_baidu != null) {
            stmt.bindString(6, target_baidu);
        }
 
        String target_nuance = entity.getTarget_nuance();
        if (target_nuance != null) {
            stmt.bindString(7, target_nuance);
        }
        // side is a primitive and its column is NOT NULL, so it is bound unconditionally.
        stmt.bindLong(8, entity.getSide());
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(9, owner);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslationEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String source_string = entity.getSource_string();
        if (source_string != null) {
            stmt.bindString(2, source_string);
        }
 
        String source_baidu = entity.getSource_baidu();
        if (source_baidu != null) {
            stmt.bindString(3, source_baidu);
        }
 
        String source_nuance = entity.getSource_nuance();
        if (source_nuance != null) {
            stmt.bindString(4, source_nuance);
        }
 
        String target_string = entity.getTarget_string();
        if (target_string != null) {
            stmt.bindString(5, target_string);
        }
 
        String target_baidu = entity.getTarget_baidu();
        if (target_baidu != null) {
            stmt.bindString(6, target_baidu);
        }
 
        String target_nuance = entity.getTarget_nuance();
        if (target_nuance != null) {
            stmt.bindString(7, target_nuance);
        }
        stmt.bindLong(8, entity.getSide());
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(9, owner);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; a plain query uses 0, and a
        // query that puts other columns first passes their count.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TranslationEntity readEntity(Cursor cursor, int offset) {
        // For example, with offset 3, id is read from column 3, side from column 10 and owner from
        // column 11.
        TranslationEntity entity = new TranslationEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // source_string
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // source_baidu
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source_nuance
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // target_string
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // target_baidu
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // target_nuance
            cursor.getInt(offset + 7), // side
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // owner
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TranslationEntity entity, int offset) {
        // Fills an existing entity in place and overwrites every field; side is read from its
        // column without a null check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSource_string(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource_baidu(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource_nuance(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTarget_string(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTarget_baidu(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTarget_nuance(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSide(cursor.getInt(offset + 7));
        entity.setOwner(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TranslationEntity entity, long rowId) {
        // rowId is the SQLite row id of the new row, which for an INTEGER PRIMARY KEY column
        // equals the key, so an insert returning 42 leaves getId() at 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TranslationEntity entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TranslationEntity entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for these entities.
        return true;
    }
    
}
