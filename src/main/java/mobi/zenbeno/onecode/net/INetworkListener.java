package mobi.zenbeno.onecode.net;

/**
 * Listener for network failures; its three negative constants separate connection, server and JSON
 * format errors.
 */
public interface INetworkListener {
	/**
	 * 网络链接错误
	 */
	public static final int INetworkError = -1;
	/**
	 * 服务器返回错误
	 */
	public static final int IServicesError = -2;
	/**
	 * json 格式错误
	 */
	public static final int IDataError = -3;

	void onNetworkError(String feedBackInfo, int code, String errorMsg);

}
