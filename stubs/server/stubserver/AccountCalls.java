// Stands in for the app's backend: the calls of the app's start and account screens (login,
// register, SMS codes, password change, permissions, profile, head portrait, update check, banner),
// worked out over the stub server's users and data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import static stubserver.Call.reply;

final class AccountCalls {

	static void addTo(StubServer s) {
		s.openRoute("users/login", AccountCalls::login);
		s.openRoute("users/register", AccountCalls::register);
		s.openRoute("sms/send-register-code", AccountCalls::sendRegisterCode);
		s.openRoute("sms/send-change-pass-code", AccountCalls::sendChangePassCode);
		s.openRoute("users/change-password", AccountCalls::changePassword);
		// The app checks for updates at its start, before anyone logs in.
		s.openRoute("apks/is-latest", AccountCalls::isLatest);
		s.route("auth-androids/rule-list", AccountCalls::ruleList);
		s.route("users/user-profile", AccountCalls::userProfile);
		s.route("users/upload-head-portrait", AccountCalls::uploadHeadPortrait);
		s.route("apk-settings/get-banner", AccountCalls::banner);
	}

	/** username, password, channel_id → {code, msg, token, user}; each login issues a new token. */
	static JsonObject login(Call c) {
		JsonObject user = c.server.find("users", "username", c.param("username"));
		if (user == null || !user.get("password").getAsString().equals(c.params.get("password"))) {
			return reply(400, "用户名或密码错误");
		}
		String token = Long.toHexString(StubServer.random.nextLong()) + Long.toHexString(StubServer.random.nextLong());
		user.addProperty("token", token);
		if (c.param("channel_id") != null) {
			user.addProperty("channel_id", c.param("channel_id"));
		}
		JsonObject shown = new JsonObject();
		shown.add("username", user.get("username"));
		shown.add("nickname", user.get("nickname"));
		shown.add("mobile", user.get("mobile"));
		shown.addProperty("role_head", c.server.fullUrl(text(user, "head_portrait")));
		JsonObject reply = reply(200, "登录成功");
		reply.addProperty("token", token);
		reply.add("user", shown);
		return reply;
	}

	/** mobile → a register code for a mobile no user has. */
	static JsonObject sendRegisterCode(Call c) {
		String mobile = c.param("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return reply(400, "手机号格式不正确");
		}
		if (c.server.find("users", "mobile", mobile) != null) {
			return reply(400, "该手机号已注册");
		}
		c.server.issueSms(mobile, "register");
		return reply(200, "验证码已发送");
	}

	/** mobile → a change-password code for a registered mobile. */
	static JsonObject sendChangePassCode(Call c) {
		String mobile = c.param("mobile");
		if (mobile == null || c.server.find("users", "mobile", mobile) == null) {
			return reply(400, "该手机号未注册");
		}
		c.server.issueSms(mobile, "change-password");
		return reply(200, "验证码已发送");
	}

