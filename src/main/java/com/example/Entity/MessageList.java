package com.example.Entity;

public class MessageList {
	private String id;
	private String title;
	private String messageType;
	private String createTime;
	private String deleted;
	private String isRead;
	
	/** 消息ID */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/** 标题 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/** 消息类型：0 单条新闻，1 多条新闻 */
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	
	/** 创建时间 */
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	/** 是否删除 */
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	
	/** 是否已读 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
