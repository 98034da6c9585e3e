package mobi.zenbeno.onecode.json;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSONArray of objects into models, each built through the model's public
 * T(JSONObject) constructor. Failures are thrown unchecked; a null array throws
 * NullPointerException.
 */
public class JSONArrayParser<T> {

	/**
	 * An entry that is not an object is passed to the constructor as null.
	 */
	public ArrayList<T> parse(JSONArray array, Class<T> type) {
		Constructor<T> constructor;
		try {
			constructor = type.getConstructor(JSONObject.class);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(type.getName() + " has no public (JSONObject) constructor", e);
		}
		ArrayList<T> result = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			try {
				result.add(constructor.newInstance(array.getJSONObject(i)));
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof RuntimeException)
					throw (RuntimeException) e.getCause();
				throw new RuntimeException(e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		return result;
	}

	/**
	 * Each entry as text; a JSON null gives null.
	 */
	public List<String> parseString(JSONArray array) {
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			result.add(value == null ? null : value.toString());
		}
		return result;
	}
}
