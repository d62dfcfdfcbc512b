// Stands in for the app's backend: the repair calls (report a repair, list and sync repairs, a
// repair's detail with its steps, take the next step), worked out over the stub server's repairs and
// their progress nodes on the shared projects, buildings, floors, points, equipment and users.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Call.reply;
import static stubserver.Call.replyB;

final class RepairCalls {

	/** A repair takes four steps: 1 reported, 2 confirmed, 3 repaired, 4 done. */
	private static final int LAST_STEP = 4;

	static void addTo(StubServer s) {
		s.route("repairs/add-repair", RepairCalls::addRepair);
		s.route("repairs/repair-list", RepairCalls::repairList);
		s.route("repairs/repair-info", RepairCalls::repairInfo);
		s.route("repairs/repairing", RepairCalls::repairing);
		s.route("repair/repairlist", RepairCalls::repairAll);
	}

	/**
	 * project_id, building_id, floor_id, equip_id, user_ids (CSV), describe, [nfc_code | qr_code],
	 * files images[0..2] → a new repair with its first step (reported).
	 */
	static JsonObject addRepair(Call c) {
		JsonObject project = c.server.find("projects", "id", c.param("project_id"));
		if (project == null || project.get("company_id").getAsInt() != c.user.get("company_id").getAsInt()) {
			return reply(400, "请选择项目");
		}
		JsonObject building = c.server.find("buildings", "id", c.param("building_id"));
		if (building == null || building.get("project_id").getAsInt() != project.get("id").getAsInt()) {
			return reply(400, "请选择楼宇");
		}
		JsonObject floor = c.server.find("floors", "id", c.param("floor_id"));
		if (floor == null || floor.get("building_id").getAsInt() != building.get("id").getAsInt()) {
			return reply(400, "请选择楼层");
		}
		JsonObject equip = c.server.find("equipment", "id", c.param("equip_id"));
		if (equip == null || equip.get("floor_id").getAsInt() != floor.get("id").getAsInt()) {
			return reply(400, "请选择设备");
		}
		JsonObject point = null;
		if (c.param("nfc_code") != null || c.param("qr_code") != null) {
			point = c.param("nfc_code") != null ? c.server.find("points", "nfc_code", c.param("nfc_code"))
					: c.server.find("points", "qr_code", c.param("qr_code"));
			if (point == null || point.get("id").getAsInt() != equip.get("point_id").getAsInt()) {
				return reply(400, "设备不在该点位");
			}
		}
		JsonArray userIds = new JsonArray();
		if (c.param("user_ids") != null) {
			for (String id : c.param("user_ids").split(",")) {
				JsonObject user = c.server.find("users", "id", id.trim());
				if (user == null || user.get("company_id").getAsInt() != c.user.get("company_id").getAsInt()) {
					return reply(400, "维修人员不存在");
				}
				userIds.add(user.get("id"));
			}
		}
		if (userIds.size() == 0) {
			return reply(400, "请选择维修人员");
		}
		long now = System.currentTimeMillis() / 1000;
		JsonObject repair = new JsonObject();
		repair.addProperty("id", c.server.nextId("repairs"));
		repair.add("project_id", project.get("id"));
		repair.add("building_id", building.get("id"));
		repair.add("floor_id", floor.get("id"));
		repair.add("point_id", equip.get("point_id"));
		repair.add("equip_id", equip.get("id"));
		repair.add("add_user_id", c.user.get("id"));
		repair.add("user_ids", userIds);
		repair.addProperty("nfc_code", c.param("nfc_code"));
		repair.addProperty("qr_code", c.param("qr_code"));
		repair.addProperty("created_at", now);
		repair.addProperty("updated_at", now);
		c.server.table("repairs").add(repair);
		addNode(c, repair, 1, now);
		return reply(200, "报修成功");
	}

	/** pull_time (newest updated_at the app holds, or -1) → repair_hash: the repairs changed since. */
	static JsonObject repairList(Call c) {
		JsonObject reply = reply(200, "获取报修列表成功");
		reply.add("repair_hash", changedSince(c, c.param("pull_time")));
		return reply;
	}

