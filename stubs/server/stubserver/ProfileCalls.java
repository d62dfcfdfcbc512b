// Stands in for the app's backend: the calls of the drawer's profile and settings screens that
// AccountCalls does not serve (certificate upload, feedback), worked out over the stub server's
// users and its feedbacks table.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.Call.reply;

final class ProfileCalls {

	/** Rows this part adds get ids from here on (its id range is 40000-49999). */
	private static final int FIRST_ID = 40001;

	static void addTo(StubServer s) {
		s.route("users/upload-certificate", ProfileCalls::uploadCertificate);
		s.route("feedbacks/feedback", ProfileCalls::feedback);
	}

	/** file imageFile → stored as the user's fire_certificate, which goes back to review (type 2). */
	static JsonObject uploadCertificate(Call c) {
		Call.Upload image = c.upload("imageFile");
		if (image == null || image.bytes.length == 0) {
			return reply(400, "没有收到证书图片");
		}
		c.user.addProperty("fire_certificate", c.server.storeFile(image.name, image.bytes));
		c.user.addProperty("certificate_type", 2);
		return reply(200, "证书上传成功，等待审核");
	}

	/** type (1 software error, 2 software function, 3 product problem), content → a feedbacks row. */
	static JsonObject feedback(Call c) {
		String type = c.param("type"), content = c.param("content");
		if (content == null) {
			return reply(400, "反馈内容不能为空");
		}
		if (type == null || !type.matches("[123]")) {
			return reply(400, "反馈类型不正确");
		}
		JsonObject row = new JsonObject();
		row.addProperty("id", Math.max(FIRST_ID, c.server.nextId("feedbacks")));
		row.add("user_id", c.user.get("id"));
		row.addProperty("type", Integer.parseInt(type));
		row.addProperty("content", content);
		row.addProperty("created_at", System.currentTimeMillis() / 1000);
		c.server.table("feedbacks").add(row);
		return reply(200, "感谢您的反馈");
	}
}
