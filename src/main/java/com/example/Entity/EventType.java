/*
 * Defines integer codes from 1 to 16, with no gaps, for kinds of event such as login, messages of
 * several media types, heartbeat, guest reservation and approval, and advertisement messages.
 */
package com.example.Entity;

/**
 * The values are compile-time constants, so an int switch can use them as case labels, and they
 * are inlined into callers; renumbering one requires recompiling every class that uses it.
 */
public class EventType {
	public final static int LoginRequest = 1;//登录请求
	public final static int LoginResponse = 2;//登录回应
	public final static int DropLogin = 3;//掉线重新登录
	public final static int TextMessage = 4;//文字消息
	public final static int ImageMessage = 5;//图片消息
	public final static int VoiceMessage = 6;//语音消息
	public final static int FileMessage = 7;//文件消息
	public final static int Heartbeat = 8;//发送连接心跳包
	public final static int GuestReserve = 9;//访客预约
	public final static int GuestApprove = 10;//访客审核
	public final static int AdvertisementMessageRequest = 11;//获取广告消息
	public final static int DataPacketResponse = 12;//数据传输应答包
	public final static int MessageRead = 13;//消息已读
	public final static int AdvertisementMessageResponse = 14;//广告消息应答
	public final static int AdvertisementMessageRead = 15;//广告消息已读
	public final static int MessageGroupRead = 16;//多条消息已读
}
