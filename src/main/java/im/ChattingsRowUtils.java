/*
 * Translates ECMessage types into integer codes in two static lookups. The first works from a
 * message type plus its text, and the second from an ECMessage's type and direction via
 * ChattingRowType ids. Neither keeps state, so they can be called in any order.
 */
package im;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessage.Direction;
import com.yuntongxun.ecsdk.ECMessage.Type;

public class ChattingsRowUtils {
	public static int getChattingMessageType(Type type, String message) {
		// A TXT message gets 110 only when its text is non-empty and starts with "yuntongxun009";
		// null, empty or other text gives 2000.
		if (type == Type.TXT)
			if (TextUtils.isEmpty(message) || !message.startsWith("yuntongxun009"))
				return 2000;
			else
				return 110;

		// FILE and VIDEO share 1024, and a null or unlisted type falls through to 2000, the same
		// code as plain text.
		if (type == Type.VOICE)
			return 60;
		else if (type == Type.FILE)
			return 1024;
		else if (type == Type.IMAGE)
			return 200;
		else if (type == Type.VIDEO)
			return 1024;
		else if (type == Type.LOCATION)
			return 2200;
		else if (type == Type.CALL)
			return 2400;
		else if(type == Type.RICH_TEXT)
			return 2600;

		return 2000;
	}

	/**
	 * msg must be non-null; TXT and LOCATION choose a RECEIVED or TRANSMIT row from the direction.
	 */
	public static Integer getMessageRowType(ECMessage msg) {
		com.yuntongxun.ecsdk.ECMessage.Type msgTypeObject = msg.getType();
		com.yuntongxun.ecsdk.ECMessage.Direction msgDirection = msg.getDirection();

		if (msgTypeObject == Type.TXT) {
			if (msgDirection == Direction.RECEIVE)
				return ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId();
			else
				return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId();
		} else if (msgTypeObject == Type.VOICE) {
			if (msgDirection == Direction.RECEIVE)
				return ChattingRowType.VOICE_ROW_RECEIVED.getId();
			else
				return ChattingRowType.VOICE_ROW_RECEIVED.getId();
		} else if (msgTypeObject == Type.FILE || msgTypeObject == Type.VIDEO) {
			// VIDEO messages map to the same file row as FILE.
			if (msgDirection == Direction.RECEIVE)
				return ChattingRowType.FILE_ROW_RECEIVED.getId();
			else
				return ChattingRowType.FILE_ROW_RECEIVED.getId();
		} else if (msgTypeObject == Type.IMAGE) {
			if (msgDirection == Direction.RECEIVE)
				return  ChattingRowType.IMAGE_ROW_RECEIVED.getId();
			else
				return ChattingRowType.IMAGE_ROW_RECEIVED.getId();
		}  else if (msgTypeObject == Type.LOCATION) {
			if (msgDirection == Direction.RECEIVE) {
				return ChattingRowType.LOCATION_ROW_RECEIVED.getId();
			} else {
				return  ChattingRowType.LOCATION_ROW_TRANSMIT.getId();
			}
		}

		// Types with no row here, such as CALL or RICH_TEXT, return -1.
		return -1;
	}
}
