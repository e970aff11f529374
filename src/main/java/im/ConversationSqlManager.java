package im;

/**
 * Conversations: the messages of one session id in im_message (IMessageSqlManager).
 */
public class ConversationSqlManager extends AbstractSQLManager {
	/** Releases the shared IM database, as on logout. */
	public static void reset() {
		release();
	}
}
