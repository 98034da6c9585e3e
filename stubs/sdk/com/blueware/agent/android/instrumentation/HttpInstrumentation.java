// Stand-in for the OneAPM (Blueware) monitoring agent (not on any registry): only the member this app calls.
// Nothing is measured or sent: the connection is handed back unchanged.
package com.blueware.agent.android.instrumentation;

import java.net.URLConnection;

public class HttpInstrumentation {

	public static URLConnection openConnection(URLConnection connection) {
		return connection;
	}
}
