package mobi.zenbeno.onecode.json;

import java.io.File;
import java.util.Collection;

/**
 * A JSON object with lenient reads, kept on top of Android's org.json: a missing key (or a JSON
 * null) reads as null from get, getString, getJSONObject and getJSONArray, and as 0 or false from
 * the number and boolean getters. No getter throws a checked exception.
 */
public class JSONObject {

	final org.json.JSONObject json;

	public JSONObject() {
		json = new org.json.JSONObject();
	}

	/**
	 * Malformed or null text throws JSONException.
	 */
	public JSONObject(String text) throws JSONException {
		if (text == null)
			throw new JSONException("null text");
		try {
			json = new org.json.JSONObject(text);
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	/**
	 * A nested object or array comes back as this package's JSONObject or JSONArray, so its
	 * toString() is JSON text.
	 */
	public Object get(String name) {
		return wrap(json.opt(name));
	}

	public String getString(String name) {
		Object value = json.opt(name);
		if (value == null || value == org.json.JSONObject.NULL)
			return null;
		return value.toString();
	}

	public int getInt(String name) {
		return json.optInt(name, 0);
	}

	public long getLong(String name) {
		return json.optLong(name, 0);
	}

	public double getDouble(String name) {
		return json.optDouble(name, 0);
	}

	public float getFloat(String name) {
		return (float) json.optDouble(name, 0);
	}

	public boolean getBoolean(String name) {
		return json.optBoolean(name, false);
	}

	public JSONObject getJSONObject(String name) {
		org.json.JSONObject value = json.optJSONObject(name);
		return value == null ? null : new JSONObject(value);
	}

	public JSONArray getJSONArray(String name) {
		org.json.JSONArray value = json.optJSONArray(name);
		return value == null ? null : new JSONArray(value);
	}

	/**
	 * A null value removes the key. Models (JsonObjectModel) and collections are stored as JSON
	 * objects and arrays, a File as its path, so toString() gives text the String constructor reads
	 * back.
	 */
	public JSONObject put(String name, Object value) throws JSONException {
		try {
			json.put(name, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e.getMessage());
		}
		return this;
	}

	@Override
	public String toString() {
		return json.toString();
	}

	static Object wrap(Object value) {
		if (value == null || value == org.json.JSONObject.NULL)
			return null;
		if (value instanceof org.json.JSONObject)
			return new JSONObject((org.json.JSONObject) value);
		if (value instanceof org.json.JSONArray)
			return new JSONArray((org.json.JSONArray) value);
		return value;
	}

	static Object unwrap(Object value) throws org.json.JSONException {
		if (value instanceof JSONObject)
			return ((JSONObject) value).json;
		if (value instanceof JSONArray)
			return ((JSONArray) value).array;
		if (value instanceof JsonObjectModel)
			return new org.json.JSONObject(value.toString());
		if (value instanceof File)
			return ((File) value).getPath();
		if (value instanceof Collection) {
			org.json.JSONArray array = new org.json.JSONArray();
			for (Object item : (Collection<?>) value)
				array.put(item == null ? org.json.JSONObject.NULL : unwrap(item));
			return array;
		}
		return value;
	}
}
