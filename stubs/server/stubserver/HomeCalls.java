// Stands in for the app's backend: what the home part needs beyond the account calls (the banner
// is in AccountCalls). For now only a receiving route for the sign-ins the offline queue uploads
// (sign-ins/punch-card belongs to the maintenance part, which will replace it).
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.Call.reply;

final class HomeCalls {

	static void addTo(StubServer s) {
		s.route("sign-ins/punch-card", HomeCalls::punchCard);
	}

	/** nfc_code or qr_code, time (s), remark → a sign-in of the user at that point. */
	static JsonObject punchCard(Call c) {
		if (c.param("remark") == null) {
			return reply(400, "请填写备注");
		}
		JsonObject point = c.param("nfc_code") != null ? c.server.find("points", "nfc_code", c.param("nfc_code"))
				: c.param("qr_code") != null ? c.server.find("points", "qr_code", c.param("qr_code")) : null;
		if (point == null) {
			return reply(400, "没有找到该点位");
		}
		JsonObject signIn = new JsonObject();
		signIn.addProperty("id", Math.max(50000, c.server.nextId("sign_ins")));
		signIn.add("user_id", c.user.get("id"));
		signIn.add("point_id", point.get("id"));
		signIn.add("project_id", point.get("project_id"));
		signIn.addProperty("created_at", Long.parseLong(c.param("time")));
		signIn.addProperty("remark", c.param("remark"));
		c.server.table("sign_ins").add(signIn);
		return reply(200, "签到成功");
	}
}
