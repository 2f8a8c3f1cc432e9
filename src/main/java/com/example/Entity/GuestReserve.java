/*
 * A plain bean holding one visitor reservation as twenty String fields, each with a getter and
 * setter and no other logic. ParsingXml.ParseXmlToGuestReserve fills every field from the matching
 * attribute of an Item element. Times, approval state and IDs are kept as raw text, and nothing
 * here parses, compares or validates them.
 */
package com.example.Entity;

import java.io.Serializable;

public class GuestReserve implements Serializable{
	/**
	 * Java serialization checks this number against the one stored in the stream. Keeping it fixed
	 * lets compatible field additions still read older data, and changing it makes older
	 * serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field stays null until its setter runs. Objects from the XML parser instead hold ""
	 * for any attribute the element lacked.
	 */
	private String id;
	private String fromUserID;
	private String fromUserName;
	private String fromPhoneNo;
	private String toUserID;
	private String toUserName;
	private String toPhoneNo;
	private String applyForTime;
	private String accessTime;
	private String note;
	private String toBuildingID;
	private String toBuildingName;
	private String toCustomerID;
	private String toCustomerName;
	private String address;
	private String approvalState;
	private String approvalTime;
	private String refuseReason;
	/**
	 * The accessors spell it QRCodeUrl. Because the first two letters are capitals, JavaBeans
	 * introspection names the property QRCodeUrl, not qrCodeUrl.
	 */
	private String qrCodeUrl;
	private String updateTime;
	
	/** 预约ID */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
	/** 发起方ID */
	public String getFromUserID() {
		return fromUserID;
	}
	public void setFromUserID(String fromUserID) {
		this.fromUserID = fromUserID;
	}
	
	/** 发起方姓名 */
	public String getFromUserName() {
		return fromUserName;
	}
	public void setFromUserName(String fromUserName) {
		this.fromUserName = fromUserName;
	}
	
	/** 发起方联系方式 */
	public String getFromPhoneNo() {
		return fromPhoneNo;
	}
	public void setFromPhoneNo(String fromPhoneNo) {
		this.fromPhoneNo = fromPhoneNo;
	}
	
	/** 接收方ID */
	public String getToUserID() {
		return toUserID;
	}
	public void setToUserID(String toUserID) {
		this.toUserID = toUserID;
	}
	
	/** 接收方姓名 */
	public String getToUserName() {
		return toUserName;
	}
	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}
	
	/** 接收方电话号码 */
	public String getToPhoneNo() {
		return toPhoneNo;
	}
	public void setToPhoneNo(String toPhoneNo) {
		this.toPhoneNo = toPhoneNo;
	}
	
	/** 申请时间 */
	public String getApplyForTime() {
		return applyForTime;
	}
	public void setApplyForTime(String applyForTime) {
		this.applyForTime = applyForTime;
	}
	
	/** 到访时间 */
	public String getAccessTime() {
		return accessTime;
	}
	public void setAccessTime(String accessTime) {
		this.accessTime = accessTime;
	}
	
	/** 预约附加描述 */
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
	/** 逻辑上级楼ID */
	public String getToBuildingID() {
		return toBuildingID;
	}
	public void setToBuildingID(String toBuildingID) {
		this.toBuildingID = toBuildingID;
	}
	
	/** 逻辑上级楼Name */
	public String getToBuildingName() {
		return toBuildingName;
	}
	public void setToBuildingName(String toBuildingName) {
		this.toBuildingName = toBuildingName;
	}
	
	/** 逻辑上级客户ID */
	public String getToCustomerID() {
		return toCustomerID;
	}
	public void setToCustomerID(String toCustomerID) {
		this.toCustomerID = toCustomerID;
	}
	
	/** 逻辑上级客户名 */
	public String getToCustomerName() {
		return toCustomerName;
	}
	
	public void setToCustomerName(String toCustomerName) {
		this.toCustomerName = toCustomerName;
	}
	
	/** 详细地址 */
	public String getAddress() {
		return address;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	/** 审核状态 */
	public String getApprovalState() {
		return approvalState;
	}
	
	public void setApprovalState(String approvalState) {
		this.approvalState = approvalState;
	}
	
	
	/** 审核时间 */
	public String getApprovalTime() {
		return approvalTime;
	}
	
	public void setApprovalTime(String approvalTime) {
		this.approvalTime = approvalTime;
	}
	
	/** 拒绝理由 */
	public String getRefuseReason() {
		return refuseReason;
	}
	
	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
	
	/** 二维码url */
	public String getQRCodeUrl() {
		return qrCodeUrl;
	}
	
	public void setQRCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}
	
	/** 更新时间 */
	public String getUpdateTime() {
		return updateTime;
	}
	
	/**
	 * Like the other time fields, this is plain text, so any ordering by update time has to be
	 * done by the caller on that text.
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
}
