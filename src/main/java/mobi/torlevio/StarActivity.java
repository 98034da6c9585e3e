/*
 * Hosts a three-tab screen where a custom radio group and a ViewPager show the same index.
 * onCreate wires the group, the pager and a FragmentPagerAdapter whose pages are list fragments
 * created on first use and kept in this activity's fields. A tap on the group reaches onSelect,
 * which moves the pager. Page swipes go to a separate page-change listener that is given this
 * activity.
 */
package mobi.torlevio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import mobi.torlevio.base.BaseFragmentActivity;
import mobi.torlevio.base.BaseListFragment;
import mobi.torlevio.util.UiHelper;
import mobi.torlevio.view.TorlevioRadioGroup;

public class StarActivity extends BaseFragmentActivity implements TorlevioRadioGroup.OnRadioSelectListener{
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener = new StarPageChangeListener(this);
    /**
     * Left at package access, so other classes in this package can reach the group.
     */
    TorlevioRadioGroup radioGroup;
    
    private StarRankFragment firstFragment;
    private StarPYFragment secondFragment;
    private StarMineFragment thirdFragment;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star);
		radioGroup = (TorlevioRadioGroup)findViewById(R.id.radio_list_rg);
		TextView text = (TextView)findViewById(R.id.radio_list_title);
		radioGroup.setData(new String[]{"排行榜","所有", "我的"});
		pager = (ViewPager)findViewById(R.id.star_pager);
		pager.setOnPageChangeListener(pageChangeListener);
		radioGroup.setTorlevioSelectListener(this);
		text.setText("艺术达人");
		UiHelper.showProgress(this, true);
		StarPagerAdapter adapter = new StarPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
		
	}
    @Override
    public void onSelect(int index, boolean fromGroup) {
        // Moves the pager only when the selection is flagged as not coming from the group and
        // names a different page, so a matching index causes no redundant page change.
        if(!fromGroup && index != pager.getCurrentItem()){
            pager.setCurrentItem(index);
        }
    }
    
    private class StarPagerAdapter extends FragmentPagerAdapter{

        public StarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Each position reuses the fragment cached in its field and creates it only on first
            // request. Any position other than 0 or 1 falls through to the third fragment, and
            // getCount's value of 3 keeps that to position 2.
            BaseListFragment f = null;
            if(position == 0){
                if(firstFragment == null){
                    firstFragment = new StarRankFragment();
                }
                f = firstFragment;
            }else if(position == 1){
                if(secondFragment == null){
                    secondFragment = new StarPYFragment();
                }
                f = secondFragment;
            }else{
                if(thirdFragment == null){
                    thirdFragment = new StarMineFragment();
                }
                f = thirdFragment;
            }
            return f;
        }
        
    }

}
