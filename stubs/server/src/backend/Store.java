// Stand-in replacement for the app's backend, which can't be had: in-memory state seeded from
// seed.json, and the work of every ADAPTER operation the app sends.
package backend;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Store {
	static final String COMMON = "/CSP-Adapter/commonAdapter.action";
	static final String YSH_COMMON = "/CSP-Adapter/yshCommonAdapter.action";
	static final String ARTICLE = "/CSP-Adapter/yshArticleAdapter";
	static final String APP_MT = "/CSP-Adapter/yshAppMtAdapter";
	/** ADAPTER code -> the only path it may be sent to. */
	static final Map<String, String> PATH_OF = new HashMap<String, String>();

	static {
		bind(COMMON, "MT1001", "MT1002");
		bind(YSH_COMMON, "YSH2101", "YSH2102", "YSH2103", "YSH2104", "YSH2105", "YSH2107", "YSH2108",
				"YSH2109", "YSH7101", "YSH7102");
		bind(ARTICLE, "YSH4101", "YSH4103", "YSH4105", "YSH4107", "YSH4108", "YSH4109", "YSH4110",
				"YSH4111", "YSH4112", "YSH4113", "YSH4115", "YSH4116", "YSH4117");
		bind(APP_MT, "YSH3101", "YSH3102", "YSH3103", "YSH3105", "YSH3106", "YSH3107", "YSH3108",
				"YSH3109", "YSH3111", "YSH3112", "YSH3113");
	}

	private static void bind(String path, String... codes) {
		for (String c : codes) PATH_OF.put(c, path);
	}

	private static final long CODE_TTL_MS = 10 * 60 * 1000L;

	static final class User {
		final String id;
		String phone, password, nick;
		final Map<String, String> profile = new LinkedHashMap<String, String>();
		final Set<String> follows = new LinkedHashSet<String>();
		final LinkedList<String> favArticles = new LinkedList<String>();
		final LinkedList<String> favApps = new LinkedList<String>();

		User(String id, String phone, String password, String nick) {
			this.id = id;
			this.phone = phone;
			this.password = password;
			this.nick = nick;
		}
	}

	static final class SmsCode {
		final String code, type;
		final long expires;

		SmsCode(String code, String type, long expires) {
			this.code = code;
			this.type = type;
			this.expires = expires;
		}
	}

	private final File filesDir;
	private final Random random = new Random();
	private int seq = 1;

	private final Map<String, String> deviceByUqid = new HashMap<String, String>();
	private final Set<String> signatures = new HashSet<String>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, SmsCode> codes = new HashMap<String, SmsCode>();
	private final Map<String, List<JSONObject>> feedback = new HashMap<String, List<JSONObject>>();

	private final JSONObject version, banners, appLists, bot;
	private final List<JSONObject> channels, articles, areas, trades, apps;
	private final Map<String, JSONObject> articleById = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> appById = new LinkedHashMap<String, JSONObject>();
	private final Map<String, List<JSONObject>> articleComments = new HashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> appComments = new HashMap<String, List<JSONObject>>();
	/** article ID -> voter ("U"+user id, or "D"+SIGNATURE for a guest) -> "A" like / "B" dislike. */
	private final Map<String, Map<String, String>> votes = new HashMap<String, Map<String, String>>();

	Store(JSONObject seed, File filesDir) throws JSONException {
		this.filesDir = filesDir;
		version = seed.getJSONObject("version");
		banners = seed.getJSONObject("banners");
		appLists = seed.getJSONObject("appLists");
		bot = seed.getJSONObject("bot");
		channels = objects(seed.getJSONArray("channels"));
		articles = objects(seed.getJSONArray("articles"));
		areas = objects(seed.getJSONArray("areas"));
		trades = objects(seed.getJSONArray("trades"));
		apps = objects(seed.getJSONArray("apps"));
		for (JSONObject a : articles) {
			articleById.put(a.getString("id"), a);
			articleComments.put(a.getString("id"), seedComments(a));
			votes.put(a.getString("id"), new HashMap<String, String>());
		}
		for (JSONObject a : apps) {
			appById.put(a.getString("id"), a);
			appComments.put(a.getString("id"), seedComments(a));
		}
		JSONArray us = seed.optJSONArray("users");
		for (int i = 0; us != null && i < us.length(); i++) {
			JSONObject u = us.getJSONObject(i);
			users.put(u.getString("phone"), new User(nextId(), u.getString("phone"), u.getString("password"), u.getString("nick")));
		}
	}

	private List<JSONObject> seedComments(JSONObject owner) throws JSONException {
		List<JSONObject> list = objects(owner.optJSONArray("comments"));
		for (JSONObject c : list) c.put("id", nextId());
		return list;
	}

	// ------------------------------------------------------------------ dispatch

	/** Answers one POST to an adapter path; p holds the decoded form fields. */
	synchronized JSONObject handle(String path, Map<String, String> p, String host) throws JSONException {
		String code = arg(p, "ADAPTER");
		if (!path.equals(PATH_OF.get(code))) return fail("5", "接口不存在或请求路径错误");
		String sig = arg(p, "SIGNATURE");
		if (!COMMON.equals(path) && !signatures.contains(sig)) return fail("1", "设备未注册");
		User u = tokens.get(arg(p, "TOKEN"));
		String voter = u != null ? "U" + u.id : "D" + sig;
		if (code.equals("MT1001")) return registerDevice(p);
		if (code.equals("MT1002")) return checkVersion(p, host);
		if (code.equals("YSH2104")) return sendCode(p);
		if (code.equals("YSH2101")) return register(p);
		if (code.equals("YSH2102")) return login(p);
		if (code.equals("YSH2103")) return resetPassword(p);
		if (code.equals("YSH2105")) return changePassword(p);
		if (code.equals("YSH2109")) return changePhone(p);
		if (code.equals("YSH7101")) return list(feedbackOf(sig), "成功");
		if (code.equals("YSH7102")) return addFeedback(sig, p);
		if (code.equals("YSH4111")) return banners(p, host);
		if (code.equals("YSH4115")) return paged(articleRows(true, null, u, voter, host), p, 20);
		if (code.equals("YSH4112")) return paged(articleRows(false, null, u, voter, host), p, 20);
		if (code.equals("YSH4110")) return channels(u);
		if (code.equals("YSH4105")) {
			if (channel(arg(p, "CATALOGUE")) == null) return fail("4", "栏目不存在");
			return paged(articleRows(false, arg(p, "CATALOGUE"), u, voter, host), p, 20);
		}
		if (code.equals("YSH4107")) return articleComments(p);
		if (code.equals("YSH4113")) return voteCounts(p);
		if (code.equals("YSH4117")) return articleState(p, u, voter);
		if (code.equals("YSH4101")) return vote(p, voter);
		if (code.equals("YSH3102")) return appDetails(p, u, host);
		if (code.equals("YSH3103")) return appComments(p);
		if (code.equals("YSH3105")) return appList(p);
		if (code.equals("YSH3106")) return downloaded(p);
		if (code.equals("YSH3107")) return searchApps(p);
		if (code.equals("YSH3108")) return areas(p);
		if (code.equals("YSH3109")) return trades();
		if (code.equals("YSH3113")) return ratingSummary(p);
		// everything below acts for a logged-in user
		if (u == null) return fail("3", "请先登录");
		if (code.equals("YSH2107")) return updateProfile(u, p);
		if (code.equals("YSH2108")) return profile(u);
		if (code.equals("YSH4103")) return comment(u, p);
		if (code.equals("YSH4108")) return toggle(u.favArticles, articleById, p);
		if (code.equals("YSH4116")) return favouriteArticles(u, voter, host);
		if (code.equals("YSH4109")) return follow(u, p);
		if (code.equals("YSH3101")) return rateApp(u, p);
		if (code.equals("YSH3111")) return favouriteApps(u);
		return toggle(u.favApps, appById, p); // YSH3112
	}

	// ------------------------------------------------------------------ device, version

	private JSONObject registerDevice(Map<String, String> p) throws JSONException {
		String uqid = arg(p, "UQID");
		String sig = uqid.isEmpty() ? null : deviceByUqid.get(uqid);
		if (sig == null) {
			sig = newToken();
			signatures.add(sig);
			if (!uqid.isEmpty()) deviceByUqid.put(uqid, sig);
		}
		return ok("设备注册成功").put("SIGNATURE", sig);
	}

	private JSONObject checkVersion(Map<String, String> p, String host) throws JSONException {
		String v = arg(p, "VERSION");
		if (v.isEmpty()) return fail("4", "缺少版本号");
		String cur = version.getString("current");
		String flag = compareVersions(v, cur) >= 0 ? "A" : compareVersions(v, version.getString("minSupported")) < 0 ? "C" : "B";
		return ok("A".equals(flag) ? "已是最新版本" : "C".equals(flag) ? "当前版本过低，请更新后使用" : "发现新版本").put("UPDATEFLG", flag).put("CURVER", cur)
				.put("UPDATELOG", version.getString("log").replace(',', '，').replace("+", "").replace("%", ""))
				.put("RELEASEDATE", String.valueOf(parseTime(version.getString("releaseDate"))))
				.put("DOWNURL", fileUrl(host, version.getString("apk")));
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long m = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long n = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (m != n) return m < n ? -1 : 1;
		}
		return 0;
	}

	// ------------------------------------------------------------------ accounts

	private JSONObject sendCode(Map<String, String> p) throws JSONException {
		String phone = arg(p, "PHONE"), type = arg(p, "TYPE");
		if (!phone.matches("1\\d{10}")) return fail("4", "手机号码格式不正确");
		if ("1".equals(type) && users.containsKey(phone)) return fail("4", "该手机号码已注册");
		if ("2".equals(type) && !users.containsKey(phone)) return fail("4", "该手机号码未注册");
		if (!"1".equals(type) && !"2".equals(type)) return fail("4", "验证码类型错误");
		String c = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
		codes.put(phone, new SmsCode(c, type, System.currentTimeMillis() + CODE_TTL_MS));
		return ok("验证码已发送").put("CODE", c);
	}

	/** Checks and consumes the SMS code; returns an error message, or null when it is good. */
	private String useCode(String phone, String code, String type) {
		SmsCode sc = codes.get(phone);
		if (sc == null || !sc.type.equals(type)) return "请先获取验证码";
		if (sc.expires < System.currentTimeMillis()) {
			codes.remove(phone);
			return "验证码已过期，请重新获取";
		}
		if (!sc.code.equals(code)) return "验证码错误";
		codes.remove(phone);
		return null;
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String phone = arg(p, "PHONE"), pwd = arg(p, "PASSWORD");
		if (users.containsKey(phone)) return fail("4", "该手机号码已注册");
		if (pwd.isEmpty()) return fail("4", "密码不能为空");
		String err = useCode(phone, arg(p, "CODE"), "1");
		if (err != null) return fail("4", err);
		users.put(phone, new User(nextId(), phone, pwd, "用户" + phone.substring(phone.length() - 4)));
		return ok("注册成功");
	}

	private JSONObject login(Map<String, String> p) throws JSONException {
		User u = users.get(arg(p, "PHONE"));
		if (u == null || !u.password.equals(arg(p, "PASSWORD"))) return fail("2", "手机号码或密码错误");
		String token = newToken();
		tokens.put(token, u);
		return ok("登录成功").put("TOKEN", token).put("NICK_NAME", u.nick).put("PHONE", u.phone);
	}

	private JSONObject resetPassword(Map<String, String> p) throws JSONException {
		User u = users.get(arg(p, "PHONE"));
		if (u == null) return fail("4", "该手机号码未注册");
		if (arg(p, "NEWPWD").isEmpty()) return fail("4", "新密码不能为空");
		String err = useCode(u.phone, arg(p, "CODE"), "2");
		if (err != null) return fail("4", err);
		u.password = arg(p, "NEWPWD");
		return ok("密码已重置");
	}

	private JSONObject changePassword(Map<String, String> p) throws JSONException {
		User u = users.get(arg(p, "PHONE"));
		if (u == null) return fail("4", "该手机号码未注册");
		if (!u.password.equals(arg(p, "OLDPWD"))) return fail("4", "原密码错误");
		if (arg(p, "NEWPWD").isEmpty()) return fail("4", "新密码不能为空");
		String err = useCode(u.phone, arg(p, "CODE"), "2");
		if (err != null) return fail("4", err);
		u.password = arg(p, "NEWPWD");
		return ok("密码修改成功");
	}

	private JSONObject changePhone(Map<String, String> p) throws JSONException {
		User u = users.get(arg(p, "OLDPHONE"));
		String phone = arg(p, "NEWPHONE");
		if (u == null) return fail("4", "原手机号码未注册");
		if (!phone.matches("1\\d{10}")) return fail("4", "手机号码格式不正确");
		if (users.containsKey(phone)) return fail("4", "新手机号码已注册");
		if (arg(p, "NEWPWD").isEmpty()) return fail("4", "新密码不能为空");
		String err = useCode(phone, arg(p, "CODE"), "1");
		if (err != null) return fail("4", err);
		users.remove(u.phone);
		u.phone = phone;
		u.password = arg(p, "NEWPWD");
		users.put(phone, u);
		tokens.values().removeAll(Collections.singleton(u));
		return ok("手机号码变更成功，请重新登录");
	}

	private JSONObject updateProfile(User u, Map<String, String> p) throws JSONException {
		for (Map.Entry<String, String> e : p.entrySet()) {
			String k = e.getKey();
			if (k.equals("NICK_NAME")) {
				if (!e.getValue().trim().isEmpty()) u.nick = e.getValue().trim();
			} else if (!k.isEmpty() && !k.matches("ADAPTER|SIGNATURE|TOKEN|PHONE|PASSWORD|OLDPWD|NEWPWD")) {
				u.profile.put(k, e.getValue());
			}
		}
		return ok("个人信息已保存");
	}

	private JSONObject profile(User u) throws JSONException {
		JSONObject r = ok("成功").put("PHONE", u.phone).put("NICK_NAME", u.nick);
		for (Map.Entry<String, String> e : u.profile.entrySet()) r.put(e.getKey(), e.getValue());
		return r;
	}

	// ------------------------------------------------------------------ feedback

	private List<JSONObject> feedbackOf(String sig) {
		List<JSONObject> list = feedback.get(sig);
		if (list == null) feedback.put(sig, list = new ArrayList<JSONObject>());
		return list;
	}

	private JSONObject addFeedback(String sig, Map<String, String> p) throws JSONException {
		String content = arg(p, "CONTENT");
		if (content.isEmpty()) return fail("4", "反馈内容不能为空");
		String reply = bot.getString("default");
		JSONObject kw = bot.getJSONObject("keywords");
		for (Iterator<String> it = kw.keys(); it.hasNext();) {
			String k = it.next();
			if (content.contains(k)) {
				reply = kw.getString(k);
				break;
			}
		}
		String now = now();
		List<JSONObject> list = feedbackOf(sig);
		list.add(0, o("ID", nextId(), "TYPE", "0", "TIME", now, "CONTENT", content));
		list.add(0, o("ID", nextId(), "TYPE", "1", "TIME", now, "CONTENT", reply));
		return ok("提交成功");
	}

	// ------------------------------------------------------------------ articles

	private JSONObject banners(Map<String, String> p, String host) throws JSONException {
		JSONArray bs = banners.optJSONArray(arg(p, "TYPE"));
		if (bs == null) return fail("4", "广告类型错误");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject b : objects(bs))
			rows.add(o("SRC", fileUrl(host, b.getString("image")), "ACTION_TYPE", b.getString("actionType"),
					"OBJ_ID", b.getString("objId"), "TITLE", b.getString("title")));
		return list(rows, "成功");
	}

	private JSONObject channel(String name) throws JSONException {
		for (JSONObject c : channels) if (c.getString("name").equals(name)) return c;
		return null;
	}

	private JSONObject channels(User u) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : channels)
			rows.add(o("ID", c.getString("id"), "NAME", c.getString("name"), "FOCUS", yn(u != null && u.follows.contains(c.getString("name")))));
		return list(rows, "成功");
	}

	private JSONObject follow(User u, Map<String, String> p) throws JSONException {
		String name = arg(p, "CATALOGUE"), type = arg(p, "TYPE");
		if (channel(name) == null) return fail("4", "栏目不存在");
		if ("A".equals(type)) u.follows.add(name);
		else if ("B".equals(type)) u.follows.remove(name);
		else return fail("4", "操作类型错误");
		return ok("A".equals(type) ? "关注成功" : "已取消关注");
	}

	/** Article rows (key set A), newest first; only "today" ones or one channel's when asked. */
	private List<JSONObject> articleRows(boolean todayOnly, String channel, User u, String voter, String host) throws JSONException {
		List<JSONObject> sorted = new ArrayList<JSONObject>(articles);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("createTime").compareTo(a.optString("createTime"));
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : sorted) {
			if (todayOnly && !a.optBoolean("today")) continue;
			if (channel != null && !channel.equals(a.getString("channel"))) continue;
			rows.add(articleRow(a, u, voter, host));
		}
		return rows;
	}

	private JSONObject articleRow(JSONObject a, User u, String voter, String host) throws JSONException {
		String id = a.getString("id"), image = a.optString("image");
		return o("ID", id, "TITLE", a.getString("title"), "OWNER", a.optString("owner"),
				"TIME", a.getString("createTime").substring(0, 10), "CREATE_TIME", a.getString("createTime"),
				"IMAGE_URL", image.isEmpty() ? "" : fileUrl(host, image), "TYPE", a.getString("channel"),
				"SUB_TITLE", a.optString("subTitle"),
				"FOCUS", yn(u != null && u.follows.contains(a.getString("channel"))),
				"FAVORITE_STATUS", u != null && u.favArticles.contains(id) ? "A" : "B",
				"HAS_COMMENTS", a.optString("hasComments", "0"), "SUPPORT_STATUS", supportStatus(id, voter));
	}

	private String supportStatus(String articleId, String voter) {
		String s = votes.get(articleId).get(voter);
		return s == null ? "" : s;
	}

	private JSONObject articleComments(Map<String, String> p) throws JSONException {
		String id = arg(p, "OBJ_ID");
		if (!articleById.containsKey(id)) return fail("4", "资讯不存在");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : newestFirst(articleComments.get(id)))
			rows.add(o("OBJ_ID", c.getString("id"), "USER_NAME", c.getString("nick"), "CREATE_TIME", c.getString("createTime"),
					"SUPPORT_COUNT", String.valueOf(c.optInt("support")), "CONTENT", c.getString("content")));
		return paged(rows, p, 20);
	}

	private JSONObject comment(User u, Map<String, String> p) throws JSONException {
		JSONObject a = articleById.get(arg(p, "OBJ_ID"));
		if (a == null) return fail("4", "资讯不存在");
		if ("1".equals(a.optString("hasComments"))) return fail("4", "该资讯不允许评论");
		if (arg(p, "CONTENT").isEmpty()) return fail("4", "评论内容不能为空");
		articleComments.get(a.getString("id")).add(o("id", nextId(), "nick", u.nick, "content", arg(p, "CONTENT"), "createTime", now(), "support", "0"));
		return ok("评论成功");
	}

	private JSONObject voteCounts(Map<String, String> p) throws JSONException {
		String id = arg(p, "OBJ_ID");
		if (!articleById.containsKey(id)) return fail("4", "资讯不存在");
		int up = 0, down = 0;
		for (String v : votes.get(id).values()) if ("A".equals(v)) up++; else down++;
		return ok("成功").put("SUPPORT_COUNT", String.valueOf(up)).put("TRAMPLE_COUNT", String.valueOf(down))
				.put("COMMENT_COUNT", String.valueOf(articleComments.get(id).size()));
	}

	private JSONObject vote(Map<String, String> p, String voter) throws JSONException {
		String id = arg(p, "OBJ_ID"), type = arg(p, "TYPE");
		if (!articleById.containsKey(id)) return fail("4", "资讯不存在");
		if (!"A".equals(type) && !"B".equals(type)) return fail("4", "操作类型错误");
		String old = votes.get(id).get(voter);
		if (old != null) return fail("4", "A".equals(old) ? "您已经赞过" : "您已经踩过");
		votes.get(id).put(voter, type);
		return ok("A".equals(type) ? "点赞成功" : "踩成功");
	}

	private JSONObject articleState(Map<String, String> p, User u, String voter) throws JSONException {
		JSONObject a = articleById.get(arg(p, "ID"));
		if (a == null) return fail("4", "资讯不存在");
		String id = a.getString("id");
		return ok("成功").put("TYPE", a.getString("channel"))
				.put("FOCUS", yn(u != null && u.follows.contains(a.getString("channel"))))
				.put("HAS_COMMENTS", a.optString("hasComments", "0"))
				.put("FAVORITE_STATUS", u != null && u.favArticles.contains(id) ? "A" : "B")
				.put("SUPPORT_STATUS", supportStatus(id, voter));
	}

	private JSONObject favouriteArticles(User u, String voter, String host) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : u.favArticles) rows.add(articleRow(articleById.get(id), u, voter, host));
		return list(rows, "成功");
	}

	/** Favourite on (TYPE A, newest first) or off (TYPE B) for an article or app ID. */
	private JSONObject toggle(LinkedList<String> favs, Map<String, JSONObject> known, Map<String, String> p) throws JSONException {
		String id = arg(p, "OBJ_ID"), type = arg(p, "TYPE");
		if (!known.containsKey(id)) return fail("4", "对象不存在");
		if (!"A".equals(type) && !"B".equals(type)) return fail("4", "操作类型错误");
		favs.remove(id);
		if ("A".equals(type)) favs.addFirst(id);
		return ok("A".equals(type) ? "收藏成功" : "已取消收藏");
	}

	// ------------------------------------------------------------------ apps

	private JSONObject appRow(JSONObject a) throws JSONException {
		String id = a.getString("id");
		JSONArray tradeNames = new JSONArray();
		JSONArray ts = a.getJSONArray("trades");
		for (int i = 0; i < ts.length(); i++)
			for (JSONObject t : trades) if (t.getString("id").equals(ts.getString(i))) tradeNames.put(t.getString("name"));
		return o("ID", id, "APP_NAME", a.getString("name"), "LOGO", "/files/" + a.getString("logo"),
				"SCORE", score(id), "COMMENT_COUNT", String.valueOf(appComments.get(id).size()),
				"DOWNLOAD_COUNT", String.valueOf(a.getInt("downloadCount")), "TIME", a.getString("time"),
				"SIZE", sizeText(new File(filesDir, a.getString("apk")).length()), "DESC", a.getString("desc"),
				"TRADES", tradeNames, "APP_NO", a.getString("appNo"), "VERSION_CODE", a.getString("versionCode"),
				"FILE_NAME", a.getString("apk"), "URL", "/files/" + a.getString("apk"));
	}

	private JSONObject appDetails(Map<String, String> p, User u, String host) throws JSONException {
		JSONObject a = appById.get(arg(p, "OBJ_ID"));
		if (a == null) return fail("4", "应用不存在");
		JSONObject r = ok("成功"), row = appRow(a);
		for (Iterator<String> it = row.keys(); it.hasNext();) {
			String k = it.next();
			r.put(k, row.get(k));
		}
		JSONArray shots = new JSONArray();
		JSONArray ss = a.getJSONArray("screens");
		for (int i = 0; i < ss.length(); i++) shots.put("/files/" + ss.getString(i));
		r.put("TWO_DIMENSION_CODE", fileUrl(host, a.getString("qr")))
				.put("SOURCE", a.optString("source")).put("VERSION", a.getString("versionName"))
				.put("FAVORITE_STATUS", u != null && u.favApps.contains(a.getString("id")) ? "A" : "B")
				.put("TYPE", a.getJSONArray("types")).put("PRINT_SCREENS", shots);
		return r;
	}

	private JSONObject appList(Map<String, String> p) throws JSONException {
		String type = arg(p, "TYPE");
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		if ("0".equals(type) || "1".equals(type)) {
			JSONArray ids = appLists.getJSONArray(type);
			for (int i = 0; i < ids.length(); i++) chosen.add(appById.get(ids.getString(i)));
		} else if ("2".equals(type) || "3".equals(type)) {
			chosen.addAll(apps);
			final String key = "2".equals(type) ? "downloadCount" : "time";
			Collections.sort(chosen, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return key.equals("time") ? b.optString(key).compareTo(a.optString(key)) : b.optInt(key) - a.optInt(key);
				}
			});
		} else {
			return fail("4", "列表类型错误");
		}
		return paged(appRows(chosen), p, 10);
	}

	private List<JSONObject> appRows(List<JSONObject> list) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : list) rows.add(appRow(a));
		return rows;
	}

	private JSONObject searchApps(Map<String, String> p) throws JSONException {
		String name = arg(p, "APP_NAME").toLowerCase(Locale.ROOT), key = arg(p, "KEY"), keyId = arg(p, "KEYID"), tradeName = arg(p, "TRADE_NAME");
		if (!key.isEmpty() && !"AREA".equals(key) && !"TRADE".equals(key)) return fail("4", "查询类型错误");
		String tradeId = null;
		for (JSONObject t : trades) if (t.getString("name").equals(tradeName)) tradeId = t.getString("id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject a : apps) {
			if (!a.getString("name").toLowerCase(Locale.ROOT).contains(name)) continue;
			if ("AREA".equals(key) && !inArea(a, keyId)) continue;
			if ("TRADE".equals(key) && !hasTrade(a, keyId)) continue;
			if (!tradeName.isEmpty() && (tradeId == null || !hasTrade(a, tradeId))) continue;
			found.add(a);
		}
		return paged(appRows(found), p, 10);
	}

	private boolean hasTrade(JSONObject app, String tradeId) throws JSONException {
		JSONArray ts = app.getJSONArray("trades");
		for (int i = 0; i < ts.length(); i++) if (ts.getString(i).equals(tradeId)) return true;
		return false;
	}

	/** True when the app's area is areaId or one of its sub-areas. */
	private boolean inArea(JSONObject app, String areaId) throws JSONException {
		String a = app.getString("area");
		if (a.equals(areaId)) return true;
		for (JSONObject ar : areas) if (ar.getString("id").equals(a)) return ar.optString("parent").equals(areaId) && !areaId.isEmpty();
		return false;
	}

	private JSONObject areas(Map<String, String> p) throws JSONException {
		String parent = arg(p, "OBJ_ID");
		boolean known = parent.isEmpty();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject ar : areas) {
			known |= ar.getString("id").equals(parent);
			if (!ar.optString("parent").equals(parent)) continue;
			int n = 0;
			for (JSONObject a : apps) if (inArea(a, ar.getString("id"))) n++;
			rows.add(o("ID", ar.getString("id"), "NAME", ar.getString("name"), "COUNT", String.valueOf(n)));
		}
		return known ? list(rows, "成功") : fail("4", "地区不存在");
	}

	private JSONObject trades() throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : trades) {
			int n = 0;
			for (JSONObject a : apps) if (hasTrade(a, t.getString("id"))) n++;
			rows.add(o("ID", t.getString("id"), "NAME", t.getString("name"), "COUNT", String.valueOf(n)));
		}
		return list(rows, "成功");
	}

	private JSONObject appComments(Map<String, String> p) throws JSONException {
		String id = arg(p, "OBJ_ID");
		if (!appById.containsKey(id)) return fail("4", "应用不存在");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : newestFirst(appComments.get(id)))
			rows.add(o("CONTENT", c.getString("content"), "SCORE", String.valueOf(c.getInt("score")),
					"USER_NAME", c.getString("nick"), "CREATE_TIME", c.getString("createTime")));
		JSONObject r = paged(rows, p, 20);
		if (r.getJSONArray("DATAS").length() == 0) r.put("MSG", rows.isEmpty() ? "暂无评论" : "没有更多评论了");
		return r;
	}

	private JSONObject rateApp(User u, Map<String, String> p) throws JSONException {
		String id = arg(p, "OBJ_ID");
		if (!appById.containsKey(id)) return fail("4", "应用不存在");
		int score;
		try {
			score = Math.round(Float.parseFloat(arg(p, "SCORE")));
		} catch (NumberFormatException e) {
			score = -1;
		}
		if (score < 0 || score > 10) return fail("4", "评分须在0到10之间");
		appComments.get(id).add(o("nick", u.nick, "score", String.valueOf(score), "content", arg(p, "CONTENT"), "createTime", now()));
		return ok("评论成功");
	}

	private String score(String appId) {
		List<JSONObject> cs = appComments.get(appId);
		double sum = 0;
		for (JSONObject c : cs) sum += c.optInt("score");
		return String.format(Locale.ROOT, "%.1f", cs.isEmpty() ? 0.0 : sum / cs.size());
	}

	private JSONObject ratingSummary(Map<String, String> p) throws JSONException {
		String id = arg(p, "OBJ_ID");
		if (!appById.containsKey(id)) return fail("4", "应用不存在");
		List<JSONObject> cs = appComments.get(id);
		int[] stars = new int[6];
		for (JSONObject c : cs) stars[Math.max(1, Math.min(5, Math.round(c.optInt("score") / 2f)))]++;
		JSONObject r = ok("成功").put("TOTAL_SCORE", score(id)).put("COMMENT_COUNT", String.valueOf(cs.size()));
		for (int s = 1; s <= 5; s++) r.put("SCORE" + s, String.valueOf(cs.isEmpty() ? 0 : Math.round(stars[s] * 100f / cs.size())));
		return r;
	}

	private JSONObject favouriteApps(User u) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (String id : u.favApps) list.add(appById.get(id));
		return list(appRows(list), "成功");
	}

	private JSONObject downloaded(Map<String, String> p) throws JSONException {
		JSONObject a = appById.get(arg(p, "OBJ_ID"));
		if (a == null) return fail("4", "应用不存在");
		if (!"DOWNLOAD".equals(arg(p, "TYPE"))) return fail("4", "操作类型错误");
		a.put("downloadCount", a.getInt("downloadCount") + 1);
		return ok("成功").put("DOWNLOAD_COUNT", String.valueOf(a.getInt("downloadCount")));
	}

	// ------------------------------------------------------------------ GET pages

	synchronized String articlePage(String id, boolean share, String host) throws JSONException {
		JSONObject a = articleById.get(id);
		if (a == null) return null;
		String img = a.optString("image");
		return page(a.getString("title"), "<h2>" + esc(a.getString("title")) + "</h2><p style=\"color:#888\">"
				+ esc(a.optString("owner")) + " " + esc(a.getString("createTime").substring(0, 16)) + "</p>"
				+ (img.isEmpty() ? "" : "<img src=\"" + fileUrl(host, img) + "\" style=\"width:100%\">")
				+ a.getString("html") + (share ? "<p style=\"color:#888\">分享自安卓客户端</p>" : ""));
	}

	synchronized String appPage(String id, String host) throws JSONException {
		JSONObject a = appById.get(id);
		if (a == null) return null;
		return page(a.getString("name"), "<img src=\"" + fileUrl(host, a.getString("logo")) + "\" width=\"96\" height=\"96\">"
				+ "<h2>" + esc(a.getString("name")) + "</h2><p>版本 " + esc(a.getString("versionName")) + " · "
				+ sizeText(new File(filesDir, a.getString("apk")).length()) + " · " + esc(a.optString("source")) + "</p><p>"
				+ esc(a.getString("desc")) + "</p><p><a href=\"" + fileUrl(host, a.getString("apk")) + "\">下载安装</a></p>");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ helpers

	/** Paging: QUERY_TYPE NEXT keeps rows with CREATE_TIME before LAST_TIME, then START_POS/COUNT. */
	private static JSONObject paged(List<JSONObject> rows, Map<String, String> p, int defaultCount) throws JSONException {
		List<JSONObject> pool = rows;
		String last = arg(p, "LAST_TIME");
		if ("NEXT".equals(arg(p, "QUERY_TYPE")) && !last.isEmpty()) {
			pool = new ArrayList<JSONObject>();
			for (JSONObject r : rows) if (r.getString("CREATE_TIME").compareTo(last) < 0) pool.add(r);
		}
		int start = Math.max(0, num(arg(p, "START_POS"), 0));
		int count = num(arg(p, "COUNT"), defaultCount);
		if (count <= 0) count = defaultCount;
		int from = Math.min(start, pool.size()), to = Math.min(pool.size(), from + count);
		return list(pool.subList(from, to), to >= pool.size() ? "FINISH" : "成功");
	}

	private static int num(String s, int def) {
		try {
			return s.isEmpty() ? def : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> copy = new ArrayList<JSONObject>(list);
		Collections.reverse(copy); // equal times: the later-added row first (the sort is stable)
		Collections.sort(copy, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("createTime").compareTo(a.optString("createTime"));
			}
		});
		return copy;
	}

	static String arg(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	static JSONObject ok(String msg) throws JSONException {
		return o("STATE", "0", "MSG", msg);
	}

	static JSONObject fail(String state, String msg) throws JSONException {
		return o("STATE", state, "MSG", msg);
	}

	private static JSONObject list(List<JSONObject> rows, String msg) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject r : rows) a.put(r);
		return ok(msg).put("DATAS", a);
	}

	/** A JSON object from key/value pairs; values become strings, except arrays. */
	private static JSONObject o(Object... kv) throws JSONException {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2)
			j.put((String) kv[i], kv[i + 1] instanceof JSONArray ? kv[i + 1] : kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		return j;
	}

	private static List<JSONObject> objects(JSONArray a) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) list.add(a.getJSONObject(i));
		return list;
	}

	private static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	private static String fileUrl(String host, String name) {
		return "http://" + host + "/files/" + name;
	}

	private static String sizeText(long bytes) {
		return bytes >= 1024 * 1024 ? String.format(Locale.ROOT, "%.1fMB", bytes / 1048576.0) : Math.round(bytes / 1024.0) + "KB";
	}

	private String nextId() {
		return String.valueOf(seq++);
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static SimpleDateFormat timeFormat() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
		f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return f;
	}

	private static String now() {
		return timeFormat().format(new Date());
	}

	private static long parseTime(String s) {
		try {
			return timeFormat().parse(s).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad time in seed: " + s, e);
		}
	}
}
