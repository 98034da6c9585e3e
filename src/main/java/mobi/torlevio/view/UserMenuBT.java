/*
 * Inflates a menu button layout into itself from every constructor and keeps references to its
 * title and number badge views. bind then sets the title and shows or hides the badge.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.torlevio.R;
import mobi.zenbeno.onecode.view.FilletBtView;

/**
 * 用户主页菜单按钮视图
 */
public class UserMenuBT extends RelativeLayout {

	private TextView nameView;
	private FilletBtView numView;

	public UserMenuBT(Context context) {
		super(context);
		this.initViews();
	}

	public UserMenuBT(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public UserMenuBT(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}

	private void initViews() {
		// Inflating with this view as the parent attaches the layout's children here, so the
		// findViewById lookups that follow can find them.
		inflate(getContext(), R.layout.user_menu_bt, this);
		this.nameView = (TextView) this.findViewById(R.id.user_menu_name);
		this.numView = (FilletBtView) this.findViewById(R.id.user_menu_num);
	}

	public void bind(String title, boolean hasNum) {
		this.nameView.setText(title);
		// GONE rather than INVISIBLE frees the badge's space in the layout.
		this.numView.setVisibility(hasNum ? View.VISIBLE : View.GONE);
	}

}
