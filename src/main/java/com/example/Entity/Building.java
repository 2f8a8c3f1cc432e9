package com.example.Entity;

import java.io.Serializable;

public class Building implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	
	/** 楼宇ID */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/** 楼宇名称 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
