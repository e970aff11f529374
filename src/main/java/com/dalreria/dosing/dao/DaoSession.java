/*
 * Builds one DAO for each of the task, message and student entity types from a shared config map
 * and registers them so the session can route entity operations to the right DAO. Each config is
 * cloned, giving this session its own identity scope for caching loaded entities, which clear
 * empties.
 */
package com.dalreria.dosing.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session giving access to the task, message and student DAOs.
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig taskInfoDaoConfig;
    private final DaoConfig messageInfoDaoConfig;
    private final DaoConfig studentsInfoDaoConfig;

    private final TaskInfoDao taskInfoDao;
    private final MessageInfoDao messageInfoDao;
    private final StudentsInfoDao studentsInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session rather than on the
        // shared map entry; a missing map entry makes get return null and the clone call throw a
        // NullPointerException.
        taskInfoDaoConfig = daoConfigMap.get(TaskInfoDao.class).clone();
        taskInfoDaoConfig.initIdentityScope(type);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);

        studentsInfoDaoConfig = daoConfigMap.get(StudentsInfoDao.class).clone();
        studentsInfoDaoConfig.initIdentityScope(type);

        taskInfoDao = new TaskInfoDao(taskInfoDaoConfig, this);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        studentsInfoDao = new StudentsInfoDao(studentsInfoDaoConfig, this);

        // Registering maps each entity class to its DAO, which the base session uses for its
        // generic insert, update, delete and load calls.
        registerDao(TaskInfo.class, taskInfoDao);
        registerDao(MessageInfo.class, messageInfoDao);
        registerDao(StudentsInfo.class, studentsInfoDao);
    }
    
    /**
     * Empties the three entity caches, so later loads read rows from the database again instead of
     * returning cached objects.
     */
    public void clear() {
        taskInfoDaoConfig.getIdentityScope().clear();
        messageInfoDaoConfig.getIdentityScope().clear();
        studentsInfoDaoConfig.getIdentityScope().clear();
    }

    public TaskInfoDao getTaskInfoDao() {
        return taskInfoDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public StudentsInfoDao getStudentsInfoDao() {
        return studentsInfoDao;
    }

}
