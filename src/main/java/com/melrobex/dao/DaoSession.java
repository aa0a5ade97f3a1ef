/*
 * Builds one greenDAO session over a database and owns the DAOs for the Brand, City and Serial
 * entities. The constructor copies each DAO's config from the supplied map and gives each copy its
 * own identity scope of the requested type. It then builds the DAO on that copy and registers it
 * against its entity class, so generic session calls can find it. clear() empties those
 * per-session caches, and the getters return the same DAO instances for the whole session.
 */
package com.melrobex.dao;

import com.melrobex.domian.Brand;
import com.melrobex.domian.City;
import com.melrobex.domian.Serial;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig brandDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig serialDaoConfig;

    private final BrandDao brandDao;
    private final CityDao cityDao;
    private final SerialDao serialDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. A missing map entry throws a NullPointerException at this point.
        brandDaoConfig = daoConfigMap.get(BrandDao.class).clone();
        brandDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        serialDaoConfig = daoConfigMap.get(SerialDao.class).clone();
        serialDaoConfig.initIdentityScope(type);

        brandDao = new BrandDao(brandDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        serialDao = new SerialDao(serialDaoConfig, this);

        registerDao(Brand.class, brandDao);
        registerDao(City.class, cityDao);
        registerDao(Serial.class, serialDao);
    }
    
    /**
     * Drops the cached entities of all three tables, so later loads read rows from the database
     * instead of returning objects loaded earlier.
     */
    public void clear() {
        brandDaoConfig.clearIdentityScope();
        cityDaoConfig.clearIdentityScope();
        serialDaoConfig.clearIdentityScope();
    }

    public BrandDao getBrandDao() {
        return brandDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public SerialDao getSerialDao() {
        return serialDao;
    }

}
