/*
 * Stand-in for the app's own backend server, which can't be had. Not part of the app: a small HTTP server
 * (JDK only) on 127.0.0.1 that answers every /learn/ URL the app calls, from data made in memory at start
 * (seeded, no randomness). It does the work: tickets issued at login and dropped at logout, code 1004 for an
 * unknown uuid/ticket pair, pages by pageNo and rows, keyWord search, one sign-in per user and day, deleted
 * moods gone from later lists. Images in the data are PNGs drawn here; /learn/apk serves an apk's bytes.
 *
 * Run: java stubs.backend.BackendServer [port]  (port 18088 by default). Account: student / 123456.
 * System properties: stub.lowVersion (default 1.0.0), stub.highVersion (default 1.0.1) and
 * stub.updateMessage, answered by /learn/update.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

	static {
		System.setProperty("java.awt.headless", "true");
	}

	private static final String[] SURNAMES = "王李张刘陈杨黄赵吴周徐孙马朱胡郭何高林罗".split("");
	private static final String[] GIVEN = "伟芳娜敏静丽强磊军洋勇艳杰娟涛明超秀霞平刚桂".split("");
	private static final String[] CITIES = { "北京", "上海", "广州", "深圳", "杭州", "成都", "武汉", "南京", "西安" };
	private static final String[] COURSES = { "时间管理", "团队管理实务", "项目管理基础", "高效沟通技巧", "客户关系管理",
			"销售谈判策略", "绩效管理与考核", "职业形象塑造", "情绪管理", "商务礼仪", "财务管理入门", "中层干部领导力",
			"执行力提升", "创新思维训练", "演讲与口才", "人力资源管理", "市场营销策划", "危机公关处理", "企业文化建设",
			"目标管理", "会议组织技巧", "问题分析与解决", "压力管理", "职场写作", "供应链管理", "品牌建设之道",
			"质量管理体系", "新员工入职必修" };
	private static final String[] TEACHERS = { "余世维", "陈安之", "曾仕强", "刘润", "张伟", "李强" };
	private static final Set<String> WITH_TICKET = new HashSet<String>(Arrays.asList("logout", "homePage",
			"sign", "courseList", "courseDetail", "newStudent", "dongTai", "myMood", "deleteMood", "productPay",
			"productDetail"));
	private static volatile BackendServer last;

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-stand-in");
		t.setDaemon(true);
		return t;
	});
	private final String base;
	private final String lowVersion = System.getProperty("stub.lowVersion", "1.0.0");
	private final String highVersion = System.getProperty("stub.highVersion", "1.0.1");
	private final String updateMessage = System.getProperty("stub.updateMessage", "发现新版本：\n1. 课程搜索更快\n2. 修复若干问题");
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> tickets = new HashMap<String, String>(); // ticket -> user uuid
	private final List<User> scholars = new ArrayList<User>(), students = new ArrayList<User>();
	private final List<Course> courses = new ArrayList<Course>();
	private final List<Map<String, Object>> notices = new ArrayList<Map<String, Object>>(),
			products = new ArrayList<Map<String, Object>>();
	private final Map<String, List<Map<String, Object>>> moods = new HashMap<String, List<Map<String, Object>>>(),
			feeds = new HashMap<String, List<Map<String, Object>>>();
	private final List<Map<String, String>> downloads = new ArrayList<Map<String, String>>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private int ticketCount;

	static final class User {
		String uuid, username, password, truename, city, signature, sex;
		int userType = 2, signCount;
		String openTime = "", expiredTime = "";
		LocalDate lastSign;
	}

	static final class Course {
		String uuid, name, teacher, typeUuid;
		int index;
	}

	private BackendServer(int port) throws IOException {
		base = "http://127.0.0.1:" + port + "/learn/";
		seed();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/learn/", this::handle);
		http.setExecutor(pool);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		s.http.start();
		last = s;
		return s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** What the last started server was asked, one line a request: "endpoint ticket code". For tests. */
	public static List<String> requestLog() {
		BackendServer s = last;
		return s == null ? new ArrayList<String>() : new ArrayList<String>(s.log);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18088;
		start(port);
		System.out.println("Backend stand-in running at http://127.0.0.1:" + port + "/learn/ (Ctrl-C stops it)");
	}

	// ---------------------------------------------------------------- data

	private String img(String name) {
		return base + "img/" + name + ".png";
	}

	private User user(String uuid, String username, int i) {
		User u = new User();
		u.uuid = uuid;
		u.username = username;
		u.password = "123456";
		u.truename = SURNAMES[i % SURNAMES.length] + GIVEN[(i * 7 + 3) % GIVEN.length]
				+ (i % 3 == 0 ? "" : GIVEN[(i * 7 + 4 + i % 19) % GIVEN.length]);
		u.city = CITIES[i % CITIES.length];
		u.signature = i % 4 == 3 ? "" : "每天进步一点点" + (i % 4 == 0 ? "，坚持学习！" : "");
		u.sex = i % 2 == 0 ? "1" : "2";
		users.put(uuid, u);
		return u;
	}

	private static String time(int n) {
		return String.format("2014-%02d-%02d %02d:%02d", 9 - n / 28 % 6, 28 - n % 28, 8 + n % 12, n * 7 % 60);
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			map.put((String) kv[i], kv[i + 1]);
		return map;
	}

	private void seed() {
		User me = user("u0001", "student", 0);
		me.truename = "张晓明";
		me.signature = "学而不思则罔";
		me.signCount = 12;
		User vip = user("u0002", "vip", 1);
		vip.userType = 1;
		vip.openTime = "2014-09-01";
		vip.expiredTime = "2015-08-31";
		user("u0003", "teacher", 2).password = "654321";
		for (int i = 0; i < 5; i++) {
			User s = user(String.format("s%04d", i + 1), null, 20 + i * 3);
			s.signature = "学霸心得：温故而知新";
			scholars.add(s);
		}
		for (int i = 0; i < 46; i++)
			students.add(user(String.format("n%04d", i + 1), null, 40 + i));
		for (int i = 0; i < COURSES.length; i++) {
			Course c = new Course();
			c.uuid = String.format("c%04d", i + 1);
			c.name = COURSES[i];
			c.teacher = TEACHERS[i % TEACHERS.length];
			c.typeUuid = "ty" + (i % 4 + 1);
			c.index = i;
			courses.add(c);
		}
		String[] titles = { "新学期学习计划发布", "学霸评选活动开始啦", "VIP会员限时优惠", "课程更新公告" };
		for (int i = 0; i < titles.length; i++)
			notices.add(m("uuid", "notice" + (i + 1), "title", titles[i], "imagePath", img("banner_notice" + (i + 1))));
		products.add(m("productUuid", "p001", "productName", "VIP月卡", "productPrice", "30.00",
				"productIntroduction", "一个月内畅学全部VIP课程"));
		products.add(m("productUuid", "p002", "productName", "VIP季卡", "productPrice", "80.00",
				"productIntroduction", "三个月内畅学全部VIP课程，赠送学习证书"));
		products.add(m("productUuid", "p003", "productName", "VIP年卡", "productPrice", "288.00",
				"productIntroduction", "一年内畅学全部VIP课程，专属学习顾问"));
		int n = 0;
		for (User u : users.values()) {
			List<Map<String, Object>> feed = new ArrayList<Map<String, Object>>();
			int count = u == me ? 24 : 3 + n * 7 % 18;
			for (int i = 0; i < count; i++)
				feed.add(m("truename", u.truename,
						"content", i % 3 == 0 ? "学习了课程《" + COURSES[(n + i) % COURSES.length] + "》"
								: i % 3 == 1 ? "完成了第" + (i + 1) + "次签到" : "发表了心情：今天也要加油",
						"createTime", time(n + i), "logo", img("avatar_" + u.uuid)));
			feeds.put(u.uuid, feed);
			n++;
		}
		moods.put(me.uuid, seedMoods(me));
	}

	private List<Map<String, Object>> seedMoods(User me) {
		String[] texts = { "今天完成了《时间管理》的全部章节，收获很大！", "周末和同事一起参加培训", "学习笔记分享",
				"坚持学习第一百天。从第一天打开这个应用开始，每天早上通勤路上听一节课，晚上睡前复习笔记。"
						+ "一开始觉得很难坚持，后来慢慢变成了习惯。感谢各位老师的精彩讲解，也感谢一起学习的同学们的鼓励。"
						+ "接下来的目标是拿到项目管理的证书，再把沟通技巧的课程学完。希望大家一起加油，共同进步！"
						+ "今天又学完了《高效沟通技巧》的第三章，老师讲到倾听比表达更重要，我把要点整理成了笔记，准备在下周的部门例会上和同事们分享。",
				"新的一周开始了", "下雨天，适合在家学习" };
		int[] picCount = { 0, 1, 4, 0, 1, 0 }, picW = { 0, 300, 120, 0, 200, 0 }, picH = { 0, 200, 120, 0, 400, 0 };
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < texts.length; i++) {
			String uuid = "mood" + (i + 1);
			int w = picW[i], h = picH[i];
			List<Map<String, Object>> picList = new ArrayList<Map<String, Object>>();
			for (int k = 1; k <= picCount[i]; k++)
				picList.add(m("smallPicPath", img("pic_" + uuid + "_" + k + "_" + w + "x" + h), "picWidth", "" + w,
						"picHeight", "" + h));
			int likers = new int[] { 2, 1, 0, 25, 3, 0 }[i], comments = new int[] { 1, 0, 3, 12, 2, 0 }[i];
			List<Map<String, Object>> enjoy = new ArrayList<Map<String, Object>>();
			if (i == 0)
				enjoy.add(m("userUuid", me.uuid, "truename", me.truename));
			for (int k = enjoy.size(); k < likers; k++)
				enjoy.add(m("userUuid", students.get(k).uuid, "truename", students.get(k).truename));
			List<Map<String, Object>> commend = new ArrayList<Map<String, Object>>();
			for (int k = 0; k < comments; k++)
				commend.add(m("username", students.get(k + 5).truename, "content", k % 2 == 0 ? "赞一个！" : "一起加油"));
			list.add(m("uuid", uuid, "truename", me.truename, "imagePath", img("avatar_" + me.uuid),
					"content", texts[i], "createTime", time(i * 3), "sourceAddress", i % 2 == 0 ? "北京市海淀区" : "",
					"picList", picList, "enjoyList", enjoy, "commendList", commend));
		}
		return list;
	}

	private Map<String, Object> courseItem(Course c) {
		return m("courseUuid", c.uuid, "courseName", c.name, "imagePath", img("cover_" + c.uuid),
				"playCount", "" + (c.index * 137 % 900 + 100), "score", "" + (40 + c.index * 3 % 10) / 10.0,
				"teacherName", c.teacher, "isStudyFinished", c.index % 5 == 1 ? 1 : 0,
				"isExam", c.index % 3 == 0 ? "1" : "0", "isCompany", c.index % 7 == 6 ? 1 : 0);
	}

	// ---------------------------------------------------------------- endpoints

	private Map<String, Object> answer(String name, Map<String, String> p) {
		if (name.equals("login")) {
			for (User u : users.values())
				if (u.username != null && u.username.equals(p.get("username"))) {
					if (!u.password.equals(p.get("password")))
						break;
					String ticket = "t" + (++ticketCount) + "-" + Integer.toHexString(u.uuid.hashCode());
					tickets.put(ticket, u.uuid);
					return m("code", 1000, "message", "登录成功", "uuid", u.uuid, "ticket", ticket,
							"truename", u.truename, "imagepath", img("avatar_" + u.uuid), "userType", u.userType,
							"userOpenTime", u.openTime, "userExpiredTime", u.expiredTime);
				}
			return m("code", 1001, "message", "用户名或密码错误");
		}
		if (name.equals("update"))
			return m("code", 1000, "lowVersion", lowVersion, "highVersion", highVersion, "message", updateMessage,
					"downloadUrl", base + "apk");
		if (name.equals("updateRecode")) {
			downloads.add(new LinkedHashMap<String, String>(p));
			return m("code", 1000, "message", "已记录第" + downloads.size() + "次下载");
		}
		if (!WITH_TICKET.contains(name))
			return null;
		String ticket = p.get("ticket");
		User me = ticket == null ? null : users.get(tickets.get(ticket));
		if (me == null || !me.uuid.equals(p.get("uuid")))
			return m("code", 1004, "message", "登录已失效，请重新登录");
		switch (name) {
		case "logout":
			tickets.remove(ticket);
			return m("code", "1000", "message", "已退出");
		case "homePage": {
			List<Map<String, Object>> sch = new ArrayList<Map<String, Object>>(), stu = new ArrayList<Map<String, Object>>();
			for (User u : scholars.subList(0, 4))
				sch.add(m("uuid", u.uuid, "truename", u.truename, "imagePath", img("avatar_" + u.uuid)));
			for (User u : students.subList(0, 4))
				stu.add(m("uuid", u.uuid, "truename", u.truename, "imagePath", img("avatar_" + u.uuid)));
			return m("code", 1000, "noticeList", notices, "superScholarList", sch, "studentList", stu,
					"signFlag", LocalDate.now().equals(me.lastSign) ? 1 : 2);
		}
		case "sign":
			if (LocalDate.now().equals(me.lastSign))
				return m("code", 1000, "flag", 2, "message", "今天已经签到过了");
			me.lastSign = LocalDate.now();
			return m("code", 1000, "flag", 1, "addScore", 5, "signCount", ++me.signCount);
		case "courseList": {
			String key = p.getOrDefault("keyWord", ""), type = p.getOrDefault("typeUuid", "");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Course c : courses)
				if (c.name.contains(key) && (type.isEmpty() || type.equals("null") || type.equals(c.typeUuid)))
					found.add(courseItem(c));
			return page(found, p);
		}
		case "courseDetail":
			for (Course c : courses)
				if (c.uuid.equals(p.get("courseUuid"))) {
					Map<String, Object> item = courseItem(c);
					List<Map<String, Object>> chapters = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < 3 + c.index % 4; i++)
						chapters.add(m("captureUuid", c.uuid + "-" + (i + 1), "captureName",
								"第" + (i + 1) + "讲 " + c.name + (i == 0 ? "概述" : "要点" + i),
								"captureTime", (12 + i * 5) + ":00", "isFinished", i == 0 ? 1 : 0));
					return m("code", 1000, "message", "", "courseName", c.name, "teacherName", c.teacher,
							"playCount", item.get("playCount"), "imagePath", item.get("imagePath"),
							"shareCount", "" + c.index * 3 % 40, "courseScore", item.get("score"),
							"isExam", item.get("isExam"), "isScore", c.index % 2, "list", chapters,
							"enjoyCourseList", new ArrayList<Object>());
				}
			return m("code", 1001, "message", "课程不存在");
		case "newStudent": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (User u : students)
				list.add(m("uuid", u.uuid, "truename", u.truename, "city", u.city, "signature", u.signature,
						"logo", img("avatar_" + u.uuid), "sex", u.sex));
			Map<String, Object> page = page(list, p);
			page.put("totalCount", "" + list.size());
			return page;
		}
		case "dongTai": {
			List<Map<String, Object>> feed = feeds.get(p.get("objectiveUuid"));
			return page(feed == null ? new ArrayList<Map<String, Object>>() : feed, p);
		}
		case "myMood":
			return page(moods.getOrDefault(me.uuid, new ArrayList<Map<String, Object>>()), p);
		case "deleteMood": {
			List<Map<String, Object>> mine = moods.getOrDefault(me.uuid, new ArrayList<Map<String, Object>>());
			for (Map<String, Object> mood : mine)
				if (mood.get("uuid").equals(p.get("moodUuid"))) {
					mine.remove(mood);
					return m("code", 1000, "message", "删除成功");
				}
			return m("code", 1001, "message", "心情不存在");
		}
		case "productPay": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> pr : products)
				list.add(m("productUuid", pr.get("productUuid"), "productName", pr.get("productName"),
						"productPrice", pr.get("productPrice")));
			return m("code", 1000, "list", list);
		}
		default: // productDetail
			for (Map<String, Object> pr : products)
				if (pr.get("productUuid").equals(p.get("productUuid")))
					return m("code", 1000, "productName", pr.get("productName"),
							"productIntroduction", pr.get("productIntroduction"));
			return m("code", 1001, "message", "产品不存在");
		}
	}

	private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p) {
		int rows = Math.max(1, number(p.get("rows"), 10)), pageNo = Math.max(1, number(p.get("pageNo"), 1));
		int from = (int) Math.min((long) (pageNo - 1) * rows, all.size()), to = Math.min(from + rows, all.size());
		return m("code", 1000, "totalCount", all.size(), "list", new ArrayList<Map<String, Object>>(all.subList(from, to)));
	}

	private static int number(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/learn/".length());
			if (name.startsWith("img/") && name.endsWith(".png")) {
				send(ex, "image/png", png(name.substring(4, name.length() - 4)));
			} else if (name.equals("apk")) {
				byte[] apk = new byte[50 * 1024];
				for (int i = 0; i < apk.length; i++)
					apk[i] = (byte) (i < 2 ? "PK".charAt(i) : i * 31 + (i >> 8));
				send(ex, "application/vnd.android.package-archive", apk);
			} else {
				Map<String, String> p = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
					form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
				Map<String, Object> answer;
				synchronized (this) {
					answer = answer(name, p);
				}
				if (answer == null) {
					ex.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
					return;
				}
				log.add(name + " " + p.get("ticket") + " " + answer.get("code"));
				StringBuilder sb = new StringBuilder();
				json(sb, answer);
				send(ex, "application/json; charset=UTF-8", sb.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** A solid PNG coloured from the name; "_WxH" at the end of the name sets the size. */
	private static byte[] png(String name) throws IOException {
		int w = 64, h = 64;
		Matcher size = Pattern.compile(".*_(\\d{1,4})x(\\d{1,4})").matcher(name);
		if (size.matches()) {
			w = Math.min(2000, Math.max(1, Integer.parseInt(size.group(1))));
			h = Math.min(2000, Math.max(1, Integer.parseInt(size.group(2))));
		} else if (name.startsWith("banner") || name.startsWith("cover")) {
			w = 120;
			h = 80;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(name.hashCode() & 0xFFFFFF));
		g.fillRect(0, 0, w, h);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void json(StringBuilder sb, Object o) {
		if (o == null || o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
				sep = ",";
			}
			sb.append(sep.equals("{") ? "{}" : "}");
		} else if (o instanceof Collection) {
			String sep = "[";
			for (Object e : (Collection<?>) o) {
				sb.append(sep);
				json(sb, e);
				sep = ",";
			}
			sb.append(sep.equals("[") ? "[]" : "]");
		} else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c == '\n')
					sb.append("\\n");
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		}
	}
}
