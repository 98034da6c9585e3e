package mobi.torlevio.base;

import android.app.Activity;
import android.os.Bundle;

import mobi.torlevio.api.ApiClient;
import mobi.torlevio.util.ActivityStack;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.INetworkListener;

/**
 * Base of the app's screens. Registers the screen in ActivityStack while it lives, and hands out
 * ApiClients whose replies come back to the screen's public <api>Success methods.
 */
public class BaseActivity extends Activity implements INetworkListener {

	public ApiClient api;
	protected ApiClient request;
	public ApiClient apiClient;

	/** Display density, e.g. 3.0 on a 480 dpi screen. Set before the subclass's onCreate body. */
	protected float density;
	/** True while a list request is in flight. */
	protected boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		density = getResources().getDisplayMetrics().density;
		api = request = apiClient = getApi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * A new ApiClient for this screen, e.g. getApi().setCache(true).requestEvents(1, 20).
	 */
	public ApiClient getApi() {
		return new ApiClient(this);
	}

	/**
	 * ApiClient has already shown its notice; this only hides the progress dialog.
	 */
	@Override
	public void onNetworkError(String action, int code, String msg) {
		UiHelper.dismissProgress();
	}
}
