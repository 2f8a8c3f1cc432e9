/*
 * Holds one message envelope: a UUID identity, a child index and child count, a send time kept as
 * text, a timeout in seconds, sender and receiver IDs, an integer event type code and a string
 * payload.
 */
package com.example.Entity;

import java.util.UUID;

public class DataPacket {
	/**
	 * Fields are public and also have accessors, so callers may use either, and both see the same
	 * value. Until set, the int fields are 0 and the references are null, because there is no
	 * constructor.
	 */
	public UUID ID;
	public int ChildID;
	public int ChildCount;
	public String SendTime;
	public int TimeOutSeconds;
	public String FromUserID;
	public String ToUserID;
	public int EventTypeID;
	public String Data;
	

	public UUID getID() {
		return ID;
	}
	public void setID(UUID iD) {
		ID = iD;
	}
	
	public int getChildID() {
		return ChildID;
	}
	public void setChildID(int childID) {
		ChildID = childID;
	}
	
	public int getChildCount() {
		return ChildCount;
	}
	public void setChildCount(int childCount) {
		ChildCount = childCount;
	}
	
	public String getSendTime() {
		return SendTime;
	}
	public void setSendTime(String sendTime) {
		SendTime = sendTime;
	}
	
	public int getTimeOutSeconds() {
		return TimeOutSeconds;
	}
	public void setTimeOutSeconds(int timeOutSeconds) {
		TimeOutSeconds = timeOutSeconds;
	}
	
	public String getFromUserID() {
		return FromUserID;
	}
	public void setFromUserID(String fromUserID) {
		FromUserID = fromUserID;
	}
	
	public String getToUserID() {
		return ToUserID;
	}
	public void setToUserID(String toUserID) {
		ToUserID = toUserID;
	}
	
	public int getEventTypeID() {
		return EventTypeID;
	}
	public void setEventTypeID(int eventTypeID) {
		EventTypeID = eventTypeID;
	}
	
	public String getData() {
		return Data;
	}
	public void setData(String data) {
		Data = data;
	}
	
}
