/*
 * Builds the EventsDao for one session from the configuration the DaoMaster registered. The DAO is
 * reachable through getEventsDao and through the session's generic calls for the Events class.
 */
package com.braroto.core.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// In the form greenDAO's generator gives for the Events entity.
/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final EventsDao eventsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that each session gets its own identity scope instead of sharing
        // one through the master's map.
        DaoConfig eventsDaoConfig = daoConfigMap.get(EventsDao.class).clone();
        eventsDaoConfig.initIdentityScope(type);

        eventsDao = new EventsDao(eventsDaoConfig, this);

        registerDao(Events.class, eventsDao);
    }

    public EventsDao getEventsDao() {
        return eventsDao;
    }
}
