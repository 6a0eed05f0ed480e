/*
 * Provides data access to two separate SQLite stores and to the phone contacts provider. The
 * greenDAO store named by DB_NAME holds translation, country and tariff entities; each of those
 * methods opens a fresh DaoMaster and DaoSession on the helper's database and runs one insert,
 * delete, update or query. The second store, info.db, is copied from the app assets by initInfoDB.
 * It is read and written through the shared database field with raw queries over the money, phone
 * header and translate tables, mapped to model objects by the column enums. queryDisplayName uses
 * both the contacts provider and info.db: it looks up contacts by number and formats each number
 * with the phone header rows.
 */
package com.torvazo.feiyulvxing.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.database.entity.CountryInfoEntity;
import com.torvazo.feiyulvxing.database.entity.CountryInfoEntityDao;
import com.torvazo.feiyulvxing.database.entity.DaoMaster;
import com.torvazo.feiyulvxing.database.entity.DaoSession;
import com.torvazo.feiyulvxing.database.entity.TariffsEntity;
import com.torvazo.feiyulvxing.database.entity.TariffsEntityDao;
import com.torvazo.feiyulvxing.database.entity.TranslationEntity;
import com.torvazo.feiyulvxing.database.entity.TranslationEntityDao;
import com.torvazo.feiyulvxing.model.database.MoneyInfo;
import com.torvazo.feiyulvxing.model.database.PhoneHeader;
import com.torvazo.feiyulvxing.model.database.Translate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBManager {

    /**
     * Table in info.db whose rows queryPhoneHeader maps to PhoneHeader, using PhoneHeadColumn
     * names.
     */
    public static final String DATABASE_PHONE_HEAD_TABLE_NAME = "phone_header";

    /**
     * Table in info.db that is read, updated and deleted through MoneyColumn names.
     */
    public static final String DATABASE_MONEY_TABLE_NAME = "money_info";

    /**
     * Table in info.db read by the three translate queries through TranslateColumn names.
     */
    public static final String DATABASE_TRANSLATE_TABLE_NAME = "translate_info";

    /**
     * Handle to info.db, shared by all raw-query methods; it stays null until initInfoDB reaches
     * its open step or a translate query opens the path itself.
     */
    SQLiteDatabase database;

    /**
     * Filled by the injection call in the constructor, so it is null only inside the constructor
     * before that call.
     */
    @Inject
    Context context;

    /**
     * Owner of the greenDAO database; its SQLiteOpenHelper base caches the opened database and
     * hands the same instance to later readable or writable requests.
     */
    private DaoMaster.DevOpenHelper openHelper;

    public static final String DB_NAME = "global";

    /**
     * The injection must come first because the helper below is built from context. Building the
     * helper does not open the database yet; that happens on the first getReadableDataBase or
     * getWritableDataBase call. greenDAO's DevOpenHelper drops and recreates every table when the
     * schema version rises, so rows in this store do not survive an upgrade.
     */
    public DBManager() {
        App.getInstance().getGraph().inject(this);
        openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
    }

    /**
     * Rebuilds the helper if it is null, then returns its database, opening it on first use.
     */
    private SQLiteDatabase getReadableDataBase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return openHelper.getReadableDatabase();
    }

    /**
     * Same lazy helper rule as getReadableDataBase; the first open creates or upgrades the schema.
     */
    private SQLiteDatabase getWritableDataBase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * 插入翻译
     */
    public long insertTranslation(TranslationEntity entity) {
        // Every greenDAO method builds a new DaoMaster and session per call, so entities loaded by
        // different calls are separate objects with no shared identity cache. Returns the row id
        // assigned by SQLite.
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        return translationDao.insert(entity);
    }

    /**
     * 插入翻译列表
     */
    public void insertTranslationList(List<TranslationEntity> entities) {
        // A null or empty list returns without touching the database.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        // All rows go in inside one transaction, so a failure leaves none of them inserted.
        translationDao.insertInTx(entities);
    }


    /**
     * 删除翻译
     */
    public void deleteTranslation(TranslationEntity translationEntity) {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        // greenDAO deletes by the entity's key, so the entity must have its id set; its other
        // fields are ignored.
        translationDao.delete(translationEntity);
    }


    /**
     * 删除所有翻译
     */
    public void deleteAllTranslation() {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        // Clears the whole translation table, every owner included.
        translationDao.deleteAll();
    }

    /**
     * 删除翻译列表
     */
    public void deleteTranslationById(List<Long> ids) {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        // Deletes all listed ids in one transaction; an id with no row simply deletes nothing.
        translationDao.deleteByKeyInTx(ids);
    }


    /**
     * 更新翻译
     */
    public void updateTranslation(TranslationEntity entity) {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        // Writes every column of the row matching the entity's key, so the entity should carry all
        // current values, not only the changed ones.
        translationDao.update(entity);
    }


    /**
     * 查询翻译列表
     */
    public List<TranslationEntity> queryTranslationList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        // No order is set, so rows come back in whatever order SQLite returns them.
        QueryBuilder<TranslationEntity> qb = translationDao.queryBuilder();
        return qb.list();
    }

    /**
     * 根据所有人查询
     */
    public List<TranslationEntity> queryTranslationByOwner(String owner) {
        DaoMaster daoMaster = new DaoMaster(getReadableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TranslationEntityDao translationDao = daoSession.getTranslationEntityDao();
        QueryBuilder<TranslationEntity> qb = translationDao.queryBuilder();
        // Exact match on owner, with results sorted by id ascending.
        qb.where(TranslationEntityDao.Properties.Owner.eq(owner))
                .orderAsc(TranslationEntityDao.Properties.Id);
        return qb.list();
    }

    /**
     * 查询国家信息列表
     */
    public List<CountryInfoEntity> queryCountryInfoList() {
        DaoMaster daoMaster = new DaoMaster(getReadableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        CountryInfoEntityDao countryInfoDao = daoSession.getCountryInfoEntityDao();
        // Returns every country, sorted by the Pinyin column ascending.
        QueryBuilder<CountryInfoEntity> qb = countryInfoDao.queryBuilder()
                .orderAsc(CountryInfoEntityDao.Properties.Pinyin);
        return qb.list();
    }

    /**
     * Returns the countries whose Hot flag equals isHot, sorted by Pinyin. Unlike
     * queryTariffsByHot, the boolean is passed to greenDAO as it is.
     */
    public List<CountryInfoEntity> queryCountryInfoListByHot(boolean isHot) {
        DaoMaster daoMaster = new DaoMaster(getReadableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        CountryInfoEntityDao countryInfoDao = daoSession.getCountryInfoEntityDao();
        QueryBuilder<CountryInfoEntity> qb = countryInfoDao
                .queryBuilder()
                .where(CountryInfoEntityDao.Properties.Hot.eq(isHot))
                .orderAsc(CountryInfoEntityDao.Properties.Pinyin);
        return qb.list();
    }

    /**
     * Substring match: partName is wrapped in percent signs, so "an" matches any name containing
     * "an", and any % or _ inside partName also acts as a LIKE wildcard. SQLite LIKE ignores case
     * for ASCII letters only. Results are sorted by Pinyin.
     */
    public List<CountryInfoEntity> queryCountryInfoListByPartName(String partName) {
        DaoMaster daoMaster = new DaoMaster(getReadableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        CountryInfoEntityDao countryInfoDao = daoSession.getCountryInfoEntityDao();
        QueryBuilder<CountryInfoEntity> qb = countryInfoDao
                .queryBuilder()
                .where(CountryInfoEntityDao.Properties.Name.like("%" + partName + "%"))
                .orderAsc(CountryInfoEntityDao.Properties.Pinyin);
        return qb.list();
    }

    /**
     * Exact equality on Name, with no ordering; an empty list means no country has that name.
     */
    public List<CountryInfoEntity> queryCountryInfoListByName(String name) {
        DaoMaster daoMaster = new DaoMaster(getReadableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        CountryInfoEntityDao countryInfoDao = daoSession.getCountryInfoEntityDao();
        QueryBuilder<CountryInfoEntity> qb = countryInfoDao
                .queryBuilder()
                .where(CountryInfoEntityDao.Properties.Name.eq(name));
        return qb.list();
    }

    /**
     * 删除所有国家资费信息缓存
     */
    public void deleteAllCountryInfo() {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        CountryInfoEntityDao countryInfoDao = daoSession.getCountryInfoEntityDao();
        // Removes every country row in one statement.
        countryInfoDao.deleteAll();
    }

    /**
     * 插入国家信息
     */
    public long insertCountryInfo(CountryInfoEntity countryInfoEntity) {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        CountryInfoEntityDao countryInfoDao = daoSession.getCountryInfoEntityDao();
        // Returns the SQLite row id of the new row.
        return countryInfoDao.insert(countryInfoEntity);
    }

    /**
     * 插入国家信息列表
     */
    public void insertCountryInfoList(List<CountryInfoEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        CountryInfoEntityDao countryInfoDao = daoSession.getCountryInfoEntityDao();
        // Returns early on null or empty; otherwise inserts every entity in a single transaction.
        countryInfoDao.insertInTx(entities);
    }


    /**
     * 插入国家资费信息列表
     */
    public void insertTariffsList(List<TariffsEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TariffsEntityDao tariffsDao = daoSession.getTariffsEntityDao();
        // Same contract as insertCountryInfoList, on the tariffs table.
        tariffsDao.insertInTx(entities);
    }

    /**
     * 删除所有国家资费信息
     */
    public void deleteAllTariffs() {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TariffsEntityDao tariffsDao = daoSession.getTariffsEntityDao();
        // Removes every tariff row.
        tariffsDao.deleteAll();
    }

    /**
     * 根据名字查询国家资费信息缓存
     */
    public List<TariffsEntity> queryTariffsByName(String name) {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TariffsEntityDao tariffsDao = daoSession.getTariffsEntityDao();
        // name is used as the LIKE pattern unchanged, so without wildcards this is an equality
        // test that ignores ASCII case; a caller wanting a substring match must add % itself.
        QueryBuilder<TariffsEntity> qr = tariffsDao.queryBuilder().where(TariffsEntityDao.Properties.Name.like(name));
        return qr.list();
    }

    /**
     * 查询所有国家资费信息缓存
     */
    public List<TariffsEntity> queryAllTariffs() {
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TariffsEntityDao tariffsDao = daoSession.getTariffsEntityDao();
        // Returns every tariff sorted by Pinyin ascending.
        QueryBuilder<TariffsEntity> qr = tariffsDao.queryBuilder().
                orderAsc(TariffsEntityDao.Properties.Pinyin);
        return qr.list();
    }

    /**
     * 根据热度查询所有国家资费信息缓存
     */
    public List<TariffsEntity> queryTariffsByHot(boolean isHot) {
        // The flag becomes 1 or 0 before the comparison, so the query matches a Hot column stored
        // as an integer.
        int hot = isHot ? 1 : 0;
        DaoMaster daoMaster = new DaoMaster(getWritableDataBase());
        DaoSession daoSession = daoMaster.newSession();
        TariffsEntityDao tariffsDao = daoSession.getTariffsEntityDao();
        QueryBuilder<TariffsEntity> qr = tariffsDao.queryBuilder().where(TariffsEntityDao.Properties.Hot.eq(hot))
                .orderAsc(TariffsEntityDao.Properties.Pinyin);
        return qr.list();
    }


    /**
     * Makes sure info.db exists in the app's database directory and opens it into database. The
     * asset is copied only when no file is there yet, so an existing file is kept as is, even if
     * the packaged asset differs.
     */
    public void initInfoDB() {

        // The databases directory may not exist on a fresh install, and FileOutputStream cannot
        // create missing parent directories.
        File destDir = context.getDatabasePath("info.db").getParentFile();
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        String path = context.getDatabasePath("info.db").getPath();
        TSLog.d("zhy", " db " + new File(path).exists());
        if (!new File(path).exists()) {
            try (FileOutputStream fos = new FileOutputStream(path);
                 InputStream is = context.getAssets().open("info.db")) {
                // Copies in 1 KB chunks; read returns the number of bytes it filled, and only that
                // count is written, so a final read of, say, 300 bytes writes 300, not 1024.
                byte[] b = new byte[1024];
                int count = 0;

                while ((count = is.read(b)) != -1) {
                    fos.write(b, 0, count);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A copy cut short leaves no file behind, neither its part nor an empty database
                // opened in its place, so the next call copies the asset again.
                new File(path).delete();
                return;
            }
        }

        // Reached when the file was already present or the copy finished; openOrCreateDatabase
        // opens it read-write and assigns the shared handle.
        database = SQLiteDatabase.openOrCreateDatabase(path, null);
    }


    /**
     * Returns every money row with all six columns, id included; an empty table gives an empty
     * list, never null. It needs database already opened, by initInfoDB or a translate query.
     */
    public List<MoneyInfo> queryMoneyInfo() {
        List<MoneyInfo> moneyInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(DATABASE_MONEY_TABLE_NAME, null, null, null,
                    null, null, null);
            // moveToFirst is false for an empty result, which skips the do-while; without this
            // check the first getters would run on an invalid position.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MoneyInfo moneyInfo = new MoneyInfo();
                    moneyInfo.setId(cursor.getLong(cursor.getColumnIndex(MoneyColumn.COLUMN_ID.getColumnName())));
                    moneyInfo.setMoney_name(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_NAME.getColumnName())));
                    moneyInfo.setMoney_mark(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_MARK.getColumnName())));
                    moneyInfo.setMoney_mark_short(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_MARK_SHORT.getColumnName())));
                    moneyInfo.setMoney_flag(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_FLAG.getColumnName())));
                    moneyInfo.setCurrency_rate(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_CURRENCY_RATE.getColumnName())));
                    moneyInfoList.add(moneyInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed in finally, so it is released even when a column lookup throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return moneyInfoList;
    }

    /**
     * Substring search on the name column through a bound LIKE argument, e.g. "do" becomes "%do%".
     * The id column is not read here, so the items come back without it.
     */
    public List<MoneyInfo> queryMoneyInfoByName(String name) {
        List<MoneyInfo> moneyInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(DATABASE_MONEY_TABLE_NAME, null, MoneyColumn.COLUMN_NAME.columnName
                            + " LIKE ?", new String[]{"%" + name + "%"},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MoneyInfo moneyInfo = new MoneyInfo();
                    moneyInfo.setMoney_name(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_NAME.getColumnName())));
                    moneyInfo.setMoney_mark(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_MARK.getColumnName())));
                    moneyInfo.setMoney_mark_short(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_MARK_SHORT.getColumnName())));
                    moneyInfo.setMoney_flag(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_FLAG.getColumnName())));
                    moneyInfo.setCurrency_rate(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_CURRENCY_RATE.getColumnName())));
                    moneyInfoList.add(moneyInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return moneyInfoList;
    }

    /**
     * Returns rows whose mark equals any of names. The loop builds one "mark = ?" per name joined
     * by OR, e.g. two names give "mark = ? OR mark = ?" with the two names as arguments in the
     * same order.
     */
    public List<MoneyInfo> queryMoneyInfoByNames(String[] names) {
        StringBuffer sb = new StringBuffer("");
        List<String> args = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                // The buffer is empty only before the first term, so OR goes between terms and
                // never in front.
                if (!TextUtils.isEmpty(sb)) {
                    sb.append(" OR ");
                }
                String columnName = MoneyColumn.COLUMN_MARK.columnName;
                sb.append(columnName).append(" = ?");
                // String.valueOf turns a null element into the text "null", so it matches only a
                // mark stored with that text.
                args.add(String.valueOf(name));
            }
        }
        List<MoneyInfo> moneyInfoList = new ArrayList<>();
        Cursor cursor = null;
        TSLog.i("zhy", "money info query " + sb);
        try {
            // With null or empty names the selection stays empty and the arguments null; Android's
            // query then adds no WHERE clause, so every money row is returned.
            cursor = database.query(DATABASE_MONEY_TABLE_NAME, null, sb.toString(),
                    args.isEmpty() ? null : args.toArray(new String[0]),
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MoneyInfo moneyInfo = new MoneyInfo();
                    moneyInfo.setMoney_name(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_NAME.getColumnName())));
                    moneyInfo.setMoney_mark(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_MARK.getColumnName())));
                    moneyInfo.setMoney_mark_short(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_MARK_SHORT.getColumnName())));
                    moneyInfo.setMoney_flag(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_FLAG.getColumnName())));
                    moneyInfo.setCurrency_rate(cursor.getString(cursor.getColumnIndex(MoneyColumn.COLUMN_CURRENCY_RATE.getColumnName())));
                    moneyInfoList.add(moneyInfo);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return moneyInfoList;
    }


    /**
     * Writes all five data columns of each item onto the row with the same _id, inside one
     * transaction that is committed at the end. Items need their id, which among these queries
     * only queryMoneyInfo fills; an id with no row updates nothing.
     */
    public void updateMoneyInfo(List<MoneyInfo> moneyInfos) {
        database.beginTransaction();
        for (MoneyInfo info : moneyInfos) {
            ContentValues values = new ContentValues();
            values.put(MoneyColumn.COLUMN_NAME.getColumnName(), info.getMoney_name());
            values.put(MoneyColumn.COLUMN_FLAG.getColumnName(), info.getMoney_flag());
            values.put(MoneyColumn.COLUMN_MARK_SHORT.getColumnName(), info.getMoney_mark_short());
            values.put(MoneyColumn.COLUMN_MARK.getColumnName(), info.getMoney_mark());
            values.put(MoneyColumn.COLUMN_CURRENCY_RATE.getColumnName(), info.getCurrency_rate());
            database.update(DATABASE_MONEY_TABLE_NAME, values, MoneyColumn.COLUMN_ID.getColumnName()
                    + " = ? ", new String[]{String.valueOf(info.getId())});
        }
        // Marking success before endTransaction is what commits; ending without it would roll back
        // every update above.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Deletes every row whose mark equals one of moneyMarks, all in one transaction; a mark with
     * no row deletes nothing.
     */
    public void deleteMoneyInfo(List<String> moneyMarks) {
        database.beginTransaction();
        for (String mark : moneyMarks) {
            database.delete(DATABASE_MONEY_TABLE_NAME, MoneyColumn.COLUMN_MARK.getColumnName()
                    + " = ?", new String[]{String.valueOf(mark)});
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Maps every phone header row to a PhoneHeader with name, home, number and type. Like the
     * money methods, it needs database already opened.
     */
    public List<PhoneHeader> queryPhoneHeader() {
        List<PhoneHeader> phoneHeaderList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query(DATABASE_PHONE_HEAD_TABLE_NAME, null, null, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PhoneHeader phone = new PhoneHeader();
                    phone.setName(cursor.getString(cursor.getColumnIndex(PhoneHeadColumn.COLUMN_NAME.getColumnName())));
                    phone.setHome(cursor.getString(cursor.getColumnIndex(PhoneHeadColumn.COLUMN_HOME.getColumnName())));
                    phone.setNumber(cursor.getString(cursor.getColumnIndex(PhoneHeadColumn.COLUMN_NUMBER.getColumnName())));
                    phone.setType(cursor.getString(cursor.getColumnIndex(PhoneHeadColumn.COLUMN_TYPE.getColumnName())));
                    phoneHeaderList.add(phone);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneHeaderList;
    }

    /**
     * Unlike the money methods, the translate queries open info.db themselves when database is
     * still null. That open does not copy the asset, so initInfoDB should run first; otherwise
     * openOrCreateDatabase creates an empty file at the path, and initInfoDB then keeps that file
     * instead of copying.
     */
    public List<Translate> queryTranslate() {
        List<Translate> translateList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database == null) {
                database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("info.db").getPath(), null);
            }
            cursor = database.query(DATABASE_TRANSLATE_TABLE_NAME, null, null, null,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Translate translate = new Translate();
                    translate.setName(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_NAME.getColumnName())));
                    translate.setBaidu(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_BAIDU.getColumnName())));
                    translate.setNuance(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_NUANCE.getColumnName())));
                    translate.setIcon(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_ICON.getColumnName())));
                    translateList.add(translate);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return translateList;
    }

    public List<Translate> queryTranslateByName(String name) {
        List<Translate> translateList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database == null) {
                database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("info.db").getPath(), null);
            }
            // Exact match on the name column; String.valueOf turns a null name into the text
            // "null".
            cursor = database.query(DATABASE_TRANSLATE_TABLE_NAME, null, TranslateColumn.COLUMN_NAME.getColumnName()
                            + "=?", new String[]{String.valueOf(name)},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Translate translate = new Translate();
                    translate.setName(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_NAME.getColumnName())));
                    translate.setBaidu(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_BAIDU.getColumnName())));
                    translate.setNuance(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_NUANCE.getColumnName())));
                    translate.setIcon(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_ICON.getColumnName())));
                    translateList.add(translate);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return translateList;
    }

    /**
     * Same as queryTranslateByName, but matches the baidu column exactly.
     */
    public List<Translate> queryTranslateByBaiduName(String name) {
        List<Translate> translateList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database == null) {
                database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("info.db").getPath(), null);
            }
            cursor = database.query(DATABASE_TRANSLATE_TABLE_NAME, null, TranslateColumn.COLUMN_BAIDU.getColumnName()
                            + "=?", new String[]{String.valueOf(name)},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Translate translate = new Translate();
                    translate.setName(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_NAME.getColumnName())));
                    translate.setBaidu(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_BAIDU.getColumnName())));
                    translate.setNuance(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_NUANCE.getColumnName())));
                    translate.setIcon(cursor.getString(cursor.getColumnIndex(TranslateColumn.COLUMN_ICON.getColumnName())));
                    translateList.add(translate);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return translateList;
    }

    /**
     * Looks up phone contacts and returns a map from formatted number to display name. Reading the
     * contacts provider needs the READ_CONTACTS permission; without it the resolver throws
     * SecurityException.
     */
    public Map<String, String> queryDisplayName(String number) {
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.Contacts.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                , ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL};
        Map<String, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            // A non-empty number restricts rows to an exact NUMBER match; an empty or null number
            // passes no selection, so every phone row on the device is read.
            TSLog.i("zhy", "save calllog callee " + number);
            //查询呼叫电话信息
            cursor = App.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                    TextUtils.isEmpty(number) ? null : ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?",
                    TextUtils.isEmpty(number) ? null : new String[]{number}, null);
            TSLog.d("zhy", " cursor is null " + (cursor == null));
            //赋值给名字
            if (cursor != null && cursor.moveToFirst()) {
                // The header list is loaded once before the loop, only when there is at least one
                // row, and passed to each formatNumber call.
                List<PhoneHeader> phoneHeaderList = queryPhoneHeader();
                do {
                    // Index 0 is DISPLAY_NAME and index 1 is NUMBER, following the projection
                    // order; rows with an empty number are skipped. When two rows format to the
                    // same key, the later row's name replaces the earlier one.
                    if (!TextUtils.isEmpty(cursor.getString(1))) {
                        TSLog.d("zhy", "put " + Utils.formatNumber(phoneHeaderList, cursor.getString(1)) + ":" + cursor.getString(0));
                        map.put(Utils.formatNumber(phoneHeaderList, cursor.getString(1)), cursor.getString(0));
                    }
                } while (cursor.moveToNext());
            }

            // With no matching contact the map holds the number mapped to itself, so callers get
            // the raw number as the name; if rows exist but every number is empty, the map stays
            // empty.
            if (cursor == null || cursor.getCount() == 0) {
                map.put(number, number);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Column names of the phone_header table in info.db, read by queryPhoneHeader.
     */
    enum PhoneHeadColumn {
        COLUMN_ID("_id"),
        COLUMN_NAME("name"),
        COLUMN_NUMBER("number"),
        COLUMN_HOME("home"),
        COLUMN_TYPE("type");

        private String columnName;

        private PhoneHeadColumn(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }

    }

    /**
     * Column names of the money_info table; queries, updates and deletes reach them through
     * getColumnName or the field directly.
     */
    enum MoneyColumn {
        COLUMN_ID("_id"),
        COLUMN_NAME("name"),
        COLUMN_MARK("mark"),
        COLUMN_MARK_SHORT("money_mark_short"),
        COLUMN_FLAG("money_flag"),
        COLUMN_CURRENCY_RATE("currency_rate");

        private String columnName;

        private MoneyColumn(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }

    }

    /**
     * Column names of the translate_info table, used by the translate queries.
     */
    enum TranslateColumn {
        COLUMN_ID("_id"),
        COLUMN_NAME("name"),
        COLUMN_BAIDU("baidu"),
        COLUMN_NUANCE("nuance"),
        COLUMN_ICON("icon");

        private String columnName;

        private TranslateColumn(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }

    }
}
