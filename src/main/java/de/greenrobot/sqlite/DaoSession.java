/*
 * Unit of work over the three DAOs. It clones each registered DaoConfig, gives the clone an
 * identity scope of the requested type, and builds one DAO per clone. It also registers each
 * entity class with its DAO, so the session's generic entity operations reach the right DAO.
 */
package de.greenrobot.sqlite;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig inforDetailDaoConfig;
    private final DaoConfig downloadAppDaoConfig;
    private final DaoConfig searchDaoConfig;
    private final InforDetailDao inforDetailDao;
    private final DownloadAppDao downloadAppDao;
    private final SearchDao searchDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The clone gives this session its own identity scope. get returns null if DaoMaster did
        // not register the class, and the clone() call would then throw.
        this.inforDetailDaoConfig = daoConfigMap.get(InforDetailDao.class).clone();
        this.inforDetailDaoConfig.initIdentityScope(type);
        this.downloadAppDaoConfig = daoConfigMap.get(DownloadAppDao.class).clone();
        this.downloadAppDaoConfig.initIdentityScope(type);
        this.searchDaoConfig = daoConfigMap.get(SearchDao.class).clone();
        this.searchDaoConfig.initIdentityScope(type);
        this.inforDetailDao = new InforDetailDao(this.inforDetailDaoConfig, this);
        this.downloadAppDao = new DownloadAppDao(this.downloadAppDaoConfig, this);
        this.searchDao = new SearchDao(this.searchDaoConfig, this);
        registerDao(InforDetail.class, this.inforDetailDao);
        registerDao(DownloadApp.class, this.downloadAppDao);
        registerDao(Search.class, this.searchDao);
    }

    /**
     * Empties all three entity caches, so later loads read fresh objects from the database instead
     * of returning cached instances.
     */
    public void clear() {
        this.inforDetailDaoConfig.getIdentityScope().clear();
        this.downloadAppDaoConfig.getIdentityScope().clear();
        this.searchDaoConfig.getIdentityScope().clear();
    }

    public InforDetailDao getInforDetailDao() {
        return this.inforDetailDao;
    }

    public DownloadAppDao getDownloadAppDao() {
        return this.downloadAppDao;
    }

    public SearchDao getSearchDao() {
        return this.searchDao;
    }
}
