// Stands in for the app's backend: the calls of the IoT monitoring screens (the Actual tab): fire
// alarm hosts, their records and statistics; water-level tanks and readings; water-system nodes and
// their series; smoke concentrators and detectors; cameras. Worked out over data-actual.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.Call.reply;
import static stubserver.Call.replyB;

final class ActualCalls {

	/** Rows per page: alarm records (page_num from 1), device records (from 0), nodes (from 1). */
	static final int RECORDS_PAGE = 10, DEVICE_RECORDS_PAGE = 15, NODES_PAGE = 10;

	static void addTo(StubServer s) {
		// Rows dated days_ago + clock get their epoch seconds now, so the data always has a today.
		stamp(s, "alarm_records", "acquisition_time");
		stamp(s, "water_readings", "add_time");
		stamp(s, "water_node_data", "add_time");
		s.route("sidi-users/alarm-list", ActualCalls::alarmList);
		s.route("sidi-users/record", ActualCalls::record);
		s.route("sidi-users/device-record", ActualCalls::deviceRecord);
		s.route("sidi-users/statistical", ActualCalls::statistical);
		s.route("boyi-device-corps/device-list", ActualCalls::deviceList);
		s.route("boyi-device-corps/device-info", ActualCalls::deviceInfo);
		s.route("corp-cameras/camera-list", ActualCalls::cameraList);
		s.route("managers/mode-list", ActualCalls::nodeList);
		s.route("managers/record", ActualCalls::nodeRecord);
		s.route("stwes/concentrator-list", ActualCalls::concentratorList);
		s.route("stwes/node-list", ActualCalls::smokeList);
	}

	// ---- fire alarm hosts ----

