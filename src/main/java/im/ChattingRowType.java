package im;

/**
 * Row kinds of a chat list, by message type and direction (ChattingsRowUtils maps messages to them).
 */
public enum ChattingRowType {
	DESCRIPTION_ROW_RECEIVED(1),
	DESCRIPTION_ROW_TRANSMIT(2),
	VOICE_ROW_RECEIVED(3),
	FILE_ROW_RECEIVED(4),
	IMAGE_ROW_RECEIVED(5),
	LOCATION_ROW_RECEIVED(6),
	LOCATION_ROW_TRANSMIT(7);

	private final int mId;

	ChattingRowType(int id) {
		mId = id;
	}

	public Integer getId() {
		return mId;
	}
}
