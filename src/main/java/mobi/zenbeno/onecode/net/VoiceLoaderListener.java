/*
 * Receives a voice file together with the URL it was loaded from.
 */
package mobi.zenbeno.onecode.net;

import java.io.File;

public interface VoiceLoaderListener {
	void onVoiceDownload(File file,String voiceUrl);
}
