package mobi.torlevio;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.torlevio.util.UiHelper;
import mobi.torlevio.util.UserStore;

/**
 * Launches EMAIL feedback compose window with predefined destination email.
 */
class FeedbackClickListener implements View.OnClickListener {

	/** The SetActivity that owns this listener. */
	final SetActivity activity;

	FeedbackClickListener(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ACTION_SENDTO with a mailto URI offers only mail apps. With none installed, a toast
		// says so.
		Intent emailer = new Intent(Intent.ACTION_SENDTO);
		emailer.setData(Uri.parse("mailto:info@demoapp.example"));
		emailer.putExtra(Intent.EXTRA_SUBJECT, "意见反馈 DEMOAPP Android APP");
		// The app version goes into the body.
		emailer.putExtra(Intent.EXTRA_TEXT, "DEMOAPP Android移动客户端 版本"
				+ UserStore.getVersionName(activity));
		try {
			activity.startActivity(emailer);
		} catch (ActivityNotFoundException e) {
			UiHelper.showToast(activity, "未找到邮件应用");
		}
	}
}
