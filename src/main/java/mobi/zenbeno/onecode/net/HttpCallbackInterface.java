/*
 * Callback for HTTP results: data, with an optional extra object, or a network error.
 */
package mobi.zenbeno.onecode.net;

public interface HttpCallbackInterface {
	public void callBackMethod(String msg, Object data);

	public void callBackMethod(String msg, Object data, Object obj);

	public void onNetworkError(String msg, int code, String errorMsg);
}
