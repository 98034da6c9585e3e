/*
 * Copies values between a JSONObject and the public fields of a subclass by reflection. The
 * JSONObject constructor stores the object and fills the fields from it, while initJSONWithFields
 * goes the other way, writing field values into json and creating it if absent. toString prints
 * json, so json must first be set by one of those two paths.
 */
package mobi.zenbeno.onecode.json;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonObjectModel {

	protected JSONObject json;

	protected void initJSONWithFields() {
		if (json == null)
			json = new JSONObject();

		Field[] fields = getClass().getFields();

		for (Field f : fields) {
			// Modifiers are compared by equality, so only plain public fields qualify; a public
			// static, final or transient field is skipped.
			if (!(f.getModifiers() == Modifier.PUBLIC))
				continue;

			try {
				json.put(f.getName(), f.get(this));
			} catch (Exception e) {
				// A failure on one field is printed and the loop goes on with the next field.
				e.printStackTrace();
			}
		}

	}

	@Override
	public String toString() {
		return json.toString();
	}

	public JsonObjectModel() {
	}

	public JsonObjectModel(JSONObject jo) {
		// With a null argument, json stays null and the fields keep their defaults.
		if (jo != null) {
			json = jo;
			initFieldsWithJSON(jo);
		}
	}

	protected void initFieldsWithJSON(JSONObject jo) {
		Field[] fields = getClass().getFields();

		for (Field f : fields) {

			if (!(f.getModifiers() == Modifier.PUBLIC))
				continue;

			try {
				// Handled types are String, the five listed primitives, nested JsonObjectModel
				// types and File; fields of any other type are left unchanged.
				if (f.getType() == String.class) {

					f.set(this, jo.getString(f.getName()));

				} else if (f.getType() == int.class) {

					f.set(this, jo.getInt(f.getName()));

				} else if (f.getType() == long.class) {

					f.set(this, jo.getLong(f.getName()));

				} else if (f.getType() == double.class) {

					f.set(this, jo.getDouble(f.getName()));

				} else if (f.getType() == float.class) {

					f.set(this, jo.getFloat(f.getName()));

				} else if (f.getType() == boolean.class) {

					f.set(this, jo.getBoolean(f.getName()));

				} else if (JsonObjectModel.class.isAssignableFrom(f.getType())) {
					// A nested model type needs a public constructor taking a JSONObject;
					// otherwise the exception is printed and the field is left as it was.
					Constructor<?> c = f.getType().getConstructor(JSONObject.class);

					if (jo.getJSONObject(f.getName()) != null) {
						Object obj = c.newInstance(jo.getJSONObject(f.getName()));
						f.set(this, obj);
					} else {
						f.set(this, null);
					}

				} else if (f.getType().equals(File.class)) {
					// The File is built from the string value, used as a path.
					Constructor<?> c = f.getType().getConstructor(String.class);
					Object obj = c.newInstance(jo.getString(f.getName()));
					f.set(this, obj);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
