/*
 * Loads a voice file by URL through AQuery. It serves the file from AQuery's file cache when
 * present and otherwise downloads it into that cache. The file goes to the constructor's listener
 * or, without one, to the context if it implements either listener interface. lastvoiceUrl and
 * lastProgressBar track the latest request, so a new call can cancel the previous one and stale
 * download callbacks are ignored.
 */
package mobi.zenbeno.onecode.net;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;

import java.io.File;

import mobi.zenbeno.onecode.helper.StringUtils;

public class VoiceLoader {
	private AQuery aQuery;
	Context mContext;
	String lastvoiceUrl;
	ProgressBar lastProgressBar;
	private File file;
	VoiceLoaderListener listener;

	public VoiceLoader(Context mContext, VoiceLoaderListener listener) {
		aQuery = new AQuery(mContext);
		this.mContext = mContext;
		this.listener = listener;
	}

	public VoiceLoader(Context mContext) {
		aQuery = new AQuery(mContext);
		this.mContext = mContext;
		this.listener = null;
	}

	public AQuery loadVoice(final String voiceUrl, final ProgressBar progressBar) {
		// Only URLs that StringUtils.startWithHttp accepts are loaded; anything else returns the
		// AQuery with no callback.
		if (!StringUtils.startWithHttp(voiceUrl)) {
			return aQuery;
		}

		// A still-visible previous spinner is taken to mean that request is in flight, so it is
		// cancelled and its URL invalidated.
		if (lastProgressBar != null && lastProgressBar.getVisibility() == View.VISIBLE) {
			lastProgressBar.setVisibility(View.GONE);
			if (aQuery != null)
				aQuery.ajaxCancel();
			aQuery.invalidate(lastvoiceUrl);
		}
		file = aQuery.getCachedFile(voiceUrl);
		if (file != null) {
			if (listener != null) {
				listener.onVoiceDownload(file, voiceUrl);
			} else {
				if (mContext instanceof VoiceFileChangeListener) {
					((VoiceFileChangeListener) mContext).onGetAmrSuccess(file);
				} else if (mContext instanceof VoiceLoaderListener) {
					((VoiceLoaderListener) mContext).onVoiceDownload(file, voiceUrl);
				}
			}
			// A cache hit reports synchronously, before loadVoice returns, and leaves the passed
			// spinner hidden.
			lastvoiceUrl = voiceUrl;
			lastProgressBar = progressBar;
			return aQuery;
		} else {
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
				lastProgressBar = progressBar;
			}
			lastvoiceUrl = voiceUrl;
			// The target is AQuery's cache file for the URL, where getCachedFile finds it next time.
			aQuery.download(voiceUrl, AQUtility.getCacheFile(AQUtility.getCacheDir(mContext), voiceUrl), new AjaxCallback<File>() {

				@Override
				public void callback(String url, File file, AjaxStatus status) {
					if (StringUtils.isNotEmpty(file)) {
						// A response whose URL is no longer the latest request is dropped, and its
						// spinner is left alone.
						if (url.equals(lastvoiceUrl)) {
							if (lastProgressBar != null) {
								lastProgressBar.setVisibility(View.GONE);
							}
							if (listener != null) {
								listener.onVoiceDownload(file, voiceUrl);
							} else {
								if (mContext instanceof VoiceFileChangeListener) {
									((VoiceFileChangeListener) mContext).onGetAmrSuccess(file);
								} else if (mContext instanceof VoiceLoaderListener) {
									((VoiceLoaderListener) mContext).onVoiceDownload(file, voiceUrl);
								}
							}

						}
					} else {
						if (url.equals(lastvoiceUrl)) {
							if (lastProgressBar != null) {
								lastProgressBar.setVisibility(View.GONE);
							}
							// Failures are reported only to a context implementing
							// VoiceFileChangeListener, and only when no listener was passed in.
							if (listener == null && mContext instanceof VoiceFileChangeListener) {
								((VoiceFileChangeListener) mContext).onGetAmrError();
							}
						}
					}
				}
			});

		}

		return aQuery;
	}

	public static interface VoiceFileChangeListener {
		// 获取文件的监听类
		void onGetAmrSuccess(File file);
		void onGetAmrError();
	}

}
