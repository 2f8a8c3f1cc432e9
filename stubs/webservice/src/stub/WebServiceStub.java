/*
 * Stand-in for the building's .NET-style SOAP 1.1 web service, which is not part of this code: a
 * small program of its own (not compiled into the app) that answers the fourteen methods the app
 * calls through Common.CallWebService, computing each answer from the seed file
 * (stubs/webservice/seed.xml) and the calls before it. It also serves the pictures and pages whose
 * addresses it answers: QR codes (made with zxing), placeholder news pictures and story pages.
 * Everything is kept in memory. See README.md.
 *
 * Start: mvn -q test-compile exec:java [-Dexec.args="PORT SEEDFILE"]   (default 8090 and the seed above)
 */
package stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class WebServiceStub {
	public static final String NAMESPACE = "http://tempuri.org/";
	public static final String SEED = "stubs/webservice/seed.xml";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** How many messages GetInitMessage and GetMessageByTime answer at most. */
	private static final int MESSAGE_PAGE = 3;

	private final HttpServer server;
	private final String base;
	private final List<Map<String, String>> buildings = new ArrayList<>();
	private final List<Map<String, String>> customers = new ArrayList<>();
	private final List<Map<String, String>> users = new ArrayList<>();
	private final List<Map<String, String>> messages = new ArrayList<>();
	private final List<Map<String, String>> news = new ArrayList<>();
	private final List<Map<String, String>> reserves = new ArrayList<>();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		WebServiceStub stub = Start(port, args.length > 1 ? args[1] : SEED);
		System.out.println("web-service stand-in on " + stub.base + "/WebService.asmx");
	}

	/** Loads the seed file and serves on 127.0.0.1:port until Stop. */
	public static WebServiceStub Start(int port, String seedFile) throws Exception {
		return new WebServiceStub(port, seedFile);
	}

	private WebServiceStub(int port, String seedFile) throws Exception {
		base = "http://127.0.0.1:" + port;
		LoadSeed(seedFile);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::Handle);
		server.start();
	}

	public void Stop() {
		server.stop(0);
	}

	private void LoadSeed(String seedFile) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(seedFile))
				.getDocumentElement();
		for (Element el : Children(root)) {
			Map<String, String> row = Attributes(el);
			switch (el.getTagName()) {
			case "Building": buildings.add(row); break;
			case "Customer": customers.add(row); break;
			case "User": users.add(row); break;
			case "Message":
				row.putIfAbsent("Deleted", "0");
				messages.add(row);
				for (Element n : Children(el)) {
					Map<String, String> story = new LinkedHashMap<>();
					story.put("ID", String.valueOf(news.size() + 1));
					story.put("MessageID", row.get("ID"));
					story.put("NewsID", n.getAttribute("NewsID"));
					story.put("NewsImageUrl", base + "/img/news/" + n.getAttribute("NewsID") + ".png");
					story.put("NewsTitle", n.getAttribute("NewsTitle"));
					story.put("NewsPhoneUrl", base + "/news/" + n.getAttribute("NewsID") + ".html");
					story.put("NewsCreateTime", row.get("CreateTime"));
					story.put("No", n.getAttribute("No"));
					news.add(story);
				}
				break;
			}
		}
	}

	// ---- HTTP ----

	private void Handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (ex.getRequestMethod().equals("POST")) {
				Soap(ex);
			} else if (path.startsWith("/qr/") && path.endsWith(".png")) {
				String text = QRCodeText(path.substring(4, path.length() - 4));
				if (text == null)
					Send(ex, 404, "text/plain", "no such QR code".getBytes(StandardCharsets.UTF_8));
				else
					Send(ex, 200, "image/png", QRCodePng(text));
			} else if (path.startsWith("/img/news/") && path.endsWith(".png")) {
				Send(ex, 200, "image/png", PlaceholderPng(path.substring(10, path.length() - 4)));
			} else if (path.startsWith("/news/") && path.endsWith(".html")) {
				Map<String, String> story = Find(news, "NewsID", path.substring(6, path.length() - 5));
				String title = story == null ? "" : Xml(story.get("NewsTitle"));
				Send(ex, story == null ? 404 : 200, "text/html; charset=utf-8",
						("<html><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				Send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			Send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void Send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A SOAP 1.1 request: the Body's element names the method, its children are the parameters. */
	private void Soap(HttpExchange ex) throws IOException {
		String method;
		Map<String, String> p = new LinkedHashMap<>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element call = Children(Children(envelope).get(0)).get(0);
			method = call.getLocalName();
			if (!NAMESPACE.equals(call.getNamespaceURI()))
				throw new IllegalArgumentException("method not in namespace " + NAMESPACE);
			for (Element param : Children(call))
				p.put(param.getLocalName(), param.getTextContent());
		} catch (Exception e) {
			Fault(ex, "soap:Client", "bad request: " + e.getMessage());
			return;
		}
		String action = ex.getRequestHeaders().getFirst("SOAPAction");
		if (action == null || !action.replace("\"", "").equals(NAMESPACE + method)) {
			Fault(ex, "soap:Client", "SOAPAction does not name " + NAMESPACE + method);
			return;
		}
		String result;
		synchronized (this) {
			result = Call(method, p);
		}
		if (result == null) {
			Fault(ex, "soap:Client", "no method " + method);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body><" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
				+ Xml(result) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>";
		Send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void Fault(HttpExchange ex, String code, String reason) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + Xml(reason)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		Send(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	// ---- the methods ----

	/** The method's answer, or null for an unknown method. A missing parameter reads as "". */
	private String Call(String method, Map<String, String> p) {
		String phoneNo = p.getOrDefault("phoneNo", "");
		Map<String, String> user = Find(users, "PhoneNo", phoneNo);
		switch (method) {
		case "PhoneLogin":
			if (user == null)
				return "该手机号码未注册";
			if (!user.get("Password").equals(p.getOrDefault("password", "")))
				return "密码错误";
			return Root(Items("Item", "UserInfo", Arrays.asList(user)));
		case "GetUserInfo":
			return user == null ? "该用户不存在" : Root(Items("Item", "UserInfo", Arrays.asList(user)));
		case "RegisterChange":
			return user == null ? "true" : "该手机号码已注册";
		case "BasicRegisterUserInfo":
			return Register(p, user);
		case "ByCustomerIDGetAddress": {
			Map<String, String> c = Find(customers, "CustomersID", p.getOrDefault("customersID", ""));
			return c == null ? "" : c.get("Address");
		}
		case "GetCustomersAndBuildingsByPhoneNo":
			return CustomersAndBuildings(phoneNo);
		case "GuestReserve":
			return Reserve(p);
		case "GetNewGuestReserveByPhoneNo":
			return Reserves("FromPhoneNo", phoneNo, p.getOrDefault("time", ""));
		case "GetNewGuestApproveByPhoneNo":
			return Reserves("ToPhoneNo", phoneNo, p.getOrDefault("time", ""));
		case "GuestApprove":
			return Approve(p);
		case "GetNewQRCode": {
			String buildingID = p.getOrDefault("buildingID", "");
			return CompaniesOf(phoneNo, buildingID).isEmpty() ? ""
					: base + "/qr/pass/" + phoneNo + "_" + buildingID + ".png";
		}
		case "UpdateUserInfo":
			return UpdateUser(p);
		case "GetInitMessage":
			return Messages(p.getOrDefault("messageType", ""), null);
		case "GetMessageByTime":
			return Messages(p.getOrDefault("messageType", ""), p.getOrDefault("time", ""));
		default:
			return null;
		}
	}

	private String Register(Map<String, String> p, Map<String, String> existing) {
		if (existing != null)
			return "该手机号码已注册";
		for (String need : new String[] { "phoneNo", "idCardNo", "password", "name" })
			if (p.getOrDefault(need, "").isEmpty())
				return "注册信息不完整";
		String birthday = p.getOrDefault("birthday", "");
		Map<String, String> user = new LinkedHashMap<>();
		user.put("ID", NextId(users));
		user.put("Name", p.get("name"));
		user.put("IDCardNo", p.get("idCardNo"));
		user.put("Sex", p.getOrDefault("sex", ""));
		user.put("Birthday", birthday.length() == 10 ? birthday + " 00:00:00" : birthday);
		user.put("PhoneNo", p.get("phoneNo"));
		user.put("Password", p.get("password"));
		user.put("IsLocal", p.getOrDefault("isLocal", ""));
		user.put("Address", p.getOrDefault("address", ""));
		user.put("CreateTime", Now());
		user.put("NickName", "");
		users.add(user);
		return "注册成功";
	}

	private String UpdateUser(Map<String, String> p) {
		Map<String, String> user = Find(users, "ID", p.getOrDefault("userID", ""));
		String field = p.getOrDefault("filedName", "");
		if (user == null)
			return "该用户不存在";
		if (!field.equals("NickName") && !field.equals("Address"))
			return "不能修改" + field;
		user.put(field, p.getOrDefault("value", ""));
		return "修改成功";
	}

	private List<Map<String, String>> CompaniesOf(String phoneNo, String buildingID) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> c : customers)
			if (Arrays.asList(c.get("Members").split(",")).contains(phoneNo)
					&& (buildingID == null || c.get("BuildingID").equals(buildingID)))
				found.add(c);
		return found;
	}

	private String CustomersAndBuildings(String phoneNo) {
		List<Map<String, String>> companies = CompaniesOf(phoneNo, null);
		if (companies.isEmpty())
			return "该手机号码没有所属公司";
		List<Map<String, String>> inBuildings = new ArrayList<>();
		List<Map<String, String>> shown = new ArrayList<>();
		for (Map<String, String> b : buildings) {
			for (Map<String, String> c : companies) {
				if (c.get("BuildingID").equals(b.get("BuildingID"))) {
					inBuildings.add(b);
					break;
				}
			}
		}
		for (Map<String, String> c : companies) {
			Map<String, String> row = new LinkedHashMap<>();
			row.put("CustomersID", c.get("CustomersID"));
			row.put("CustomersName", c.get("CustomersName"));
			row.put("BuildingID", c.get("BuildingID"));
			shown.add(row);
		}
		return Root(Items("Building", "Buildings", inBuildings) + Items("Customer", "Customers", shown));
	}

	private String Reserve(Map<String, String> p) {
		Map<String, String> host = Find(users, "PhoneNo", p.getOrDefault("toPhoneNo", ""));
		Map<String, String> company = Find(customers, "CustomersID", p.getOrDefault("toCustomerID", ""));
		String accessTime = p.getOrDefault("accessTime", "");
		if (host == null)
			return "被访问人不存在";
		if (company == null || !CompaniesOf(host.get("PhoneNo"), company.get("BuildingID")).contains(company))
			return "被访问人不在该公司";
		if (!accessTime.matches("\\d{4}-\\d{2}-\\d{2}"))
			return "访问日期格式不正确";
		Map<String, String> r = new LinkedHashMap<>();
		r.put("ID", NextId(reserves));
		r.put("FromUserID", p.getOrDefault("fromUserID", ""));
		r.put("FromUserName", p.getOrDefault("fromUserName", ""));
		r.put("FromPhoneNo", p.getOrDefault("fromPhoneNo", ""));
		r.put("ToUserID", host.get("ID"));
		r.put("ToUserName", host.get("Name"));
		r.put("ToPhoneNo", host.get("PhoneNo"));
		r.put("ApplyForTime", Now());
		r.put("AccessTime", accessTime + " 00:00:00");
		r.put("Note", p.getOrDefault("note", ""));
		r.put("ToBuildingID", company.get("BuildingID"));
		r.put("ToBuildingName", Find(buildings, "BuildingID", company.get("BuildingID")).get("BuildingName"));
		r.put("ToCustomerID", company.get("CustomersID"));
		r.put("ToCustomerName", company.get("CustomersName"));
		r.put("Address", company.get("Address"));
		r.put("ApprovalState", "0");
		r.put("ApprovalTime", "");
		r.put("RefuseReason", "");
		r.put("QRCodeUrl", "");
		r.put("UpdateTime", Now());
		reserves.add(r);
		return "预约成功，请等待审批";
	}

	/** Reservations whose field equals phoneNo, with a visit date on or after time (yyyy-MM-dd). */
	private String Reserves(String field, String phoneNo, String time) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : reserves)
			if (r.get(field).equals(phoneNo) && r.get("AccessTime").substring(0, 10).compareTo(time) >= 0)
				found.add(r);
		return Root(Items("Item", "GuestReserve", found));
	}

	private String Approve(Map<String, String> p) {
		Map<String, String> r = Find(reserves, "ID", p.getOrDefault("guestMessageID", ""));
		String state = p.getOrDefault("approvalState", "");
		if (r == null)
			return "该预约不存在";
		if (!r.get("ApprovalState").equals("0"))
			return "该预约已审批";
		if (state.equals("2") && p.getOrDefault("refuseReason", "").isEmpty())
			return "请填写拒绝理由";
		if (!state.equals("1") && !state.equals("2"))
			return "审批状态不正确";
		r.put("ApprovalState", state);
		r.put("ApprovalTime", Now());
		r.put("UpdateTime", Now());
		if (state.equals("1")) {
			r.put("QRCodeUrl", base + "/qr/reserve/" + r.get("ID") + ".png");
			return "审批通过";
		}
		r.put("RefuseReason", p.get("refuseReason"));
		return "已拒绝该预约";
	}

	/** The newest messages of the listed types, or the newest created before time. */
	private String Messages(String types, String before) {
		List<String> wanted = Arrays.asList(types.split(","));
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> m : messages)
			if (wanted.contains(m.get("MessageType")) && m.get("Deleted").equals("0")
					&& (before == null || m.get("CreateTime").compareTo(before) < 0))
				found.add(m);
		found.sort((a, b) -> b.get("CreateTime").compareTo(a.get("CreateTime")));
		found = found.subList(0, Math.min(MESSAGE_PAGE, found.size()));
		List<Map<String, String>> stories = new ArrayList<>();
		for (Map<String, String> m : found)
			for (Map<String, String> n : news)
				if (n.get("MessageID").equals(m.get("ID")))
					stories.add(n);
		return Root(Items("Item", "MessageList", found) + Items("Item", "NewsMessage", stories));
	}

	// ---- pictures ----

	/** What the QR picture at qr/NAME.png encodes, or null when there is no such picture. */
	private synchronized String QRCodeText(String name) {
		if (name.startsWith("reserve/")) {
			Map<String, String> r = Find(reserves, "ID", name.substring(8));
			return r != null && r.get("ApprovalState").equals("1")
					? "GuestReserve:" + r.get("ID") + ":" + r.get("FromPhoneNo") + ":" + r.get("AccessTime") : null;
		}
		String[] pass = name.startsWith("pass/") ? name.substring(5).split("_") : new String[0];
		if (pass.length == 2 && !CompaniesOf(pass[0], pass[1]).isEmpty())
			return "Pass:" + pass[0] + ":" + pass[1];
		return null;
	}

	private static byte[] QRCodePng(String text) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MatrixToImageWriter.writeToStream(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200), "PNG", out);
		return out.toByteArray();
	}

	/** A plain coloured picture standing in for a news photo. */
	private static byte[] PlaceholderPng(String id) throws IOException {
		BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				img.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// ---- helpers ----

	private static String Now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String NextId(List<Map<String, String>> rows) {
		int max = 0;
		for (Map<String, String> r : rows)
			max = Math.max(max, Integer.parseInt(r.get("ID")));
		return String.valueOf(max + 1);
	}

	private static Map<String, String> Find(List<Map<String, String>> rows, String field, String value) {
		for (Map<String, String> r : rows)
			if (value.equals(r.get(field)))
				return r;
		return null;
	}

	private static List<Element> Children(Element parent) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				list.add((Element) n);
		return list;
	}

	private static Map<String, String> Attributes(Element el) {
		Map<String, String> row = new LinkedHashMap<>();
		NamedNodeMap attrs = el.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			row.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		return row;
	}

	/** The reply document: a root holding List elements, with no whitespace between elements. */
	private static String Root(String lists) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Root>" + lists + "</Root>";
	}

	private static String Items(String tag, String listName, List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("<List Name=\"" + listName + "\">");
		for (Map<String, String> r : rows) {
			sb.append('<').append(tag);
			for (Map.Entry<String, String> e : r.entrySet())
				if (!e.getKey().equals("Members"))
					sb.append(' ').append(e.getKey()).append("=\"").append(Xml(e.getValue())).append('"');
			sb.append("/>");
		}
		return sb.append("</List>").toString();
	}

	private static String Xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
