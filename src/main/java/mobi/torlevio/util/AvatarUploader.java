/*
 * Uploads a local image as the user's avatar in one multipart/form-data POST and reports whether
 * the server answered HTTP 200. The stored user id and password hash are sent as form fields ahead
 * of the file bytes. Any exception, including a connect timeout, is printed and yields false. The
 * finally block closes the file, the stream and the connection whatever happened.
 */
package mobi.torlevio.util;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

public class AvatarUploader {

	// 图片上传
	public static boolean uploadAvatar(Context context, String srcPath) {

		boolean success = false;
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		FileInputStream fis = null;

		try {
			URL url = new URL(mobi.torlevio.api.ApiRequest.getHost() + "/api2/avatar_wf.php");

			// 换行
			String newLine = "\r\n";

			// 分隔符
			String boundaryPrefix = "--";

			// 边界
			String boundary = "---------------------------265001916915724";

			// The connection is passed through the monitoring agent's instrumentation before use,
			// and the 20 000 ms timeouts cover both connecting and reading.
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("connection", "Keep-Alive");

			conn.setRequestProperty("Content-Type", "text/plain");

			// 内容类型
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			Log.i("", "POST Data里面的数据");

			// 内容
			dos = new DataOutputStream(conn.getOutputStream());
			fis = new FileInputStream(srcPath);

			// Each part is written as "--" plus the boundary, then its headers, then a blank line,
			// then the value. The id part therefore reads --boundary, the Content-Disposition
			// line, an empty line, and the id.
			StringBuilder userMeta = new StringBuilder();

			// 参数1
			userMeta.append(boundaryPrefix + boundary + newLine);
			userMeta.append("Content-Disposition: form-data; name=\"user_id\"" + newLine + newLine);
			userMeta.append(UserStore.getUser(context).user_id + newLine);

			Log.i("", "向流中写入userMeta");
			dos.write(userMeta.toString().getBytes());

			// 参数2
			StringBuilder pwdMeta = new StringBuilder();
			pwdMeta.append(boundaryPrefix + boundary + newLine);
			pwdMeta.append("Content-Disposition: form-data; name=\"password\"" + newLine + newLine);
			pwdMeta.append(UserStore.getPasswordMd5(context) + newLine);

			Log.i("", "向流中写入pwdMeta");
			dos.write(pwdMeta.toString().getBytes());

			// 参数3
			StringBuilder fileMeta = new StringBuilder();
			fileMeta.append(boundaryPrefix + boundary + newLine);

			// The full local path is sent as the filename, and the file bytes follow the blank
			// line made by the double newline below.
			fileMeta.append("Content-Disposition: form-data; name=\"avatar\"; filename=\"" + srcPath + "\"" + newLine);
			fileMeta.append("Content-Type: image/jpeg" + newLine + newLine);

			Log.i("", "向流中写入fileMeta");
			dos.write(fileMeta.toString().getBytes());

			Log.i("", "取得本地图片的字节流，向url流中写入图片字节流");

			// Copies the file in chunks of at most 524 288 bytes, sized from what the stream
			// reports as available. For a 700 000-byte file the first read gets 524 288 bytes and
			// the second 175 712. The next read asks for 0 bytes and returns 0, which ends the
			// loop.
			int bufferSize = Math.min(fis.available(), 1024 * 512);
			byte[] buffer = new byte[bufferSize];
			int length = -1;

			length = fis.read(buffer, 0, bufferSize);
			while (length > 0) {
				dos.write(buffer, 0, length);
				bufferSize = Math.min(fis.available(), 1024 * 512);
				length = fis.read(buffer, 0, bufferSize);
			}

			StringBuilder metaEnd = new StringBuilder();
			metaEnd.append(newLine);
			metaEnd.append(newLine);
			dos.writeBytes(metaEnd.toString());

			// 参数结束符..
			Log.i("", "POST Data结束");
			// The closing delimiter is --boundary--. The request is only completed and answered
			// once getResponseCode is called after it.
			dos.writeBytes(boundaryPrefix + boundary + boundaryPrefix);

			Log.i("", "等待Server响应");
			int statusCode = conn.getResponseCode();
			String message = conn.getResponseMessage();
			Log.i("", "Code:" + statusCode + ",Msg:" + message);

			// 成功的返回
			if (statusCode == HttpStatus.SC_OK) {
				success = true;
			}

			if (dos != null) {
				dos.flush();
				dos.close();
			}

		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
				if (dos != null)
					dos.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}

		return success;
	}
}
