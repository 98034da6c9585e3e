package mobi.torlevio.view;

import android.app.Activity;
import android.view.View;

import mobi.torlevio.model.Star;
import mobi.torlevio.util.Navigator;

/**
 * Avatar click in a StarShowView: the avatar's tag is its Star, whose detail screen opens.
 */
class AvatarClickHandler implements View.OnClickListener {

	final StarShowView starShowView;

	AvatarClickHandler(StarShowView starShowView) {
		this.starShowView = starShowView;
	}

	@Override
	public void onClick(View v) {
		if (v != null && v.getTag() instanceof Star
				&& starShowView.getContext() instanceof Activity) {
			Navigator.openStarDetail((Activity) starShowView.getContext(), ((Star) v.getTag()).user_id);
		}
	}
}
