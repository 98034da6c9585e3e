package mobi.torlevio;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import mobi.torlevio.model.User;
import mobi.torlevio.util.UserStore;

/**
 * Test support: runs the stand-in backend (stubs/server/server.py with stubs/server/data.json) on a free port of this
 * machine and points the app's server setting at it; waits for replies, which arrive on the main looper.
 */
public final class StubBackend {

	private static Process process;
	private static int port;
	private static volatile String smsCode;

	/** Starts the server with its data as the data file has it (restarting it if it runs), on the same port each time. */
	public static synchronized void fresh() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
		} else {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
		}
		File root = new File(System.getProperty("user.dir"));
		process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port), "--data",
				"stubs/server/data.json").directory(root).redirectErrorStream(true).start();
		smsCode = null;
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		if (out.readLine() == null) {
			fail("the stand-in server did not start");
		}
		new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					if (line.startsWith("sms to ")) {
						smsCode = line.substring(line.lastIndexOf(' ') + 1);
					}
				}
			} catch (Exception e) {
			}
		}).start();
		System.setProperty("torlevio.server", "http://127.0.0.1:" + port);
	}

	/** Stores the server's user "tester" (password 123456) as LoginActivity does after a sign-in. */
	public static void signIn(Context context) throws Exception {
		UserStore.saveUser(context, new User("{\"user_id\":1,\"user_name\":\"tester\",\"mobile_phone\":\"13800000000\"}"));
		UserStore.savePassword(context, "123456");
	}

	/** Setup and checks: calls the stand-in as the signed-in user "tester", checks that it answers state 0, returns the reply. */
	public static String post(String api, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("torlevio.server") + "/api2/" + api + ".php")
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write((form + "&user_id=1&password=e10adc3949ba59abbe56e057f20f883e").getBytes("UTF-8"));
		}
		String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(reply, reply.contains("\"state\": 0"));
		return reply;
	}

	/** The last SMS code the server printed for registerm_code since fresh(), or null. */
	public static String smsCode() {
		return smsCode;
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
