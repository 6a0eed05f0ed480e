/*
 * Holds one greenDAO session over a database and owns one DAO each for country info, tariffs and
 * translation entities. The constructor copies each DAO's shared configuration from the supplied
 * map and gives each copy its own identity scope of the requested type. It then builds the DAOs on
 * those copies and registers them by entity class, so generic session calls can route to them.
 * clear() empties those identity caches, which hold entities already loaded through this session.
 */
package com.torvazo.feiyulvxing.database.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig countryInfoEntityDaoConfig;
    private final DaoConfig tariffsEntityDaoConfig;
    private final DaoConfig translationEntityDaoConfig;

    private final CountryInfoEntityDao countryInfoEntityDao;
    private final TariffsEntityDao tariffsEntityDao;
    private final TranslationEntityDao translationEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope initialised next belongs to this session
        // alone; the map must hold an entry for each of the three DAO classes, otherwise the clone
        // call fails on null.
        countryInfoEntityDaoConfig = daoConfigMap.get(CountryInfoEntityDao.class).clone();
        countryInfoEntityDaoConfig.initIdentityScope(type);

        tariffsEntityDaoConfig = daoConfigMap.get(TariffsEntityDao.class).clone();
        tariffsEntityDaoConfig.initIdentityScope(type);

        translationEntityDaoConfig = daoConfigMap.get(TranslationEntityDao.class).clone();
        translationEntityDaoConfig.initIdentityScope(type);

        countryInfoEntityDao = new CountryInfoEntityDao(countryInfoEntityDaoConfig, this);
        tariffsEntityDao = new TariffsEntityDao(tariffsEntityDaoConfig, this);
        translationEntityDao = new TranslationEntityDao(translationEntityDaoConfig, this);

        registerDao(CountryInfoEntity.class, countryInfoEntityDao);
        registerDao(TariffsEntity.class, tariffsEntityDao);
        registerDao(TranslationEntity.class, translationEntityDao);
    }
    
    public void clear() {
        countryInfoEntityDaoConfig.clearIdentityScope();
        tariffsEntityDaoConfig.clearIdentityScope();
        translationEntityDaoConfig.clearIdentityScope();
    }

    public CountryInfoEntityDao getCountryInfoEntityDao() {
        return countryInfoEntityDao;
    }

    public TariffsEntityDao getTariffsEntityDao() {
        return tariffsEntityDao;
    }

    public TranslationEntityDao getTranslationEntityDao() {
        return translationEntityDao;
    }

}
