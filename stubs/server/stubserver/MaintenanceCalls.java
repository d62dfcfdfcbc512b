// Stands in for the app's backend: the maintenance calls (the user's tasks with their points and
// equipment, task results sent from the offline queue, per-system task statistics, the work
// standards and their errors, sign-ins), worked out over the stub server's tasks, points, equipment
// and sign-ins, with the sign-in history of a day (also a colleague's, for the staff map).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static stubserver.Call.reply;

final class MaintenanceCalls {

	/** The ids of the rows this part adds (task results, sign-ins). */
	private static final int FIRST_ID = 80000, LAST_ID = 89999;

	static void addTo(StubServer s) {
		s.route("tasks/task-list", MaintenanceCalls::taskList);
		s.route("tasks/commit", MaintenanceCalls::commit);
		s.route("tasks/task-equip-statistics", MaintenanceCalls::statistics);
		s.route("keep-works/work-list", c -> changedSince(c, "keep_works", "work_hash"));
		s.route("keep-work-errors/error-list", c -> changedSince(c, "keep_work_errors", "error_hash"));
		s.route("sign-ins/punch-card", MaintenanceCalls::punchCard);
		s.route("sign-ins/sign-in-list", MaintenanceCalls::signInList);
	}

	/** last_time → task_hash: the user's tasks changed after last_time, with points and equipment. */
	static JsonObject taskList(Call c) {
		long lastTime = number(c.param("last_time"));
		List<JsonObject> tasks = new ArrayList<>();
		for (JsonElement row : c.server.table("tasks")) {
			JsonObject task = row.getAsJsonObject();
			if (assigned(c, task) && task.get("updated_at").getAsLong() > lastTime) {
				tasks.add(task);
			}
		}
		tasks.sort((a, b) -> Long.compare(a.get("updated_at").getAsLong(), b.get("updated_at").getAsLong()));
		JsonArray list = new JsonArray();
		for (JsonObject task : tasks) {
			list.add(shownTask(c.server, task));
		}
		JsonObject reply = reply(200, "获取任务成功");
		reply.add("task_hash", list);
		return reply;
	}

