package com.example.Wholeway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.Class.Common;
import com.example.Class.ParsingXml;
import com.example.Entity.Building;
import com.example.Entity.Customer;
import com.example.Entity.UserInfo;

import java.util.List;

import org.junit.Test;

/** The rules under every job: the service call, stored times and the reply parsers. */
public class CommonTest extends AppTestBase {

	@Test
	public void CallWebServiceAnswersMinusOneOnUnpairedParametersAndFaults() {
		assertEquals("-1", Common.CallWebService(App(), "RegisterChange", new String[] { "phoneNo" },
				new String[] { HOST, "x" }));
		assertEquals("-1", Common.CallWebService(App(), "NoSuchMethod", new String[0], new String[0]));
		assertEquals("true", Common.CallWebService(App(), "RegisterChange",
				new String[] { "phoneNo", "idCardNo", "password" }, new String[] { "13900000001", "1", "p" }));
	}

	@Test
	public void StoredTimestampsGiveBackTheServiceTime() {
		String time = "2026-03-04 05:06:07";
		assertEquals(time, Common.TimeStampToDateTime(Common.DateTimeToTimeStamp(time)));
	}

	@Test
	public void ParsersSkipUsersWithoutIdAndAnswerNullForNoReply() {
		List<UserInfo> users = ParsingXml.ParseXmlToUserInfo(
				"<Root><List Name=\"UserInfo\"><Item ID=\"\" Name=\"甲\"/><Item ID=\"5\" Name=\"乙\"/></List></Root>");
		assertEquals(1, users.size());
		assertEquals("乙", users.get(0).getName());
		assertNull(ParsingXml.ParseXmlToUserInfo(""));
		assertNull(ParsingXml.ParseXmlToGuestReserve("密码错误"));
	}

	@Test
	public void BuildingAndCustomerParsersReadAnIndentedReply() {
		String xml = "<Root>\n <List Name=\"Buildings\">\n  <Building BuildingID=\"1\" BuildingName=\"甲楼\"/>\n"
				+ "  <Building BuildingID=\"2\" BuildingName=\"乙楼\"/>\n </List>\n <List Name=\"Customers\">\n"
				+ "  <Customer CustomersID=\"3\" CustomersName=\"丙公司\" BuildingID=\"2\"/>\n </List>\n</Root>";
		List<Building> buildings = ParsingXml.ParseXmlToBuilding(xml);
		assertEquals(2, buildings.size());
		assertEquals("乙楼", buildings.get(1).getName());
		List<Customer> customers = ParsingXml.ParseXmlToCustomer(xml);
		assertEquals(1, customers.size());
		assertEquals("2", customers.get(0).getBuildingId());
	}
}
