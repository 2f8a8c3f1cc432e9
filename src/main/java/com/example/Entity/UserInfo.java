package com.example.Entity;

public class UserInfo {
	private String id;
	private String name;
	private String idCardNo;
	private String sex;
	private String birthday;
	private String phoneNo;
	private String password;
	private String isLocal;
	private String address;
	private String createTime;
	private String qrCode;
	private String qrCodePath;
	private String nickName;
	private String headPhoto;
	
	/** 用户ID */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/** 姓名 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	/** 身份证号 */
	public String getIDCardNo() {
		return idCardNo;
	}
	public void setIDCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}
	
	/** 性别 */
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	/** 生日 */
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	
	/** 手机号码 */
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	
	/** 密码 */
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	/** 是否本市人员 */
	public String getIsLocal() {
		return isLocal;
	}
	public void setIsLocal(String isLocal) {
		this.isLocal = isLocal;
	}
	
	/** 居住地 */
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	/** 注册时间 */
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	
	/** 二维码 */
	public void setQRCode(String qrCode) {
		this.qrCode = qrCode;
	}
	
	/** 二维码路径 */
	public void setQRCodePath(String qrCodePath) {
		this.qrCodePath = qrCodePath;
	}
	
	/** 昵称 */
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	/** 头像 */
	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
}
