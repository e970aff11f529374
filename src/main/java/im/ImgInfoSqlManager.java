package im;

/**
 * Image attachments: only text messages are stored in the local IM database.
 */
public class ImgInfoSqlManager extends AbstractSQLManager {
	/** Releases the shared IM database, as on logout. */
	public static void reset() {
		release();
	}
}
