package mobi.zenbeno.onecode.json;

/**
 * A JSON array on top of Android's org.json, with the same lenient reads as JSONObject.
 */
public class JSONArray {

	final org.json.JSONArray array;

	/**
	 * Malformed or null text throws JSONException.
	 */
	public JSONArray(String text) throws JSONException {
		if (text == null)
			throw new JSONException("null text");
		try {
			array = new org.json.JSONArray(text);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	/**
	 * null when the index is out of range or the entry is not an object.
	 */
	public JSONObject getJSONObject(int index) {
		org.json.JSONObject value = array.optJSONObject(index);
		return value == null ? null : new JSONObject(value);
	}

	Object get(int index) {
		return JSONObject.wrap(array.opt(index));
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
