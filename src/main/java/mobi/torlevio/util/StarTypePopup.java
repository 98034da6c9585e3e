/*
 * Shows a list of StarType categories in a popup at the bottom of the screen and reports the one
 * the user taps. The constructor builds the window and list once. Each show() call first closes
 * any open popup, replaces starTypes and the listener, then sets a new adapter so the rows animate
 * in. TypeAdapter reads the starTypes field directly, so it always lists what the latest show()
 * supplied. A tap calls the listener with the entry at that position and then closes the window.
 */
package mobi.torlevio.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.torlevio.R;
import mobi.torlevio.model.StarType;

/**
 * 显示一个弹出框选择明星分类
 *
 * Bottom popup listing star categories; the listener gets the StarType the user taps.
 */
public class StarTypePopup implements AdapterView.OnItemClickListener {
    private Activity activity;//上下文
    private ListView listView;//项目列表
    private PopupWindow popupWindow;//弹出框
    private OnTypeSelectedListener listener;//选中明星分类监听器

    private List<StarType> starTypes;


    /**
     * 初始化弹出框
     * @param activity 要显示弹出框得activity
     */
    public StarTypePopup(Activity activity){
        // A null activity is rejected at once, because the activity is needed for inflating the
        // layout, loading the animation and building the rows.
        if(activity==null)throw new IllegalStateException("重要参数不能为空!");
        this.activity=activity;
        final View v=View.inflate(this.activity, R.layout.alert_items_popu, null);
        listView=(ListView)v.findViewById(R.id.alert_items_list);
        listView.setOnItemClickListener(this);
        // The popup is full width but only as tall as its content, so a short list covers just the
        // bottom of the screen.
        popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popu属性
        popupWindow.setAnimationStyle(R.style.alert_items_anim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touching outside the popup closes it without a selection.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.update();
    }


    /**
     * 显示弹出框
     * @param parent 父view
     * @param items 明星分类列表
     * @param l 选中监听器
     */
    public void show(View parent, List<StarType> items,OnTypeSelectedListener l){
        // Closing first makes the check below pass even when the popup was open, so a second
        // show() replaces the list instead of being ignored.
        dismiss();
        if(popupWindow!=null&&!popupWindow.isShowing()){
            starTypes=items;
            // A null list becomes an empty one, so the adapter's size and get calls never meet
            // null.
            if(starTypes==null)starTypes=new ArrayList<StarType>();
            listener=l;
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            //列表动画
            Animation anim= AnimationUtils.loadAnimation(activity, R.anim.anim_get_photo_popu_item);
            anim.setInterpolator(new OvershootInterpolator());
            LayoutAnimationController controller=new LayoutAnimationController(anim);
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            // The delay is a fraction of the animation's duration, so each row starts one full
            // duration after the row before it.
            controller.setDelay(1.0f);
            listView.setLayoutAnimation(controller);
            // The adapter is set after the layout animation so that the first layout of the new
            // rows runs that animation.
            listView.setAdapter(new TypeAdapter());
        }

    }

    public void dismiss(){
        if(popupWindow!=null&&popupWindow.isShowing())popupWindow.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is checked against the current list, so an out-of-range index calls
        // nothing; the popup closes either way.
        if(listener!=null&&starTypes!=null&&position>=0&&position<starTypes.size()){
            listener.onTypeSelected(starTypes.get(position));
        }
        dismiss();
    }

    private class TypeAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return starTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return starTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the categories' cat_id values, not their positions.
            return starTypes.get(position).cat_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if(convertView==null||convertView instanceof TextView){
                textView = new TextView(activity);
                textView.setBackgroundResource(android.R.color.transparent);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                //设置上下边距 10dp
                int c10dp = (int) (10 * activity.getResources().getDisplayMetrics().density);
                textView.setPadding(0, c10dp, 0, c10dp);
                textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }else{
                textView=(TextView)convertView;
            }
            textView.setText(starTypes.get(position).cat_name);
            return textView;
        }
    }

    /*
    * 定义一个 选中监听器接口
    * ---------------------------------------------------------------------------
    */
    public interface OnTypeSelectedListener{
        void onTypeSelected(StarType type);
    }
}
