package com.dalreria.dosing.utils;

/**
 * The screens' event: a message and, for "Task_Info_Ca", the ids of the task to cache. A class of
 * its own, since EventBus picks subscribers by the event's class.
 */
public class UIEvent extends com.dalreria.dosing.event.UIEvent {

	private String Id;

	private String tId;

	public UIEvent(String msg) {
		super(msg);
	}

	public String getId() {
		return Id;
	}

	public void setId(String mId) {
		Id = mId;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}
}
