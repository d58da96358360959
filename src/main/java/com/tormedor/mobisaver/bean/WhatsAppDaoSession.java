/*
 * Builds one WhatsAppDbDao per session from a clone of the master's config, so that each session
 * has its own identity scope.
 */
package com.tormedor.mobisaver.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class WhatsAppDaoSession extends AbstractDaoSession {

    private final WhatsAppDbDao whatsAppDbDao;

    private final DaoConfig whatsAppDbDaoConfig;

    public WhatsAppDaoSession(Database db, IdentityScopeType type,
                              Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                                      daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set on the next line out of the shared map. If
        // WhatsAppDbDao was never registered, get returns null and this line throws.
        whatsAppDbDaoConfig = daoConfigMap.get(WhatsAppDbDao.class).clone();
        whatsAppDbDaoConfig.initIdentityScope(type);
        whatsAppDbDao = new WhatsAppDbDao(whatsAppDbDaoConfig, this);
        // Maps the MessageRecord class to this DAO, so generic session calls on MessageRecord
        // entities are routed to it.
        registerDao(MessageRecord.class, whatsAppDbDao);
    }

    public WhatsAppDbDao getWhatsAppDbDao() {
        return whatsAppDbDao;
    }
}