	/** project_id → alarm_list: the project's hosts {unit_id, position}. */
	static JsonObject alarmList(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject host : rows(c, "alarm_hosts", r -> eq(r, "project_id", c.param("project_id")))) {
			JsonObject item = new JsonObject();
			item.add("unit_id", host.get("unit_id"));
			item.add("position", host.get("position"));
			list.add(item);
		}
		return listReply(list, "alarm_list", "获取主机列表成功", "该项目没有报警主机");
	}

	/** unit_id, page_num (from 1), is_now=1 or time (a day's start, s) → that day's records, newest first. */
	static JsonObject record(Call c) {
		JsonObject host = c.server.find("alarm_hosts", "unit_id", c.param("unit_id"));
		if (host == null) {
			return reply(400, "报警主机不存在");
		}
		long start = "1".equals(c.param("is_now")) ? dayStart(System.currentTimeMillis() / 1000) : num(c, "time");
		List<JsonObject> day = rows(c, "alarm_records", r -> eq(r, "unit_id", c.param("unit_id"))
				&& within(r.get("acquisition_time").getAsLong(), start));
		newestFirst(day, "acquisition_time");
		JsonObject reply = reply(200, "获取记录成功");
		reply.add("device_name", host.get("device_name"));
		reply.add("record", page(day, (int) num(c, "page_num") - 1, RECORDS_PAGE, "unit_id", "days_ago", "clock", "id"));
		return reply;
	}

	/** unit_id, device_type_name, alarm_where_desc, page_num (from 0) → the device's fire and fault records, paged. */
	static JsonObject deviceRecord(Call c) {
		Predicate<JsonObject> device = r -> eq(r, "unit_id", c.param("unit_id"))
				&& eq(r, "device_type_name", c.param("device_type_name")) && eq(r, "alarm_where_desc", c.param("alarm_where_desc"));
		List<JsonObject> fire = rows(c, "alarm_records", r -> device.test(r) && eq(r, "alarm_type", "1"));
		List<JsonObject> fault = rows(c, "alarm_records", r -> device.test(r) && eq(r, "alarm_type", "2"));
		newestFirst(fire, "acquisition_time");
		newestFirst(fault, "acquisition_time");
		int page = (int) num(c, "page_num");
		JsonObject reply = reply(200, "获取设备记录成功");
		reply.addProperty("fire_alarm_count", fire.size());
		reply.addProperty("fault_count", fault.size());
		reply.add("fire_alarm_data", page(fire, page, DEVICE_RECORDS_PAGE, "unit_id", "days_ago", "clock", "id"));
		reply.add("fault_data", page(fault, page, DEVICE_RECORDS_PAGE, "unit_id", "days_ago", "clock", "id"));
		return reply;
	}

	/** unit_id, time "yyyy-M" → the month's fire and fault records and their shares (%) of all its records. */
	static JsonObject statistical(Call c) throws Exception {
		SimpleDateFormat month = new SimpleDateFormat("yyyy-M");
		if (c.param("time") == null || c.server.find("alarm_hosts", "unit_id", c.param("unit_id")) == null) {
			return reply(400, "请选择主机和月份");
		}
		String wanted = month.format(month.parse(c.param("time")));
		List<JsonObject> all = rows(c, "alarm_records", r -> eq(r, "unit_id", c.param("unit_id"))
				&& month.format(new Date(r.get("acquisition_time").getAsLong() * 1000)).equals(wanted));
		newestFirst(all, "acquisition_time");
		List<JsonObject> fire = new ArrayList<>(), fault = new ArrayList<>();
		for (JsonObject r : all) {
			if (eq(r, "alarm_type", "1")) {
				fire.add(r);
			} else if (eq(r, "alarm_type", "2")) {
				fault.add(r);
			}
		}
		JsonObject reply = reply(200, "获取统计成功");
		reply.addProperty("fire_alarm_rate", all.isEmpty() ? 0 : Math.round(1000f * fire.size() / all.size()) / 10f);
		reply.addProperty("fault_rate", all.isEmpty() ? 0 : Math.round(1000f * fault.size() / all.size()) / 10f);
		reply.add("fire_alarm_data", page(fire, 0, Integer.MAX_VALUE, "unit_id", "days_ago", "clock", "id"));
		reply.add("fault_data", page(fault, 0, Integer.MAX_VALUE, "unit_id", "days_ago", "clock", "id"));
		return reply;
	}

	// ---- water level ----

	/** device_type, project_id → building_list: the project's buildings with their devices of that type. */
	static JsonObject deviceList(Call c) {
		JsonArray buildings = buildingsWith(c, "device_list", b -> {
			JsonArray devices = new JsonArray();
			for (JsonObject d : rows(c, "water_devices", r -> eq(r, "building_id", b.get("id").getAsString())
					&& eq(r, "device_type", c.param("device_type")))) {
				JsonObject item = new JsonObject();
				item.add("device_id", d.get("id"));
				item.add("yjkj_equipment_id", d.get("yjkj_equipment_id"));
				item.add("yjkj_building_id", d.get("building_id"));
				item.add("lower_limit", d.get("lower_limit"));
				item.add("upper_limit", d.get("upper_limit"));
				item.add("water_height", d.get("water_height"));
				item.add("yjkj_equipment_position", d.get("position"));
				devices.add(item);
			}
			return devices;
		});
		return listReply(buildings, "building_list", "获取设备列表成功", "该项目没有水位监测设备");
	}

	/**
	 * device_id, is_now=1 → {success, message, device_info: the newest reading}; is_now=0, time (a
	 * day's start, s) → {code, msg, device_info: that day's readings, oldest first}.
	 */
	static JsonObject deviceInfo(Call c) {
		boolean now = "1".equals(c.param("is_now"));
		JsonObject device = c.server.find("water_devices", "id", c.param("device_id"));
		if (device == null) {
			return now ? replyB(-1, "设备不存在") : reply(400, "设备不存在");
		}
		List<JsonObject> readings = rows(c, "water_readings", r -> eq(r, "device_id", c.param("device_id")));
		newestFirst(readings, "add_time");
		if (now) {
			if (readings.isEmpty()) {
				return replyB(-1, "该设备暂无数据");
			}
			JsonObject r = readings.get(0), info = new JsonObject();
			info.addProperty("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.get("add_time").getAsLong() * 1000)));
			info.add("voltage", r.get("voltage"));
			info.add("water_level", r.get("water_level"));
			info.add("water_pressure", r.get("water_pressure"));
			JsonObject reply = replyB(1, "获取成功");
			reply.add("device_info", info);
			return reply;
		}
		long start = num(c, "time");
		JsonArray day = new JsonArray();
		for (int i = readings.size() - 1; i >= 0; i--) {
			JsonObject r = readings.get(i);
			if (within(r.get("add_time").getAsLong(), start)) {
				JsonObject item = new JsonObject();
				item.addProperty("voltage", r.get("voltage").getAsString());
				item.addProperty("water_pressure", r.get("water_pressure").getAsString());
				item.add("add_time", r.get("add_time"));
				item.add("water_level", r.get("water_level"));
				day.add(item);
			}
		}
		return listReply(day, "device_info", "获取成功", "当天暂无数据");
	}

	// ---- cameras ----

	/** project_id → building_list: the project's buildings that have cameras, with camera_list. */
	static JsonObject cameraList(Call c) {
		JsonArray buildings = buildingsWith(c, "camera_list", b -> {
			JsonArray cameras = new JsonArray();
			for (JsonObject cam : rows(c, "cameras", r -> eq(r, "building_id", b.get("id").getAsString()))) {
				JsonObject item = cam.deepCopy();
				item.remove("id");
				item.remove("building_id");
				item.addProperty("download", c.server.fullUrl(cam.get("download").getAsString()));
				cameras.add(item);
			}
			return cameras;
		});
		JsonObject reply = reply(200, buildings.size() > 0 ? "获取摄像头成功" : "该项目没有摄像头");
		reply.add("building_list", buildings);
		return reply;
	}

	// ---- water-system nodes ----

	/** project_id, building_id, floor_id, page_num (from 1) → node_list: the floor's nodes with their newest value. */
	static JsonObject nodeList(Call c) {
		List<JsonObject> nodes = rows(c, "water_nodes", r -> eq(r, "project_id", c.param("project_id"))
				&& eq(r, "building_id", c.param("building_id")) && eq(r, "floor_id", c.param("floor_id")));
		JsonArray list = new JsonArray();
		for (JsonElement e : page(nodes, (int) num(c, "page_num") - 1, NODES_PAGE, "series", "project_id", "building_id", "floor_id")) {
			JsonObject node = e.getAsJsonObject();
			int id = node.remove("id").getAsInt();
			node.addProperty("equip_id", id);
			JsonArray series = c.server.find("water_nodes", "id", id + "").getAsJsonArray("series");
			if (series.size() > 0) {
				JsonObject first = series.get(0).getAsJsonObject();
				List<JsonObject> data = rows(c, "water_node_data", r -> eq(r, "node_id", id + "")
						&& eq(r, "type_name", first.get("type_name").getAsString()));
				newestFirst(data, "add_time");
				node.add("unit", first.get("unit"));
				if (!data.isEmpty()) {
					node.addProperty("value", data.get(0).get("value").getAsString());
					node.add("collect_at", data.get(0).get("add_time"));
				}
			}
			list.add(node);
		}
		JsonObject reply = reply(200, "获取节点成功");
		reply.add("node_list", list);
		return reply;
	}

	/** node_id, time (s) → record: each series of the node with its readings on the day of time, oldest first. */
	static JsonObject nodeRecord(Call c) {
		JsonObject node = c.server.find("water_nodes", "id", c.param("node_id"));
		if (node == null) {
			return reply(400, "节点不存在");
		}
		long start = dayStart(num(c, "time"));
		JsonArray record = new JsonArray();
		for (JsonElement e : node.getAsJsonArray("series")) {
			JsonObject series = e.getAsJsonObject().deepCopy();
			List<JsonObject> all = rows(c, "water_node_data", r -> eq(r, "node_id", c.param("node_id"))
					&& eq(r, "type_name", series.get("type_name").getAsString()));
			newestFirst(all, "add_time");
			series.addProperty("current_value", all.isEmpty() ? 0 : all.get(0).get("value").getAsFloat());
			JsonArray data = new JsonArray();
			for (int i = all.size() - 1; i >= 0; i--) {
				if (within(all.get(i).get("add_time").getAsLong(), start)) {
					JsonObject point = new JsonObject();
					point.add("end_value", all.get(i).get("value"));
					point.add("add_time", all.get(i).get("add_time"));
					data.add(point);
				}
			}
			series.add("data", data);
			record.add(series);
		}
		JsonObject reply = reply(200, "获取记录成功");
		reply.add("record", record);
		return reply;
	}

	// ---- smoke detectors ----

	/** → concentrator_hash: the concentrators in the projects of the user's company. */
	static JsonObject concentratorList(Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject net : rows(c, "smoke_concentrators", r -> {
			JsonObject project = c.server.find("projects", "id", r.get("project_id").getAsString());
			return project != null && project.get("company_id").equals(c.user.get("company_id"));
		})) {
			JsonObject item = new JsonObject();
			item.add("id", net.get("id"));
			item.add("building_id", net.get("building_id"));
			item.add("position", net.get("position"));
			list.add(item);
		}
		JsonObject reply = reply(200, "获取集中器成功");
		reply.add("concentrator_hash", list);
		return reply;
	}

	/** concentrator_id → node_hash: its detectors with their building's name and status. */
	static JsonObject smokeList(Call c) {
		JsonObject net = c.server.find("smoke_concentrators", "id", c.param("concentrator_id"));
		if (net == null) {
			return reply(400, "集中器不存在");
		}
		JsonObject building = c.server.find("buildings", "id", net.get("building_id").getAsString());
		JsonArray list = new JsonArray();
		for (JsonObject d : rows(c, "smoke_detectors", r -> eq(r, "concentrator_id", c.param("concentrator_id")))) {
			JsonObject item = d.deepCopy();
			item.remove("concentrator_id");
			item.add("building_name", building.get("name"));
			list.add(item);
		}
		JsonObject reply = reply(200, "获取烟感成功");
		reply.add("node_hash", list);
		return reply;
	}

	// ---- helpers ----

	/** Sets field (epoch s) of each row that has days_ago and clock "HH:MM" (local time). */
	private static void stamp(StubServer s, String table, String field) {
		for (JsonElement e : s.table(table)) {
			JsonObject r = e.getAsJsonObject();
			String[] hm = r.get("clock").getAsString().split(":");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -r.get("days_ago").getAsInt());
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
			cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			r.addProperty(field, cal.getTimeInMillis() / 1000);
		}
	}

	/** The project's buildings whose items (of the building) are not empty: {building_id, building_name, key: items}. */
	private static JsonArray buildingsWith(Call c, String key, Function<JsonObject, JsonArray> items) {
		JsonArray buildings = new JsonArray();
		for (JsonObject b : rows(c, "buildings", r -> eq(r, "project_id", c.param("project_id")))) {
			JsonArray list = items.apply(b);
			if (list.size() > 0) {
				JsonObject building = new JsonObject();
				building.add("building_id", b.get("id"));
				building.add("building_name", b.get("name"));
				building.add(key, list);
				buildings.add(building);
			}
		}
		return buildings;
	}

	/** code 200 with the list under key, or code 400 with the empty message when it has no rows. */
	private static JsonObject listReply(JsonArray list, String key, String ok, String empty) {
		if (list.size() == 0) {
			return reply(400, empty);
		}
		JsonObject reply = reply(200, ok);
		reply.add(key, list);
		return reply;
	}

	/** The rows of a table that pass the test. */
	private static List<JsonObject> rows(Call c, String table, Predicate<JsonObject> test) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : c.server.table(table)) {
			if (test.test(e.getAsJsonObject())) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** True when the row's field, as text, equals value (a missing value never matches). */
	private static boolean eq(JsonObject row, String field, String value) {
		JsonElement v = row.get(field);
		return value != null && v != null && !v.isJsonNull() && v.getAsString().equals(value);
	}

	/** A number parameter; 0 when missing or not a number. */
	private static long num(Call c, String name) {
		try {
			return c.param(name) == null ? 0 : Long.parseLong(c.param(name));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The start (s) of the local day that holds time (s). */
	private static long dayStart(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time * 1000);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis() / 1000;
	}

	/** True when time (s) falls on the day that starts at start (s). */
	private static boolean within(long time, long start) {
		return time >= start && time < start + 24 * 3600;
	}

	private static void newestFirst(List<JsonObject> rows, String field) {
		rows.sort((a, b) -> Long.compare(b.get(field).getAsLong(), a.get(field).getAsLong()));
	}

	/** Page index (from 0) of size rows, as copies without the given fields; past the end is empty. */
	private static JsonArray page(List<JsonObject> rows, int index, int size, String... drop) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, index) * size; index >= 0 && i < rows.size() && i < (long) (index + 1) * size; i++) {
			JsonObject copy = rows.get(i).deepCopy();
			for (String field : drop) {
				copy.remove(field);
			}
			out.add(copy);
		}
		return out;
	}
}
