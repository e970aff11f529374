package im;

/**
 * Groups: none are stored in the local IM database.
 */
public class GroupSqlManager extends AbstractSQLManager {
	/** Releases the shared IM database, as on logout. */
	public static void reset() {
		release();
	}
}
