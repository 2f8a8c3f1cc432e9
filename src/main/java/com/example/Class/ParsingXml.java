package com.example.Class;

import com.example.Entity.Building;
import com.example.Entity.Customer;
import com.example.Entity.GuestReserve;
import com.example.Entity.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

public class ParsingXml extends DefaultHandler {
	public  NodeList items;
	DocumentBuilderFactory factory = null;
	DocumentBuilder builder = null;
	Document document = null;
	InputStream inputStream = null; 
	
	public  static InputStream  StringTOInputStream(String in) throws Exception{
		ByteArrayInputStream is = new  ByteArrayInputStream(in.getBytes("UTF-8"));
		return is;
	}
	
	/**
	 * 解析GuestReserve 列表
	 */
	public static List<GuestReserve> ParseXmlToGuestReserve(String xml){
		List<GuestReserve> listGuestReserve;
		if(xml!=null && xml.length()!=0) { 
			listGuestReserve = new ArrayList<GuestReserve>();
			DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
			// 不展开实体引用
			factory.setExpandEntityReferences(false);
			try {
				InputStream inStream = StringTOInputStream(xml);
				DocumentBuilder builder  = factory.newDocumentBuilder();
				Document dom = builder.parse(inStream);
				NodeList items = dom.getDocumentElement().getElementsByTagName("Item");
				for (int i=0;i<items.getLength();i++){
					Element el=(Element)items.item(i);
					GuestReserve gReserve = new GuestReserve();
					gReserve.setId(new String(el.getAttribute("ID")));
					gReserve.setFromUserID(new String(el.getAttribute("FromUserID")));
					gReserve.setFromUserName(new String(el.getAttribute("FromUserName")));
					gReserve.setFromPhoneNo(new String(el.getAttribute("FromPhoneNo")));
					gReserve.setToUserID(new String(el.getAttribute("ToUserID")));
					gReserve.setToUserName(new String(el.getAttribute("ToUserName")));
					gReserve.setToPhoneNo(new String(el.getAttribute("ToPhoneNo")));
					gReserve.setApplyForTime(new String(el.getAttribute("ApplyForTime")));
					gReserve.setAccessTime(new String(el.getAttribute("AccessTime")));
					gReserve.setNote(new String(el.getAttribute("Note")));
					gReserve.setToBuildingID(new String(el.getAttribute("ToBuildingID")));
					gReserve.setToBuildingName(new String(el.getAttribute("ToBuildingName")));
					gReserve.setToCustomerID(new String(el.getAttribute("ToCustomerID")));
					gReserve.setToCustomerName(new String(el.getAttribute("ToCustomerName")));
					gReserve.setAddress(new String(el.getAttribute("Address")));
					gReserve.setApprovalState(new String(el.getAttribute("ApprovalState")));
					gReserve.setApprovalTime(new String(el.getAttribute("ApprovalTime")));
					gReserve.setRefuseReason(new String(el.getAttribute("RefuseReason")));
					gReserve.setQRCodeUrl(new String(el.getAttribute("QRCodeUrl")));
					gReserve.setUpdateTime(new String(el.getAttribute("UpdateTime")));
					listGuestReserve.add(gReserve);				
				}
			} catch (Exception e) {
				listGuestReserve = null;
			}
		}else{
			listGuestReserve = null;
		}
		return listGuestReserve;
	}	
		
	
	/**
	 * 解析UserInfo 列表，跳过ID为空的项
	 */
	public static List<UserInfo> ParseXmlToUserInfo(String xml){
		List<UserInfo> listUserInfo;
		if(xml!=null && xml.length()!=0){
			listUserInfo = new ArrayList<UserInfo>();
			DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
			// 不展开实体引用
			factory.setExpandEntityReferences(false);
			try {
				InputStream inStream = StringTOInputStream(xml);
				DocumentBuilder builder  = factory.newDocumentBuilder();
				Document dom = builder.parse(inStream);
				NodeList items = dom.getDocumentElement().getElementsByTagName("Item");
				for (int i=0;i<items.getLength();i++){
					Element el=(Element)items.item(i);
					UserInfo userInfo = new UserInfo();
					if(el.getAttribute("ID").equals("")||el.getAttribute("ID")==null){
						
					}else{
						userInfo.setId(new String(el.getAttribute("ID")));
						userInfo.setName(new String(el.getAttribute("Name")));
						userInfo.setIDCardNo(new String(el.getAttribute("IDCardNo")));
						userInfo.setSex(new String(el.getAttribute("Sex")));
						userInfo.setBirthday(new String(el.getAttribute("Birthday")));
						userInfo.setPhoneNo(new String(el.getAttribute("PhoneNo")));
						userInfo.setPassword(new String(el.getAttribute("Password")));
						userInfo.setIsLocal(new String(el.getAttribute("IsLocal")));
						userInfo.setAddress(new String(el.getAttribute("Address")));
						userInfo.setCreateTime(new String(el.getAttribute("CreateTime")));
						userInfo.setQRCode(new String(el.getAttribute("QRCode")));
						userInfo.setQRCodePath(new String(el.getAttribute("QRCodePath")));
						userInfo.setNickName(new String(el.getAttribute("NickName")));
						userInfo.setHeadPhoto(new String(el.getAttribute("HeadPhoto")));
						userInfo.setAddress(new String(el.getAttribute("Address")));
						listUserInfo.add(userInfo);
					}
						
				}
			} catch (Exception e) {
				listUserInfo = null;
			}
		}else{
			listUserInfo = null;
		}
		return listUserInfo;
	}
	
