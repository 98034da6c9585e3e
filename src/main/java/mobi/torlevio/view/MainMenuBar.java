/*
 * Builds a black horizontal bar of icon buttons, one per id in menuOrder, with icons looked up in
 * menuIcons and a single shared itemClickListener. One slot stacks a circular avatar and a login
 * button in the same cell, and refreshLogin shows exactly one of the two according to the login
 * state in UserStore. showHomeMenu builds a popup of text entries from homeMenuIds and menuTitles
 * on first use. The collections and listeners are all created in field initializers, so they exist
 * before init reads them.
 */
package mobi.torlevio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.torlevio.R;
import mobi.torlevio.util.UserStore;
import mobi.zenbeno.onecode.helper.StringUtils;
import mobi.zenbeno.onecode.net.ImageLoaderUtils;
import mobi.zenbeno.onecode.view.CircularImage;

public class MainMenuBar extends LinearLayout {

    /**
     * Created on the first showHomeMenu call and reused afterwards.
     */
    PopupWindow popupWindow;

    private ArrayList<Integer> menuOrder = new MainMenuIdList(this);

    private HashMap<Integer, Integer> menuIcons = new MainMenuIconMap(this);

    private ArrayList<Integer> homeMenuIds = new HomeMenuIdList(this);

    private HashMap<Integer, Integer> menuTitles = new HomeMenuLabelMap(this);

    private OnClickListener itemClickListener = new MainMenuClickHandler(this);

    private OnClickListener homeMenuClickListener = new HomeMenuClickHandler(this);

    public MainMenuBar(Context context) {
        super(context);
        init();
    }

    public MainMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        removeAllViews();
        setId(R.id.main_menu);
        setOrientation(HORIZONTAL);

        setBackgroundColor(Color.BLACK);

        // Each cell starts at an equal share of the screen width; for example, 1080 px over 5
        // items gives 216 px. Weight 1 then evens out any leftover space, and one LayoutParams
        // object is shared by the plain items and the avatar cell.
        int itemWidth = getResources().getDisplayMetrics().widthPixels
                / menuOrder.size();
        LayoutParams lp = new LayoutParams(itemWidth,
                LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        int itemPadding = (int) (5 * getResources().getDisplayMetrics().density);
        for (Integer menuId : menuOrder) {
            // -110 marks the slot holding the avatar and the login button
            if (menuId == -110) {
                RelativeLayout cell = new RelativeLayout(getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(lp);

                CircularImage imageView = new CircularImage(getContext());

                // The avatar is 44 dp square, which is 132 px at density 3.0.
                int imgSize = (int) (44 * getResources().getDisplayMetrics().density);
                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(imgSize, imgSize);
                imageView.setLayoutParams(rp);
                imageView.setImageResource(menuIcons
                        .get(R.id.main_menu_me));
                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.setOnClickListener(itemClickListener);
                imageView.setId(R.id.main_menu_me);

                cell.addView(imageView);

                // The login button fills the cell with no padding and is added after the avatar,
                // so it draws on top; refreshLogin hides whichever of the two does not apply.
                ImageView loginItem = createItem(new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT), 0, R.id.main_menu_login);
                cell.addView(loginItem);

                addView(cell);
            } else {
                addView(createItem(lp, itemPadding, menuId));
            }
        }
        refreshLogin();
    }

    private ImageView createItem(ViewGroup.LayoutParams lp, int itemPadding,
                                 int menuId) {
        ImageView item = new ImageView(getContext());
        item.setBackgroundColor(Color.TRANSPARENT);
        item.setScaleType(ScaleType.CENTER_INSIDE);
        item.setContentDescription("");
        item.setLayoutParams(lp);
        item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        item.setId(menuId);
        item.setOnClickListener(itemClickListener);

        // Every id needs a menuIcons entry; a missing one yields null, which throws when it is
        // unboxed to int.
        item.setImageResource(menuIcons.get(menuId));

        return item;
    }

    /**
     * The home menu popup over the bar: one entry per homeMenuIds item, labelled from menuTitles;
     * homeMenuClickListener opens the entry's screen and closes the popup.
     */
    void showHomeMenu() {
        if (popupWindow == null) {
            LinearLayout menu = new LinearLayout(getContext());
            menu.setOrientation(VERTICAL);
            menu.setBackgroundColor(Color.BLACK);
            int itemPadding = (int) (12 * getResources().getDisplayMetrics().density);
            for (Integer menuId : homeMenuIds) {
                TextView item = new TextView(getContext());
                item.setId(menuId);
                item.setText(menuTitles.get(menuId));
                item.setTextColor(Color.WHITE);
                item.setGravity(Gravity.CENTER);
                item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                item.setOnClickListener(homeMenuClickListener);
                menu.addView(item);
            }
            // The true flag makes the popup focusable, so it takes focus while it is open.
            popupWindow = new PopupWindow(menu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        }
        // With BOTTOM gravity the y offset counts up from the window's bottom edge, so passing the
        // bar's height lifts the popup by that amount.
        popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, getHeight());
    }

    /**
     * Runs at the end of init and is public so callers can rerun it after the login state changes;
     * it finds both views by the ids init gave them.
     */
    public void refreshLogin() {
        if (UserStore.isLoggedIn(getContext())) {
            findViewById(R.id.main_menu_login).setVisibility(View.GONE);
            CircularImage img = (CircularImage) findViewById(R.id.main_menu_me);
            img.setVisibility(View.VISIBLE);
            if (StringUtils.startWithHttp(UserStore.getUser(getContext()).avatar)) {
                ImageLoaderUtils imageLoader = new ImageLoaderUtils(getContext());
                // The loader receives img.getHeight(), the laid-out height, which is 0 before the
                // first layout pass, as on the call from init.
                imageLoader.showFilletImage(UserStore
                        .getUser(getContext()).avatar, img, img
                        .getHeight());
            } else {
                // An avatar value that is not an http address falls back to the built-in default
                // icon.
                img.setImageResource(R.drawable.user_null_icon_w);
            }

        } else {
            findViewById(R.id.main_menu_me).setVisibility(View.GONE);
            findViewById(R.id.main_menu_login).setVisibility(View.VISIBLE);
        }
    }

}
