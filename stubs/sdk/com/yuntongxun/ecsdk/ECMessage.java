// Stand-in for the yuntongxun IM cloud SDK: one chat message (a text body, its parties, time and direction).
package com.yuntongxun.ecsdk;

public class ECMessage {
	public enum Direction {
		SEND, RECEIVE
	}

	public enum Type {
		TXT, VOICE, FILE, IMAGE, VIDEO, LOCATION, CALL, RICH_TEXT
	}

	private Type type;
	private Direction direction;
	private String form;
	private String to;
	private String sessionId;
	private String body;
	private long msgTime;

	private ECMessage(Type type) {
		this.type = type;
	}

	public static ECMessage createECMessage(Type type) {
		return new ECMessage(type);
	}

	public Type getType() {
		return type;
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getBody() {
		return body;
	}

	/**
	 * The body is a plain String here, where the real SDK takes a message body object such as
	 * ECTextMessageBody.
	 */
	public void setBody(String body) {
		this.body = body;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}
}
