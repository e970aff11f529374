/*
 * Keeps one greenDAO session over the "dosing-db" database for the whole process and offers
 * insert, update, query and delete helpers over its three DAOs: cached tasks, push messages and
 * records of uploaded images. getInstance must be called first. It builds the session once, and
 * every later call returns the same object whatever context is passed. Each list query sorts by Id
 * ascending. Each delete helper first runs a query and then deletes exactly the rows it returned,
 * in one transaction.
 */
package com.dalreria.dosing.utils;

import android.content.Context;

import com.dalreria.dosing.dao.DaoMaster;
import com.dalreria.dosing.dao.DaoSession;
import com.dalreria.dosing.dao.MessageInfo;
import com.dalreria.dosing.dao.MessageInfoDao;
import com.dalreria.dosing.dao.StudentsInfo;
import com.dalreria.dosing.dao.StudentsInfoDao;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.dao.TaskInfoDao;

import java.util.List;

/**
 * 本地数据库(greenDAO):缓存的任务、推送消息、已上传图片的记录
 */
public class DBHelper {

	private static final String DB_NAME = "dosing-db";

	private static DBHelper instance;

	private TaskInfoDao taskInfoDao;
	private MessageInfoDao messageInfoDao;
	private StudentsInfoDao studentsInfoDao;

	/**
	 * getWritableDatabase opens or creates the database file right here, on the thread that first
	 * calls getInstance.
	 */
	private DBHelper(Context context) {
		DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
		DaoSession daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
		taskInfoDao = daoSession.getTaskInfoDao();
		messageInfoDao = daoSession.getMessageInfoDao();
		studentsInfoDao = daoSession.getStudentsInfoDao();
	}

	/**
	 * synchronized so two threads arriving together cannot each build a session over the same
	 * file.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, not the caller's, so the lasting singleton does
			// not hold a closed activity alive.
			instance = new DBHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** 添加缓存任务,新行的 id 写回 taskInfo */
	public void addToTaskInfoTable(TaskInfo taskInfo) {
		taskInfoDao.insert(taskInfo);
	}

	/** 按 id 更新缓存任务 */
	public void updateToTaskInfoTable(TaskInfo taskInfo) {
		taskInfoDao.update(taskInfo);
	}

	/** 全部缓存任务,按添加顺序 */
	public List<TaskInfo> getTaskInfoList() {
		return taskInfoDao.queryBuilder().orderAsc(TaskInfoDao.Properties.Id).list();
	}

	/** 某个关联任务(cid)的缓存,按添加顺序 */
	public List<TaskInfo> getTaskList(String cid) {
		return taskInfoDao.queryBuilder().where(TaskInfoDao.Properties.Cid.eq(cid))
				.orderAsc(TaskInfoDao.Properties.Id).list();
	}

	/** 删除某个关联任务(cid)的缓存 */
	public void deleteTaskInfoListName(String cid) {
		// Deletes exactly the rows getTaskList(cid) returns, so the two methods always agree on
		// which rows belong to a cid.
		taskInfoDao.deleteInTx(getTaskList(cid));
	}

	/** 保存一条推送消息 */
	public void addToMessageInfoTable(MessageInfo messageInfo) {
		messageInfoDao.insert(messageInfo);
	}

	/** 某个用户的推送消息,按收到顺序(先收到的在前) */
	public List<MessageInfo> getMessageInfoList(String userId) {
		return messageInfoDao.queryBuilder().where(MessageInfoDao.Properties.Userid.eq(userId))
				.orderAsc(MessageInfoDao.Properties.Id).list();
	}

	/** 记录一张已上传的图片 */
	public void addToStudentsInfoTable(StudentsInfo studentsInfo) {
		studentsInfoDao.insert(studentsInfo);
	}

	/** 全部已上传图片的记录,按添加顺序 */
	public List<StudentsInfo> getStudentsInfoList() {
		return studentsInfoDao.queryBuilder().orderAsc(StudentsInfoDao.Properties.Id).list();
	}

	/** 删除某个路径(name)、类型(sex)的上传记录 */
	public void deleteStudentsInfoListName(String name, String sex) {
		// A row is deleted only when both name and sex match; rows sharing just one of them stay.
		studentsInfoDao.deleteInTx(studentsInfoDao.queryBuilder()
				.where(StudentsInfoDao.Properties.Name.eq(name), StudentsInfoDao.Properties.Sex.eq(sex)).list());
	}
}
