// Stands in for the app's backend: one request to the stub server (its form or multipart
// parameters, uploaded files and the user of its token) and the two reply shapes the app's
// beans read: {code, msg} (BaseResponse) and {success, message}.
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Call {

	/** An uploaded file part. */
	static final class Upload {
		final String name;
		final byte[] bytes;

		Upload(String name, byte[] bytes) {
			this.name = name;
			this.bytes = bytes;
		}
	}

	final StubServer server;
	final Map<String, String> params = new HashMap<>();
	final Map<String, List<Upload>> uploads = new HashMap<>();
	/** The users row of the token header, or null. */
	JsonObject user;

	Call(StubServer server) {
		this.server = server;
	}

	/** A parameter, trimmed; null when missing or empty. */
	String param(String name) {
		String value = params.get(name);
		return value == null || value.trim().isEmpty() ? null : value.trim();
	}

	/** The first file sent under this part name, or null. */
	Upload upload(String name) {
		List<Upload> list = uploads.get(name);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** Reply family A: {code, msg}; code 200 ok, 400 error, 401 token lost. */
	static JsonObject reply(int code, String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("msg", msg);
		return reply;
	}

	/** Reply family B: {success, message}; success 1 ok, -1 failed. */
	static JsonObject replyB(int success, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("success", success);
		reply.addProperty("message", message);
		return reply;
	}
}
