// Stands in for the app's backend: the calls of the message centre, the notifications tab, the
// offline-equipment list, fire/smoke alarm feedback and the staff map's trajectory (a person's
// sign-ins there are MaintenanceCalls' sign-ins/sign-in-list with user_id), worked out over the
// stub server's messages, equipment states and sign-ins.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Call.reply;

final class MessageCalls {

	/** Messages per page of messages/message-list when the app pages by page_num. */
	static final int PAGE_SIZE = 10;

	static void addTo(StubServer s) {
		s.route("messages/message-list", MessageCalls::messageList);
		s.route("messages/message-info", MessageCalls::messageInfo);
		s.route("messages/off-line", MessageCalls::offLine);
		s.route("sidi-users/info-feedback", MessageCalls::infoFeedback);
		s.route("sign-ins/trajectory", MessageCalls::trajectory);
	}

	/**
	 * The user's messages. updated_at → every message changed after that time (the notifications
	 * sync); otherwise message_type (2 = repair messages only, any other = all) and page_num (from 1),
	 * newest first.
	 */
	static JsonObject messageList(Call c) {
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : c.server.table("messages")) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("sendee_id").getAsInt() == id(c.user)) {
				mine.add(m);
			}
		}
		JsonArray list = new JsonArray();
		if (c.param("updated_at") != null) {
			long after = Long.parseLong(c.param("updated_at"));
			mine.sort(Comparator.comparingLong(m -> m.get("updated_at").getAsLong()));
			for (JsonObject m : mine) {
				if (m.get("updated_at").getAsLong() > after) {
					list.add(shown(m));
				}
			}
		} else {
			boolean repair = "2".equals(c.param("message_type"));
			int page = c.param("page_num") == null ? 1 : Integer.parseInt(c.param("page_num"));
			if (page < 1) {
				return reply(400, "页码错误");
			}
			mine.removeIf(m -> repair && m.get("xfb_msg_type").getAsInt() != 2);
			mine.sort(Comparator.comparingLong((JsonObject m) -> m.get("send_time").getAsLong()).reversed());
			for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
				list.add(shown(mine.get(i)));
			}
		}
		JsonObject reply = reply(200, list.size() == 0 ? "暂无消息" : "获取消息成功");
		reply.add("message_list", list);
		return reply;
	}

	/** message_id → message_info: the message with its sender and details; the message counts as seen. */
	static JsonObject messageInfo(Call c) {
		JsonObject m = message(c, c.param("message_id"));
		if (m == null) {
			return reply(400, "消息不存在");
		}
		if (m.get("status").getAsInt() == 1) {
			long now = now();
			m.addProperty("status", 2);
			m.addProperty("view_time", now);
			m.addProperty("updated_at", now);
		}
		JsonObject info = shown(m);
		info.add("sendee_id", m.get("sendee_id"));
		info.add("sender_id", m.get("sender_id"));
		info.addProperty("sendee_name", name(c.server, m.get("sendee_id").getAsInt()));
		info.addProperty("sender_name", name(c.server, m.get("sender_id").getAsInt()));
		if (m.has("info")) {
			for (Map.Entry<String, JsonElement> detail : m.getAsJsonObject("info").entrySet()) {
				info.add(detail.getKey(), fullUrls(c.server, detail.getValue()));
			}
		}
		JsonObject reply = reply(200, "获取消息详情成功");
		reply.add("message_info", info);
		return reply;
	}

	/**
	 * info_id, brand_type, fire_type (1 real, 2 false, 3 test; 0 fault), remark → the alarm is
	 * handled; each alarm takes one feedback.
	 */
	static JsonObject infoFeedback(Call c) {
		JsonObject info = null;
		JsonObject owner = null;
		for (JsonElement e : c.server.table("messages")) {
			JsonObject m = e.getAsJsonObject();
			JsonObject i = m.has("info") ? m.getAsJsonObject("info") : null;
			if (m.get("sendee_id").getAsInt() == id(c.user) && i != null && i.has("is_handle")
					&& i.get("info_id").getAsString().equals(c.param("info_id"))
					&& i.get("brand_type").getAsString().equals(c.param("brand_type"))) {
				info = i;
				owner = m;
			}
		}
		if (info == null) {
			return reply(400, "报警信息不存在");
		}
		String fireType = c.param("fire_type");
		if (fireType == null || !fireType.matches("[0-3]")) {
			return reply(400, "反馈类型不能为空");
		}
		if (info.get("is_handle").getAsInt() != 1) {
			return reply(400, "该报警已处理");
		}
		info.addProperty("is_handle", 2);
		info.addProperty("fire_type", Integer.parseInt(fireType));
		info.addProperty("remark", c.param("remark") == null ? "" : c.param("remark"));
		info.addProperty("handle_user_id", id(c.user));
		owner.addProperty("updated_at", now());
		return reply(200, "反馈成功");
	}

	/** → data: the offline equipment of the user's company's projects, latest first. */
	static JsonObject offLine(Call c) {
		List<JsonObject> states = new ArrayList<>();
		for (JsonElement e : c.server.table("equip_states")) {
			JsonObject st = e.getAsJsonObject();
			JsonObject equip = c.server.find("equipment", "id", st.get("equip_id").getAsString());
			if (st.get("online").getAsInt() == 0 && equip != null && ownProject(c, equip.get("project_id"))) {
				states.add(st);
			}
		}
		states.sort(Comparator.comparingLong((JsonObject st) -> st.get("collect_at").getAsLong()).reversed());
		JsonArray hash = new JsonArray();
		for (JsonObject st : states) {
			JsonObject equip = c.server.find("equipment", "id", st.get("equip_id").getAsString());
			JsonObject row = new JsonObject();
			row.add("position", equip.get("position"));
			row.add("equip_name", equip.get("name"));
			row.add("brand_type", st.get("brand_type"));
			row.add("collect_at", st.get("collect_at"));
			row.add("building_name", c.server.find("buildings", "id", equip.get("building_id").getAsString()).get("name"));
			row.add("project_name", c.server.find("projects", "id", equip.get("project_id").getAsString()).get("name"));
			hash.add(row);
		}
		JsonObject data = new JsonObject();
		data.addProperty("off_line_equip", hash.size());
		data.add("equip_hash", hash);
		JsonObject reply = reply(200, "获取离线设备成功");
		reply.add("data", data);
		return reply;
	}

	/**
	 * → trajectory: the buildings of the user's company's projects, each with the staff whose latest
	 * sign-in was there (and how often they signed in today).
	 */
	static JsonObject trajectory(Call c) {
		JsonArray list = new JsonArray();
		for (JsonElement b : c.server.table("buildings")) {
			JsonObject building = b.getAsJsonObject();
			if (!ownProject(c, building.get("project_id")) || !building.has("latitude")) {
				continue;
			}
			JsonArray users = new JsonArray();
			for (JsonElement u : c.server.table("users")) {
				JsonObject user = u.getAsJsonObject();
				JsonObject last = null;
				int today = 0;
				for (JsonObject sign : signIns(c.server, id(user))) {
					if (last == null || sign.get("created_at").getAsLong() > last.get("created_at").getAsLong()) {
						last = sign;
					}
					if (day(sign.get("created_at").getAsLong()).equals(LocalDate.now())) {
						today++;
					}
				}
				if (last == null || !user.get("company_id").equals(c.user.get("company_id"))
						|| buildingOf(c.server, last) != building.get("id").getAsInt()) {
					continue;
				}
				JsonObject person = new JsonObject();
				person.add("add_user_id", user.get("id"));
				person.add("project_id", last.get("project_id"));
				person.add("latitude", building.get("latitude"));
				person.add("longitude", building.get("longitude"));
				person.add("user_name", user.get("nickname"));
				person.add("user_mobile", user.get("mobile"));
				JsonElement head = user.get("head_portrait");
				person.addProperty("user_head_portrait", head == null || head.isJsonNull() ? null : c.server.fullUrl(head.getAsString()));
				person.addProperty("sign_in_count", today);
				users.add(person);
			}
			JsonObject row = new JsonObject();
			row.add("id", building.get("id"));
			row.add("name", building.get("name"));
			row.add("latitude", building.get("latitude"));
			row.add("longitude", building.get("longitude"));
			row.add("user_hash", users);
			list.add(row);
		}
		JsonObject reply = reply(200, "获取人员轨迹成功");
		reply.add("trajectory", list);
		return reply;
	}

	// ---- helpers ----

	/** The fields of a message the lists show. */
	private static JsonObject shown(JsonObject m) {
		JsonObject row = new JsonObject();
		for (String field : new String[]{"id", "xfb_msg_type", "status", "title", "describe", "content",
				"push_param_id", "send_time", "view_time", "updated_at"}) {
			row.add(field, m.get(field));
		}
		return row;
	}

	/** The user's message with this id, or null. */
	private static JsonObject message(Call c, String id) {
		JsonObject m = id == null ? null : c.server.find("messages", "id", id);
		return m != null && m.get("sendee_id").getAsInt() == id(c.user) ? m : null;
	}

	/** Stored file paths ("files/...") inside a detail value become full URLs. */
	private static JsonElement fullUrls(StubServer s, JsonElement value) {
		if (value.isJsonPrimitive() && value.getAsString().startsWith("files/")) {
			return new com.google.gson.JsonPrimitive(s.fullUrl(value.getAsString()));
		}
		if (value.isJsonObject()) {
			JsonObject copy = new JsonObject();
			for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
				copy.add(e.getKey(), fullUrls(s, e.getValue()));
			}
			return copy;
		}
		return value;
	}

	private static List<JsonObject> signIns(StubServer s, int userId) {
		List<JsonObject> signs = new ArrayList<>();
		if (s.table("sign_ins") != null) {
			for (JsonElement e : s.table("sign_ins")) {
				if (e.getAsJsonObject().get("user_id").getAsInt() == userId) {
					signs.add(e.getAsJsonObject());
				}
			}
		}
		return signs;
	}

	/** The building of a sign-in: its own building_id, else its point's. */
	private static int buildingOf(StubServer s, JsonObject sign) {
		if (sign.has("building_id")) {
			return sign.get("building_id").getAsInt();
		}
		JsonObject point = sign.has("point_id") ? s.find("points", "id", sign.get("point_id").getAsString()) : null;
		return point == null ? 0 : point.get("building_id").getAsInt();
	}

	private static boolean ownProject(Call c, JsonElement projectId) {
		JsonObject project = c.server.find("projects", "id", projectId.getAsString());
		return project != null && project.get("company_id").equals(c.user.get("company_id"));
	}

	private static String name(StubServer s, int userId) {
		JsonObject user = s.find("users", "id", String.valueOf(userId));
		return user == null ? "系统" : user.get("nickname").getAsString();
	}

	private static int id(JsonObject row) {
		return row.get("id").getAsInt();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static LocalDate day(long seconds) {
		return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
