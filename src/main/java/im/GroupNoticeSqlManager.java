package im;

/**
 * Group notices: no groups are stored in the local IM database.
 */
public class GroupNoticeSqlManager extends AbstractSQLManager {
	/** Releases the shared IM database, as on logout. */
	public static void reset() {
		release();
	}
}
