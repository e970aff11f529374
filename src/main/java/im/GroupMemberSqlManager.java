package im;

/**
 * Group members: no groups are stored in the local IM database.
 */
public class GroupMemberSqlManager extends AbstractSQLManager {
	/** Releases the shared IM database, as on logout. */
	public static void reset() {
		release();
	}
}
