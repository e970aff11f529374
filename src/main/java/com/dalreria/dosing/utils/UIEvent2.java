/*
 * Holds a message string, set at construction and replaceable, plus two separate optional string
 * identifiers that start as null.
 */
package com.dalreria.dosing.utils;

public class UIEvent2 {
	
	private String Id ;
	
	private String tId ;
	
	private String mMsg;
	
	
	

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getId() {
		return Id;
	}

	public void setId(String mId) {
		Id = mId;
	}

	public UIEvent2(String msg){
		mMsg = msg;
	}
	
	public void setMsg(String msg){
		mMsg = msg;
	}
	
	public String getMsg(){
		return mMsg;
	}

}
