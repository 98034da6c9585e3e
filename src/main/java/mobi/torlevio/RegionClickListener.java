/*
 * Handles a tap on a region row whose tag holds a Region. In needAll mode it collects each chosen
 * name and loads the next level until it reaches a leaf, then returns the whole list of names;
 * otherwise it returns the single name at once.
 */
package mobi.torlevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import mobi.torlevio.model.Region;

class RegionClickListener implements View.OnClickListener {

	final RegionActivity activity;

	RegionClickListener(RegionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == null || v.getTag() == null) {
			return;
		}
		Region region = (Region) v.getTag();
		if (region != null) {
			if (activity.needAll) {
				// The list is created on the first pick and gains one name per level tapped.
				if (activity.regionNames == null) {
					activity.regionNames = new ArrayList<String>();
				}
				activity.regionNames.add(region.toString());
				// The tapped region is drilled into only when its type is not 3 and it has a first
				// child; requestData then reloads the list for the new parentId.
				if (region.region_type != 3 && region.first_child != null) {
					activity.parentId = region.region_id;
					activity.requestData(false, true);
				} else {
					activity.setResult(Activity.RESULT_OK,
							new Intent().putExtra("selectData", activity.regionNames));
					activity.finish();
				}
			} else {
				// 结束
				activity.setResult(Activity.RESULT_OK,
						new Intent().putExtra("Region",region.toString()));
				activity.finish();
			}
		}
	}
}
