package mobi.zenbeno.onecode.net;

import com.androidquery.callback.AjaxStatus;

/**
 * Hooks for timeout, HTTP status, JSON parse and JSON code failures.
 */
public interface INetworkContext {

	void onTimeOutError();

	void onHttpCodeError(AjaxStatus status);

	void onJsonParseError();

	void onJsonCodeError(String error);

}
