// Stand-in for the company's web service and the vendor's sign-in service, for the tests and the
// README's start command. Not part of the app.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the SOAP 1.1 calls
 * of com.search.frmain.webservice (POST /login/Service.asmx: Login_Out, userreg, Get_Guanggao) and
 * com.search.frmain.webservice_wddm_fwry (POST /Service.asmx: every other method), and serves
 * GET /wxgl/download_phone.aspx?type=OA&pgdh=... (the OA document's attachment) and GET /help.htm.
 *
 * Data: the tables of the class-path resource /standin/data.txt (see its head for the format),
 * loaded afresh at each start, kept in memory and changed by each write. Each answer is computed
 * from the request and these tables.
 *
 * Wire: a reply is <XResponse xmlns="NS"><XResult>text</XResult></XResponse> in the soap:Body; an
 * array reply is <XResult array="true"><string>row</string>...</XResult> (the marker keeps an
 * empty array apart from an empty string). Unknown method, or a method sent to the other service:
 * a SOAP Fault with HTTP 500. Row fields end with "~|". Success texts start with "OK" and hold 成功
 * (Set_WD_FWRY_WCFK and
 * Set_WD_FWRY_YLFK: start with "1", refusals with "0"); a refusal is a plain reason without either.
 *
 * API: start(port) (0 = a free port), serviceUrl(), signInUrl(), port(), stop(), main(args).
 * Read-only accessors for tests: table(name) (a copy of a table's rows, column name to value, e.g.
 * "orders", "scores", "registrations", "uploads", "followups"), uploads(key) (names of the files
 * stored under an order number, or a staff number for attendance) and file(key, name) (the
 * decoded bytes of one).
 */
public class WebServiceStandIn {
	private static final String NS = "http://www.webservice.example/";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final List<String> SIGN_IN = Arrays.asList("Login_Out", "userreg", "Get_Guanggao");
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final HttpServer http;
	private final Map<String, String[]> columns = new HashMap<String, String[]>();
	private final Map<String, List<Map<String, String>>> db = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	public static WebServiceStandIn start(int port) throws IOException {
		return new WebServiceStandIn(port);
	}

	private WebServiceStandIn(int port) throws IOException {
		load();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String serviceUrl() {
		return "http://127.0.0.1:" + port() + "/Service.asmx";
	}

	public String signInUrl() {
		return "http://127.0.0.1:" + port() + "/login/Service.asmx";
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : t(name)) copy.add(new LinkedHashMap<String, String>(r));
		return copy;
	}

	public synchronized List<String> uploads(String key) {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> r : where("uploads", "key", key)) names.add(r.get("filename"));
		return names;
	}

	public synchronized byte[] file(String key, String name) {
		return files.get(key + "/" + name);
	}

	public static void main(String[] args) throws Exception {
		WebServiceStandIn s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("sign-in service: " + s.signInUrl());
		System.out.println("company service: " + s.serviceUrl());
		System.out.println("help page:       http://127.0.0.1:" + s.port() + "/help.htm");
		Thread.currentThread().join();
	}

	// ---- data ----

	private void load() throws IOException {
		InputStream in = WebServiceStandIn.class.getResourceAsStream("/standin/data.txt");
		BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line, table = null;
		while ((line = r.readLine()) != null) {
			line = line.trim();
			if (line.startsWith("[") && line.endsWith("]")) {
				table = line.substring(1, line.length() - 1);
				db.put(table, new ArrayList<Map<String, String>>());
			} else if (table != null && line.startsWith("#") && !columns.containsKey(table)) {
				columns.put(table, line.substring(1).trim().split("\\|"));
			} else if (table != null && !line.isEmpty() && !line.startsWith("#")) {
				add(table, line.split("\\|", -1));
			}
		}
		r.close();
	}

	private List<Map<String, String>> t(String name) {
		return db.get(name);
	}

	/** Adds a row, values in the table's column order (missing ones are ""). */
	private Map<String, String> add(String table, String... values) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		String[] cols = columns.get(table);
		for (int i = 0; i < cols.length; i++) row.put(cols[i], i < values.length ? values[i].trim() : "");
		t(table).add(row);
		return row;
	}

	private List<Map<String, String>> where(String table, String col, String value) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : t(table)) if (r.get(col).equals(value)) rows.add(r);
		return rows;
	}

	private Map<String, String> find(String table, String col, String value) {
		List<Map<String, String>> rows = where(table, col, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The next number of a table's key column: prefix + 4 digits after the highest one. */
	private String next(String table, String col, String prefix) {
		int max = 0;
		for (Map<String, String> r : t(table)) {
			String v = r.get(col);
			if (v.startsWith(prefix)) max = Math.max(max, Integer.parseInt(v.substring(prefix.length())));
		}
		return String.format("%s%04d", prefix, max + 1);
	}

	/** A staff member's name, from the users or the outlet workers. */
	private String name(String ygbh) {
		Map<String, String> u = find("users", "ygbh", ygbh);
		if (u == null) u = find("workers", "ygbh", ygbh);
		return u == null ? ygbh : u.get("name");
	}

	private static String now() {
		return LocalDateTime.now().format(MINUTE);
	}

	/** "yyyy-M-d" with an optional " H:m" (the work list sends "yyyy-MM-dd  H:m"); null if none. */
	private static LocalDateTime time(String s) {
		Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2}))?").matcher(s == null ? "" : s);
		if (!m.find()) return null;
		return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
				m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)));
	}

	/** Due: the date is today or earlier. */
	private static boolean due(String date) {
		LocalDateTime d = time(date);
		return d != null && !d.toLocalDate().isAfter(LocalDate.now());
	}

	/** One list row: each field followed by "~|". */
	private static String row(String... fields) {
		StringBuilder sb = new StringBuilder();
		for (String f : fields) sb.append(f).append("~|");
		return sb.toString();
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			if (ex.getRequestMethod().equals("GET")) {
				if (path.equals("/help.htm")) {
					send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>使用说明</title></head><body>"
							+ "<h3>使用说明</h3><p>1. 菜单“注册”提交注册信息，审核后用手机号码和密码登录。</p>"
							+ "<p>2. 登录后在“企业管理”中按类型查询工单、订单、客户、公文和配送单，长按一行选择操作。</p>"
							+ "<p>3. “今日提醒”列出新单、通知和欠费提醒，在“系统设置”中选择提醒种类。</p></body></html>");
				} else if (path.endsWith("/wxgl/download_phone.aspx")) {
					Map<String, String> q = query(ex.getRequestURI().getRawQuery());
					Map<String, String> doc;
					synchronized (this) {
						doc = "OA".equals(q.get("type")) ? find("oa", "djh", String.valueOf(q.get("pgdh"))) : null;
					}
					if (doc == null) {
						send(ex, 404, "text/plain; charset=utf-8", "没有找到附件");
					} else {
						ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + doc.get("djh") + ".txt\"");
						send(ex, 200, "text/plain; charset=utf-8", doc.get("fj"));
					}
				} else {
					send(ex, 404, "text/plain; charset=utf-8", "not found");
				}
				return;
			}
			boolean signIn = path.equals("/login/Service.asmx");
			if (!signIn && !path.equals("/Service.asmx")) {
				send(ex, 404, "text/plain; charset=utf-8", "not found");
				return;
			}
			DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
			f.setNamespaceAware(true);
			Document d = f.newDocumentBuilder().parse(ex.getRequestBody());
			Element method = firstChild((Element) d.getElementsByTagNameNS(ENV, "Body").item(0));
			Map<String, String> a = new HashMap<String, String>();
			for (Element e = firstChild(method); e != null; e = nextSibling(e)) a.put(e.getLocalName(), e.getTextContent());
			String name = method.getLocalName();
			Object result = null;
			if (SIGN_IN.contains(name) == signIn) {
				synchronized (this) {
					result = call(name, a);
				}
			}
			if (result == null) {
				fault(ex, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + NS + name);
				return;
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
					+ "\"><soap:Body><" + name + "Response xmlns=\"" + NS + "\"><" + name + "Result");
			if (result instanceof List) {
				// An ASP.NET .asmx service, which these .asmx paths imitate, writes a string array
				// as bare <string> children with no array attribute; this stub adds array="true"
				// so that the envelope's reader returns an empty array as a structure, not as an
				// empty string.
				sb.append(" array=\"true\">");
				for (Object o : (List<?>) result) sb.append("<string>").append(esc(o.toString())).append("</string>");
			} else {
				sb.append('>').append(esc(result.toString()));
			}
			sb.append("</" + name + "Result></" + name + "Response></soap:Body></soap:Envelope>");
			send(ex, 200, "text/xml; charset=utf-8", sb.toString());
		} catch (Exception e) {
			fault(ex, "soap:Server", e.toString());
		}
	}

	private static Element firstChild(Node n) {
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) return (Element) c;
		return null;
	}

	private static Element nextSibling(Node n) {
		for (Node c = n.getNextSibling(); c != null; c = c.getNextSibling()) if (c instanceof Element) return (Element) c;
		return null;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String p : (raw == null ? "" : raw).split("&")) {
			int i = p.indexOf('=');
			if (i > 0) q.put(p.substring(0, i), URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	private static void fault(HttpExchange ex, String code, String text) throws IOException {
		send(ex, 500, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body><soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + esc(text)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}

	// ---- methods ----

	/** The answer to one call: a String, or a List of rows for an array; null for an unknown method. */
	private Object call(String m, Map<String, String> a) {
		switch (m) {
		case "Login_Out": {
			Map<String, String> u = find("users", "userid", a.get("user"));
			String[] r = new String[10];
			Arrays.fill(r, "");
			r[0] = a.get("user");
			r[1] = a.get("type");
			if (u == null || !u.get("pwd").equals(a.get("pwd"))) {
				r[8] = u == null ? "用户不存在,请先注册" : "密码错误,请重新输入";
				r[9] = "0";
			} else {
				r[2] = u.get("yxts");
				r[3] = "1";
				r[4] = serviceUrl();
				r[5] = u.get("wddm");
				r[6] = u.get("roles");
				r[7] = u.get("name");
				r[8] = "登录成功";
				r[9] = "1";
			}
			return Arrays.asList(r);
		}
		case "userreg": {
			if (find("users", "userid", a.get("phone")) != null) return "该手机号码已经注册,请直接登录";
			add("registrations", a.get("phone"), a.get("sim"), a.get("device"), a.get("ssgs"), a.get("dwmc"), a.get("wddm"),
					a.get("username"), a.get("usertype"), now());
			return "注册信息提交成功,请等待审核(第" + t("registrations").size() + "号申请)";
		}
		case "Get_Guanggao":
			return column("adverts", "text");
		case "Get_WD_FWRY_YGBH": {
			Map<String, String> u = find("users", "userid", a.get("userid"));
			return u == null ? "" : u.get("ygbh");
		}
		case "Get_WD_FWRY_WJSXX":
			return worklist(a);
		case "Set_WD_FWRY_XXJS": {
			Map<String, String> o = find("orders", "pgdh", a.get("pgdh"));
			if (o == null || !o.get("zt").equals("已派")) return "该工单不是待接收状态";
			o.put("zt", "已接");
			return "OK接收成功";
		}
		case "Get_WD_FWRY": {
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> w : where("workers", "wddm", a.get("wddm"))) rows.add(row(w.get("ygbh"), w.get("name"), w.get("phone")));
			return rows;
		}
		case "Get_WD_FWRY_UPDATA": {
			Map<String, String> o = find("orders", "pgdh", a.get("pgdh"));
			String ygbh = a.get("ygbh").split(",")[0].trim();
			if (o == null || o.get("zt").equals("完工")) return "派工失败:工单不存在或已完工";
			if (find("workers", "ygbh", ygbh) == null) return "派工失败:没有该服务人员";
			o.put("ygbh", ygbh);
			o.put("zt", "已派");
			o.put("pgry", a.get("pgry"));
			return "OK派工成功:" + o.get("pgdh") + "派给" + name(ygbh);
		}
		case "GF_QIANGDAN_GET_INFO":
		case "GF_QIANGDAN_SET_INFO": {
			Map<String, String> o = find("orders", "pgdh", a.get("djh"));
			String types = String.join("-", column("grabtypes", "text"));
			if (o == null || !o.get("zt").equals("抢单")) return Arrays.asList("0", "该单已被抢或不可抢", types);
			if (m.equals("GF_QIANGDAN_GET_INFO")) return Arrays.asList("1", "可以抢单:" + o.get("fwlx") + "/" + o.get("fwfs") + " " + o.get("gzxx"), types);
			o.put("ygbh", a.get("ygbh"));
			o.put("zt", "已接");
			o.put("qdlx", a.get("qdlx"));
			return Arrays.asList("1", "抢单成功:" + o.get("pgdh") + "(" + a.get("qdlx") + ")", types);
		}
		case "Get_WD_JRTX":
			return reminders(a);
		case "Set_WD_FWRY_WCFK": {
			Map<String, String> o = find("orders", "pgdh", a.get("pgdh"));
			if (o == null || o.get("zt").equals("完工")) return "0工单不存在或已完工";
			o.put("zt", "完工");
			o.put("snjh", a.get("snjh"));
			o.put("swjh", a.get("swjh"));
			o.put("wxcs", a.get("wxcs"));
			o.put("wxjg", a.get("wxjg"));
			o.put("wgsj", now());
			return "1完工反馈提交成功";
		}
		case "Get_BM_WWCYYLB":
			return String.join("|", column("reasons", "text"));
		case "Set_WD_FWRY_YLFK": {
			Map<String, String> o = find("orders", "pgdh", a.get("pgdh"));
			if (o == null || o.get("zt").equals("完工")) return "0工单不存在或已完工";
			o.put("wwyy", a.get("wwyy"));
			o.put("wwyysm", a.get("wwyysm"));
			o.put("yyrq", a.get("yyrq"));
			return "1遗留反馈提交成功";
		}
		case "UpLoadImages":
		case "UpLoadRecord":
		case "UpLoadImages_ALL":
			return upload(a.get("pgdh"), a);
		case "UpLoadImages_kaoqin":
			return upload(a.get("ygbh"), a);
		case "Get_WD_SPMX": {
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> l : where("salelines", "djh", a.get("djh"))) {
				rows.add(row(l.get("spbm"), l.get("ggxh"), l.get("sl"), String.format("%.2f", Double.parseDouble(l.get("sl")) * Double.parseDouble(l.get("dj")))));
			}
			return rows;
		}
		case "Get_SPGL_CKMC": {
			List<String> items = new ArrayList<String>();
			for (Map<String, String> c : where("warehouses", "wddm", a.get("wddm"))) items.add(c.get("ckbm") + "_" + c.get("name"));
			return items;
		}
		case "Get_SPGL_SPXX": {
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> g : where("goods", "ckbm", a.get("ckbm"))) {
				String r = g.get("spbm") + "@" + g.get("spm") + "@" + g.get("ggxh") + "@" + g.get("jcsl") + "@";
				if (r.contains(a.get("query"))) rows.add(r);
			}
			return rows;
		}
		case "Set_SPGL_XSDD":
			return sale(a);
		case "Get_WD_HYXX": {
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> c : where("customers", "wddm", a.get("wddm"))) {
				String r = customerRow(c);
				if (r.contains(a.get("query"))) rows.add(r);
			}
			return rows;
		}
		case "Set_WD_HYJL_NEW": {
			if (a.get("khmc").trim().isEmpty()) return "客户名称不能为空";
			String hyid = next("customers", "hyid", "H");
			add("customers", hyid, a.get("khmc"), a.get("khdh"), a.get("khsj"), a.get("dz"), a.get("qq"), a.get("wddm"), a.get("ygbh"), now(), "0", a.get("bz"));
			if (!a.get("lxry").trim().isEmpty()) add("contacts", hyid, a.get("lxry"), a.get("khsj").isEmpty() ? a.get("khdh") : a.get("khsj"));
			return "OK新增客户成功:" + hyid;
		}
		case "Get_KHGL_FWNR": {
			List<String> lines = new ArrayList<String>();
			for (Map<String, String> s : where("sales", "hyid", a.get("hyid"))) {
				for (Map<String, String> l : where("salelines", "djh", s.get("djh"))) {
					lines.add(s.get("rq").split(" ")[0] + " " + s.get("djh") + " " + l.get("spm") + " " + l.get("ggxh") + " ×" + l.get("sl"));
				}
			}
			return lines;
		}
		case "Get_KHGL_LXRY": {
			List<String> lines = new ArrayList<String>();
			for (Map<String, String> c : where("contacts", "hyid", a.get("hyid"))) lines.add(c.get("name") + " " + c.get("phone"));
			return lines;
		}
		case "Set_KHGL_KHGJ": {
			if (find("customers", "hyid", a.get("hyid")) == null) return "客户不存在";
			add("followups", a.get("hyid"), now(), a.get("ygbh"), a.get("gjlx"), a.get("gjzt"), a.get("gjmd"), a.get("gjqk"), a.get("gjxg"), a.get("xcgjrq"));
			return "OK跟进记录保存成功";
		}
		case "Get_KHGL_GJMX": {
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> g : where("followups", "hyid", a.get("hyid"))) {
				rows.add(row(g.get("gjrq"), name(g.get("ygbh")), g.get("gjmd"), g.get("gjqk"), g.get("gjxg"), g.get("xcgjrq")));
			}
			return rows;
		}
		case "Get_OA_Info": {
			Map<String, String> d = find("oa", "djh", a.get("djh"));
			if (d == null) return new ArrayList<String>();
			List<String> r = new ArrayList<String>(Arrays.asList(d.get("djlx"), d.get("choices").replace(",", "|"), d.get("dqlc")));
			Map<String, String> o = opinion(d, a.get("ygbh"));
			if (o != null) r.addAll(Arrays.asList(o.get("spqk"), o.get("pyjg"), o.get("rq"), o.get("xh")));
			return r;
		}
		case "Get_OA_AcceptList": {
			StringBuilder sb = new StringBuilder();
			Map<String, String> d = find("oa", "djh", a.get("djh"));
			for (Map<String, String> o : where("opinions", "djh", a.get("djh"))) {
				String verdict = o.get("pyjg");
				for (String c : d.get("choices").split(",")) if (c.startsWith(o.get("pyjg") + "_")) verdict = c.substring(c.indexOf('_') + 1);
				sb.append(o.get("rq")).append(" ").append(name(o.get("ygbh"))).append("[").append(o.get("dqlc")).append("] ")
						.append(verdict).append(":").append(o.get("spqk")).append("\n");
			}
			return sb.length() == 0 ? "暂无批阅记录" : sb.toString().trim();
		}
		case "Set_OA_Accept": {
			Map<String, String> d = find("oa", "djh", a.get("djh"));
			if (d == null) return "公文不存在";
			if (!d.get("dqlc").equals(a.get("dqlc"))) return "公文流程已变化,当前为" + d.get("dqlc");
			Map<String, String> o = opinion(d, a.get("ygbh"));
			if (a.get("type").equals("MODI") && o != null && o.get("xh").equals(a.get("xh"))) {
				o.put("pyjg", a.get("pyjg"));
				o.put("spqk", a.get("spqk"));
				o.put("rq", now());
			} else if (a.get("type").equals("NEW") && o == null) {
				add("opinions", d.get("djh"), String.valueOf(where("opinions", "djh", d.get("djh")).size() + 1), a.get("ygbh"), d.get("dqlc"),
						a.get("pyjg"), a.get("spqk"), now());
			} else {
				return "审批记录不符,请重新打开公文";
			}
			if (a.get("pyjg").equals("1")) { // 同意: the document moves on to its next step
				String n = d.get("next");
				d.put("dqlc", n.isEmpty() ? "已完成" : n.substring(0, n.indexOf(':')));
				d.put("spr", n.isEmpty() ? "" : n.substring(n.indexOf(':') + 1));
				d.put("next", "");
			}
			return "OK审批提交成功";
		}
		case "Get_PS_Info": {
			Map<String, String> p = find("deliveries", "djh", a.get("djh"));
			if (p == null) return Arrays.asList("0", "没有该配送单");
			return Arrays.asList(p.get("zt").equals("待确认") ? "1" : "0", p.get("nr") + (p.get("zt").equals("待确认") ? "" : "\n已于" + p.get("qrsj") + "确认到货"));
		}
		case "Set_PS_Accept": {
			Map<String, String> p = find("deliveries", "djh", a.get("djh"));
			if (p == null || !p.get("zt").equals("待确认")) return "该配送单不能确认到货";
			p.put("zt", "已确认");
			p.put("dhzt", a.get("dhzt"));
			p.put("dhqk", a.get("dhqk"));
			p.put("dhwym", a.get("dhwym"));
			p.put("lat", a.get("lat"));
			p.put("lng", a.get("lng"));
			p.put("qrsj", now());
			return "OK到货确认成功";
		}
		case "Get_PS_AcceptList": {
			Map<String, String> p = find("deliveries", "djh", a.get("djh"));
			if (p == null || !p.get("zt").equals("已确认")) return "尚未确认到货";
			return "到货状态:" + p.get("dhzt") + "\n到货情况:" + p.get("dhqk") + "\n唯一码:" + p.get("dhwym") + "\n位置:" + p.get("lat") + "," + p.get("lng")
					+ "\n确认时间:" + p.get("qrsj") + "\n照片:" + uploads(p.get("djh")).size() + "张";
		}
		case "Get_wangdian_kaohe_ygmc": {
			Map<String, String> b = find("depts", "gzbm", a.get("gzbm"));
			return b == null ? "" : b.get("head") + "@" + b.get("headname");
		}
		case "Get_wangdian_kaohe_khmx": {
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> p : where("members", "gzbm", a.get("gzbm"))) rows.add(p.get("xh") + "@" + p.get("name"));
			return rows;
		}
		case "Set_wangdian_kaohe_gzbm": {
			if (find("depts", "gzbm", a.get("gzbm")) == null) return "没有该工作部门";
			if (find("scores", "gzbm", a.get("gzbm")) != null) return "该部门已经考核,不能重复提交";
			for (String s : a.get("khjg").split(";")) {
				if (s.isEmpty()) continue;
				String xh = s.substring(0, s.indexOf(':'));
				String score = s.substring(s.indexOf(':') + 1, s.indexOf('*'));
				add("scores", a.get("gzbm"), a.get("ygbh"), a.get("wddm"), xh, score, s.substring(s.indexOf('*') + 1), now());
			}
			return "OK考核提交成功";
		}
		}
		return null;
	}

	private List<String> column(String table, String col) {
		List<String> values = new ArrayList<String>();
		for (Map<String, String> r : t(table)) values.add(r.get(col));
		return values;
	}

	private String customerRow(Map<String, String> c) {
		return row(c.get("hyid"), "客户", c.get("qq"), c.get("rq"), c.get("name"), c.get("phone") + "/" + c.get("mobile"), c.get("address"), c.get("bz"));
	}

	/** The approver's opinion on a document's current step, or null. */
	private Map<String, String> opinion(Map<String, String> doc, String ygbh) {
		for (Map<String, String> o : where("opinions", "djh", doc.get("djh"))) {
			if (o.get("ygbh").equals(ygbh) && o.get("dqlc").equals(doc.get("dqlc"))) return o;
		}
		return null;
	}

	/**
	 * The work list of one role and type (一..四), filtered by the query text (any field) and the
	 * time range (either bound may be empty). GF/WF, the worker's orders: 一 dispatched unread, 二
	 * accepted, 三 finished, 四 open to grab in his outlet. GB/WA, the outlet's orders: 一 not
	 * dispatched, 二 dispatched and open, 三 finished lately, 四 all finished. GA: 一 the user's
	 * sales orders, else the outlet's. GC: 一 the user's customers, else the outlet's. KH: 一 the
	 * outlet's departments not yet assessed, else assessed. OA: 一 documents whose current step
	 * this user approves, else the rest. PS: the user's deliveries, 一 awaiting, else confirmed.
	 */
	private List<String> worklist(Map<String, String> a) {
		String role = a.get("usertype"), ty = a.get("type"), ygbh = a.get("ygbh"), wddm = a.get("wddm");
		// each entry: the row and its time
		List<String[]> rows = new ArrayList<String[]>();
		if (role.startsWith("GF") || role.startsWith("WF") || role.startsWith("GB") || role.startsWith("WA")) {
			boolean worker = role.startsWith("GF") || role.startsWith("WF");
			for (Map<String, String> o : t("orders")) {
				String zt = o.get("zt");
				boolean mine = worker ? o.get("ygbh").equals(ygbh) : o.get("wddm").equals(wddm);
				boolean in;
				if (worker) {
					in = ty.equals("一") ? mine && zt.equals("已派") : ty.equals("二") ? mine && zt.equals("已接")
							: ty.equals("三") ? mine && zt.equals("完工") : zt.equals("抢单") && o.get("wddm").equals(wddm);
				} else {
					// 三: finished in the last 30 days (by completion time, else order time), 四: all finished
					LocalDateTime done = time(o.containsKey("wgsj") ? o.get("wgsj") : o.get("rq"));
					in = mine && (ty.equals("一") ? zt.equals("待派") : ty.equals("二") ? zt.equals("已派") || zt.equals("已接")
							: zt.equals("完工") && (ty.equals("四") || done.isAfter(LocalDateTime.now().minusDays(30))));
				}
				if (in) {
					rows.add(new String[] { row(o.get("pgdh"), o.get("fwlx"), o.get("fwfs"), o.get("rq"), o.get("yhmc"),
							o.get("lxdh") + "/" + o.get("lxsj"), o.get("yhdz"), o.get("gzxx")), o.get("rq") });
				}
			}
		} else if (role.startsWith("GA")) {
			for (Map<String, String> s : t("sales")) {
				if (ty.equals("一") ? s.get("ygbh").equals(ygbh) : s.get("wddm").equals(wddm)) {
					double sum = 0;
					for (Map<String, String> l : where("salelines", "djh", s.get("djh"))) sum += Double.parseDouble(l.get("sl")) * Double.parseDouble(l.get("dj"));
					rows.add(new String[] { row(s.get("djh"), "销售订单", String.format("合计%.2f", sum), s.get("rq"), s.get("yhmc"),
							s.get("lxdh") + "/" + s.get("lxsj"), s.get("yhdz"), s.get("bz")), s.get("rq") });
				}
			}
		} else if (role.startsWith("GC")) {
			for (Map<String, String> c : t("customers")) {
				if (ty.equals("一") ? c.get("ygbh").equals(ygbh) : c.get("wddm").equals(wddm)) rows.add(new String[] { customerRow(c), c.get("rq") });
			}
		} else if (role.startsWith("KH")) {
			for (Map<String, String> b : where("depts", "wddm", wddm)) {
				Map<String, String> s = find("scores", "gzbm", b.get("gzbm"));
				if (ty.equals("一") == (s == null)) {
					String rq = s == null ? "" : s.get("rq");
					rows.add(new String[] { row(b.get("gzbm"), "网点考核", s == null ? "未考核" : "已考核", rq, b.get("name"), b.get("phone"),
							"负责人:" + b.get("headname"), "成员" + where("members", "gzbm", b.get("gzbm")).size() + "人"), rq });
				}
			}
		} else if (role.startsWith("OA")) {
			for (Map<String, String> d : t("oa")) {
				if (ty.equals("一") == d.get("spr").equals(ygbh)) rows.add(new String[] { row(d.get("djh"), d.get("dqlc"), d.get("bz")), d.get("rq") });
			}
		} else if (role.startsWith("PS")) {
			for (Map<String, String> p : where("deliveries", "ygbh", ygbh)) {
				if (ty.equals("一") == p.get("zt").equals("待确认")) rows.add(new String[] { row(p.get("djh"), p.get("bz")), p.get("rq") });
			}
		}
		LocalDateTime from = time(a.get("starttime")), to = time(a.get("endtime"));
		List<String> out = new ArrayList<String>();
		for (String[] r : rows) {
			LocalDateTime rq = time(r[1]);
			if (!r[0].contains(a.get("query"))) continue;
			if ((from != null || to != null) && rq == null) continue;
			if ((from != null && rq.isBefore(from)) || (to != null && rq.isAfter(to))) continue;
			out.add(r[0]);
		}
		return out;
	}

	/**
	 * Today's reminders, rows "type~|content~|": jsdz adds the new work waiting for this user's roles,
	 * jstz the notices and the follow-ups and appointments due, qftx the outlet's customers in
	 * arrears.
	 */
	private List<String> reminders(Map<String, String> a) {
		List<String> rows = new ArrayList<String>();
		String roles = a.get("usertype"), ygbh = a.get("ygbh"), wddm = a.get("wddm");
		if (a.get("jsdz").equals("Y")) {
			for (Map<String, String> o : t("orders")) {
				if ((roles.contains("GF") || roles.contains("WF")) && o.get("ygbh").equals(ygbh) && o.get("zt").equals("已派")) {
					rows.add(row("新派工单", o.get("pgdh") + " " + o.get("yhmc") + " " + o.get("gzxx")));
				}
				if ((roles.contains("GB") || roles.contains("WA")) && o.get("wddm").equals(wddm) && o.get("zt").equals("待派")) {
					rows.add(row("待派工单", o.get("pgdh") + " " + o.get("yhmc") + " " + o.get("gzxx")));
				}
			}
			if (roles.contains("OA")) for (Map<String, String> d : where("oa", "spr", ygbh)) rows.add(row("待批公文", d.get("djh") + " " + d.get("bz")));
			if (roles.contains("PS")) {
				for (Map<String, String> p : where("deliveries", "ygbh", ygbh)) if (p.get("zt").equals("待确认")) rows.add(row("待确认到货", p.get("djh") + " " + p.get("bz")));
			}
			if (roles.contains("KH")) {
				for (Map<String, String> b : where("depts", "wddm", wddm)) if (find("scores", "gzbm", b.get("gzbm")) == null) rows.add(row("待考核部门", b.get("name")));
			}
		}
		if (a.get("jstz").equals("Y")) {
			for (Map<String, String> n : t("notices")) rows.add(row("公司通知", n.get("text")));
			for (Map<String, String> c : t("customers")) {
				List<String> f = column("followups", "hyid");
				int last = f.lastIndexOf(c.get("hyid"));
				Map<String, String> g = last < 0 ? null : t("followups").get(last);
				if (g != null && g.get("ygbh").equals(ygbh) && due(g.get("xcgjrq"))) rows.add(row("跟进提醒", c.get("name") + " " + g.get("xcgjrq") + " " + g.get("gjmd")));
			}
			for (Map<String, String> o : t("orders")) {
				boolean mine = (roles.contains("GF") || roles.contains("WF")) && o.get("ygbh").equals(ygbh)
						|| (roles.contains("GB") || roles.contains("WA")) && o.get("wddm").equals(wddm);
				if (mine && o.containsKey("yyrq") && !o.get("zt").equals("完工") && due(o.get("yyrq"))) {
					rows.add(row("预约提醒", o.get("pgdh") + " " + o.get("yhmc") + " 预约" + o.get("yyrq")));
				}
			}
		}
		if (a.get("qftx").equals("Y")) {
			for (Map<String, String> c : where("customers", "wddm", wddm)) {
				if (Double.parseDouble(c.get("qfje")) > 0) rows.add(row("欠费提醒", c.get("name") + " 欠费" + c.get("qfje") + "元"));
			}
		}
		return rows;
	}

	/** Set_SPGL_XSDD: spxx is "spbm@ckbm_name@spm@ggxh@sl@dj@;" per line; all lines in stock or none. */
	private String sale(Map<String, String> a) {
		List<String[]> lines = new ArrayList<String[]>();
		for (String s : a.get("spxx").split(";")) {
			if (s.trim().isEmpty()) continue;
			String[] f = s.split("@");
			if (f.length < 6 || !f[4].matches("[1-9][0-9]*") || !f[5].matches("[0-9]+(\\.[0-9]+)?")) return "商品数量或单价不正确:" + s;
			String ckbm = f[1].split("_")[0];
			Map<String, String> g = null;
			for (Map<String, String> x : where("goods", "ckbm", ckbm)) if (x.get("spbm").equals(f[0])) g = x;
			if (g == null) return "没有该商品:" + f[0];
			if (Integer.parseInt(g.get("jcsl")) < Integer.parseInt(f[4])) return "库存不足:" + g.get("spm") + "结存" + g.get("jcsl");
			lines.add(new String[] { f[0], ckbm, f[2], f[3], f[4], f[5] });
		}
		if (lines.isEmpty()) return "没有销售商品";
		String djh = next("sales", "djh", "XS");
		Map<String, String> u = find("users", "ygbh", a.get("ygbh"));
		add("sales", djh, u == null ? "" : u.get("wddm"), a.get("ygbh"), a.get("hyid"), a.get("yhmc"), a.get("lxdh"), a.get("lxsj"), a.get("yhdz"), now(), a.get("bz"));
		for (String[] l : lines) {
			add("salelines", djh, l[0], l[1], l[2], l[3], l[4], l[5]);
			for (Map<String, String> g : where("goods", "ckbm", l[1])) {
				if (g.get("spbm").equals(l[0])) g.put("jcsl", String.valueOf(Integer.parseInt(g.get("jcsl")) - Integer.parseInt(l[4])));
			}
		}
		return "OK销售订单保存成功:" + djh;
	}

	/** Decodes and stores one uploaded file under key (an order number, or a staff number). */
	private String upload(String key, Map<String, String> a) {
		byte[] b;
		try {
			b = Base64.getMimeDecoder().decode(a.get("images"));
		} catch (IllegalArgumentException e) {
			return "上传失败:文件内容不是Base64";
		}
		if (b.length == 0 || a.get("filename").isEmpty()) return "上传失败:没有文件内容";
		files.put(key + "/" + a.get("filename"), b);
		String pgdh = a.containsKey("pgdh") ? a.get("pgdh") : "";
		add("uploads", key, a.get("filename"), a.get("filetype"), a.get("memo"), pgdh, a.get("ygbh"), a.getOrDefault("lng", ""),
				a.getOrDefault("lat", ""), String.valueOf(b.length), now());
		return "OK上传成功:" + a.get("filename") + "(" + b.length + "字节),共" + uploads(key).size() + "个文件";
	}
}
