package mobi.torlevio.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import mobi.torlevio.api.ApiClient;
import mobi.torlevio.util.ActivityStack;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.net.INetworkListener;

/**
 * BaseActivity's contract for the screens that hold support fragments: registered in
 * ActivityStack while it lives, and ApiClients whose replies come back to its <api>Success methods.
 */
public class BaseFragmentActivity extends FragmentActivity implements INetworkListener {

	public ApiClient api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		api = getApi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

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