	/** username, password, retype_password, mobile, register_sms_code, mobile_brand/model/device → a new user. */
	static JsonObject register(Call c) {
		String username = c.param("username"), password = c.params.get("password"), mobile = c.param("mobile");
		if (username == null || password == null || mobile == null) {
			return reply(400, "用户名、密码和手机号不能为空");
		}
		if (password.length() < 6 || password.length() > 16) {
			return reply(400, "密码长度6-16位");
		}
		if (!password.equals(c.params.get("retype_password"))) {
			return reply(400, "两次输入的密码不一致");
		}
		if (c.server.find("users", "username", username) != null) {
			return reply(400, "用户名已存在");
		}
		if (c.server.find("users", "mobile", mobile) != null) {
			return reply(400, "该手机号已注册");
		}
		if (!c.server.checkSms(mobile, "register", c.param("register_sms_code"))) {
			return reply(400, "验证码错误");
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", c.server.nextId("users"));
		user.addProperty("company_id", 0);
		user.addProperty("username", username);
		user.addProperty("password", password);
		user.addProperty("nickname", username);
		user.addProperty("mobile", mobile);
		user.add("head_portrait", JsonNull.INSTANCE);
		user.add("fire_certificate", JsonNull.INSTANCE);
		user.addProperty("certificate_type", 1);
		user.add("rule_ids", new JsonArray());
		user.addProperty("mobile_brand", c.param("mobile_brand"));
		user.addProperty("mobile_model", c.param("mobile_model"));
		user.addProperty("mobile_device", c.param("mobile_device"));
		c.server.table("users").add(user);
		return reply(200, "注册成功");
	}

	/** password, mobile, register_sms_code → the new password; the old token stops working. */
	static JsonObject changePassword(Call c) {
		String password = c.params.get("password"), mobile = c.param("mobile");
		JsonObject user = c.server.find("users", "mobile", mobile);
		if (user == null) {
			return reply(400, "该手机号未注册");
		}
		if (password == null || password.length() < 6 || password.length() > 16) {
			return reply(400, "密码长度6-16位");
		}
		if (!c.server.checkSms(mobile, "change-password", c.param("register_sms_code"))) {
			return reply(400, "验证码错误");
		}
		user.addProperty("password", password);
		user.remove("token");
		return reply(200, "密码修改成功，请重新登录");
	}

	/** → rule_hash: the user's enabled rules (Permission rows; ids are the app's Power codes). */
	static JsonObject ruleList(Call c) {
		JsonArray ids = c.user.getAsJsonArray("rule_ids");
		JsonArray rules = new JsonArray();
		for (JsonElement rule : c.server.table("rules")) {
			JsonObject r = rule.getAsJsonObject();
			if (ids.contains(r.get("id")) && r.get("status").getAsInt() == 1) {
				rules.add(r);
			}
		}
		JsonObject reply = reply(200, "获取权限成功");
		reply.add("rule_hash", rules);
		return reply;
	}

	/** [nickname] → user_profile; a sent nickname replaces the user's. */
	static JsonObject userProfile(Call c) {
		String nickname = c.param("nickname");
		if (nickname != null) {
			c.user.addProperty("nickname", nickname);
		}
		JsonObject profile = new JsonObject();
		profile.add("username", c.user.get("username"));
		profile.add("mobile", c.user.get("mobile"));
		profile.addProperty("fire_certificate", c.server.fullUrl(text(c.user, "fire_certificate")));
		profile.addProperty("head_portrait", c.server.fullUrl(text(c.user, "head_portrait")));
		profile.add("nickname", c.user.get("nickname"));
		profile.add("certificate_type", c.user.get("certificate_type"));
		JsonObject reply = reply(200, nickname != null ? "修改成功" : "获取个人资料成功");
		reply.add("user_profile", profile);
		return reply;
	}

	/** file imageFile → stored; head_portrait becomes its URL. */
	static JsonObject uploadHeadPortrait(Call c) {
		Call.Upload image = c.upload("imageFile");
		if (image == null || image.bytes.length == 0) {
			return reply(400, "没有收到头像图片");
		}
		String path = c.server.storeFile(image.name, image.bytes);
		c.user.addProperty("head_portrait", path);
		JsonObject reply = reply(200, "头像上传成功");
		reply.addProperty("head_portrait", c.server.fullUrl(path));
		return reply;
	}

	/** version_code → version_info of the newest apk, or null when the app's version is the newest. */
	static JsonObject isLatest(Call c) {
		int current = c.param("version_code") == null ? 0 : Integer.parseInt(c.param("version_code"));
		JsonObject newest = null;
		for (JsonElement apk : c.server.table("apks")) {
			if (newest == null || apk.getAsJsonObject().get("version_code").getAsInt() > newest.get("version_code").getAsInt()) {
				newest = apk.getAsJsonObject();
			}
		}
		if (newest == null || newest.get("version_code").getAsInt() <= current) {
			JsonObject reply = reply(200, "已是最新版本");
			reply.add("version_info", JsonNull.INSTANCE);
			return reply;
		}
		JsonObject info = new JsonObject();
		info.add("is_forced", newest.get("is_forced"));
		info.add("content", newest.get("content"));
		info.add("version", newest.get("version"));
		info.addProperty("version_code", newest.get("version_code").getAsString());
		info.addProperty("download_url", c.server.fullUrl(text(newest, "download_url")));
		JsonObject reply = reply(200, "有新版本");
		reply.add("version_info", info);
		return reply;
	}

	/** version_code → banner_url: the banner image URLs. */
	static JsonObject banner(Call c) {
		JsonArray urls = new JsonArray();
		for (JsonElement path : c.server.table("banners")) {
			urls.add(c.server.fullUrl(path.getAsString()));
		}
		JsonObject reply = reply(200, "获取轮播图成功");
		reply.add("banner_url", urls);
		return reply;
	}

	/** A string field, or null when missing or null. */
	private static String text(JsonObject row, String field) {
		JsonElement v = row.get(field);
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}
}
