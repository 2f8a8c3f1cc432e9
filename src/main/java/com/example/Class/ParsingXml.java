/*
 * Turns XML text into lists of entity objects. Each public static method encodes the string as
 * UTF-8 bytes with StringTOInputStream, parses it into a DOM tree with a fresh DocumentBuilder,
 * and copies attributes of selected elements into new GuestReserve, UserInfo, Building or Customer
 * objects. Reservations and users come from every Item element under the root. Buildings and
 * customers come from the child elements of a List element whose Name attribute picks the set. The
 * static methods touch none of the instance fields, so they can be called in any order.
 */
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
	
	/**
	 * The parser receives UTF-8 bytes, so the input should either declare UTF-8 or leave the
	 * encoding out. The checked exception comes from naming a charset in getBytes, and every JVM
	 * supports UTF-8.
	 */
	public  static InputStream  StringTOInputStream(String in) throws Exception{
		ByteArrayInputStream is = new  ByteArrayInputStream(in.getBytes("UTF-8"));
		return is;
	}
	
	/**
	 * 解析GuestReserve 列表
	 */
	public static List<GuestReserve> ParseXmlToGuestReserve(String xml){
		List<GuestReserve> listGuestReserve;
		// Null and zero-length input return null without parsing. Whitespace-only text reaches the
		// parser, fails there, and also ends in null.
		if(xml!=null && xml.length()!=0) { 
			listGuestReserve = new ArrayList<GuestReserve>();
			DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
			// 不展开实体引用
			factory.setExpandEntityReferences(false);
			try {
				InputStream inStream = StringTOInputStream(xml);
				DocumentBuilder builder  = factory.newDocumentBuilder();
				Document dom = builder.parse(inStream);
				// The search covers all descendants of the root in document order, so Item
				// elements at any depth count, but a root element that is itself named Item is not
				// included. For example, <R><Item ID="7"/><Item/></R> yields two objects.
				NodeList items = dom.getDocumentElement().getElementsByTagName("Item");
				for (int i=0;i<items.getLength();i++){
					Element el=(Element)items.item(i);
					GuestReserve gReserve = new GuestReserve();
					// DOM getAttribute returns an empty string, not null, for a missing attribute,
					// so every field is non-null; the second Item in the example gets id "".
					gReserve.setId(el.getAttribute("ID"));
					gReserve.setFromUserID(el.getAttribute("FromUserID"));
					gReserve.setFromUserName(el.getAttribute("FromUserName"));
					gReserve.setFromPhoneNo(el.getAttribute("FromPhoneNo"));
					gReserve.setToUserID(el.getAttribute("ToUserID"));
					gReserve.setToUserName(el.getAttribute("ToUserName"));
					gReserve.setToPhoneNo(el.getAttribute("ToPhoneNo"));
					gReserve.setApplyForTime(el.getAttribute("ApplyForTime"));
					gReserve.setAccessTime(el.getAttribute("AccessTime"));
					gReserve.setNote(el.getAttribute("Note"));
					gReserve.setToBuildingID(el.getAttribute("ToBuildingID"));
					gReserve.setToBuildingName(el.getAttribute("ToBuildingName"));
					gReserve.setToCustomerID(el.getAttribute("ToCustomerID"));
					gReserve.setToCustomerName(el.getAttribute("ToCustomerName"));
					gReserve.setAddress(el.getAttribute("Address"));
					gReserve.setApprovalState(el.getAttribute("ApprovalState"));
					gReserve.setApprovalTime(el.getAttribute("ApprovalTime"));
					gReserve.setRefuseReason(el.getAttribute("RefuseReason"));
					gReserve.setQRCodeUrl(el.getAttribute("QRCodeUrl"));
					gReserve.setUpdateTime(el.getAttribute("UpdateTime"));
					listGuestReserve.add(gReserve);				
				}
			} catch (Exception e) {
				// A failure at any point discards the objects already collected and returns null,
				// the same result as null input.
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
					// An absent ID attribute reads as "" and is skipped just like an explicitly
					// empty one. For example, Items with ID="5", ID="" and no ID give one
					// UserInfo.
					if(el.getAttribute("ID").equals("")||el.getAttribute("ID")==null){
						
					}else{
						userInfo.setId(el.getAttribute("ID"));
						userInfo.setName(el.getAttribute("Name"));
						userInfo.setIDCardNo(el.getAttribute("IDCardNo"));
						userInfo.setSex(el.getAttribute("Sex"));
						userInfo.setBirthday(el.getAttribute("Birthday"));
						userInfo.setPhoneNo(el.getAttribute("PhoneNo"));
						userInfo.setPassword(el.getAttribute("Password"));
						userInfo.setIsLocal(el.getAttribute("IsLocal"));
						userInfo.setAddress(el.getAttribute("Address"));
						userInfo.setCreateTime(el.getAttribute("CreateTime"));
						userInfo.setQRCode(el.getAttribute("QRCode"));
						userInfo.setQRCodePath(el.getAttribute("QRCodePath"));
						userInfo.setNickName(el.getAttribute("NickName"));
						userInfo.setHeadPhoto(el.getAttribute("HeadPhoto"));
						userInfo.setAddress(el.getAttribute("Address"));
						listUserInfo.add(userInfo);
					}
						
				}
			} catch (Exception e) {
				// As with reservations, any failure returns null rather than the users parsed so
				// far.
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
				// Only List elements are examined, and of those only ones whose Name is exactly
				// "Buildings", compared case-sensitively. Several matching lists are concatenated
				// in document order.
				NodeList items = dom.getDocumentElement().getElementsByTagName("List");
				for (int i=0;i<items.getLength();i++){
					Element el=(Element)items.item(i);
					if(el.getAttribute("Name").equals("Buildings")){
						// getChildNodes gives direct children only. Their tag names are not
						// checked, so any child element becomes a Building built from its
						// BuildingID and BuildingName attributes.
						NodeList buildNode = el.getChildNodes();
						for(int j=0;j<buildNode.getLength();j++){
							if(!(buildNode.item(j) instanceof Element)) continue; //跳过元素间的空白
							Element buildEL =(Element) buildNode.item(j);
							Building building  = new Building();
							building.setId(buildEL.getAttribute("BuildingID"));
							building.setName(buildEL.getAttribute("BuildingName"));
							listBuilding.add(building);
						}
					}
				}
			} catch (Exception e) {
				// Unlike the Item-based methods, a failure here prints the stack trace and returns
				// the list as filled so far, which is empty if parsing itself failed. Callers get
				// null only for null or empty input.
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
					// Child elements must carry CustomersID and CustomersName, with the plural
					// prefix. BuildingID is the same attribute name the building parser reads for
					// a building's id.
					if(el.getAttribute("Name").equals("Customers")){
						NodeList buildNode = el.getChildNodes();
						for(int j=0;j<buildNode.getLength();j++){
							if(!(buildNode.item(j) instanceof Element)) continue; //跳过元素间的空白
							Element buildEL =(Element) buildNode.item(j);
							Customer customer  = new Customer();
							customer.setId(buildEL.getAttribute("CustomersID"));
							customer.setName(buildEL.getAttribute("CustomersName"));
							customer.setBuildingId(buildEL.getAttribute("BuildingID"));
							listCustomer.add(customer);
						}
					}
				}
			} catch (Exception e) {
				// As in the building parser, a failure returns the partial or empty list instead
				// of null.
				e.printStackTrace();
			}
		}else {
			listCustomer = null;
		}
			
		
		return listCustomer;
	}
	
}
