/*
 * Maps TariffsEntity objects to and from TARIFFS_ENTITY rows for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates and loads. Writing goes through bindValues, which
 * fills statement parameters in column order. Reading goes through readEntity, which takes the
 * same ten columns from a cursor, starting at an offset. Column order is shared by createTable,
 * the Properties ordinals, the bind indexes and the cursor offsets, so a column that is added or
 * moved must change in all four. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity, and getKey and hasKey then report it.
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
 * Maps TariffsEntity to TARIFFS_ENTITY with a Long primary key.
 */
public class TariffsEntityDao extends AbstractDao<TariffsEntity, Long> {

    /**
     * Must match the table name that createTable and dropTable spell out again in their SQL.
     */
    public static final String TABLENAME = "TARIFFS_ENTITY";

    /**
     * Property ordinals match the column order in createTable. Hot is an int property, so it is
     * queried with 1 or 0.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key, by the fourth argument true, and it maps to the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CountryCode = new Property(1, String.class, "countryCode", false, "country_code");
        public final static Property CountryName = new Property(2, String.class, "countryName", false, "country_name");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Period = new Property(4, int.class, "period", false, "period");
        public final static Property Prefix = new Property(5, String.class, "prefix", false, "prefix");
        public final static Property PriceMinutes = new Property(6, double.class, "priceMinutes", false, "price_minutes");
        public final static Property PriceSecond = new Property(7, double.class, "priceSecond", false, "price_second");
        public final static Property Hot = new Property(8, int.class, "hot", false, "hot");
        public final static Property Pinyin = new Property(9, String.class, "pinyin", false, "pinyin");
    }


    public TariffsEntityDao(DaoConfig config) {
        super(config);
    }

    public TariffsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the row id and assigns one when an
        // insert leaves it unbound; primitive fields get NOT NULL columns, object fields nullable
        // TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TARIFFS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"country_code\" TEXT," + // 1: countryCode
                "\"country_name\" TEXT," + // 2: countryName
                "\"name\" TEXT," + // 3: name
                "\"period\" INTEGER NOT NULL ," + // 4: period
                "\"prefix\" TEXT," + // 5: prefix
                "\"price_minutes\" REAL NOT NULL ," + // 6: priceMinutes
                "\"price_second\" REAL NOT NULL ," + // 7: priceSecond
                "\"hot\" INTEGER NOT NULL ," + // 8: hot
                "\"pinyin\" TEXT);"); // 9: pinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARIFFS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TariffsEntity entity) {
        // Statements are reused across entities and null fields are skipped below, so without
        // clearing, a skipped index would keep the previous entity's value; after clearing, an
        // unbound parameter is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one more than the Properties ordinal: id is ordinal 0
            // and index 1, period is ordinal 4 and index 5.
            stmt.bindLong(1, id);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(2, countryCode);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(3, countryName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // Primitive fields are bound without a null check because they always hold a value,
        // matching their NOT NULL columns.
        stmt.bindLong(5, entity.getPeriod());
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(6, prefix);
        }
        stmt.bindDouble(7, entity.getPriceMinutes());
        stmt.bindDouble(8, entity.getPriceSecond());
        // hot is bound as a long, so whatever int the entity holds is stored as is.
        stmt.bindLong(9, entity.getHot());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(10, pinyin);
        }
    }

    /**
     * Same binding for the plain SQLiteStatement path. Both overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TariffsEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(2, countryCode);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(3, countryName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getPeriod());
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(6, prefix);
        }
        stmt.bindDouble(7, entity.getPriceMinutes());
        stmt.bindDouble(8, entity.getPriceSecond());
        stmt.bindLong(9, entity.getHot());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(10, pinyin);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's part of the row; a NULL there yields null
        // rather than whatever getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TariffsEntity readEntity(Cursor cursor, int offset) {
        // offset is the entity's first column within the cursor row, so with offset 3 the id is
        // read from column 3 and pinyin from column 12; object columns are checked with isNull so
        // that NULL comes back as null.
        TariffsEntity entity = new TariffsEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // countryCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // countryName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4), // period
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // prefix
            cursor.getDouble(offset + 6), // priceMinutes
            cursor.getDouble(offset + 7), // priceSecond
            cursor.getInt(offset + 8), // hot
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // pinyin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TariffsEntity entity, int offset) {
        // Refills an existing entity from the same column positions as the constructor-based
        // readEntity, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCountryCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountryName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPeriod(cursor.getInt(offset + 4));
        entity.setPrefix(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriceMinutes(cursor.getDouble(offset + 6));
        entity.setPriceSecond(cursor.getDouble(offset + 7));
        entity.setHot(cursor.getInt(offset + 8));
        entity.setPinyin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TariffsEntity entity, long rowId) {
        // rowId is the _id the insert produced, since _id aliases the row id; storing it makes
        // hasKey true, so later updates and deletes address this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TariffsEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TariffsEntity entity) {
        // True whenever id is set, as it is after an insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
