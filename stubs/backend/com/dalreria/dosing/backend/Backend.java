package com.dalreria.dosing.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (test class path): one loopback HTTP server answering the ".do"
 * endpoints the app calls, from seed.json beside it, keeping every change in memory while it runs.
 */
public class Backend {

	/** Endpoints that answer without a member's token. */
	private static final Set<String> OPEN = new HashSet<String>(Arrays.asList("login", "getCheckCode", "regMember",
			"resetMemberPassWord", "getCheckCodeForfindpass", "isExistsUsername", "getMemberRly", "getProject",
			"getProjectFramedia", "getBeforeBuilding", "getProjectFramediaDetail", "getBeforeFramedia", "saveDesignclick",
			"getReportRepairSource", "getProjectByFramedia", "getProjectByBeacon", "getFramediaFailReason", "getDics",
			"uploadImage", "uploadImages"));
	/** Endpoints that need userid + tokenid of a logged-in member. */
	private static final Set<String> MEMBER = new HashSet<String>(Arrays.asList("getMySelfInfo", "updateMember",
			"updateMemberwork", "upMemberLevelApply", "getMyOperator", "getMyApply", "getMyBlackPoint", "saveMemberFeedback",
			"getMyFriend", "saveGiftCode", "getIosCompetitiveTask", "getCompetitiveTask", "saveTRyCollection",
			"saveFramediaApproval", "saveFramediaComment", "saveFramediaReportrepair", "getTaskByFramedia", "getTaskByBeacon",
			"competitiveTask", "receiveTask", "getlinkTask", "getMyTask", "getMyTask2", "getMyCancleTask",
			"getBufferTaskBylinkid", "getTaskFramedia", "cancleTask", "confirmTaskPhoto", "saveTaskApply",
			"getTaskBackComment", "getClearPhoto", "getTotalClearPhoto", "saveTaskFramediafail",
			"saveTaskFramediafailByelevator", "deleteFailFramedia", "getMyCollection", "getMyComment",
			"getFramediaReportrepair", "getMyBankInfo", "saveMemberBankInfo", "checkPaycode", "updatePaycode",
			"saveMemberCashconvert", "getMyInCome"));

	private final HttpServer server;
	private final SecureRandom random = new SecureRandom();
	private JsonObject db;
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String> regCodes = new HashMap<String, String>();
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	private final Set<String> paycodeChecked = new HashSet<String>();
	private int seq;
	private final List<String> calls = new ArrayList<String>();
	private final Map<String, JsonObject> lastParams = new HashMap<String, JsonObject>();

	private Backend(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		reset();
	}

