/*
 * Shows network failures as long toasts centred on screen. HTTP-status, JSON-parse and timeout
 * failures all show the fixed SERVER_ERROR text, while JSON code errors show the message they
 * carry.
 */
package mobi.zenbeno.onecode.net;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;

public class NetworkContextImpl implements INetworkContext {
	private Context context;
	private final static  String SERVER_ERROR="连接不到服务器";
	public NetworkContextImpl(Context context) {
		this.context=context;
	}
	/**
	 * Builds a long-duration toast on the stored context and centres it with zero offset.
	 */
	private void show(String message){
		Toast toast= Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0); //此处可以重新设置Toast显示的位置
        toast.show();
	}
	@Override
	public void onHttpCodeError(AjaxStatus status) {
		show(SERVER_ERROR);
	}

	@Override
	public void onJsonCodeError(String message) {
		show(message);
	}

	@Override
	public void onJsonParseError() {
		show(SERVER_ERROR);
	}

	@Override
	public void onTimeOutError() {
		show(SERVER_ERROR);
	}

}