	/** last_time → repair_list, the same rows as repair-list, in reply family B (settings' update). */
	static JsonObject repairAll(Call c) {
		JsonObject reply = replyB(1, "success");
		reply.add("repair_list", changedSince(c, c.param("last_time")));
		return reply;
	}

	/** repair_id → repair_info: the repair with its steps (node_hash), oldest first. */
	static JsonObject repairInfo(Call c) {
		JsonObject repair = repairOf(c);
		if (repair == null) {
			return reply(400, "报修单不存在");
		}
		JsonObject info = new JsonObject();
		info.add("id", repair.get("id"));
		JsonObject equip = c.server.find("equipment", "id", repair.get("equip_id").getAsString());
		info.add("equip_name", equip.get("name"));
		info.add("position", equip.get("position"));
		info.addProperty("status", status(c.server, repair));
		info.add("updated_at", repair.get("updated_at"));
		info.add("building_name", c.server.find("buildings", "id", repair.get("building_id").getAsString()).get("name"));
		info.add("floor_name", c.server.find("floors", "id", repair.get("floor_id").getAsString()).get("name"));
		info.add("project_name", c.server.find("projects", "id", repair.get("project_id").getAsString()).get("name"));
		JsonArray nodes = new JsonArray();
		for (JsonObject node : nodes(c.server, repair)) {
			JsonObject shown = new JsonObject();
			shown.add("describe", node.get("describe"));
			shown.add("status", node.get("status"));
			JsonObject user = c.server.find("users", "id", node.get("add_user_id").getAsString());
			shown.add("add_user_name", user == null ? JsonNull.INSTANCE : user.get("nickname"));
			shown.add("created_at", node.get("created_at"));
			JsonArray images = node.getAsJsonArray("images");
			for (int i = 0; i < 3; i++) {
				shown.addProperty("img_url_" + (i + 1),
						i < images.size() ? c.server.fullUrl(images.get(i).getAsString()) : null);
			}
			nodes.add(shown);
		}
		info.add("node_hash", nodes);
		JsonObject reply = reply(200, "获取报修详情成功");
		reply.add("repair_info", info);
		return reply;
	}

	/**
	 * repair_id, status (the next step: 2 confirm, 3 repaired, 4 done), describe (steps 3 and 4),
	 * files images[] / images[0..2] (step 4) → the step is recorded.
	 */
	static JsonObject repairing(Call c) {
		JsonObject repair = repairOf(c);
		if (repair == null) {
			return reply(400, "报修单不存在");
		}
		int steps = nodes(c.server, repair).size();
		if (steps >= LAST_STEP) {
			return reply(400, "该报修单已完成");
		}
		if (!String.valueOf(steps + 1).equals(c.param("status"))) {
			return reply(400, "维修状态不正确");
		}
		if (steps + 1 > 2 && c.param("describe") == null) {
			return reply(400, "请填写维修说明");
		}
		long now = System.currentTimeMillis() / 1000;
		addNode(c, repair, steps + 1, now);
		repair.addProperty("updated_at", now);
		return reply(200, steps + 1 == LAST_STEP ? "维修完成" : "提交成功");
	}

	/**
	 * A new step of the repair by the call's user, with the call's describe and images: the photo
	 * slots images[0], images[1], images[2], or the files sent as images[] (at most three).
	 */
	private static void addNode(Call c, JsonObject repair, int status, long now) {
		JsonArray images = new JsonArray();
		for (String part : new String[]{"images[0]", "images[1]", "images[2]", "images[]"}) {
			for (Call.Upload image : c.uploads.getOrDefault(part, new ArrayList<>())) {
				if (image.bytes.length > 0 && images.size() < 3) {
					images.add(c.server.storeFile(image.name, image.bytes));
				}
			}
		}
		JsonObject node = new JsonObject();
		node.addProperty("id", c.server.nextId("repair_nodes"));
		node.add("repair_id", repair.get("id"));
		node.addProperty("status", status);
		node.addProperty("describe", c.param("describe"));
		node.add("add_user_id", c.user.get("id"));
		node.addProperty("created_at", now);
		node.add("images", images);
		c.server.table("repair_nodes").add(node);
	}

