// Stands in for the app's backend: the patrol (巡检) calls (patrol types, the patrol device
// catalogue, table templates, patrol points bound to tags, the offline cache and inspection
// records) and the point-tag calls of 贴它看看 and 贴它绑定, worked out over the stub server's data
// (data-polling.json and the company's projects, buildings, floors, points and equipment).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Call.reply;
import static stubserver.Call.replyB;

final class PollingCalls {

	/** The message the app recognises (by its exact text) for a tag bound to another patrol point. */
	static final String BOUND_ELSEWHERE = "该贴它已绑定其他巡检点!";
	/** Ids of the rows this part adds start here (its range is 60000-69999). */
	private static final int FIRST_ID = 60000;
	private static long lastStamp;

	static void addTo(StubServer s) {
		s.route("maintain_type/maintaintypelist", PollingCalls::typeList);
		s.route("maintain_type/systemmaintaintypelist", PollingCalls::systemTypeList);
		s.route("maintain_type/addmaintaintype", PollingCalls::addTypes);
		s.route("maintain_type/delmaintaintype", PollingCalls::deleteType);
		s.route("maintain/maintainlist", PollingCalls::maintainList);
		s.route("maintain/add", PollingCalls::maintainAdd);
		s.route("maintain/del", PollingCalls::maintainDelete);
		s.route("table_template/templatelist", PollingCalls::templateList);
		s.route("table_template/templateinfo", PollingCalls::templateInfo);
		s.route("table_template/addtemplate", PollingCalls::addTemplate);
		s.route("table_template/del", PollingCalls::deleteTemplate);
		s.route("table_point/checknfc", PollingCalls::checkNfc);
		s.route("table_point/addpoint", PollingCalls::addPoint);
		s.route("table_point/pointinfo", PollingCalls::pointInfo);
		s.route("table_point/unwrap", PollingCalls::unwrap);
		s.route("table_point/pointinfocache", PollingCalls::pointInfoCache);
		s.route("inspection_record/addrecord", PollingCalls::addRecord);
		s.route("tasks/last-task", PollingCalls::lastTask);
		s.route("points/point-project-list", PollingCalls::pointProjects);
		s.route("points/point-building-list", PollingCalls::pointBuildings);
		s.route("points/point-floor-list", PollingCalls::pointFloors);
		s.route("points/point-list", PollingCalls::pointList);
		s.route("points/bind-nfc", PollingCalls::bindNfc);
	}

	// ---- patrol types ----

	/**
	 * last_time → the company's types changed after it (deleted ones with is_delete 1, so the app
	 * drops them), did_not_add_num (system types not added yet) and img_domain. The type lists
	 * answer code 1, as the patrol screens read it.
	 */
	static JsonObject typeList(Call c) {
		long last = longParam(c, "last_time", 0);
		JsonArray types = new JsonArray();
		for (JsonObject t : rows(c, "maintain_types")) {
			if (same(t, "company_id", company(c)) && t.get("mod_time").getAsLong() > last) {
				types.add(t);
			}
		}
		JsonObject reply = reply(1, "获取巡检类型成功");
		reply.addProperty("did_not_add_num", notAdded(c).size());
		reply.add("maintain_type_list", types);
		reply.addProperty("img_domain", c.server.url());
		return reply;
	}

