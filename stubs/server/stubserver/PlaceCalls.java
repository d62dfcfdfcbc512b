// Stands in for the app's backend: the shared place calls (projects, buildings, floors, equipment,
// points and the company's users) that many screens use to pick where they work, worked out over the
// stub server's company data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Call.reply;

final class PlaceCalls {

	static void addTo(StubServer s) {
		s.route("projects/project-list", PlaceCalls::projects);
		s.route("buildings/building-list", PlaceCalls::buildings);
		s.route("water-systems/building-list", PlaceCalls::buildings);
		s.route("floors/floor-list", PlaceCalls::floors);
		s.route("water-systems/floor-list", PlaceCalls::floors);
		s.route("building-equipments/equip-list", PlaceCalls::equipment);
		s.route("points/point-info", PlaceCalls::pointInfo);
		s.route("users/user-list", PlaceCalls::users);
	}

	/** The user's company's projects, each with the ids of its tasks (keep_ids). */
	static JsonObject projects(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject project : rows(c.server, "projects", "company_id", c.user.get("company_id").getAsInt())) {
			JsonObject shown = new JsonObject();
			shown.add("id", project.get("id"));
			shown.add("name", project.get("name"));
			shown.add("username", c.user.get("username"));
			JsonArray keepIds = new JsonArray();
			for (JsonObject task : rows(c.server, "tasks", "project_id", project.get("id").getAsInt())) {
				keepIds.add(task.get("id"));
			}
			shown.add("keep_ids", keepIds);
			list.add(shown);
		}
		JsonObject reply = reply(200, "ok");
		reply.add("project_hash", list);
		return reply;
	}

	/** [project_id] → the buildings of that project, or of all the company's projects. */
	static JsonObject buildings(Call c) {
		int projectId = c.param("project_id") == null ? 0 : Integer.parseInt(c.param("project_id"));
		JsonArray list = new JsonArray();
		for (JsonObject project : rows(c.server, "projects", "company_id", c.user.get("company_id").getAsInt())) {
			if (projectId != 0 && project.get("id").getAsInt() != projectId) {
				continue;
			}
			for (JsonObject building : rows(c.server, "buildings", "project_id", project.get("id").getAsInt())) {
				JsonObject shown = new JsonObject();
				shown.add("id", building.get("id"));
				shown.add("building_id", building.get("id"));
				shown.add("name", building.get("name"));
				shown.add("building_name", building.get("name"));
				shown.add("address", building.get("address"));
				shown.add("building_latitude", building.get("latitude"));
				shown.add("building_longitude", building.get("longitude"));
				shown.add("project_id", project.get("id"));
				shown.add("project_name", project.get("name"));
				shown.addProperty("Enable", true);
				list.add(shown);
			}
		}
		JsonObject reply = reply(200, "ok");
		reply.add("building_hash", list);
		return reply;
	}

	/** building_id → its floors. */
	static JsonObject floors(Call c) {
		if (c.param("building_id") == null) {
			return reply(400, "请选择建筑");
		}
		JsonArray list = new JsonArray();
		for (JsonObject floor : rows(c.server, "floors", "building_id", Integer.parseInt(c.param("building_id")))) {
			list.add(floor(floor));
		}
		JsonObject reply = reply(200, "ok");
		reply.add("floor_hash", list);
		return reply;
	}

	/** floor_id → the equipment on that floor. */
	static JsonObject equipment(Call c) {
		if (c.param("floor_id") == null) {
			return reply(400, "请选择楼层");
		}
		JsonArray list = new JsonArray();
		for (JsonObject equip : rows(c.server, "equipment", "floor_id", Integer.parseInt(c.param("floor_id")))) {
			list.add(equip(c.server, equip));
		}
		JsonObject reply = reply(200, "ok");
		reply.add("equip_hash", list);
		return reply;
	}

	/** nfc_code or qr_code → the point with its project, building, floor and equipment. */
	static JsonObject pointInfo(Call c) {
		JsonObject point = c.param("nfc_code") != null ? c.server.find("points", "nfc_code", c.param("nfc_code"))
				: c.param("qr_code") != null ? c.server.find("points", "qr_code", c.param("qr_code")) : null;
		if (point == null) {
			return reply(400, "没有找到该点位");
		}
		JsonObject floor = c.server.find("floors", "id", point.get("floor_id").getAsString());
		JsonObject building = c.server.find("buildings", "id", point.get("building_id").getAsString());
		JsonObject project = c.server.find("projects", "id", point.get("project_id").getAsString());
		JsonObject info = new JsonObject();
		info.add("point_id", point.get("id"));
		info.add("point_name", point.get("name"));
		info.add("project_id", project.get("id"));
		info.add("project_name", project.get("name"));
		info.add("building_id", building.get("id"));
		info.add("building_name", building.get("name"));
		info.add("floor_id", floor.get("id"));
		info.add("floor_name", floor.get("name"));
		JsonArray list = new JsonArray();
		for (JsonObject equip : rows(c.server, "equipment", "point_id", point.get("id").getAsInt())) {
			list.add(equip(c.server, equip));
		}
		info.add("equip_hash", list);
		JsonObject reply = reply(200, "ok");
		reply.add("point_info", info);
		return reply;
	}

	/** The people of the user's company. */
	static JsonObject users(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject user : rows(c.server, "users", "company_id", c.user.get("company_id").getAsInt())) {
			JsonObject shown = new JsonObject();
			shown.add("id", user.get("id"));
			shown.add("nickname", user.get("nickname"));
			shown.add("tel", user.get("mobile"));
			JsonElement head = user.get("head_portrait");
			shown.addProperty("head_portrait", head == null || head.isJsonNull() ? null : c.server.fullUrl(head.getAsString()));
			list.add(shown);
		}
		JsonObject reply = reply(200, "ok");
		reply.add("user_hash", list);
		return reply;
	}

	static JsonObject floor(JsonObject floor) {
		JsonObject shown = new JsonObject();
		shown.add("id", floor.get("id"));
		shown.add("floor_id", floor.get("id"));
		shown.add("name", floor.get("name"));
		shown.add("floor_name", floor.get("name"));
		shown.add("building_id", floor.get("building_id"));
		shown.addProperty("Enable", true);
		return shown;
	}

	static JsonObject equip(StubServer s, JsonObject equip) {
		JsonObject shown = new JsonObject();
		shown.add("id", equip.get("id"));
		shown.add("name", equip.get("name"));
		shown.add("equip_name", equip.get("name"));
		shown.add("floor_id", equip.get("floor_id"));
		shown.add("floor_name", s.find("floors", "id", equip.get("floor_id").getAsString()).get("name"));
		shown.add("point_id", equip.get("point_id"));
		shown.add("position", equip.get("position"));
		shown.add("equip_type_id", equip.get("equip_type_id"));
		return shown;
	}

	/** The rows of a table (none if the table is absent) whose int field equals value. */
	static Iterable<JsonObject> rows(StubServer s, String table, String field, int value) {
		java.util.List<JsonObject> found = new java.util.ArrayList<>();
		JsonArray rows = s.data.has(table) ? s.table(table) : new JsonArray();
		for (JsonElement row : rows) {
			JsonElement v = row.getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsInt() == value) {
				found.add(row.getAsJsonObject());
			}
		}
		return found;
	}
}
