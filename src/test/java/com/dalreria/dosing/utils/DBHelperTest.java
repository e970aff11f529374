/*
 * Exercises DBHelper's task cache, message and upload-record tables against the app's database in
 * the test environment.
 */
package com.dalreria.dosing.utils;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.dao.MessageInfo;
import com.dalreria.dosing.dao.StudentsInfo;
import com.dalreria.dosing.dao.TaskInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class DBHelperTest extends AppTestBase {

	private final DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());

	@Test
	public void cachedTasksAreUpdatedByTheirNewIdAndQueriedAndDeletedByLink() {
		TaskInfo first = new TaskInfo(null, "L301", "301=1001", "{}", "正在缓存");
		db.addToTaskInfoTable(first);
		db.addToTaskInfoTable(new TaskInfo(null, "L313", "313=1001", "{}", "已缓存"));
		// This row has the same link, L301, as the first but another taskid, so two rows share the
		// link.
		db.addToTaskInfoTable(new TaskInfo(null, "L301", "312=1001", "{}", "已缓存"));
		// Adding fills in the id of the object passed, and updateToTaskInfoTable then uses that id
		// to find the row.
		assertNotNull(first.getId());
		first.setState("已缓存");
		db.updateToTaskInfoTable(first);

		List<TaskInfo> link = db.getTaskList("L301");
		assertEquals(2, link.size());
		// Rows of a link come back in insertion order, and the first row shows the updated state.
		assertEquals("301=1001", link.get(0).getTaskid());
		assertEquals("已缓存", link.get(0).getState());
		assertEquals("312=1001", link.get(1).getTaskid());

		db.deleteTaskInfoListName("L301");
		assertTrue(db.getTaskList("L301").isEmpty());
		// Deleting by link removes both L301 rows and leaves only L313.
		assertEquals(1, db.getTaskInfoList().size());
	}

	@Test
	public void messagesAreKeptPerMemberAndUploadRecordsDeletedByPathAndType() {
		db.addToMessageInfoTable(new MessageInfo(null, "1001", "任务", "第一条", "2024-06-01 09:00:00"));
		db.addToMessageInfoTable(new MessageInfo(null, "1002", "任务", "别人的", "2024-06-01 09:30:00"));
		db.addToMessageInfoTable(new MessageInfo(null, "1001", "任务", "第二条", "2024-06-01 10:00:00"));
		// Only member 1001's two messages come back, oldest first; the message of 1002 is left
		// out.
		List<MessageInfo> mine = db.getMessageInfoList("1001");
		assertEquals(2, mine.size());
		assertEquals("第一条", mine.get(0).getMessage());
		assertEquals("第二条", mine.get(1).getMessage());

		db.addToStudentsInfoTable(new StudentsInfo(null, "/photos/A座", "20240601090000", "1"));
		db.addToStudentsInfoTable(new StudentsInfo(null, "/photos/A座", "20240601090000", "2"));
		db.addToStudentsInfoTable(new StudentsInfo(null, "/photos/B座", "20240601090000", "1"));
		// Only the row matching both the path and the type "1" is removed. The same path with type
		// "2" and another path with type "1" both stay, as the sex and name getters show.
		db.deleteStudentsInfoListName("/photos/A座", "1");
		List<StudentsInfo> left = db.getStudentsInfoList();
		assertEquals(2, left.size());
		assertEquals("2", left.get(0).getSex());
		assertEquals("/photos/B座", left.get(1).getName());
	}
}