	/** → system_maintain_type_list: the system types the company has not added yet. */
	static JsonObject systemTypeList(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject t : notAdded(c)) {
			list.add(t.deepCopy());
		}
		JsonObject reply = reply(1, "获取系统巡检类型成功");
		reply.add("system_maintain_type_list", list);
		reply.addProperty("img_domain", c.server.url());
		return reply;
	}

	/** maintain_type_list = JSON [{maintain_type_name, maintain_type_img, sort_order, system_maintain_type_id}]. */
	static JsonObject addTypes(Call c) {
		JsonArray list = jsonArray(c.param("maintain_type_list"));
		if (list == null || list.size() == 0) {
			return reply(400, "请选择巡检类型");
		}
		List<JsonObject> added = new ArrayList<>();
		for (JsonElement e : list) {
			JsonObject in = e.getAsJsonObject();
			int system = intOf(in, "system_maintain_type_id");
			String name = text(in, "maintain_type_name");
			JsonObject type = new JsonObject();
			if (system > 0) {
				JsonObject sys = c.server.find("system_maintain_types", "id", "" + system);
				if (sys == null) {
					return reply(400, "系统巡检类型不存在");
				}
				if (!contains(notAdded(c), sys)) {
					continue; // already added
				}
				type.add("maintain_type_name", sys.get("maintain_type_name"));
				type.add("maintain_type_img", sys.get("maintain_type_img"));
				type.add("sort_order", sys.get("sort_order"));
			} else {
				if (name == null || name.trim().isEmpty()) {
					return reply(400, "请输入自定义巡检类型");
				}
				type.addProperty("maintain_type_name", name.trim());
				type.add("maintain_type_img", JsonNull.INSTANCE);
				type.addProperty("sort_order", 100);
			}
			type.addProperty("system_maintain_type_id", Math.max(system, 0));
			added.add(type);
		}
		for (JsonObject type : added) {
			type.addProperty("id", newId(c, "maintain_types"));
			type.addProperty("company_id", company(c));
			type.addProperty("is_delete", 0);
			type.addProperty("mod_time", stamp());
			c.server.table("maintain_types").add(type);
		}
		return reply(200, "添加成功");
	}

	/** type_id (a row id of the company's types) → deleted (is_delete 1, newer mod_time). */
	static JsonObject deleteType(Call c) {
		JsonObject type = companyRow(c, "maintain_types", c.param("type_id"));
		if (type == null) {
			return reply(400, "巡检类型不存在");
		}
		type.addProperty("is_delete", 1);
		type.addProperty("mod_time", stamp());
		return reply(200, "删除成功");
	}

	// ---- patrol device catalogue ----

	/** level + type_id (level 1) or parent_id (levels 2-3) → maintain_list [{maintain_id, maintain_name}]. */
	static JsonObject maintainList(Call c) {
		int level = (int) longParam(c, "level", 1);
		String key = level == 1 ? "type_id" : "parent_id";
		String value = c.param(key);
		JsonArray list = new JsonArray();
		for (JsonObject m : rows(c, "maintains")) {
			if (same(m, "company_id", company(c)) && intOf(m, "is_delete") == 0 && intOf(m, "level") == level
					&& value != null && m.get(key).getAsString().equals(value)) {
				JsonObject row = new JsonObject();
				row.add("maintain_id", m.get("id"));
				row.add("maintain_name", m.get("maintain_name"));
				list.add(row);
			}
		}
		JsonObject reply = replyB(1, "获取数据成功");
		reply.add("maintain_list", list);
		return reply;
	}

	/** type_id, level 1-3, parent_id (0 at level 1, else a device one level up), maintain_name → a new device. */
	static JsonObject maintainAdd(Call c) {
		JsonObject type = companyRow(c, "maintain_types", c.param("type_id"));
		int level = (int) longParam(c, "level", 0);
		String name = c.param("maintain_name");
		if (type == null || intOf(type, "is_delete") != 0) {
			return replyB(0, "巡检分类不存在");
		}
		if (level < 1 || level > 3) {
			return replyB(0, "设备级别只能是1-3级");
		}
		if (name == null) {
			return replyB(0, "请填写设备名称");
		}
		int parentId = (int) longParam(c, "parent_id", 0);
		if (level > 1) {
			JsonObject parent = companyRow(c, "maintains", "" + parentId);
			if (parent == null || intOf(parent, "is_delete") != 0 || intOf(parent, "level") != level - 1
					|| intOf(parent, "type_id") != intOf(type, "id")) {
				return replyB(0, "请选择上级设备");
			}
		} else {
			parentId = 0;
		}
		JsonObject m = new JsonObject();
		m.addProperty("id", newId(c, "maintains"));
		m.addProperty("company_id", company(c));
		m.add("type_id", type.get("id"));
		m.addProperty("level", level);
		m.addProperty("parent_id", parentId);
		m.addProperty("maintain_name", name);
		m.addProperty("is_delete", 0);
		m.addProperty("mod_time", stamp());
		c.server.table("maintains").add(m);
		JsonObject reply = replyB(1, "添加成功");
		reply.add("table_id", m.get("id"));
		return reply;
	}

	/** maintain_id → the device and the devices under it deleted. */
	static JsonObject maintainDelete(Call c) {
		JsonObject m = companyRow(c, "maintains", c.param("maintain_id"));
		if (m == null || intOf(m, "is_delete") != 0) {
			return replyB(0, "设备不存在");
		}
		Set<Integer> gone = new HashSet<>();
		gone.add(intOf(m, "id"));
		for (int round = 0; round < 3; round++) {
			for (JsonObject child : rows(c, "maintains")) {
				if (gone.contains(intOf(child, "parent_id")) && intOf(child, "level") > 1) {
					gone.add(intOf(child, "id"));
				}
			}
		}
		long now = stamp();
		for (JsonObject row : rows(c, "maintains")) {
			if (gone.contains(intOf(row, "id")) && intOf(row, "is_delete") == 0) {
				row.addProperty("is_delete", 1);
				row.addProperty("mod_time", now);
			}
		}
		return replyB(1, "删除成功");
	}

	// ---- table templates ----

	/** type_id → maintain_type_list [{table_id, table_name}], null when the type has no table. */
	static JsonObject templateList(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject t : rows(c, "table_templates")) {
			if (same(t, "company_id", company(c)) && intOf(t, "is_delete") == 0
					&& t.get("type_id").getAsString().equals(c.param("type_id"))) {
				JsonObject row = new JsonObject();
				row.add("table_id", t.get("id"));
				row.add("table_name", t.get("table_name"));
				list.add(row);
			}
		}
		JsonObject reply = replyB(1, "获取数据成功");
		reply.add("maintain_type_list", list.size() == 0 ? JsonNull.INSTANCE : list);
		return reply;
	}

	/** table_id → template_info with its devices (table_maintain_list) and their items (work_list). */
	static JsonObject templateInfo(Call c) {
		JsonObject t = liveTemplate(c, c.param("table_id"));
		if (t == null) {
			return replyB(0, "巡检表不存在");
		}
		JsonObject reply = replyB(1, "获取数据成功");
		reply.add("template_info", templateOf(c, t));
		return reply;
	}

	/**
	 * [table_id (edit)], table_name, remark, type_id, cycle, cycle_unit (1-5), reference_time_1/2,
	 * maintain_list = JSON [{table_maintain_id (-1 new), maintain_id, maintain_name, level,
	 * work_list [{id, item_title, select_type, maintain_unit, ...}]}] → table_id. Devices and items
	 * left out of an edit are deleted.
	 */
	static JsonObject addTemplate(Call c) {
		JsonObject t = null;
		if (c.param("table_id") != null) {
			t = liveTemplate(c, c.param("table_id"));
			if (t == null) {
				return replyB(0, "巡检表不存在");
			}
		}
		String name = c.param("table_name");
		JsonArray devices = jsonArray(c.param("maintain_list"));
		JsonObject type = companyRow(c, "maintain_types", c.param("type_id"));
		int unit = (int) longParam(c, "cycle_unit", 0);
		if (name == null || name.equals("null")) {
			return replyB(0, "请填写巡检名称");
		}
		if (devices == null || devices.size() == 0) {
			return replyB(0, "请添加设备");
		}
		if (type == null || intOf(type, "is_delete") != 0) {
			return replyB(0, "巡检分类不存在");
		}
		if (unit < 1 || unit > 5 || longParam(c, "cycle", 0) < 1) {
			return replyB(0, "请选择巡检周期");
		}
		for (JsonElement e : devices) {
			JsonObject d = e.getAsJsonObject();
			JsonObject m = companyRow(c, "maintains", text(d, "maintain_id"));
			if (m == null || intOf(m, "is_delete") != 0) {
				return replyB(0, "设备不存在: " + text(d, "maintain_name"));
			}
			if (d.get("work_list") == null || !d.get("work_list").isJsonArray() || d.getAsJsonArray("work_list").size() == 0) {
				return replyB(0, "请填写指标内容");
			}
			for (JsonElement w : d.getAsJsonArray("work_list")) {
				if (text(w.getAsJsonObject(), "item_title") == null || intOf(w.getAsJsonObject(), "select_type") == 0) {
					return replyB(0, "请填写指标内容");
				}
			}
		}
		long now = stamp();
		if (t == null) {
			t = new JsonObject();
			t.addProperty("id", newId(c, "table_templates"));
			t.addProperty("company_id", company(c));
			t.addProperty("is_delete", 0);
			c.server.table("table_templates").add(t);
		}
		int tableId = intOf(t, "id");
		t.add("type_id", type.get("id"));
		t.addProperty("table_name", name);
		t.addProperty("remark", c.param("remark") == null || c.param("remark").equals("null") ? "" : c.param("remark"));
		t.addProperty("cycle", longParam(c, "cycle", 1));
		t.addProperty("cycle_unit", unit);
		t.addProperty("reference_time_1", longParam(c, "reference_time_1", 0));
		t.addProperty("reference_time_2", longParam(c, "reference_time_2", 0));
		t.addProperty("mod_time", now);
		Set<Integer> keptDevices = new HashSet<>(), keptWorks = new HashSet<>();
		for (JsonElement e : devices) {
			JsonObject d = e.getAsJsonObject();
			int maintainId = intOf(d, "maintain_id");
			JsonObject tm = null;
			for (JsonObject row : rows(c, "table_maintains")) {
				if (intOf(row, "table_id") == tableId && intOf(row, "maintain_id") == maintainId && intOf(row, "is_delete") == 0) {
					tm = row;
				}
			}
			if (tm == null) {
				tm = new JsonObject();
				tm.addProperty("id", newId(c, "table_maintains"));
				tm.addProperty("table_id", tableId);
				tm.addProperty("maintain_id", maintainId);
				tm.addProperty("is_delete", 0);
				c.server.table("table_maintains").add(tm);
			}
			tm.add("maintain_name", companyRow(c, "maintains", "" + maintainId).get("maintain_name"));
			tm.addProperty("level", Math.max(1, intOf(d, "level")));
			tm.addProperty("mod_time", now);
			keptDevices.add(intOf(tm, "id"));
			for (JsonElement w : d.getAsJsonArray("work_list")) {
				JsonObject in = w.getAsJsonObject();
				JsonObject work = null;
				for (JsonObject row : rows(c, "table_works")) {
					if (intOf(row, "id") == intOf(in, "id") && intOf(row, "table_id") == tableId
							&& intOf(row, "maintain_id") == maintainId && intOf(row, "is_delete") == 0) {
						work = row;
					}
				}
				if (work == null) {
					work = new JsonObject();
					work.addProperty("id", newId(c, "table_works"));
					work.addProperty("table_id", tableId);
					work.addProperty("maintain_id", maintainId);
					work.addProperty("is_delete", 0);
					c.server.table("table_works").add(work);
				}
				work.addProperty("item_title", text(in, "item_title"));
				work.addProperty("select_type", intOf(in, "select_type"));
				work.addProperty("maintain_unit", text(in, "maintain_unit") == null ? "" : text(in, "maintain_unit"));
				work.addProperty("error_message", text(in, "error_message") == null ? "" : text(in, "error_message"));
				for (String k : new String[] {"sign_1", "standard_type_1", "sign_2", "standard_type_2"}) {
					work.addProperty(k, intOf(in, k));
				}
				for (String k : new String[] {"standard_1", "standard_2"}) {
					work.addProperty(k, in.has(k) && !in.get(k).isJsonNull() ? in.get(k).getAsFloat() : 0f);
				}
				work.addProperty("mod_time", now);
				keptWorks.add(intOf(work, "id"));
			}
		}
		for (JsonObject row : rows(c, "table_maintains")) {
			if (intOf(row, "table_id") == tableId && intOf(row, "is_delete") == 0 && !keptDevices.contains(intOf(row, "id"))) {
				row.addProperty("is_delete", 1);
				row.addProperty("mod_time", now);
			}
		}
		for (JsonObject row : rows(c, "table_works")) {
			if (intOf(row, "table_id") == tableId && intOf(row, "is_delete") == 0 && !keptWorks.contains(intOf(row, "id"))) {
				row.addProperty("is_delete", 1);
				row.addProperty("mod_time", now);
			}
		}
		JsonObject reply = replyB(1, "保存成功");
		reply.addProperty("table_id", tableId);
		return reply;
	}

	/** table_id → the table deleted; its patrol points are unbound. */
	static JsonObject deleteTemplate(Call c) {
		JsonObject t = liveTemplate(c, c.param("table_id"));
		if (t == null) {
			return replyB(0, "巡检表不存在");
		}
		long now = stamp();
		t.addProperty("is_delete", 1);
		t.addProperty("mod_time", now);
		for (JsonObject p : rows(c, "table_points")) {
			if (intOf(p, "table_id") == intOf(t, "id") && intOf(p, "is_delete") == 0) {
				p.addProperty("is_delete", 1);
				p.addProperty("mod_time", now);
			}
		}
		return replyB(1, "删除成功");
	}

	// ---- patrol points ----

	/** nfc_code or qr_code → success 1 when no patrol point has it, else BOUND_ELSEWHERE. */
	static JsonObject checkNfc(Call c) {
		String[] code = code(c);
		if (code == null) {
			return replyB(0, "没有读到贴它");
		}
		if (livePoint(c, code) != null) {
			return replyB(0, BOUND_ELSEWHERE);
		}
		return replyB(1, "该贴它尚未绑定巡检点");
	}

	/** nfc_code or qr_code, table_id, building_id, floor_id, position → a new patrol point. */
	static JsonObject addPoint(Call c) {
		String[] code = code(c);
		JsonObject t = liveTemplate(c, c.param("table_id"));
		JsonObject building = companyBuilding(c, c.param("building_id"));
		JsonObject floor = c.param("floor_id") == null ? null : c.server.find("floors", "id", c.param("floor_id"));
		if (code == null) {
			return replyB(0, "没有读到贴它");
		}
		if (t == null) {
			return replyB(0, "巡检表不存在");
		}
		if (building == null) {
			return replyB(0, "请选择大楼");
		}
		if (floor == null || !same(floor, "building_id", intOf(building, "id"))) {
			return replyB(0, "请选择楼层");
		}
		if (c.param("position") == null) {
			return replyB(0, "请填写位置");
		}
		if (livePoint(c, code) != null) {
			return replyB(0, BOUND_ELSEWHERE);
		}
		JsonObject p = new JsonObject();
		p.addProperty("id", newId(c, "table_points"));
		p.addProperty("company_id", company(c));
		p.add("table_id", t.get("id"));
		p.add("building_id", building.get("id"));
		p.add("floor_id", floor.get("id"));
		p.addProperty("position", c.param("position"));
		p.addProperty("nfc_code", code[0].equals("nfc_code") ? code[1] : null);
		p.addProperty("qr_code", code[0].equals("qr_code") ? code[1] : null);
		p.addProperty("is_delete", 0);
		p.addProperty("mod_time", stamp());
		c.server.table("table_points").add(p);
		return replyB(1, "绑定成功");
	}

	/** nfc_code or qr_code → table_point_info (names of building, floor and table, and the template). */
	static JsonObject pointInfo(Call c) {
		String[] code = code(c);
		JsonObject p = code == null ? null : livePoint(c, code);
		if (p == null) {
			return replyB(0, "该贴它尚未绑定巡检点");
		}
		JsonObject info = pointRow(c, p);
		info.addProperty("nfc_id", intOf(p, "id"));
		info.add("template_info", templateOf(c, liveTemplate(c, p.get("table_id").getAsString())));
		JsonObject reply = replyB(1, "获取数据成功");
		reply.add("table_point_info", info);
		return reply;
	}

	/** nfc_code or qr_code → the patrol point with it removed. */
	static JsonObject unwrap(Call c) {
		String[] code = code(c);
		JsonObject p = code == null ? null : livePoint(c, code);
		if (p == null) {
			return replyB(0, "该贴它尚未绑定巡检点");
		}
		p.addProperty("is_delete", 1);
		p.addProperty("delete_time", System.currentTimeMillis() / 1000);
		p.addProperty("mod_time", stamp());
		return replyB(1, "解绑成功");
	}

	/**
	 * point_last_time, table_last_time, maintain_last_time, work_last_time → the company's points,
	 * tables (maintain_ids = their devices), devices and items changed after each (deleted ones
	 * with is_delete 1), for the offline patrol.
	 */
	static JsonObject pointInfoCache(Call c) {
		JsonArray points = new JsonArray(), tables = new JsonArray(), devices = new JsonArray(), works = new JsonArray();
		Set<Integer> companyTables = new HashSet<>();
		for (JsonObject t : rows(c, "table_templates")) {
			if (!same(t, "company_id", company(c))) {
				continue;
			}
			companyTables.add(intOf(t, "id"));
			if (t.get("mod_time").getAsLong() > longParam(c, "table_last_time", -1)) {
				JsonObject row = copy(t, "id", "is_delete", "mod_time", "remark", "cycle_unit", "type_id", "cycle",
						"reference_time_1", "reference_time_2");
				row.addProperty("delete_time", 0);
				StringBuilder ids = new StringBuilder();
				for (JsonObject tm : rows(c, "table_maintains")) {
					if (intOf(tm, "table_id") == intOf(t, "id") && intOf(tm, "is_delete") == 0) {
						ids.append(ids.length() > 0 ? "," : "").append(intOf(tm, "maintain_id"));
					}
				}
				row.addProperty("maintain_ids", ids.toString());
				tables.add(row);
			}
		}
		for (JsonObject p : rows(c, "table_points")) {
			if (same(p, "company_id", company(c)) && p.get("mod_time").getAsLong() > longParam(c, "point_last_time", -1)) {
				JsonObject row = pointRow(c, p);
				row.add("is_delete", p.get("is_delete"));
				row.addProperty("delete_time", intOf(p, "delete_time"));
				row.add("mod_time", p.get("mod_time"));
				row.add("qr_code", p.get("qr_code"));
				points.add(row);
			}
		}
		for (JsonObject m : rows(c, "maintains")) {
			if (same(m, "company_id", company(c)) && m.get("mod_time").getAsLong() > longParam(c, "maintain_last_time", -1)) {
				JsonObject row = copy(m, "id", "is_delete", "mod_time", "maintain_name");
				row.addProperty("delete_time", 0);
				devices.add(row);
			}
		}
		for (JsonObject w : rows(c, "table_works")) {
			if (companyTables.contains(intOf(w, "table_id")) && w.get("mod_time").getAsLong() > longParam(c, "work_last_time", -1)) {
				works.add(copy(w, "id", "is_delete", "mod_time", "table_id", "maintain_id", "item_title", "maintain_unit",
						"error_message", "select_type", "sign_1", "standard_type_1", "standard_1", "sign_2",
						"standard_type_2", "standard_2"));
			}
		}
		JsonObject reply = replyB(1, "获取数据成功");
		reply.add("point_list", points);
		reply.add("table_template_list", tables);
		reply.add("maintain_list", devices);
		reply.add("work_list", works);
		return reply;
	}

	/**
	 * Multipart: id (the app's queue row), inspection_time (s), maintain_id, maintain_work = JSON
	 * [{work_id, select_type, maintain_unit, remark, standard_1 | radio_value}], nfc_code or qr_code,
	 * status "0"/"1", files file[] → one inspection record of a device at a patrol point.
	 */
	static JsonObject addRecord(Call c) {
		String[] code = code(c);
		JsonObject p = code == null ? null : livePoint(c, code);
		if (p == null) {
			return reply(400, "该贴它尚未绑定巡检点");
		}
		int maintainId = (int) longParam(c, "maintain_id", 0);
		JsonObject device = null;
		for (JsonObject tm : rows(c, "table_maintains")) {
			if (intOf(tm, "table_id") == intOf(p, "table_id") && intOf(tm, "maintain_id") == maintainId && intOf(tm, "is_delete") == 0) {
				device = tm;
			}
		}
		if (device == null) {
			return reply(400, "该巡检点没有这个设备");
		}
		JsonArray works = jsonArray(c.param("maintain_work"));
		if (works == null || works.size() == 0) {
			return reply(400, "请填写巡检情况");
		}
		for (JsonElement w : works) {
			JsonObject work = c.server.find("table_works", "id", text(w.getAsJsonObject(), "work_id"));
			if (work == null || intOf(work, "table_id") != intOf(p, "table_id") || intOf(work, "maintain_id") != maintainId) {
				return reply(400, "巡检项不存在");
			}
		}
		JsonArray files = new JsonArray();
		List<Call.Upload> uploads = c.uploads.get("file[]");
		if (uploads != null) {
			for (Call.Upload u : uploads) {
				files.add(c.server.storeFile(u.name, u.bytes));
			}
		}
		JsonObject record = new JsonObject();
		record.addProperty("id", newId(c, "inspection_records"));
		record.addProperty("company_id", company(c));
		record.add("user_id", c.user.get("id"));
		record.add("point_id", p.get("id"));
		record.add("table_id", p.get("table_id"));
		record.addProperty("maintain_id", maintainId);
		record.addProperty("inspection_time", longParam(c, "inspection_time", 0));
		record.addProperty("status", c.param("status") == null ? "0" : c.param("status"));
		record.add("maintain_work", works);
		record.add("files", files);
		record.addProperty("queue_id", c.param("id"));
		c.server.table("inspection_records").add(record);
		return reply(200, "提交成功");
	}

	// ---- maintenance point tags: 贴它看看, 贴它绑定 ----

	/**
	 * nfc_code or qr_code of a maintenance point → its last maintenance visit (task_records, as
	 * tasks/commit stores them, or earlier_task_records):
	 * task_info per equipment with work_hash, add_user_name and visited_at.
	 */
	static JsonObject lastTask(Call c) {
		String[] code = code(c);
		JsonObject point = code == null ? null : companyPointByCode(c, code);
		if (point == null) {
			return reply(400, "该贴它未绑定点位");
		}
		JsonObject last = null;
		List<JsonObject> visits = rows(c, "task_records");
		visits.addAll(rows(c, "earlier_task_records"));
		for (JsonObject v : visits) {
			if (same(v, "point_id", intOf(point, "id"))
					&& (last == null || v.get("visited_at").getAsLong() > last.get("visited_at").getAsLong())) {
				last = v;
			}
		}
		if (last == null) {
			return reply(400, "该点位暂无维保记录");
		}
		JsonArray info = new JsonArray();
		for (JsonElement e : last.getAsJsonArray("work_data")) {
			JsonObject w = e.getAsJsonObject();
			JsonObject group = null;
			for (JsonElement g : info) {
				if (intOf(g.getAsJsonObject(), "equip_id") == intOf(w, "equip_id")) {
					group = g.getAsJsonObject();
				}
			}
			if (group == null) {
				JsonObject equip = c.server.find("equipment", "id", text(w, "equip_id"));
				group = new JsonObject();
				group.add("equip_id", w.get("equip_id"));
				group.addProperty("equip_name", equip == null ? "" : text(equip, "name"));
				group.add("work_hash", new JsonArray());
				info.add(group);
			}
			group.getAsJsonArray("work_hash").add(copy(w, "work_id", "work_error_id", "keep_result"));
		}
		JsonObject user = c.server.find("users", "id", text(last, "user_id"));
		JsonObject reply = reply(200, "获取数据成功");
		reply.add("task_info", info);
		reply.addProperty("add_user_name", user == null ? "" : text(user, "nickname"));
		reply.add("visited_at", last.get("visited_at"));
		return reply;
	}

	/** → project_hash: the company's projects. */
	static JsonObject pointProjects(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject p : rows(c, "projects")) {
			if (same(p, "company_id", company(c))) {
				JsonObject row = copy(p, "id", "name");
				row.add("username", c.user.get("username"));
				list.add(row);
			}
		}
		JsonObject reply = reply(200, "获取项目成功");
		reply.add("project_hash", list);
		return reply;
	}

	/** [project_id] → building_hash: the company's buildings (of that project). */
	static JsonObject pointBuildings(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject b : rows(c, "buildings")) {
			if (companyBuilding(c, b.get("id").getAsString()) != null
					&& (c.param("project_id") == null || b.get("project_id").getAsString().equals(c.param("project_id")))) {
				JsonObject row = copy(b, "id", "name", "address", "project_id");
				row.add("building_latitude", b.get("latitude"));
				row.add("building_longitude", b.get("longitude"));
				row.addProperty("Enable", true);
				list.add(row);
			}
		}
		JsonObject reply = reply(200, "获取楼栋成功");
		reply.add("building_hash", list);
		return reply;
	}

	/** building_id → floor_hash: the building's floors. */
	static JsonObject pointFloors(Call c) {
		if (companyBuilding(c, c.param("building_id")) == null) {
			return reply(400, "楼栋不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject f : rows(c, "floors")) {
			if (f.get("building_id").getAsString().equals(c.param("building_id"))) {
				list.add(PlaceCalls.floor(f));
			}
		}
		JsonObject reply = reply(200, "获取楼层成功");
		reply.add("floor_hash", list);
		return reply;
	}

	/** floor_id, building_id → point_hash [{id, name, total_equip, nfc_id (null when unbound)}]. */
	static JsonObject pointList(Call c) {
		if (companyBuilding(c, c.param("building_id")) == null) {
			return reply(400, "楼栋不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject p : rows(c, "points")) {
			if (p.get("floor_id").getAsString().equals(c.param("floor_id"))
					&& p.get("building_id").getAsString().equals(c.param("building_id"))) {
				int equips = 0;
				for (JsonObject e : rows(c, "equipment")) {
					equips += same(e, "point_id", intOf(p, "id")) ? 1 : 0;
				}
				JsonObject row = copy(p, "id", "name");
				row.addProperty("total_equip", equips);
				String nfc = text(p, "nfc_code");
				row.addProperty("nfc_id", nfc == null || nfc.isEmpty() ? null : nfc);
				list.add(row);
			}
		}
		JsonObject reply = reply(200, "获取点位成功");
		reply.add("point_hash", list);
		return reply;
	}

	/**
	 * nfc_code or qr_code, plus point_id (bind an existing point) or equip_hash[n], building_id,
	 * floor_id, name (a new point holding that equipment) → the code is bound to the point.
	 */
	static JsonObject bindNfc(Call c) {
		String[] code = code(c);
		if (code == null) {
			return reply(400, "没有读到贴它");
		}
		JsonObject bound = companyPointByCode(c, code);
		JsonObject point;
		if (c.param("point_id") != null) {
			point = c.server.find("points", "id", c.param("point_id"));
			if (point == null || companyBuilding(c, point.get("building_id").getAsString()) == null) {
				return reply(400, "点位不存在");
			}
			if (bound != null && bound != point) {
				return reply(400, "该贴它已绑定其他点位");
			}
		} else {
			JsonObject building = companyBuilding(c, c.param("building_id"));
			JsonObject floor = c.param("floor_id") == null ? null : c.server.find("floors", "id", c.param("floor_id"));
			List<JsonObject> equips = new ArrayList<>();
			for (Map.Entry<String, String> p : c.params.entrySet()) {
				if (p.getKey().startsWith("equip_hash[")) {
					JsonObject e = c.server.find("equipment", "id", p.getValue());
					if (e == null || floor == null || !same(e, "floor_id", intOf(floor, "id"))) {
						return reply(400, "设备不在该楼层");
					}
					equips.add(e);
				}
			}
			if (building == null || floor == null || !same(floor, "building_id", intOf(building, "id"))) {
				return reply(400, "请选择楼栋和楼层");
			}
			if (equips.isEmpty() || c.param("name") == null) {
				return reply(400, "请选择设备并填写点位名称");
			}
			if (bound != null) {
				return reply(400, "该贴它已绑定其他点位");
			}
			point = new JsonObject();
			point.addProperty("id", newId(c, "points"));
			point.add("project_id", building.get("project_id"));
			point.add("building_id", building.get("id"));
			point.add("floor_id", floor.get("id"));
			point.addProperty("name", c.param("name"));
			point.addProperty("nfc_code", "");
			point.addProperty("qr_code", "");
			c.server.table("points").add(point);
			for (JsonObject e : equips) {
				e.add("point_id", point.get("id"));
			}
		}
		point.addProperty(code[0], code[1]);
		return reply(200, "绑定成功");
	}

	// ---- helpers ----

	/** {"nfc_code"|"qr_code", value} of the call, or null. */
	private static String[] code(Call c) {
		if (c.param("nfc_code") != null) {
			return new String[] {"nfc_code", c.param("nfc_code")};
		}
		return c.param("qr_code") == null ? null : new String[] {"qr_code", c.param("qr_code")};
	}

	private static JsonObject livePoint(Call c, String[] code) {
		for (JsonObject p : rows(c, "table_points")) {
			if (same(p, "company_id", company(c)) && intOf(p, "is_delete") == 0 && code[1].equals(text(p, code[0]))) {
				return p;
			}
		}
		return null;
	}

	/** A maintenance point (points) of the company with this code. */
	private static JsonObject companyPointByCode(Call c, String[] code) {
		for (JsonObject p : rows(c, "points")) {
			if (code[1].equals(text(p, code[0])) && companyBuilding(c, p.get("building_id").getAsString()) != null) {
				return p;
			}
		}
		return null;
	}

	/** A patrol point with building, floor and table names (the app's Poing_point fields). */
	private static JsonObject pointRow(Call c, JsonObject p) {
		JsonObject row = copy(p, "id", "building_id", "floor_id", "position", "nfc_code", "table_id");
		JsonObject b = c.server.find("buildings", "id", text(p, "building_id"));
		JsonObject f = c.server.find("floors", "id", text(p, "floor_id"));
		JsonObject t = c.server.find("table_templates", "id", text(p, "table_id"));
		row.addProperty("building_name", b == null ? "" : text(b, "name"));
		row.addProperty("floor_name", f == null ? "" : text(f, "name"));
		row.addProperty("table_name", t == null ? "" : text(t, "table_name"));
		return row;
	}

	private static JsonObject liveTemplate(Call c, String id) {
		JsonObject t = companyRow(c, "table_templates", id);
		return t == null || intOf(t, "is_delete") != 0 ? null : t;
	}

	/** The Polling_template_info_bean of a table. */
	private static JsonObject templateOf(Call c, JsonObject t) {
		if (t == null) {
			return null;
		}
		JsonObject info = copy(t, "remark", "cycle_unit", "cycle", "reference_time_1", "reference_time_2", "type_id", "table_name");
		info.add("table_id", t.get("id"));
		JsonArray devices = new JsonArray();
		for (JsonObject tm : rows(c, "table_maintains")) {
			if (intOf(tm, "table_id") == intOf(t, "id") && intOf(tm, "is_delete") == 0) {
				JsonObject d = copy(tm, "maintain_id", "maintain_name", "level");
				d.add("table_maintain_id", tm.get("id"));
				JsonArray works = new JsonArray();
				for (JsonObject w : rows(c, "table_works")) {
					if (intOf(w, "table_id") == intOf(t, "id") && intOf(w, "maintain_id") == intOf(tm, "maintain_id")
							&& intOf(w, "is_delete") == 0) {
						works.add(copy(w, "id", "item_title", "select_type", "maintain_unit", "error_message", "sign_1",
								"standard_type_1", "standard_1", "sign_2", "standard_type_2", "standard_2"));
					}
				}
				d.add("work_list", works);
				devices.add(d);
			}
		}
		info.add("table_maintain_list", devices);
		return info;
	}

	/** The system types the company has no live type for. */
	private static List<JsonObject> notAdded(Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject sys : rows(c, "system_maintain_types")) {
			boolean have = false;
			for (JsonObject t : rows(c, "maintain_types")) {
				have |= same(t, "company_id", company(c)) && intOf(t, "is_delete") == 0
						&& intOf(t, "system_maintain_type_id") == intOf(sys, "id");
			}
			if (!have) {
				JsonObject row = sys.deepCopy();
				row.addProperty("system_maintain_type_id", intOf(sys, "id"));
				list.add(row);
			}
		}
		return list;
	}

	private static boolean contains(List<JsonObject> list, JsonObject sys) {
		for (JsonObject o : list) {
			if (intOf(o, "id") == intOf(sys, "id")) {
				return true;
			}
		}
		return false;
	}

	/** A building of one of the company's projects, or null. */
	private static JsonObject companyBuilding(Call c, String id) {
		JsonObject b = id == null ? null : c.server.find("buildings", "id", id);
		if (b == null) {
			return null;
		}
		JsonObject project = c.server.find("projects", "id", text(b, "project_id"));
		return project != null && same(project, "company_id", company(c)) ? b : null;
	}

	/** A row of the company's in table by id, or null. */
	private static JsonObject companyRow(Call c, String table, String id) {
		JsonObject row = id == null ? null : c.server.find(table, "id", id);
		return row != null && same(row, "company_id", company(c)) ? row : null;
	}

	private static int company(Call c) {
		return intOf(c.user, "company_id");
	}

	private static List<JsonObject> rows(Call c, String table) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : c.server.table(table)) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	/** An id in this part's range for a new row of the table. */
	private static int newId(Call c, String table) {
		return Math.max(c.server.nextId(table), FIRST_ID);
	}

	/** A change time in seconds, later than any given before, so "changed after" never misses one. */
	private static synchronized long stamp() {
		lastStamp = Math.max(System.currentTimeMillis() / 1000, lastStamp + 1);
		return lastStamp;
	}

	private static JsonObject copy(JsonObject from, String... fields) {
		JsonObject to = new JsonObject();
		for (String f : fields) {
			to.add(f, from.has(f) ? from.get(f) : JsonNull.INSTANCE);
		}
		return to;
	}

	private static boolean same(JsonObject row, String field, int value) {
		return row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsInt() == value;
	}

	private static int intOf(JsonObject row, String field) {
		JsonElement v = row.get(field);
		if (v == null || v.isJsonNull()) {
			return 0;
		}
		try {
			return (int) Double.parseDouble(v.getAsString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String text(JsonObject row, String field) {
		JsonElement v = row.get(field);
		return v == null || v.isJsonNull() ? null : v.getAsString();
	}

	private static long longParam(Call c, String name, long fallback) {
		try {
			return c.param(name) == null ? fallback : Long.parseLong(c.param(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static JsonArray jsonArray(String json) {
		try {
			JsonElement e = json == null ? null : JsonParser.parseString(json);
			return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