	/**
	 * work_data (JSON [{equip_id, work_id, keep_result, work_error_id}]), task_id, visited_at,
	 * nfc_code or qr_code → the results are recorded and the point is done; the task changes
	 * (updated_at), and closes (status 3) when all its points are done. A point already done is
	 * answered 200 without a second record, so a resent upload does not block the queue.
	 */
	static JsonObject commit(Call c) {
		JsonObject task = c.server.find("tasks", "id", c.param("task_id"));
		if (task == null || !assigned(c, task)) {
			return reply(400, "没有找到该任务");
		}
		JsonObject taskPoint = pointByCode(c, task);
		if (taskPoint == null) {
			return reply(400, "该点位不在此任务中");
		}
		if (taskPoint.get("is_keep").getAsInt() == 2) {
			return reply(200, "该点位已维保");
		}
		if (task.get("status").getAsInt() >= 3) {
			return reply(400, "任务已结束");
		}
		JsonArray results;
		try {
			results = JsonParser.parseString(c.params.get("work_data")).getAsJsonArray();
		} catch (RuntimeException e) {
			return reply(400, "维保数据格式错误");
		}
		List<Integer> equipIds = new ArrayList<>();
		for (JsonElement equip : taskPoint.getAsJsonArray("equips")) {
			equipIds.add(equip.getAsJsonObject().get("equip_id").getAsInt());
		}
		for (JsonElement result : results) {
			JsonObject r = result.isJsonObject() ? result.getAsJsonObject() : null;
			if (r == null || !r.has("equip_id") || !r.has("work_id") || !r.has("keep_result")
					|| !equipIds.contains(r.get("equip_id").getAsInt())) {
				return reply(400, "维保数据与该点位的设备不符");
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("id", newId(c.server, "task_records"));
		record.add("task_id", task.get("id"));
		record.add("point_id", taskPoint.get("point_id"));
		record.add("user_id", c.user.get("id"));
		record.addProperty("visited_at", number(c.param("visited_at")));
		record.add("work_data", results);
		c.server.table("task_records").add(record);
		taskPoint.addProperty("is_keep", 2);
		boolean allDone = true;
		for (JsonElement p : task.getAsJsonArray("points")) {
			allDone &= p.getAsJsonObject().get("is_keep").getAsInt() == 2;
		}
		task.addProperty("status", allDone ? 3 : 2);
		task.addProperty("updated_at", Math.max(now(), task.get("updated_at").getAsLong() + 1));
		return reply(200, "提交成功");
	}

	/** task_id → equip_system_hash: per equipment system of the task, its equipment and how many are done. */
	static JsonObject statistics(Call c) {
		JsonObject task = c.server.find("tasks", "id", c.param("task_id"));
		if (task == null || !assigned(c, task)) {
			return reply(400, "没有找到该任务");
		}
		JsonArray list = new JsonArray();
		for (JsonElement row : c.server.table("equip_systems")) {
			JsonObject system = row.getAsJsonObject();
			int count = 0, done = 0;
			for (JsonElement p : task.getAsJsonArray("points")) {
				for (JsonElement e : p.getAsJsonObject().getAsJsonArray("equips")) {
					JsonObject equip = c.server.find("equipment", "id", e.getAsJsonObject().get("equip_id").getAsString());
					if (system.getAsJsonArray("equip_type_ids").contains(equip.get("equip_type_id"))) {
						count++;
						done += p.getAsJsonObject().get("is_keep").getAsInt() == 2 ? 1 : 0;
					}
				}
			}
			if (count > 0) {
				JsonObject shown = new JsonObject();
				shown.add("id", system.get("id"));
				shown.add("name", system.get("name"));
				shown.addProperty("equip_count", count);
				shown.addProperty("keep_equip_count", done);
				shown.addProperty("success_rates", Math.round(done * 100.0 / count) + "%");
				list.add(shown);
			}
		}
		JsonObject reply = reply(200, "获取统计成功");
		reply.add("equip_system_hash", list);
		return reply;
	}

	/** last_time → the rows of a table changed after last_time, under the reply key. */
	static JsonObject changedSince(Call c, String table, String key) {
		long lastTime = number(c.param("last_time"));
		JsonArray list = new JsonArray();
		for (JsonElement row : c.server.table(table)) {
			if (row.getAsJsonObject().get("updated_at").getAsLong() > lastTime) {
				list.add(row);
			}
		}
		JsonObject reply = reply(200, "获取成功");
		reply.add(key, list);
		return reply;
	}

	/** nfc_code or qr_code, time, remark → a sign-in of the user at that point (once per point and time). */
	static JsonObject punchCard(Call c) {
		if (c.param("remark") == null) {
			return reply(400, "请填写备注");
		}
		JsonObject point = c.param("nfc_code") != null ? c.server.find("points", "nfc_code", c.param("nfc_code"))
				: c.param("qr_code") != null ? c.server.find("points", "qr_code", c.param("qr_code")) : null;
		if (point == null) {
			return reply(400, "没有找到该点位");
		}
		long time = c.param("time") == null ? now() : number(c.param("time"));
		for (JsonElement row : c.server.table("sign_ins")) {
			JsonObject s = row.getAsJsonObject();
			if (s.get("user_id").equals(c.user.get("id")) && s.get("point_id").equals(point.get("id"))
					&& s.get("created_at").getAsLong() == time) {
				return reply(200, "签到成功");
			}
		}
		JsonObject signIn = new JsonObject();
		signIn.addProperty("id", newId(c.server, "sign_ins"));
		signIn.add("user_id", c.user.get("id"));
		signIn.add("point_id", point.get("id"));
		signIn.add("project_id", point.get("project_id"));
		signIn.addProperty("created_at", time);
		signIn.addProperty("remark", c.param("remark"));
		c.server.table("sign_ins").add(signIn);
		return reply(200, "签到成功");
	}

	/**
	 * [user_id] (a colleague, from the staff map), time → sign_in_hash: the user's sign-ins on the
	 * day of time (server's time zone; default today), newest first.
	 */
	static JsonObject signInList(Call c) {
		JsonObject user = c.param("user_id") == null ? c.user : c.server.find("users", "id", c.param("user_id"));
		if (user == null || !user.get("company_id").equals(c.user.get("company_id"))) {
			return reply(400, "该人员不存在");
		}
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis((c.param("time") == null ? now() : number(c.param("time"))) * 1000L);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long start = day.getTimeInMillis() / 1000;
		day.add(Calendar.DAY_OF_MONTH, 1);
		long end = day.getTimeInMillis() / 1000;
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement row : c.server.table("sign_ins")) {
			JsonObject s = row.getAsJsonObject();
			long at = s.get("created_at").getAsLong();
			if (s.get("user_id").equals(user.get("id")) && at >= start && at < end) {
				found.add(s);
			}
		}
		found.sort((a, b) -> Long.compare(b.get("created_at").getAsLong(), a.get("created_at").getAsLong()));
		JsonArray list = new JsonArray();
		for (JsonObject s : found) {
			JsonObject shown = new JsonObject();
			shown.add("project_name", c.server.find("projects", "id", s.get("project_id").getAsString()).get("name"));
			shown.add("created_at", s.get("created_at"));
			shown.add("remark", s.get("remark"));
			list.add(shown);
		}
		JsonObject reply = reply(200, "签到记录");
		reply.add("sign_in_hash", list);
		return reply;
	}

	/** A task as the app reads it (Keep), with point_hash (Maintenance_Point) and their equip_hash. */
	private static JsonObject shownTask(StubServer s, JsonObject task) {
		JsonObject shown = new JsonObject();
		for (String field : new String[] {"id", "task_tp_id", "cycle_type", "status", "started_at", "end_at", "updated_at", "project_id"}) {
			shown.add(field, task.get(field));
		}
		StringBuilder ids = new StringBuilder();
		JsonArray points = new JsonArray();
		for (JsonElement p : task.getAsJsonArray("points")) {
			JsonObject taskPoint = p.getAsJsonObject();
			JsonObject point = s.find("points", "id", taskPoint.get("point_id").getAsString());
			ids.append(ids.length() > 0 ? "," : "").append(point.get("id").getAsString());
			boolean tagged = !text(point, "nfc_code").isEmpty() || !text(point, "qr_code").isEmpty();
			JsonObject sp = new JsonObject();
			sp.add("id", point.get("id"));
			sp.add("keep_id", task.get("id"));
			sp.add("name", point.get("name"));
			sp.add("building_id", point.get("building_id"));
			sp.add("building_name", s.find("buildings", "id", point.get("building_id").getAsString()).get("name"));
			sp.addProperty("nfc_id", tagged ? point.get("id").getAsInt() : 0);
			sp.add("nfc_code", point.get("nfc_code"));
			sp.add("qr_code", point.get("qr_code"));
			sp.add("floor_id", point.get("floor_id"));
			sp.add("floor_name", s.find("floors", "id", point.get("floor_id").getAsString()).get("name"));
			sp.add("is_keep", taskPoint.get("is_keep"));
			sp.add("project_id", task.get("project_id"));
			JsonArray equips = new JsonArray();
			for (JsonElement e : taskPoint.getAsJsonArray("equips")) {
				JsonObject equip = s.find("equipment", "id", e.getAsJsonObject().get("equip_id").getAsString());
				JsonObject se = new JsonObject();
				se.add("equip_id", equip.get("id"));
				se.add("keep_id", task.get("id"));
				se.add("point_id", point.get("id"));
				se.add("equip_type_name", s.find("equip_types", "id", equip.get("equip_type_id").getAsString()).get("name"));
				se.add("equip_type_id", equip.get("equip_type_id"));
				se.add("equip_position", equip.get("position"));
				se.add("work_ids", e.getAsJsonObject().get("work_ids"));
				se.add("project_id", task.get("project_id"));
				equips.add(se);
			}
			sp.add("equip_hash", equips);
			points.add(sp);
		}
		shown.addProperty("point_ids", ids.toString());
		shown.add("point_hash", points);
		return shown;
	}

	/** The point of the task whose tag (nfc_code) or code (qr_code) was sent, or null. */
	private static JsonObject pointByCode(Call c, JsonObject task) {
		String field = c.param("nfc_code") != null ? "nfc_code" : "qr_code";
		String code = c.param(field);
		if (code == null) {
			return null;
		}
		for (JsonElement p : task.getAsJsonArray("points")) {
			JsonObject point = c.server.find("points", "id", p.getAsJsonObject().get("point_id").getAsString());
			if (code.equals(text(point, field))) {
				return p.getAsJsonObject();
			}
		}
		return null;
	}

	private static boolean assigned(Call c, JsonObject task) {
		return task.getAsJsonArray("user_ids").contains(c.user.get("id"));
	}

	/** One more than the largest id of this part's range in the table, or FIRST_ID. */
	private static int newId(StubServer s, String table) {
		int max = FIRST_ID - 1;
		for (JsonElement row : s.table(table)) {
			int id = row.getAsJsonObject().get("id").getAsInt();
			if (id <= LAST_ID) {
				max = Math.max(max, id);
			}
		}
		return max + 1;
	}

	private static long number(String value) {
		try {
			return value == null ? 0 : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String text(JsonObject row, String field) {
		JsonElement v = row.get(field);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}
}