	/** Starts the server (port 0 picks a free one) and points Config at it through "dosing.server". */
	public static Backend start(int port) throws IOException {
		Backend backend = new Backend(port);
		backend.server.start();
		System.setProperty("dosing.server", "http://127.0.0.1:" + backend.port() + "/");
		return backend;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The endpoints called since the last reset, oldest first. */
	public synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	/** The params JSON of the endpoint's latest call since the last reset, or null. */
	public synchronized JsonObject params(String name) {
		return lastParams.get(name);
	}

	/** The verification code waiting for the phone, as its text message would read; null if none. */
	public synchronized String sentCode(String phone) {
		return regCodes.containsKey(phone) ? regCodes.get(phone) : resetCodes.get(phone);
	}

	/** One stored field of a member, "" when unset. */
	public synchronized String memberField(String userid, String field) {
		return s(find("members", "userid", userid), field);
	}

	/** Reloads the seed, dropping every change, token, code and upload. */
	public synchronized void reset() {
		calls.clear();
		lastParams.clear();
		db = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		regCodes.clear();
		resetCodes.clear();
		paycodeChecked.clear();
		images.clear();
		seq = 0;
		for (String k : new String[] { "votes", "feedbacks" }) {
			if (!db.has(k)) db.add(k, new JsonArray());
		}
		Set<String> pics = new HashSet<String>();
		for (JsonObject pt : all("points")) {
			pt.addProperty("id", s(pt, "tfid"));
			for (JsonElement ph : pt.getAsJsonArray("photos")) pics.add(ph.getAsJsonArray().get(0).getAsString());
			if (pt.has("benefitpic")) pics.add(s(pt, "benefitpic"));
		}
		for (JsonObject m : all("members")) pics.add(s(m, "avatar"));
		for (JsonElement e : db.getAsJsonArray("lostImages")) pics.remove(e.getAsString());
		pics.remove("");
		for (String name : pics) images.put(name, jpeg(name));
		// Tasks take the defaults they lack; each task's frame points become task points "<task id><nn>".
		JsonObject defaults = db.getAsJsonObject("taskDefaults");
		JsonArray tps = new JsonArray();
		for (JsonObject t : all("tasks")) {
			for (Map.Entry<String, JsonElement> d : defaults.entrySet()) {
				if (!t.has(d.getKey())) t.add(d.getKey(), d.getValue());
			}
			JsonArray ids = t.getAsJsonArray("points");
			for (int i = 0; i < ids.size(); i++) {
				JsonObject pt = pointView(find("points", "tfid", ids.get(i).getAsString()), null);
				JsonObject tp = new JsonObject();
				tp.addProperty("id", s(t, "id") + String.format("%02d", i + 1));
				tp.addProperty("taskid", s(t, "id"));
				for (String k : new String[] { "tfid", "framediano", "framedianame", "sitename", "unitname", "elevatorname",
						"elevatorno", "buildingno", "buildingname", "buildname", "designname", "designno" }) {
					tp.addProperty(k, s(pt, k));
				}
				tp.addProperty("oldpicurl", s(pt, "uppicurl"));
				tp.addProperty("oldpaperinfo", s(pt, "designname"));
				tp.addProperty("uppicurl", "");
				tp.addProperty("photonum", "0");
				tp.addProperty("status", "1");
				for (String k : new String[] { "tasktype", "taskno", "taskname", "taskphotoask" }) tp.addProperty(k, s(t, k));
				tp.addProperty("remark", s(t, "requirement"));
				tps.add(tp);
			}
		}
		db.add("taskpoints", tps);
	}

	// ------------------------------------------------------------------ HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/upload/")) {
				byte[] img;
				synchronized (this) {
					img = images.get(path.substring("/upload/".length()));
				}
				reply(ex, img == null ? 404 : 200, img == null ? new byte[0] : img, path.endsWith(".png") ? "image/png" : "image/jpeg");
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.do$", "");
			if (!path.endsWith(".do") || !OPEN.contains(name) && !MEMBER.contains(name)) {
				reply(ex, 404, new byte[0], "text/plain");
				return;
			}
			Map<String, String> form = new HashMap<String, String>();
			List<String[]> files = new ArrayList<String[]>();
			Map<String, byte[]> fileBytes = new HashMap<String, byte[]>();
			parseForm(ex.getRequestURI().getRawQuery(), form);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(body, StandardCharsets.UTF_8), form);
			} else if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), form, files, fileBytes);
			}
			JsonObject p = new JsonObject();
			String raw = form.get("params");
			if (raw != null && raw.trim().startsWith("{")) p = JsonParser.parseString(raw).getAsJsonObject();
			JsonObject answer;
			synchronized (this) {
				calls.add(name);
				lastParams.put(name, p);
				JsonObject me = MEMBER.contains(name) ? member(p) : null;
				answer = MEMBER.contains(name) && me == null ? answer("-3", "登录已失效,请重新登录", null)
						: call(name, p, me, files, fileBytes);
			}
			reply(ex, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, new byte[0], "text/plain");
		}
	}

	private static void reply(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String s, Map<String, String> form) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** Text parts go to form; file parts to files as {field, filename} with their bytes under the filename. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, List<String[]> files,
			Map<String, byte[]> fileBytes) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("name=\"([^\"]*)\"");
		Pattern file = Pattern.compile("filename=\"([^\"]*)\"");
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0 || part.startsWith("--")) continue;
			String head = part.substring(0, h);
			String content = part.substring(h + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			Matcher n = name.matcher(head.replace("filename=", "file="));
			Matcher f = file.matcher(head);
			if (f.find()) {
				files.add(new String[] { n.find() ? n.group(1) : "", f.group(1) });
				fileBytes.put(f.group(1), bytes);
			} else if (n.find()) {
				form.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	// ------------------------------------------------------------------ endpoints

	private JsonObject call(String name, JsonObject p, JsonObject me, List<String[]> files, Map<String, byte[]> fileBytes) {
		String uid = s(me, "userid");
		switch (name) {
		// ---- accounts
		case "getCheckCode": {
			String phone = s(p, "phone");
			if (find("members", "phone", phone) != null) return fail("该手机号码已注册");
			String code = String.format("%06d", random.nextInt(1000000));
			regCodes.put(phone, code);
			return ok("验证码已发送", new JsonPrimitive(code));
		}
		case "regMember": {
			String phone = s(p, "phone");
			if (find("members", "phone", phone) != null) return fail("该手机号码已注册");
			JsonObject refused = spendCode(regCodes, phone, p);
			if (refused != null) return refused;
			int max = all("members").stream().mapToInt(m -> Integer.parseInt(s(m, "userid"))).max().orElse(1000);
			JsonObject m = new JsonObject();
			m.addProperty("userid", String.valueOf(max + 1));
			m.addProperty("phone", phone);
			m.addProperty("password", s(p, "password"));
			m.addProperty("usertype", "1");
			for (String k : new String[] { "nickname", "username", "sex", "province", "city", "qq", "email", "birthday", "avatar" }) {
				m.addProperty(k, "");
			}
			m.addProperty("giftcode", "DS" + (max + 1));
			m.addProperty("invitnum", "5");
			m.addProperty("account", "0.00");
			m.addProperty("iswork", "1");
			m.addProperty("active", "1");
			m.addProperty("uplevelstatus", "0");
			m.addProperty("registertime", now());
			m.addProperty("voipaccount", "8001" + (max + 1));
			m.addProperty("voippwd", "rly" + (max + 1));
			db.getAsJsonArray("members").add(m);
			return ok("注册成功", memberView(m));
		}
		case "login": {
			JsonObject m = find("members", "phone", s(p, "phone"));
			if (m == null) return fail("该手机号码未注册");
			if (!s(m, "password").equals(s(p, "password"))) return fail("密码错误");
			m.addProperty("tokenid", UUID.randomUUID().toString().replace("-", ""));
			m.addProperty("deviceid", s(p, "deviceid"));
			operate(s(m, "userid"), "登录");
			JsonObject v = memberView(m);
			v.addProperty("tokenid", s(m, "tokenid"));
			return ok("登录成功", v);
		}
		case "getCheckCodeForfindpass": {
			String phone = s(p, "phone");
			if (find("members", "phone", phone) == null) return fail("该手机号码未注册");
			String code = String.format("%06d", random.nextInt(1000000));
			resetCodes.put(phone, code);
			return ok("验证码已发送", new JsonPrimitive(code));
		}
		case "resetMemberPassWord": {
			JsonObject m = find("members", "phone", s(p, "phone"));
			if (m == null) return fail("该手机号码未注册");
			JsonObject refused = spendCode(resetCodes, s(p, "phone"), p);
			if (refused != null) return refused;
			m.addProperty("password", s(p, "password"));
			return ok("密码重置成功,请使用新密码登录", null);
		}
		case "getMySelfInfo":
			return ok("获取成功", memberView(me));
		case "isExistsUsername":
			return nicknameTaken(s(p, "nickname"), null) ? fail("该昵称已被使用") : ok("该昵称可以使用", null);
		case "updateMember":
			if (p.has("nickname") && nicknameTaken(s(p, "nickname"), me)) return fail("该昵称已被使用");
			for (String k : new String[] { "nickname", "username", "sex", "province", "city", "qq", "email", "birthday", "avatar" }) {
				if (p.has(k)) me.addProperty(k, s(p, k));
			}
			return ok("修改成功", memberView(me));
		case "updateMemberwork":
			me.addProperty("iswork", s(p, "iswork"));
			return ok("设置成功", null);
		case "upMemberLevelApply":
			if ("2".equals(s(me, "usertype"))) return fail("你已经是高级会员");
			if ("1".equals(s(me, "uplevelstatus"))) return fail("升级申请正在审核中,请耐心等待");
			for (String k : new String[] { "avatar", "nickname", "username", "sex", "province", "qq", "email", "birthday" }) {
				if (s(me, k).isEmpty()) return fail("请先完善个人信息");
			}
			me.addProperty("uplevelstatus", "1");
			me.addProperty("applylevel", s(p, "applylevel"));
			operate(uid, "申请升级为高级会员");
			return ok("升级申请已提交,请等待审核", null);
		case "getMyOperator":
			return ok("获取成功", page(newest(mine("operations", uid), "opertime"), p));
		case "getMyBlackPoint":
			return ok("获取成功", page(newest(mine("blackpoints", uid), "createtime"), p));
		case "getMyApply": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject a : newest(mine("applies", uid), "applytime")) {
				if (!"2".equals(s(a, "applytype"))) continue;
				JsonObject t = where("tasks", x -> s(x, "linkid").equals(s(a, "linkid"))).stream().findFirst().orElse(null);
				JsonObject v = a.deepCopy();
				v.addProperty("taskname", s(t, "taskname"));
				v.addProperty("taskno", s(t, "taskno"));
				out.add(v);
			}
			return ok("获取成功", page(out, p));
		}
		case "saveMemberFeedback": {
			JsonObject f = new JsonObject();
			f.addProperty("userid", uid);
			f.addProperty("content", s(p, "content"));
			f.addProperty("time", now());
			db.getAsJsonArray("feedbacks").add(f);
			return ok("感谢您的反馈", null);
		}
		case "getMemberRly": {
			JsonObject m = find("members", "userid", s(p, "userid"));
			if (m == null) return fail("用户不存在");
			JsonObject r = new JsonObject();
			r.addProperty("voipaccount", s(m, "voipaccount"));
			r.addProperty("voippwd", s(m, "voippwd"));
			return ok("获取成功", r);
		}
		case "getMyFriend": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String fid : friends(uid)) {
				JsonObject f = find("members", "userid", fid);
				JsonObject item = new JsonObject();
				JsonObject rly = new JsonObject();
				rly.addProperty("voipaccount", s(f, "voipaccount"));
				item.add("member", memberView(f));
				item.add("rly", rly);
				item.addProperty("ftype", "1");
				out.add(item);
			}
			return ok("获取成功", page(out, p));
		}
		case "saveGiftCode": {
			String code = s(p, "giftcode");
			JsonObject inviter = find("members", "giftcode", code);
			if (inviter == null || code.isEmpty()) return fail("邀请码不存在");
			if (inviter == me) return fail("不能使用自己的邀请码");
			if (!s(me, "usedcode").isEmpty()) return fail("你已经使用过邀请码");
			int left = num(inviter, "invitnum", 0);
			if (left <= 0) return fail("该邀请码的邀请次数已用完");
			inviter.addProperty("invitnum", String.valueOf(left - 1));
			me.addProperty("usedcode", code);
			if (!friends(uid).contains(s(inviter, "userid"))) {
				JsonArray pair = new JsonArray();
				pair.add(uid);
				pair.add(s(inviter, "userid"));
				db.getAsJsonArray("friends").add(pair);
			}
			return ok("邀请码使用成功", null);
		}
		// ---- wallet
		case "getMyBankInfo": {
			JsonObject b = new JsonObject();
			b.addProperty("userid", uid);
			b.addProperty("totalmoney", s(me, "account"));
			b.addProperty("bankname", s(me, "bankname"));
			b.addProperty("bankaccount", s(me, "bankaccount"));
			return ok("获取成功", b);
		}
		case "saveMemberBankInfo": {
			if (!s(me, "bankaccount").isEmpty()) return fail("你已经设置过银行卡");
			JsonObject refused = spendCode(resetCodes, s(me, "phone"), p);
			if (refused != null) return refused;
			me.addProperty("bankname", s(p, "bankname"));
			me.addProperty("bankaccount", s(p, "bankaccount"));
			me.addProperty("paycode", s(p, "paycode"));
			operate(uid, "绑定银行卡");
			return ok("银行卡绑定成功", null);
		}
		case "checkPaycode":
			if (s(me, "paycode").isEmpty()) return fail("请先设置支付密码");
			if (!s(me, "paycode").equals(s(p, "paycode"))) return fail("支付密码错误");
			paycodeChecked.add(uid);
			return ok("支付密码正确", null);
		case "updatePaycode": {
			// A change follows a passed checkPaycode; a reset by phone sends the code instead.
			JsonObject refused = paycodeChecked.remove(uid) ? null : spendCode(resetCodes, s(me, "phone"), p);
			if (refused != null) return refused;
			me.addProperty("paycode", s(p, "paycode"));
			operate(uid, "修改支付密码");
			return ok("支付密码设置成功", null);
		}
		case "saveMemberCashconvert": {
			if (s(me, "bankaccount").isEmpty()) return fail("请先绑定银行卡");
			if (!s(me, "paycode").equals(s(p, "paycode"))) return fail("支付密码错误");
			BigDecimal amount;
			try {
				amount = new BigDecimal(s(p, "moneynum"));
			} catch (NumberFormatException e) {
				return fail("提现金额有误");
			}
			BigDecimal balance = new BigDecimal(s(me, "account").isEmpty() ? "0" : s(me, "account"));
			if (amount.signum() <= 0 || amount.scale() > 2) return fail("提现金额有误");
			if (amount.compareTo(balance) > 0) return fail("提现金额不能大于可提现金额");
			me.addProperty("account", balance.subtract(amount).setScale(2).toPlainString());
			JsonObject in = new JsonObject();
			in.addProperty("id", "I" + (++seq));
			in.addProperty("userid", uid);
			in.addProperty("taskname", "提现");
			in.addProperty("settleprice", amount.setScale(2).toPlainString());
			in.addProperty("isincome", "0");
			in.addProperty("settletime", now());
			db.getAsJsonArray("incomes").add(in);
			operate(uid, "申请提现" + amount.setScale(2).toPlainString() + "元");
			return ok("提现申请已提交", null);
		}
		case "getMyInCome": {
			List<JsonObject> out = newest(mine("incomes", uid), "settletime");
			out.replaceAll(in -> in.deepCopy());
			for (JsonObject in : out) in.addProperty("nickname", s(me, "nickname"));
			return ok("获取成功", page(out, p));
		}
		case "getDics": {
			JsonArray names = db.getAsJsonObject("dics").getAsJsonArray(s(p, "code"));
			return names == null ? fail("字典不存在") : ok("获取成功", names(names));
		}
		// ---- projects and their points
		case "getProject": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject pr : all("projects")) {
				if (!s(pr, "buildingname").contains(s(p, "buildingname"))) continue;
				JsonObject v = pr.deepCopy();
				if (within(v, p)) out.add(v);
			}
			return ok("获取成功", page(out, p));
		}
		case "getProjectFramedia":
		case "getBeforeBuilding":
			return ok("获取成功", building(s(p, "buildingno"), day(s(p, "designstarttime"))));
		case "getProjectFramediaDetail":
		case "getBeforeFramedia": {
			JsonObject pt = name.equals("getBeforeFramedia") ? find("points", "framediano", s(p, "framediano"))
					: find("points", "tfid", s(p, "tfid"));
			if (pt == null) return fail("点位不存在");
			if (name.equals("getProjectFramediaDetail")) pt.addProperty("visitnum", num(pt, "visitnum", 0) + 1);
			JsonObject d = new JsonObject();
			d.add("framedia", pointView(pt, day(s(p, "designstarttime"))));
			for (String k : new String[] { "visitnum", "approvalnum", "noapprovalnum" }) d.addProperty(k, s(pt, k));
			List<JsonObject> cs = newest(where("comments", c -> s(c, "fid").equals(s(pt, "tfid"))), "commenttime");
			d.addProperty("commentnum", String.valueOf(cs.size()));
			JsonArray list = new JsonArray();
			for (JsonObject c : cs) list.add(commentView(c));
			d.add("list", list);
			return ok("获取成功", d);
		}
		case "saveDesignclick": {
			JsonObject pt = find("points", "tfid", s(p, "tfid"));
			if (pt == null) return fail("点位不存在");
			pt.addProperty("designclick", num(pt, "designclick", 0) + 1);
			return ok("记录成功", null);
		}
		case "saveTRyCollection": {
			JsonObject pt = find("points", "tfid", s(p, "collectionid"));
			if (pt == null) return fail("点位不存在");
			if (!where("collections", c -> uid.equals(s(c, "userid")) && s(c, "collectionid").equals(s(pt, "tfid"))).isEmpty()) {
				return fail("你已经收藏过该点位");
			}
			JsonObject c = entry("S", uid);
			c.addProperty("collectionid", s(pt, "tfid"));
			c.addProperty("collectiontype", "1");
			c.addProperty("collectiontime", now());
			db.getAsJsonArray("collections").add(c);
			return ok("收藏成功", null);
		}
		case "saveFramediaApproval": {
			JsonObject pt = find("points", "tfid", s(p, "fid"));
			if (pt == null) pt = find("points", "framediano", s(p, "framediano"));
			if (pt == null) return fail("点位不存在");
			String key = "2".equals(s(p, "approvaltype")) ? "noapprovalnum" : "approvalnum";
			pt.addProperty(key, num(pt, key, 0) + 1);
			JsonObject v = entry("V", uid);
			v.addProperty("fid", s(pt, "tfid"));
			v.addProperty("approvaltype", s(p, "approvaltype"));
			db.getAsJsonArray("votes").add(v);
			return ok("评价成功", null);
		}
		case "saveFramediaComment": {
			JsonObject pt = find("points", "tfid", s(p, "fid"));
			if (pt == null) pt = find("points", "framediano", s(p, "framediano"));
			if (pt == null) return fail("点位不存在");
			if (s(p, "content").trim().isEmpty()) return fail("评论内容不能为空");
			JsonObject c = entry("C", uid);
			c.addProperty("fid", s(pt, "tfid"));
			for (String k : new String[] { "content", "appearscore", "contentscore", "effectscore", "picurl" }) {
				c.addProperty(k, s(p, k));
			}
			c.addProperty("commenttime", now());
			c.addProperty("ischeck", "0");
			db.getAsJsonArray("comments").add(c);
			return ok("评论成功", null);
		}
		case "getReportRepairSource": {
			JsonObject r = names(db.getAsJsonArray("repairTypes"));
			r.add("list2", names(db.getAsJsonArray("damageDegrees")).get("list"));
			return ok("获取成功", r);
		}
		case "saveFramediaReportrepair": {
			JsonObject pt = find("points", "framediano", s(p, "framediano"));
			if (pt == null) return fail("点位不存在");
			JsonObject r = entry("R", uid);
			for (String k : new String[] { "framediano", "reportcontent", "reporttype", "damagedegree", "picurl" }) {
				r.addProperty(k, s(p, k));
			}
			r.addProperty("reporttime", now());
			r.addProperty("ischeck", "0");
			db.getAsJsonArray("reports").add(r);
			return ok("提交成功", null);
		}
		case "getMyCollection": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : newest(mine("collections", uid), "collectiontime")) {
				c = c.deepCopy();
				JsonObject pt = pointView(find("points", "tfid", s(c, "collectionid")), null);
				c.addProperty("title", s(pt, "buildingname") + s(pt, "sitename") + s(pt, "unitname") + s(pt, "elevatorname")
						+ s(pt, "framedianame"));
				c.addProperty("uppicurl", s(pt, "uppicurl"));
				out.add(c);
			}
			return ok("获取成功", page(out, p));
		}
		case "getMyComment": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject c : newest(mine("comments", uid), "commenttime")) {
				JsonObject v = commentView(c);
				JsonObject pt = pointView(find("points", "tfid", s(c, "fid")), null);
				v.addProperty("username", s(me, "nickname"));
				v.addProperty("buildingDescribe", s(pt, "buildingname"));
				out.add(v);
			}
			return ok("获取成功", page(out, p));
		}
		case "getFramediaReportrepair": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject r : newest(mine("reports", uid), "reporttime")) {
				r = r.deepCopy();
				JsonObject pt = pointView(find("points", "framediano", s(r, "framediano")), null);
				r.addProperty("buildingchsname", s(pt, "buildingname"));
				r.addProperty("address", s(pt, "address"));
				r.addProperty("buildingno", s(pt, "buildingno"));
				out.add(r);
			}
			return ok("获取成功", page(out, p));
		}
		case "getProjectByFramedia":
			return ok("获取成功", list(where("points", x -> s(x, "framediano").equals(s(p, "framediano"))).stream()
					.map(x -> pointView(x, null)).collect(Collectors.toList())));
		case "getProjectByBeacon":
		case "getTaskByBeacon": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			JsonArray beacons = p.has("ibeaconlist") ? p.getAsJsonArray("ibeaconlist") : new JsonArray();
			for (JsonElement e : beacons) {
				JsonObject b = e.getAsJsonObject();
				for (JsonObject pt : all("points")) {
					JsonArray id = pt.getAsJsonArray("beacon");
					if (!id.get(0).getAsString().equalsIgnoreCase(s(b, "uuid")) || !id.get(1).getAsString().equals(s(b, "major"))
							|| !id.get(2).getAsString().equals(s(b, "minor"))) continue;
					if (name.equals("getProjectByBeacon")) out.add(pointView(pt, null));
					else out.addAll(workPoints(uid, s(pt, "tfid")));
				}
			}
			return ok("获取成功", list(out));
		}
		case "getTaskByFramedia": {
			JsonObject pt = find("points", "framediano", s(p, "framediano"));
			return ok("获取成功", list(pt == null ? new ArrayList<JsonObject>() : workPoints(uid, s(pt, "tfid"))));
		}
		// ---- tasks
		case "getIosCompetitiveTask":
		case "getCompetitiveTask": {
			List<JsonObject> out = new ArrayList<JsonObject>();
			String st = s(p, "status");
			for (JsonObject t : all("tasks")) {
				String v = view(t, uid);
				if (v == null || !s(p, "tasktype").isEmpty() && !s(p, "tasktype").equals(s(t, "tasktype"))) continue;
				if (!st.isEmpty() && !"0".equals(st) && !st.equals(v)) continue;
				if (!s(t, "taskname").contains(s(p, "taskname"))) continue;
				JsonObject tv = taskView(t, uid);
				if (within(tv, p)) out.add(tv);
			}
			return ok("获取成功", page(out, p));
		}
		case "getMyTask":
		case "getMyTask2":
		case "getMyCancleTask": {
			List<String> sts = Arrays.asList(name.equals("getMyCancleTask") ? new String[] { "-1" }
					: (name.equals("getMyTask") ? s(p, "status") : s(p, "paramStatus")).split(","));
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject t : all("tasks")) {
				if (sts.contains(view(t, uid))) out.add(taskView(t, uid));
			}
			return ok("获取成功", page(out, p));
		}
		case "getlinkTask": {
			JsonObject t = find("tasks", "id", s(p, "taskid"));
			if (t == null) return fail("任务不存在");
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject x : group(s(t, "linkid"))) {
				JsonObject v = taskView(x, uid);
				within(v, p);
				out.add(v);
			}
			return ok("获取成功", page(out, p));
		}
		case "getBufferTaskBylinkid": {
			List<JsonObject> g = group(s(p, "linkid"));
			if (g.isEmpty()) return fail("任务不存在");
			JsonArray list = new JsonArray();
			JsonArray list2 = new JsonArray();
			for (JsonObject t : g) {
				JsonObject v = taskView(t, uid);
				within(v, p);
				list.add(v);
				for (JsonObject tp : taskPoints(s(t, "id"))) list2.add(tp);
			}
			JsonObject r = new JsonObject();
			r.add("list", list);
			r.add("list2", list2);
			return ok("获取成功", r);
		}
		case "getTaskFramedia":
			return ok("获取成功", list(taskPoints(s(p, "taskid"))));
		case "competitiveTask": {
			JsonObject t = find("tasks", "id", s(p, "taskid"));
			if (t == null) return fail("任务不存在");
			if (!"2".equals(s(me, "usertype"))) return fail("普通会员不能抢单,请先升级为高级会员");
			String v = view(t, uid);
			if ("-1".equals(v)) return fail("你已放弃该任务,不能再抢单");
			if (bid(t, uid) != null) return fail("你已抢过该任务,请等待发单人选择接单人");
			if (!"3".equals(v)) return fail("该任务当前不能抢单");
			if (s(t, "stoptime").compareTo(now()) < 0) return fail("抢单已结束");
			BigDecimal price;
			try {
				price = new BigDecimal(s(p, "commetprice"));
			} catch (NumberFormatException e) {
				return fail("抢单价格有误");
			}
			if (price.signum() <= 0) return fail("抢单价格有误");
			if (price.compareTo(new BigDecimal(s(t, "referprice"))) > 0) return fail("抢单价格不能高于总价格");
			if (s(p, "remark").trim().isEmpty()) return fail("抢单说明不能为空");
			JsonObject b = new JsonObject();
			b.addProperty("taskid", s(t, "id"));
			b.addProperty("userid", uid);
			b.addProperty("price", price.toPlainString());
			b.addProperty("remark", s(p, "remark"));
			b.addProperty("time", now());
			db.getAsJsonArray("bids").add(b);
			return ok("抢单成功,等待发单人选择接单人", null);
		}
		case "receiveTask": {
			JsonObject t = find("tasks", "id", s(p, "taskid"));
			if (t == null || !"2".equals(view(t, uid))) return fail("该任务当前不能领取");
			t.addProperty("status", "1".equals(s(t, "tasktype")) ? "6" : "7");
			return ok("领取成功", null);
		}
		case "confirmTaskPhoto": {
			JsonObject t = find("tasks", "id", s(p, "taskid"));
			if (t == null || !"6".equals(view(t, uid))) return fail("该任务当前不能确认收画");
			t.addProperty("status", "7");
			t.addProperty("recordcontent", s(p, "recordcontent"));
			return ok("确认收画成功", null);
		}
		case "cancleTask": {
			JsonObject t = find("tasks", "id", s(p, "taskid"));
			if (t == null || !Arrays.asList("2", "4", "6", "7").contains(view(t, uid))) return fail("该任务当前状态不能放弃");
			JsonObject b = bid(t, uid);
			if (b != null) db.getAsJsonArray("bids").remove(b);
			if (uid.equals(s(t, "userid"))) {
				// The task goes back to the publisher's pool for others to grab.
				t.addProperty("status", "3");
				t.addProperty("userid", "");
				for (String k : new String[] { "actprice", "recordcontent", "applytime" }) t.remove(k);
			}
			JsonObject c = new JsonObject();
			c.addProperty("taskid", s(t, "id"));
			c.addProperty("userid", uid);
			c.addProperty("isadmindel", "0");
			c.addProperty("reason", s(p, "recordcontent"));
			c.addProperty("time", now());
			db.getAsJsonArray("cancels").add(c);
			return ok("放弃任务成功", null);
		}
		case "saveTaskApply": {
			List<JsonObject> held = group(s(p, "linkid")).stream().filter(t -> uid.equals(s(t, "userid")))
					.collect(Collectors.toList());
			if ("1".equals(s(p, "applytype"))) {
				held.removeIf(t -> !"7".equals(s(t, "status")));
				if (held.isEmpty()) return fail("该任务当前不能结单");
				for (JsonObject t : held) {
					t.addProperty("status", "8");
					t.addProperty("applytime", now());
					t.addProperty("recordcontent", s(p, "recordcontent"));
					t.addProperty("picurl", s(p, "picurl"));
				}
				return ok("结单申请已提交,请等待审核", null);
			}
			held.removeIf(t -> !Arrays.asList("6", "7", "8").contains(s(t, "status")));
			if (held.isEmpty()) return fail("该任务当前不能申请调出");
			if (!where("applies", a -> uid.equals(s(a, "userid")) && s(a, "linkid").equals(s(p, "linkid"))
					&& "1".equals(s(a, "applystatus"))).isEmpty()) return fail("该任务已提交申请,请等待处理");
			JsonObject a = entry("A", uid);
			a.addProperty("linkid", s(p, "linkid"));
			a.addProperty("applytype", s(p, "applytype"));
			a.addProperty("content", s(p, "recordcontent"));
			a.addProperty("picurl", s(p, "picurl"));
			a.addProperty("applytime", now());
			a.addProperty("applystatus", "1");
			a.addProperty("remark", "");
			db.getAsJsonArray("applies").add(a);
			return ok("申请已提交", null);
		}
		case "getTaskBackComment": {
			for (JsonObject t : group(s(p, "linkid"))) {
				if (uid.equals(s(t, "userid")) && t.has("backcomment")) return ok("获取成功", t.get("backcomment"));
			}
			return fail("暂无评价信息");
		}
		case "getClearPhoto":
		case "getTotalClearPhoto": {
			List<JsonObject> tps = new ArrayList<JsonObject>();
			if (name.equals("getClearPhoto")) tps.addAll(taskPoints(s(p, "taskid")));
			else for (JsonObject t : group(s(p, "linkid"))) tps.addAll(taskPoints(s(t, "id")));
			Map<String, JsonObject> designs = new LinkedHashMap<String, JsonObject>();
			for (JsonObject tp : tps) {
				JsonObject d = designs.computeIfAbsent(s(tp, "designno"), k -> new JsonObject());
				d.addProperty("designno", s(tp, "designno"));
				d.addProperty("designname", s(tp, "designname"));
				d.addProperty("name", s(tp, "designname"));
				d.addProperty("taskid", s(tp, "taskid"));
				d.addProperty("totalnum", String.valueOf(num(d, "totalnum", 0) + 1));
			}
			return ok("获取成功", list(new ArrayList<JsonObject>(designs.values())));
		}
		case "getFramediaFailReason":
			return ok("获取成功", names(db.getAsJsonArray("failReasons")));
		case "saveTaskFramediafail":
		case "saveTaskFramediafailByelevator":
		case "deleteFailFramedia": {
			JsonObject tp = find("taskpoints", "id", s(p, "id"));
			if (tp == null || !uid.equals(s(find("tasks", "id", s(tp, "taskid")), "userid"))) return fail("无权操作该点位");
			List<JsonObject> hit = name.equals("saveTaskFramediafailByelevator")
					? where("taskpoints", x -> s(x, "taskid").equals(s(tp, "taskid")) && s(x, "elevatorno").equals(s(tp, "elevatorno")))
					: Arrays.asList(tp);
			for (JsonObject x : hit) {
				boolean clear = name.equals("deleteFailFramedia");
				x.addProperty("status", clear ? "1" : "3");
				x.addProperty("failreason", clear ? "" : s(p, "failreason"));
				if (!clear && p.has("status")) x.addProperty("failtype", s(p, "status"));
			}
			return ok(name.equals("deleteFailFramedia") ? "清除成功" : "上报成功", null);
		}
		// ---- uploads
		case "uploadImage": {
			if (files.isEmpty()) return fail("没有上传文件");
			String photo = store(files.get(0)[1], fileBytes.get(files.get(0)[1]));
			JsonObject m = find("members", "userid", s(p, "userid"));
			if ("1".equals(s(p, "type")) && m != null) m.addProperty("avatar", photo);
			JsonObject r = new JsonObject();
			r.addProperty("photo", photo);
			return ok("上传成功", r);
		}
		case "uploadImages": {
			// Camera files are named "<prefix>_<task point id>_..._<photo time>"; each marks its task point.
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (String[] f : files) {
				String photo = store(f[1], fileBytes.get(f[1]));
				String[] tokens = f[1].split("_");
				JsonObject tp = tokens.length > 2 ? find("taskpoints", "id", tokens[1]) : null;
				if (tp != null) {
					tp.addProperty("uppicurl", photo);
					tp.addProperty("phototime", tokens[tokens.length - 1].replaceFirst("\\.[^.]*$", ""));
					tp.addProperty("uploadtime", now());
					tp.addProperty("photonum", String.valueOf(num(tp, "photonum", 0) + 1));
				}
				JsonObject o = new JsonObject();
				o.addProperty("photo", photo);
				o.addProperty("id", tp == null ? "" : s(tp, "id"));
				out.add(o);
			}
			return ok("上传成功", list(out));
		}
		default:
			throw new IllegalStateException(name);
		}
	}

	// ------------------------------------------------------------------ tasks

	/** The status a member sees: "-1" once abandoned, the task's own for its holder, "3"/"4" for an open task without/with a bid. */
	private String view(JsonObject t, String uid) {
		if (!uid.isEmpty() && !where("cancels", c -> uid.equals(s(c, "userid")) && s(c, "taskid").equals(s(t, "id"))).isEmpty()) {
			return "-1";
		}
		if (!uid.isEmpty() && uid.equals(s(t, "userid"))) return s(t, "status");
		if ("3".equals(s(t, "status")) && s(t, "userid").isEmpty()) return bid(t, uid) != null ? "4" : "3";
		return null;
	}

	private JsonObject taskView(JsonObject t, String uid) {
		JsonObject v = t.deepCopy();
		for (String k : new String[] { "userid", "points", "backcomment", "picurl" }) v.remove(k);
		String st = view(t, uid);
		v.addProperty("status", st == null ? s(t, "status") : st);
		JsonObject pr = find("projects", "buildingno", s(t, "buildingno"));
		v.addProperty("buildingname", s(pr, "buildingname"));
		v.addProperty("address", s(pr, "address"));
		v.addProperty("taskaddress", s(pr, "address"));
		v.addProperty("lbsx", s(pr, "lbsx"));
		v.addProperty("lbsy", s(pr, "lbsy"));
		List<JsonObject> tps = taskPoints(s(t, "id"));
		v.addProperty("tasknum", String.valueOf(tps.size()));
		v.addProperty("failnum", tps.stream().filter(x -> "3".equals(s(x, "status"))).count());
		v.addProperty("linktasknum", String.valueOf(group(s(t, "linkid")).size()));
		v.addProperty("compettasknum", String.valueOf(where("bids", b -> s(b, "taskid").equals(s(t, "id"))).size()));
		JsonObject b = bid(t, uid);
		if (b != null) {
			v.addProperty("actprice", s(b, "price"));
			v.addProperty("recordcontent", s(b, "remark"));
			v.addProperty("applytime", s(b, "time"));
		}
		for (JsonObject c : where("cancels", c -> uid.equals(s(c, "userid")) && s(c, "taskid").equals(s(t, "id")))) {
			v.addProperty("isadmindel", s(c, "isadmindel"));
			v.addProperty("recordcontent", s(c, "reason"));
		}
		return v;
	}

	private JsonObject bid(JsonObject t, String uid) {
		return where("bids", b -> s(b, "taskid").equals(s(t, "id")) && s(b, "userid").equals(uid)).stream().findFirst().orElse(null);
	}

	private List<JsonObject> group(String linkid) {
		return where("tasks", t -> s(t, "linkid").equals(linkid));
	}

	private List<JsonObject> taskPoints(String taskid) {
		return where("taskpoints", tp -> s(tp, "taskid").equals(taskid));
	}

	/** The member's task points at one frame point, in tasks he holds to collect or to run. */
	private List<JsonObject> workPoints(String uid, String tfid) {
		return where("taskpoints", tp -> s(tp, "tfid").equals(tfid) && Arrays.asList("6", "7")
				.contains(view(find("tasks", "id", s(tp, "taskid")), uid)));
	}

	// ------------------------------------------------------------------ projects

	/** A frame point as TaskFramediaItem, its picture the newest taken by the given day (all when day is null). */
	private JsonObject pointView(JsonObject pt, String day) {
		if (pt == null) return new JsonObject();
		JsonObject v = pt.deepCopy();
		v.remove("photos");
		v.remove("beacon");
		JsonObject pr = find("projects", "buildingno", s(pt, "buildingno"));
		v.addProperty("buildingname", s(pr, "buildingname"));
		v.addProperty("buildname", s(pr, "buildingname"));
		v.addProperty("address", s(pr, "address"));
		String pic = "";
		String time = "";
		for (JsonElement e : pt.getAsJsonArray("photos")) {
			JsonArray ph = e.getAsJsonArray();
			if (day == null || ph.get(1).getAsString().compareTo(day + "T23:59:59") <= 0) {
				pic = ph.get(0).getAsString();
				time = ph.get(1).getAsString();
			}
		}
		v.addProperty("uppicurl", pic);
		v.addProperty("phototime", time);
		v.addProperty("uploadtime", time);
		return v;
	}

	/** ProjectFramedia of a building: its points and the ranked sections. */
	private JsonObject building(String buildingno, String day) {
		List<JsonObject> pts = where("points", pt -> s(pt, "buildingno").equals(buildingno));
		String year = stamp(System.currentTimeMillis() - 365L * 24 * 3600 * 1000);
		String month = stamp(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
		JsonObject r = list(pts.stream().map(pt -> pointView(pt, day)).collect(Collectors.toList()));
		r.add("approvallist", ranked(pts, day, pt -> num(pt, "approvalnum", 0)));
		r.add("commentlist", ranked(pts, day, pt -> comments(pt, "")));
		r.add("commentyearlist", ranked(pts, day, pt -> comments(pt, year)));
		r.add("commentmonthlist", ranked(pts, day, pt -> comments(pt, month)));
		return r;
	}

	private JsonArray ranked(List<JsonObject> pts, String day, ToIntFunction<JsonObject> score) {
		JsonArray a = new JsonArray();
		pts.stream().filter(pt -> score.applyAsInt(pt) > 0).sorted(Comparator.comparingInt(score).reversed()).limit(3)
				.forEach(pt -> a.add(pointView(pt, day)));
		return a;
	}

	private int comments(JsonObject pt, String since) {
		return where("comments", c -> s(c, "fid").equals(s(pt, "tfid")) && s(c, "commenttime").compareTo(since) >= 0).size();
	}

	private JsonObject commentView(JsonObject c) {
		JsonObject v = c.deepCopy();
		JsonObject m = find("members", "userid", s(c, "userid"));
		v.addProperty("nickname", s(m, "nickname"));
		v.addProperty("avatar", s(m, "avatar"));
		v.addProperty("framediano", s(find("points", "tfid", s(c, "fid")), "framediano"));
		return v;
	}

	// ------------------------------------------------------------------ members

	private JsonObject member(JsonObject p) {
		JsonObject m = find("members", "userid", s(p, "userid"));
		return m != null && !s(p, "tokenid").isEmpty() && s(p, "tokenid").equals(s(m, "tokenid")) ? m : null;
	}

	private JsonObject memberView(JsonObject m) {
		JsonObject v = m.deepCopy();
		for (String k : new String[] { "password", "paycode", "bankname", "bankaccount", "voipaccount", "voippwd", "tokenid",
				"deviceid", "usedcode" }) {
			v.remove(k);
		}
		String uid = s(m, "userid");
		v.addProperty("collectnum", mine("collections", uid).size());
		v.addProperty("commentnum", mine("comments", uid).size());
		v.addProperty("interactionnum", mine("votes", uid).size() + mine("reports", uid).size());
		return v;
	}

	private boolean nicknameTaken(String nickname, JsonObject self) {
		return !nickname.isEmpty() && !where("members", m -> m != self && nickname.equals(s(m, "nickname"))).isEmpty();
	}

	private List<String> friends(String uid) {
		List<String> out = new ArrayList<String>();
		for (JsonElement e : db.getAsJsonArray("friends")) {
			JsonArray pair = e.getAsJsonArray();
			if (pair.get(0).getAsString().equals(uid)) out.add(pair.get(1).getAsString());
			else if (pair.get(1).getAsString().equals(uid)) out.add(pair.get(0).getAsString());
		}
		return out;
	}

	private void operate(String uid, String what) {
		JsonObject o = new JsonObject();
		o.addProperty("userid", uid);
		o.addProperty("operator", what);
		o.addProperty("opertime", now());
		db.getAsJsonArray("operations").add(o);
	}

	// ------------------------------------------------------------------ helpers

	private JsonObject entry(String prefix, String uid) {
		JsonObject o = new JsonObject();
		o.addProperty("id", prefix + "n" + (++seq));
		o.addProperty("userid", uid);
		return o;
	}

	private String store(String filename, byte[] bytes) {
		int dot = filename.lastIndexOf('.');
		String name = "u" + (++seq) + (dot >= 0 ? filename.substring(dot) : ".jpg");
		images.put(name, bytes);
		return name;
	}

	private List<JsonObject> all(String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : db.getAsJsonArray(key)) out.add(e.getAsJsonObject());
		return out;
	}

	private List<JsonObject> where(String key, Predicate<JsonObject> test) {
		return all(key).stream().filter(test).collect(Collectors.toList());
	}

	private JsonObject find(String key, String field, String value) {
		return where(key, o -> s(o, field).equals(value)).stream().findFirst().orElse(null);
	}

	private List<JsonObject> mine(String key, String uid) {
		return where(key, o -> uid.equals(s(o, "userid")));
	}

	private static List<JsonObject> newest(List<JsonObject> l, String timeKey) {
		l.sort(Comparator.comparing((JsonObject o) -> s(o, timeKey)).reversed());
		return l;
	}

	/** Adds "distance" in km from the request's lbsx (longitude) and lbsy (latitude); false when beyond its "distance". */
	private static boolean within(JsonObject v, JsonObject p) {
		try {
			double lat1 = Double.parseDouble(s(p, "lbsy")), lng1 = Double.parseDouble(s(p, "lbsx"));
			double lat2 = Double.parseDouble(s(v, "lbsy")), lng2 = Double.parseDouble(s(v, "lbsx"));
			double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
					* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
			double km = 6371 * 2 * Math.asin(Math.sqrt(a));
			v.addProperty("distance", String.format("%.2f", km));
			return s(p, "distance").isEmpty() || km <= Double.parseDouble(s(p, "distance"));
		} catch (NumberFormatException e) {
			return true;
		}
	}

	/** {"total", "list"}, one page of it when the request names page and rows. */
	private static JsonObject page(List<JsonObject> l, JsonObject p) {
		int rows = num(p, "rows", 0);
		int from = rows > 0 ? (Math.max(1, num(p, "page", 1)) - 1) * rows : 0;
		int to = rows > 0 ? Math.min(l.size(), from + rows) : l.size();
		JsonObject r = list(from < to ? l.subList(from, to) : new ArrayList<JsonObject>());
		r.addProperty("total", l.size());
		return r;
	}

	private static JsonObject list(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) a.add(o);
		JsonObject r = new JsonObject();
		r.addProperty("total", l.size());
		r.add("list", a);
		return r;
	}

	private static JsonObject names(JsonArray names) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : names) {
			JsonObject o = new JsonObject();
			o.addProperty("name", e.getAsString());
			l.add(o);
		}
		return list(l);
	}

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int num(JsonObject o, String k, int def) {
		try {
			return Integer.parseInt(s(o, k));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** "yyyy-MM-dd" of a designstarttime such as "2024-06-01 00:00:00", null when none. */
	private static String day(String time) {
		return time.length() >= 10 ? time.substring(0, 10) : null;
	}

	private static String now() {
		return stamp(System.currentTimeMillis());
	}

	private static String stamp(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
	}

	private static JsonObject answer(String code, String message, JsonElement result) {
		JsonObject o = new JsonObject();
		o.addProperty("retcode", code);
		o.addProperty("message", message);
		if (result != null) o.add("result", result);
		return o;
	}

	private static JsonObject ok(String message, JsonElement result) {
		return answer("1", message, result);
	}

	private static JsonObject fail(String message) {
		return answer("0", message, null);
	}

	/** Uses up the code waiting for the phone: a failure unless the request's checkcode matches it, else null. */
	private static JsonObject spendCode(Map<String, String> codes, String phone, JsonObject p) {
		String code = codes.remove(phone);
		if (code == null) return fail("请先获取验证码");
		return code.equals(s(p, "checkcode")) ? null : fail("验证码错误,请重新输入");
	}

	/** A small plain JPEG, its colour taken from the name, for a picture the seed names. */
	private static byte[] jpeg(String name) {
		BufferedImage img = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 24; y++) img.setRGB(x, y, name.hashCode() & 0xffffff);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
