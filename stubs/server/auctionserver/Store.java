// Stands in for the app's backend server (Config.SERVERURL): its data, held in memory, seeded from
// stubs/server/seed.json and changed by the calls. This file: the records and what each path answers.
package auctionserver;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Store {

	static final int TYPE_PHONE = 0, TYPE_EMAIL = 1, TYPE_OTHER = 2;
	static final int LOT_TWO = 0, LOT_ONE = 1;

	// Seed records (seed.json). Day fields are offsets: auctions, placards and recommendations from the
	// day the server starts, previews from the auction day, sessions from their auction's day.
	static class App {
		int version, size;
		String versionName, content, file;
	}

	static class Account {
		String id, accountNumber, password, email, userName, mobilePhone, address, ownSign, hobby, logo, shareID;
		int type;
		List<String> collects = new ArrayList<>(); // "type:id" of lots, oldest first
		List<String> subs = new ArrayList<>(); // channel ids
		List<String> reminds = new ArrayList<>(); // auction ids
		LinkedHashMap<String, String> remarks = new LinkedHashMap<>(); // "type:id" -> remark
	}

	static class Company {
		String id, name, logo, province, address, phone, description;
	}

	static class Channel {
		String id, parentName, name, describe, logo;
		int type;
	}

	static class Auction {
		String id, companyID, name, description, time, previewAddress, address, logo;
		int day, previewStart, previewEnd, readCount;
	}

	static class Session {
		String id, auctionID, name, describe, time, address, logo;
		int type, day, readCount;
	}

	static class Lot {
		String id, sessionID, typeID, name, logo, describe;
		String author, decade, size, material, bell, style, texture, weight; // art lots (type 1)
		String assets, area, province, address, moneyorder, accounts; // assets (type 0)
		int lotnumber, readCount;
		double rate, price, bail;
		List<String> images = new ArrayList<>();
	}

	static class Placard {
		String id, companyID, auctionID, title, description, content, logo;
		int day, readCount;
	}

	static class Recommend {
		String id, name, description, information, logo, auctionID;
		int day, readCount;
		List<String> lots = new ArrayList<>();
	}

	static class Seed {
		App app;
		List<Account> accounts = new ArrayList<>();
		List<Company> companies = new ArrayList<>();
		List<Channel> channels = new ArrayList<>();
		List<Auction> auctions = new ArrayList<>();
		List<Session> sessions = new ArrayList<>();
		List<Lot> lots = new ArrayList<>();
		List<Placard> placards = new ArrayList<>();
		List<Recommend> recommends = new ArrayList<>();
	}

	static class Device {
		int id;
		String username, password, imei, os, osVersion, model;
		Account account; // the one who last logged in from this device
	}

	static class FileData {
		final String contentType;
		final byte[] bytes;

		FileData(String contentType, byte[] bytes) {
			this.contentType = contentType;
			this.bytes = bytes;
		}
	}

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final String PLACEHOLDER = "/images/placeholder.png";

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final String base;
	private final LocalDate today = LocalDate.now();
	private final Seed seed;
	private final Map<String, Device> devices = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();
	private final List<Map<String, Object>> suggestions = new ArrayList<>();
	private final Map<String, FileData> files = new HashMap<>();
	private final Map<String, BiFunction<Device, JsonObject, JsonObject>> routes = new HashMap<>();
	private int nextDevice = 1, nextAccount, nextUpload = 1;

	Store(String seedJson, String base, byte[] placeholder) {
		this.base = base;
		this.seed = gson.fromJson(seedJson, Seed.class);
		nextAccount = seed.accounts.size() + 1;
		files.put(PLACEHOLDER, new FileData("image/png", placeholder));
		byte[] apk = new byte[seed.app.size];
		random.nextBytes(apk);
		files.put("/download/" + seed.app.file, new FileData("application/vnd.android.package-archive", apk));

		routes.put("/login/register.do", this::register);
		routes.put("/login.do", this::login);
		routes.put("/loginShare.do", this::loginShare);
		routes.put("/login/getSMScode.do", this::smsCode);
		routes.put("/login/activation.do", signedIn(this::activation));
		routes.put("/login/findUserInformation.do", signedIn(this::userInfo));
		routes.put("/login/updateUserInformation.do", signedIn(this::updateUserInfo));
		routes.put("/login/uploadUserLogo.do", signedIn(this::uploadLogo));
		routes.put("/login/updateUserPassword.do", signedIn(this::updatePassword));
		routes.put("/login/findPasswordByEmail.do", this::forgetPassword);
		routes.put("/login/insertUserSuggest.do", this::suggest);
		routes.put("/appDownload.do", this::checkUpdate);
		routes.put("/company/queryCompany.do", this::companies);
		routes.put("/company/findCompany.do", this::company);
		routes.put("/company/queryPlacard.do", this::placards);
		routes.put("/company/findPlacard.do", this::placard);
		routes.put("/queryAuction.do", this::auctions);
		routes.put("/queryAuctionSession.do", this::sessions);
		routes.put("/queryAuctionItem.do", this::lots);
		routes.put("/findItemAssets.do", this::lot);
		routes.put("/queryItemAssetsType.do", this::channels);
		routes.put("/queryRecommend.do", this::recommends);
		routes.put("/queryRecommendItemAsset.do", this::recommendLots);
		routes.put("/collectItemAssets.do", signedIn(this::collect));
		routes.put("/deleteUserAuctionItem.do", signedIn(this::uncollect));
		routes.put("/queryUserItemAsset.do", signedIn(this::collection));
		routes.put("/insertUserItemAssetsType.do", signedIn(this::subscribe));
		routes.put("/deleteUserItemAssetsType.do", signedIn(this::unsubscribe));
		routes.put("/queryUserItemAssetsType.do", signedIn(this::subscriptions));
		routes.put("/login/insertAuctionRemind.do", signedIn(this::remind));
		routes.put("/login/deleteUserAuctionItem.do", signedIn(this::unremind));
		routes.put("/login/queryAuctionRemindList.do", signedIn(this::reminders));
		routes.put("/findAuctionById.do", this::auction);
		routes.put("/findAuctionSessionById.do", this::session);
		routes.put("/login/insertAuctionItemRemark.do", signedIn(this::addRemark));
		routes.put("/login/updateAuctionItemRemark.do", signedIn(this::updateRemark));
		routes.put("/login/deleteAuctionItemRemark.do", signedIn(this::deleteRemark));
		routes.put("/login/queryUserItemAssetRemark.do", signedIn(this::remarks));
	}

	/** A call that needs the device's user is refused while nobody has logged in from it. */
	private static BiFunction<Device, JsonObject, JsonObject> signedIn(BiFunction<Device, JsonObject, JsonObject> route) {
		return (d, q) -> d.account == null ? fail("请先登录") : route.apply(d, q);
	}

	boolean hasPath(String path) {
		return "/init/device.do".equals(path) || routes.containsKey(path);
	}

	Device device(String username) {
		return username == null ? null : devices.get(username);
	}

	JsonObject call(String path, Device device, JsonObject q) {
		return routes.get(path).apply(device, q);
	}

	FileData file(String path) {
		return files.get(path);
	}

	// ---- replies and request fields

	static JsonObject fail(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("message", message);
		return o;
	}

	private JsonObject ok(String message, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("message", message);
		o.add("data", gson.toJsonTree(data == null ? new LinkedHashMap<>() : data));
		return o;
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static String str(JsonObject q, String key) {
		JsonElement e = q.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
	}

	private static int num(JsonObject q, String key, int otherwise) {
		try {
			return Integer.parseInt(str(q, key));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** start is an item offset, limit the page size. */
	private static <T> List<T> page(List<T> all, JsonObject q) {
		int start = Math.max(0, num(q, "start", 0));
		int limit = num(q, "limit", 10);
		if (limit <= 0) {
			limit = 10;
		}
		if (start >= all.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(all.subList(start, Math.min(all.size(), start + limit)));
	}

	private static <T> List<T> newestFirst(List<T> list) {
		List<T> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
		List<T> out = new ArrayList<>();
		for (T t : list) {
			if (keep.test(t)) {
				out.add(t);
			}
		}
		return out;
	}

	private static boolean contains(String text, String part) {
		return part.isEmpty() || (text != null && text.contains(part));
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private String url(String path) {
		if (path == null || path.isEmpty() || path.startsWith("http")) {
			return orEmpty(path);
		}
		return base + (path.startsWith("/") ? "" : "/") + path;
	}

	private static <T> T byId(List<T> list, String id, Function<T, String> idOf) {
		for (T t : list) {
			if (idOf.apply(t).equals(id)) {
				return t;
			}
		}
		return null;
	}

	private Company company(String id) {
		return byId(seed.companies, orEmpty(id), c -> c.id);
	}

	private Auction auction(String id) {
		return byId(seed.auctions, orEmpty(id), a -> a.id);
	}

	private Session session(String id) {
		return byId(seed.sessions, orEmpty(id), s -> s.id);
	}

	private Lot lot(String id) {
		return byId(seed.lots, orEmpty(id), l -> l.id);
	}

	private Channel channel(String id) {
		return byId(seed.channels, orEmpty(id), c -> c.id);
	}

	// ---- dates, all relative to the day the server started

	private LocalDate auctionDay(Auction a) {
		return today.plusDays(a.day);
	}

	private LocalDateTime auctionStart(Auction a) {
		return LocalDateTime.of(auctionDay(a), LocalTime.parse(a.time));
	}

	private LocalDateTime sessionStart(Session s) {
		Auction a = auction(s.auctionID);
		String time = s.time == null ? a.time : s.time;
		return LocalDateTime.of(auctionDay(a).plusDays(s.day), LocalTime.parse(time));
	}

	private static LocalDate parseDay(String s) {
		return LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s, DAY);
	}

	// ---- lots

	private int lotType(Lot l) {
		return session(l.sessionID).type;
	}

	private String key(Lot l) {
		return lotType(l) + ":" + l.id;
	}

	private Lot lotOfKey(String key) {
		return lot(key.substring(key.indexOf(':') + 1));
	}

	/** A lot is dealt ("1") once its session's day has passed, still going ("0") before that. */
	private String isDeal(Lot l) {
		return sessionStart(session(l.sessionID)).toLocalDate().isBefore(today) ? "1" : "0";
	}

	private Map<String, Object> lotItem(Lot l) {
		return m("id", l.id, "name", l.name, "lotnumber", l.lotnumber, "rate", l.rate, "logo", url(l.logo),
				"type", lotType(l));
	}

	/** AssetsList holds type 0, AuctionItemList type 1, each in the order given. */
	private Map<String, Object> splitByType(List<Lot> lots, Function<Lot, Object> item) {
		List<Object> assets = new ArrayList<>(), art = new ArrayList<>();
		for (Lot l : lots) {
			(lotType(l) == LOT_TWO ? assets : art).add(item.apply(l));
		}
		return m("AssetsList", assets, "AuctionItemList", art);
	}

	private List<Lot> lotsOfAuction(Auction a) {
		return filter(seed.lots, l -> session(l.sessionID).auctionID.equals(a.id));
	}

	// ---- device and account

	JsonObject initDevice(JsonObject q) {
		Device d = new Device();
		d.id = nextDevice++;
		d.username = "dev" + d.id + hex(4);
		d.password = hex(16);
		d.imei = str(q, "imei");
		d.os = str(q, "os");
		d.osVersion = str(q, "os_version");
		d.model = str(q, "model");
		devices.put(d.username, d);
		return ok("设备注册成功", m("dev_id", d.id, "dev_username", d.username, "dev_password", d.password));
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	private Account accountByNumber(String number) {
		for (Account a : seed.accounts) {
			if (number.equalsIgnoreCase(orEmpty(a.accountNumber))) {
				return a;
			}
		}
		return null;
	}

	private Map<String, Object> userData(Account a) {
		return m("userName", a.userName, "mobilePhone", a.mobilePhone, "email", a.email, "address", a.address,
				"ownSign", a.ownSign, "hobby", a.hobby, "logo", url(a.logo));
	}

	private JsonObject register(Device d, JsonObject q) {
		String number = str(q, "accountNumber");
		String password = str(q, "password");
		if (number.isEmpty() || password.isEmpty()) {
			return fail("账号和密码不能为空");
		}
		if (accountByNumber(number) != null) {
			return fail("该账号已被注册");
		}
		Account a = new Account();
		a.id = String.valueOf(nextAccount++);
		a.accountNumber = number;
		a.password = password;
		a.type = num(q, "type", TYPE_EMAIL);
		if (a.type == TYPE_EMAIL) {
			a.email = number;
		} else if (a.type == TYPE_PHONE) {
			a.mobilePhone = number;
		}
		seed.accounts.add(a);
		return ok("注册成功", null);
	}

	private JsonObject login(Device d, JsonObject q) {
		Account a = accountByNumber(str(q, "accountNumber"));
		if (a == null) {
			return fail("该账号不存在");
		}
		if (a.password == null || !a.password.equals(str(q, "password"))) {
			return fail("密码错误");
		}
		d.account = a;
		return ok("登录成功", userData(a));
	}

	private JsonObject loginShare(Device d, JsonObject q) {
		String shareID = str(q, "shareID");
		if (shareID.isEmpty()) {
			return fail("授权信息为空");
		}
		Account a = byId(seed.accounts, shareID, x -> orEmpty(x.shareID));
		if (a == null) {
			a = new Account();
			a.id = String.valueOf(nextAccount++);
			a.accountNumber = "share_" + shareID;
			a.shareID = shareID;
			a.type = TYPE_OTHER;
			seed.accounts.add(a);
		}
		d.account = a;
		return ok("登录成功", userData(a));
	}

	private JsonObject smsCode(Device d, JsonObject q) {
		String phone = str(q, "mobilePhone");
		if (phone.isEmpty()) {
			return fail("请输入手机号码");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		// The code goes to the phone, never to the app. The phone's inbox stands in as GET /sms/<phone>.
		files.put("/sms/" + phone, new FileData("text/plain;charset=UTF-8", code.getBytes(StandardCharsets.UTF_8)));
		return ok("验证码已发送", null);
	}

	private JsonObject activation(Device d, JsonObject q) {
		Account u = d.account;
		String phone = str(q, "accountNumber");
		if (!smsCodes.containsKey(phone)) {
			return fail("请先获取验证码");
		}
		if (!smsCodes.get(phone).equals(str(q, "code"))) {
			return fail("验证码不正确");
		}
		smsCodes.remove(phone);
		u.mobilePhone = phone;
		return ok("验证成功", userData(u));
	}

	private JsonObject userInfo(Device d, JsonObject q) {
		return ok("成功", userData(d.account));
	}

	private JsonObject updateUserInfo(Device d, JsonObject q) {
		Account u = d.account;
		if (q.has("userName")) u.userName = str(q, "userName");
		if (q.has("mobilePhone")) u.mobilePhone = str(q, "mobilePhone");
		if (q.has("email")) u.email = str(q, "email");
		if (q.has("address")) u.address = str(q, "address");
		if (q.has("ownSign")) u.ownSign = str(q, "ownSign");
		if (q.has("hobby")) u.hobby = str(q, "hobby");
		return ok("修改成功", userData(u));
	}

	/** The image comes Base64 in "logo"; it is kept and served under /upload/. */
	private JsonObject uploadLogo(Device d, JsonObject q) {
		Account u = d.account;
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(str(q, "logo"));
		} catch (IllegalArgumentException e) {
			bytes = new byte[0];
		}
		if (bytes.length == 0) {
			return fail("图片数据错误");
		}
		boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		String path = "/upload/avatar-" + u.id + "-" + (nextUpload++) + (png ? ".png" : ".jpg");
		files.put(path, new FileData(png ? "image/png" : "image/jpeg", bytes));
		u.logo = path;
		return ok("上传成功", m("logo", url(path)));
	}

	private JsonObject updatePassword(Device d, JsonObject q) {
		Account u = d.account;
		if (u.password == null || !u.password.equals(str(q, "oldPassword"))) {
			return fail("原密码错误");
		}
		if (str(q, "password").isEmpty()) {
			return fail("新密码不能为空");
		}
		u.password = str(q, "password");
		return ok("修改密码成功", null);
	}

	private JsonObject forgetPassword(Device d, JsonObject q) {
		String email = str(q, "email");
		for (Account a : seed.accounts) {
			if (!email.isEmpty() && email.equalsIgnoreCase(orEmpty(a.email))) {
				return ok("重置密码邮件已发送", null);
			}
		}
		return fail("该邮箱未注册");
	}

	private JsonObject suggest(Device d, JsonObject q) {
		if (str(q, "content").isEmpty()) {
			return fail("意见内容不能为空");
		}
		suggestions.add(m("email", str(q, "email"), "content", str(q, "content"),
				"account", d.account == null ? null : d.account.id, "time", LocalDateTime.now().format(SECONDS)));
		return ok("提交成功", null);
	}

	private JsonObject checkUpdate(Device d, JsonObject q) {
		if (seed.app.version <= num(q, "version", 0)) {
			return fail("当前是最新版本");
		}
		return ok("有新版本", m("appDownload", m("version", String.valueOf(seed.app.version), "content",
				seed.app.content, "downloadURL", url("/download/" + seed.app.file))));
	}

	// ---- companies and placards

	private Map<String, Object> companyData(Company c) {
		return m("id", c.id, "name", c.name, "logo", url(c.logo), "province", c.province, "address", c.address,
				"phone", c.phone, "description", c.description);
	}

	private JsonObject companies(Device d, JsonObject q) {
		String name = str(q, "name"), province = str(q, "province");
		List<Object> list = new ArrayList<>();
		for (Company c : seed.companies) {
			if (contains(c.name, name) && contains(c.province, province)) {
				list.add(companyData(c));
			}
		}
		return ok("成功", m("list", list));
	}

	private JsonObject company(Device d, JsonObject q) {
		Company c = company(str(q, "id"));
		return c == null ? fail("拍卖行不存在") : ok("成功", m("company", companyData(c)));
	}

	private JsonObject placards(Device d, JsonObject q) {
		String companyID = str(q, "companyID"), address = str(q, "address");
		List<Placard> all = filter(seed.placards, p -> {
			Company c = company(p.companyID);
			return (companyID.isEmpty() || companyID.equals(p.companyID))
					&& (address.isEmpty() || (c != null && (contains(c.address, address) || contains(c.province, address))));
		});
		all.sort(Comparator.comparingInt((Placard p) -> p.day).reversed());
		List<Object> list = new ArrayList<>();
		for (Placard p : page(all, q)) {
			list.add(m("id", p.id, "logo", url(p.logo), "title", p.title, "description", p.description,
					"readCount", String.valueOf(p.readCount), "createDate", today.plusDays(p.day).format(DAY)));
		}
		return ok("成功", m("total", all.size(), "list", list));
	}

	private JsonObject placard(Device d, JsonObject q) {
		Placard p = byId(seed.placards, str(q, "id"), x -> x.id);
		if (p == null) {
			return fail("公告不存在");
		}
		p.readCount++;
		Map<String, Object> data = m("id", p.id, "title", p.title, "content", p.content);
		Auction a = auction(p.auctionID);
		if (a != null) {
			data.put("previewStartDate", auctionDay(a).plusDays(a.previewStart).format(DAY));
			data.put("previewEndDate", auctionDay(a).plusDays(a.previewEnd).format(DAY));
			data.put("auctionDate", auctionStart(a).format(MINUTES));
		}
		return ok("成功", data);
	}

	// ---- auctions and sessions

	private int isRemind(Device d, String auctionID) {
		return d.account != null && d.account.reminds.contains(auctionID) ? 1 : 0;
	}

	private static int androidID(String id, int index) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return index + 1;
		}
	}

	/**
	 * Auctions starting on or after auctionStartTime and on or before auctionEndTime (yyyy-MM-dd) when
	 * given; soonest first when a start bound is given, latest first otherwise.
	 */
	private JsonObject auctions(Device d, JsonObject q) {
		String companyID = str(q, "companyID"), province = str(q, "province"), name = str(q, "name");
		String from = str(q, "auctionStartTime"), to = str(q, "auctionEndTime");
		LocalDate fromDay, toDay;
		try {
			fromDay = from.isEmpty() ? null : parseDay(from);
			toDay = to.isEmpty() ? null : parseDay(to);
		} catch (RuntimeException e) {
			return fail("日期格式错误");
		}
		List<Auction> all = filter(seed.auctions, a -> {
			Company c = company(a.companyID);
			return (companyID.isEmpty() || companyID.equals(a.companyID))
					&& (province.isEmpty() || (c != null && contains(c.province, province)))
					&& contains(a.name, name)
					&& (fromDay == null || !auctionDay(a).isBefore(fromDay))
					&& (toDay == null || !auctionDay(a).isAfter(toDay));
		});
		Comparator<Auction> soonest = Comparator.comparing(this::auctionStart);
		all.sort(fromDay != null ? soonest : soonest.reversed());
		List<Object> list = new ArrayList<>();
		for (Auction a : page(all, q)) {
			list.add(m("id", a.id, "name", a.name, "description", a.description,
					"readCount", String.valueOf(a.readCount), "createDate", auctionDay(a).format(DAY),
					"logo", url(a.logo), "isRemind", isRemind(d, a.id),
					"androidID", androidID(a.id, seed.auctions.indexOf(a))));
		}
		return ok("成功", m("total", all.size(), "list", list));
	}

	private JsonObject auction(Device d, JsonObject q) {
		Auction a = auction(str(q, "id"));
		if (a == null) {
			return fail("拍卖会不存在");
		}
		a.readCount++;
		Company c = company(a.companyID);
		Map<String, Object> data = m("id", a.id, "name", a.name,
				"phone", c == null ? "" : c.phone,
				"auctionStartTime", auctionStart(a).format(SECONDS),
				"address", a.address,
				"previewTime", auctionDay(a).plusDays(a.previewStart).format(DAY) + " 至 "
						+ auctionDay(a).plusDays(a.previewEnd).format(DAY),
				"companyID", a.companyID,
				"previewAddress", a.previewAddress,
				"companyName", c == null ? "" : c.name,
				"isRemind", isRemind(d, a.id));
		data.putAll(splitByType(lotsOfAuction(a), this::lotItem));
		return ok("成功", data);
	}

	private List<Lot> lotsOfSession(Session s) {
		return filter(seed.lots, l -> l.sessionID.equals(s.id));
	}

	private JsonObject sessions(Device d, JsonObject q) {
		String auctionID = str(q, "auctionID");
		List<Session> all = filter(seed.sessions, s -> s.auctionID.equals(auctionID));
		all.sort(Comparator.comparing(this::sessionStart));
		List<Object> list = new ArrayList<>();
		for (Session s : page(all, q)) {
			list.add(m("id", s.id, "name", s.name, "type", s.type,
					"auctionSessionDate", sessionStart(s).format(MINUTES),
					"auctionNumber", lotsOfSession(s).size(), "readCount", s.readCount,
					"logo", url(s.logo), "describe", s.describe));
		}
		return ok("成功", m("total", all.size(), "list", list));
	}

	private JsonObject session(Device d, JsonObject q) {
		Session s = session(str(q, "id"));
		if (s == null) {
			return fail("拍卖专场不存在");
		}
		s.readCount++;
		Auction a = auction(s.auctionID);
		Company c = company(a.companyID);
		return ok("成功", m("id", s.id, "name", s.name, "auctionNumber", lotsOfSession(s).size(),
				"address", s.address == null ? a.address : s.address,
				"auctionSessionDate", sessionStart(s).format(MINUTES),
				"companyName", c == null ? "" : c.name, "companyID", a.companyID,
				"phone", c == null ? "" : c.phone));
	}

	// ---- lots

	/** Empty filters match all; one sort key of lot | rate | readCount | money = asc/desc. */
	private JsonObject lots(Device d, JsonObject q) {
		String sessionID = str(q, "auctionSessionID"), type = str(q, "type"), typeID = str(q, "typeID");
		String deal = str(q, "isDeal"), name = str(q, "name");
		List<Lot> all = filter(seed.lots, l -> (sessionID.isEmpty() || sessionID.equals(l.sessionID))
				&& (type.isEmpty() || type.equals(String.valueOf(lotType(l))))
				&& (typeID.isEmpty() || typeID.equals(l.typeID))
				&& (deal.isEmpty() || deal.equals(isDeal(l)))
				&& contains(l.name, name));
		String[][] sorts = { { "lot", "lotnumber" }, { "rate", "rate" }, { "readCount", "readCount" }, { "money", "rate" } };
		for (String[] sort : sorts) {
			String order = str(q, sort[0]);
			if (!order.equals("asc") && !order.equals("desc")) {
				continue;
			}
			Comparator<Lot> by = sort[1].equals("lotnumber") ? Comparator.comparingInt((Lot l) -> l.lotnumber)
					: sort[1].equals("rate") ? Comparator.comparingDouble((Lot l) -> l.rate)
					: Comparator.comparingInt((Lot l) -> l.readCount);
			all.sort(order.equals("asc") ? by : by.reversed());
			break;
		}
		List<Object> list = new ArrayList<>();
		for (Lot l : page(all, q)) {
			list.add(lotItem(l));
		}
		return ok("成功", m("total", all.size(), "list", list));
	}

	private JsonObject lot(Device d, JsonObject q) {
		Lot l = lot(str(q, "id"));
		if (l == null) {
			return fail("拍品不存在");
		}
		l.readCount++;
		Account u = d.account;
		List<Object> images = new ArrayList<>();
		for (String image : l.images) {
			images.add(m("image", url(image)));
		}
		Map<String, Object> data = m("id", l.id, "name", l.name, "logo", url(l.logo), "type", lotType(l),
				"lotnumber", l.lotnumber, "rate", l.rate, "describe", l.describe, "readCount", l.readCount,
				"isDeal", isDeal(l), "list", images,
				"isCollect", u != null && u.collects.contains(key(l)) ? 1 : 0,
				"remark", u == null ? null : u.remarks.get(key(l)));
		if (lotType(l) == LOT_ONE) {
			data.putAll(m("author", l.author, "decade", l.decade, "size", l.size, "price", l.price,
					"material", l.material, "bell", l.bell, "style", l.style, "texture", l.texture, "weight", l.weight));
		} else {
			data.putAll(m("assets", l.assets, "area", l.area, "bail", l.bail, "province", l.province,
					"address", l.address, "moneyorder", l.moneyorder, "accounts", l.accounts));
		}
		return ok("成功", m("itemAssets", data));
	}

	private JsonObject channels(Device d, JsonObject q) {
		String parent = str(q, "parentName");
		List<Object> list = new ArrayList<>();
		for (Channel c : seed.channels) {
			if (parent.isEmpty() || parent.equals(c.parentName)) {
				boolean subscribed = d.account != null && d.account.subs.contains(c.id);
				list.add(m("id", c.id, "name", c.name, "describe", c.describe, "logo", url(c.logo), "type", c.type,
						"parentName", c.parentName, "isCollect", subscribed ? c.id : null));
			}
		}
		return ok("成功", m("list", list));
	}

	// ---- recommendations

	private JsonObject recommends(Device d, JsonObject q) {
		List<Recommend> all = new ArrayList<>(seed.recommends);
		all.sort(Comparator.comparingInt((Recommend r) -> r.day).reversed());
		List<Object> list = new ArrayList<>();
		for (Recommend r : page(all, q)) {
			list.add(m("id", r.id, "name", r.name, "description", r.description,
					"readCount", String.valueOf(r.readCount), "createDate", today.plusDays(r.day).format(DAY),
					"logo", url(r.logo), "isRemind", isRemind(d, orEmpty(r.auctionID))));
		}
		return ok("成功", m("total", all.size(), "list", list));
	}

	private JsonObject recommendLots(Device d, JsonObject q) {
		Recommend r = byId(seed.recommends, str(q, "recommendID"), x -> x.id);
		if (r == null) {
			return fail("推荐不存在");
		}
		if (num(q, "start", 0) == 0) {
			r.readCount++;
		}
		List<Lot> all = new ArrayList<>();
		for (String id : r.lots) {
			if (lot(id) != null) {
				all.add(lot(id));
			}
		}
		Map<String, Object> data = m("information", r.information, "total", all.size());
		data.putAll(splitByType(page(all, q), this::lotItem));
		return ok("成功", data);
	}

	// ---- the user's collection, subscriptions, reminders and remarks

	private JsonObject collect(Device d, JsonObject q) {
		Account u = d.account;
		Lot l = lot(str(q, "itemAssetsID"));
		if (l == null) {
			return fail("拍品不存在");
		}
		if (u.collects.contains(key(l))) {
			return fail("已收藏该拍品");
		}
		u.collects.add(key(l));
		return ok("收藏成功", null);
	}

	private JsonObject uncollect(Device d, JsonObject q) {
		Account u = d.account;
		Lot l = lot(str(q, "itemAssetsID"));
		if (l == null || !u.collects.remove(key(l))) {
			return fail("未收藏该拍品");
		}
		return ok("取消收藏成功", null);
	}

	private JsonObject collection(Device d, JsonObject q) {
		Account u = d.account;
		List<Lot> all = new ArrayList<>();
		for (String key : newestFirst(u.collects)) {
			all.add(lotOfKey(key));
		}
		Map<String, Object> data = m("total", all.size());
		data.putAll(splitByType(page(all, q), this::lotItem));
		return ok("成功", data);
	}

	private JsonObject subscribe(Device d, JsonObject q) {
		Account u = d.account;
		Channel c = channel(str(q, "itemAssetsTypeID"));
		if (c == null) {
			return fail("分类不存在");
		}
		if (u.subs.contains(c.id)) {
			return fail("已订阅该分类");
		}
		u.subs.add(c.id);
		return ok("订阅成功", null);
	}

	private JsonObject unsubscribe(Device d, JsonObject q) {
		Account u = d.account;
		if (!u.subs.remove(str(q, "itemAssetsTypeID"))) {
			return fail("未订阅该分类");
		}
		return ok("取消订阅成功", null);
	}

	private JsonObject subscriptions(Device d, JsonObject q) {
		Account u = d.account;
		List<String> all = newestFirst(u.subs);
		List<Object> list = new ArrayList<>();
		for (String id : page(all, q)) {
			Channel c = channel(id);
			list.add(m("type", c.type, "itemAssetsTypeID", c.id, "name", c.name, "describe", c.describe,
					"logo", url(c.logo)));
		}
		return ok("成功", m("total", all.size(), "list", list));
	}

	private JsonObject remind(Device d, JsonObject q) {
		Account u = d.account;
		Auction a = auction(str(q, "auctionID"));
		if (a == null) {
			return fail("拍卖会不存在");
		}
		if (u.reminds.contains(a.id)) {
			return fail("已设置该拍卖会提醒");
		}
		u.reminds.add(a.id);
		return ok("设置提醒成功", null);
	}

	private JsonObject unremind(Device d, JsonObject q) {
		Account u = d.account;
		if (!u.reminds.remove(str(q, "auctionID"))) {
			return fail("未设置该拍卖会提醒");
		}
		return ok("取消提醒成功", null);
	}

	private JsonObject reminders(Device d, JsonObject q) {
		Account u = d.account;
		List<String> all = newestFirst(u.reminds);
		List<Object> list = new ArrayList<>();
		for (String id : page(all, q)) {
			Auction a = auction(id);
			list.add(m("id", a.id, "name", a.name, "describe", a.description,
					"auctionStartTime", auctionStart(a).format(SECONDS), "logo", url(a.logo)));
		}
		return ok("成功", m("total", all.size(), "list", list));
	}

	private JsonObject addRemark(Device d, JsonObject q) {
		Account u = d.account;
		Lot l = lot(str(q, "itemAssetsID"));
		if (l == null) {
			return fail("拍品不存在");
		}
		if (u.remarks.containsKey(key(l))) {
			return fail("已备注过该拍品");
		}
		u.remarks.put(key(l), str(q, "remark"));
		return ok("备注成功", null);
	}

	private JsonObject updateRemark(Device d, JsonObject q) {
		Account u = d.account;
		Lot l = lot(str(q, "itemAssetsID"));
		if (l == null || !u.remarks.containsKey(key(l))) {
			return fail("该拍品还没有备注");
		}
		u.remarks.put(key(l), str(q, "remark"));
		return ok("修改备注成功", null);
	}

	private JsonObject deleteRemark(Device d, JsonObject q) {
		Account u = d.account;
		Lot l = lot(str(q, "itemAssetsID"));
		if (l == null || u.remarks.remove(key(l)) == null) {
			return fail("该拍品还没有备注");
		}
		return ok("删除备注成功", null);
	}

	private JsonObject remarks(Device d, JsonObject q) {
		Account u = d.account;
		List<String> all = newestFirst(new ArrayList<>(u.remarks.keySet()));
		List<Lot> lots = new ArrayList<>();
		for (String key : page(all, q)) {
			lots.add(lotOfKey(key));
		}
		Map<String, Object> data = m("total", all.size());
		data.putAll(splitByType(lots, l -> m("id", l.id, "lotnumber", l.lotnumber, "name", l.name, "rate", l.rate,
				"remark", u.remarks.get(key(l)), "type", lotType(l), "logo", url(l.logo))));
		return ok("成功", data);
	}
}
