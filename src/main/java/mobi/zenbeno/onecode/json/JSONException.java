package mobi.zenbeno.onecode.json;

/**
 * Thrown by the String constructors of JSONObject and JSONArray when the text is not JSON of that
 * kind. The getters never throw it.
 */
public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