	/** The repair of repair_id, if it is of the user's company. */
	private static JsonObject repairOf(Call c) {
		JsonObject repair = c.server.find("repairs", "id", c.param("repair_id"));
		return repair == null || !ofCompany(c, repair) ? null : repair;
	}

	private static boolean ofCompany(Call c, JsonObject repair) {
		JsonObject project = c.server.find("projects", "id", repair.get("project_id").getAsString());
		return project.get("company_id").getAsInt() == c.user.get("company_id").getAsInt();
	}

	/** The company's repairs updated after the given time (all when it is missing or -1), as Repair rows. */
	private static JsonArray changedSince(Call c, String time) {
		long since = time == null ? -1 : Long.parseLong(time);
		JsonArray list = new JsonArray();
		for (JsonElement row : c.server.table("repairs")) {
			JsonObject repair = row.getAsJsonObject();
			if (ofCompany(c, repair) && repair.get("updated_at").getAsLong() > since) {
				list.add(row(c.server, repair));
			}
		}
		return list;
	}

	/** A repair as the app's Repair bean reads it. */
	private static JsonObject row(StubServer s, JsonObject repair) {
		JsonObject equip = s.find("equipment", "id", repair.get("equip_id").getAsString());
		JsonObject building = s.find("buildings", "id", repair.get("building_id").getAsString());
		JsonObject floor = s.find("floors", "id", repair.get("floor_id").getAsString());
		JsonObject point = s.find("points", "id", repair.get("point_id").getAsString());
		JsonObject reporter = s.find("users", "id", repair.get("add_user_id").getAsString());
		List<JsonObject> nodes = nodes(s, repair);
		StringBuilder userIds = new StringBuilder();
		StringBuilder names = new StringBuilder();
		for (JsonElement id : repair.getAsJsonArray("user_ids")) {
			userIds.append(userIds.length() > 0 ? "," : "").append(id.getAsString());
			names.append(names.length() > 0 ? "," : "").append(s.find("users", "id", id.getAsString()).get("nickname").getAsString());
		}
		JsonObject row = new JsonObject();
		row.add("repair_id", repair.get("id"));
		row.addProperty("status", status(s, repair));
		row.addProperty("repair_progress", nodes.size());
		row.add("project_name", s.find("projects", "id", repair.get("project_id").getAsString()).get("name"));
		row.add("building_id", building.get("id"));
		row.add("building_name", building.get("name"));
		row.add("building_address", building.get("address"));
		row.add("floor", floor.get("id"));
		row.add("floor_name", floor.get("name"));
		row.add("point_name", point == null ? JsonNull.INSTANCE : point.get("name"));
		row.add("equip_id", equip.get("id"));
		row.add("equip_name", equip.get("name"));
		row.add("position", equip.get("position"));
		row.add("remark", nodes.isEmpty() ? JsonNull.INSTANCE : nodes.get(0).get("describe"));
		row.add("add_user_id", repair.get("add_user_id"));
		row.add("person_name", reporter == null ? JsonNull.INSTANCE : reporter.get("nickname"));
		row.addProperty("repair_user_ids", userIds.toString());
		row.addProperty("repair_man_name", names.toString());
		row.add("nfc_code", repair.get("nfc_code"));
		row.add("qr_code", repair.get("qr_code"));
		row.add("created_at", repair.get("created_at"));
		row.add("updated_at", repair.get("updated_at"));
		return row;
	}

	/** 1 new (only reported), 2 repairing, 3 over (all four steps taken). */
	private static int status(StubServer s, JsonObject repair) {
		int steps = nodes(s, repair).size();
		return steps >= LAST_STEP ? 3 : steps <= 1 ? 1 : 2;
	}

	/** The repair's steps, oldest first. */
	private static List<JsonObject> nodes(StubServer s, JsonObject repair) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement row : s.table("repair_nodes")) {
			if (row.getAsJsonObject().get("repair_id").getAsInt() == repair.get("id").getAsInt()) {
				found.add(row.getAsJsonObject());
			}
		}
		found.sort(Comparator.comparingInt(n -> n.get("status").getAsInt()));
		return found;
	}
}