	/**
	 * 解析Building 列表
	 */
	public static List<Building> ParseXmlToBuilding(String xml){
		List<Building> listBuilding ;
		if(xml!=null && xml.length()!=0){
			listBuilding = new ArrayList<Building>();
			DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
			// 不展开实体引用
			factory.setExpandEntityReferences(false);
			try {
				InputStream inStream = StringTOInputStream(xml);
				DocumentBuilder builder  = factory.newDocumentBuilder();
				Document dom = builder.parse(inStream);
				NodeList items = dom.getDocumentElement().getElementsByTagName("List");
				for (int i=0;i<items.getLength();i++){
					Element el=(Element)items.item(i);
					if(new String(el.getAttribute("Name")).equals("Buildings")){
						NodeList buildNode = el.getChildNodes();
						for(int j=0;j<buildNode.getLength();j++){
							if(!(buildNode.item(j) instanceof Element)) continue; //跳过元素间的空白
							Element buildEL =(Element) buildNode.item(j);
							Building building  = new Building();
							building.setId(new String(buildEL.getAttribute("BuildingID")));
							building.setName(new String(buildEL.getAttribute("BuildingName")));
							listBuilding.add(building);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			listBuilding = null;
		}
			
		
		return listBuilding;
	}
	
	/**
	 * 解析Customer 列表
	 */
	public static List<Customer> ParseXmlToCustomer(String xml){
		List<Customer> listCustomer ;
		if(xml!=null && xml.length()!=0){
			listCustomer = new ArrayList<Customer>();
			DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
			// 不展开实体引用
			factory.setExpandEntityReferences(false);
			try {
				InputStream inStream = StringTOInputStream(xml);
				DocumentBuilder builder  = factory.newDocumentBuilder();
				Document dom = builder.parse(inStream);
				NodeList items = dom.getDocumentElement().getElementsByTagName("List");
				for (int i=0;i<items.getLength();i++){
					Element el=(Element)items.item(i);
					if(new String(el.getAttribute("Name")).equals("Customers")){
						NodeList buildNode = el.getChildNodes();
						for(int j=0;j<buildNode.getLength();j++){
							if(!(buildNode.item(j) instanceof Element)) continue; //跳过元素间的空白
							Element buildEL =(Element) buildNode.item(j);
							Customer customer  = new Customer();
							customer.setId(new String(buildEL.getAttribute("CustomersID")));
							customer.setName(new String(buildEL.getAttribute("CustomersName")));
							customer.setBuildingId(new String(buildEL.getAttribute("BuildingID")));
							listCustomer.add(customer);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			listCustomer = null;
		}
			
		
		return listCustomer;
	}
	
}
