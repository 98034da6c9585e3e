/*
 * Collects a registration form (name, identity note, birth date, region, category, sex and
 * introduction) and submits it in one request. The birth date comes from a date dialog and the
 * region from a result handled in onActivityResult. The category comes from a popup fed by a
 * fetched and cached type list, and sex from the radio group's checked child index. These
 * selections are written to fields that the submit branch of onClick reads. A successful submit
 * finishes every activity on the stack and opens the star screen.
 */
package mobi.torlevio;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import mobi.torlevio.base.BaseFragmentActivity;
import mobi.torlevio.model.Region;
import mobi.torlevio.model.StarType;
import mobi.torlevio.util.ActivityStack;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.StarTypePopup;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;

public class StarJoinActivity extends BaseFragmentActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{

    private EditText nameEdit;
    private EditText identityEdit;
    private EditText descEdit;
    TextView birthText;
    private TextView addressText;
    TextView typeText;

    /**
     * Region ids for up to four levels. They are reset to 0 whenever a new region result arrives,
     * and unset levels are sent as 0.
     */
    private long region1Id;
    private long region2Id;
    private long region3Id;
    private long region4Id;

    /**
     * Child index of the checked radio button inside the group.
     */
    private int sexIndex = 0;
    /**
     * Sent as the category on submit; it starts at 1 and, like birthText and typeText, has package
     * access.
     */
    int categoryId = 1;
    private List<StarType> starTypes;
    private StarTypePopup typeDialog;
    
    private StarTypePopup.OnTypeSelectedListener typeSelectListener = new StarTypeSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_join);
        nameEdit = (EditText)findViewById(R.id.star_join_name);
        identityEdit = (EditText)findViewById(R.id.star_join_shenfen);
        descEdit = (EditText)findViewById(R.id.star_join_desc);
        birthText = (TextView)findViewById(R.id.star_join_birth);
        addressText = (TextView)findViewById(R.id.star_join_address);
        typeText = (TextView)findViewById(R.id.star_join_type);
        birthText.setOnClickListener(this);
        addressText.setOnClickListener(this);
        typeText.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup)findViewById(R.id.star_join_sex);
        // The listener is registered before the default button is checked on the next line, so
        // onCheckedChanged runs at startup and applies the initial colours and sexIndex.
        radioGroup.setOnCheckedChangeListener(this);
        ((RadioButton)findViewById(R.id.star_join_sex_pwd)).setChecked(true);
        findViewById(R.id.star_join_submit).setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Walks every child, so sexIndex is the index among all children and counts any non-button
        // child placed before the buttons. The checked button gets white text on black, and the
        // rest get black text on white.
        int count = group.getChildCount();
        for(int i = 0; i < count; i++){
            View view = group.getChildAt(i);
            if(view instanceof RadioButton){
                RadioButton btn = ((RadioButton)view);
                if(btn.isChecked()){
                    sexIndex = i;
                }
                btn.setTextColor(btn.isChecked() ? Color.WHITE : Color.BLACK);
                btn.setBackgroundColor(btn.isChecked() ? Color.BLACK : Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.star_join_birth:
            showDatePicker();
            break;
        case R.id.star_join_submit:
            // Fields are checked in form order, and only the first empty one is reported before
            // returning, so nothing is sent until all six are filled.
            if(StringUtils.isEmpty(nameEdit.getText())){
                UiHelper.showToast(this, "请填写真实姓名");
                return;
            }
            if(StringUtils.isEmpty(identityEdit.getText())){
                UiHelper.showToast(this, "请填写身份认证说明");
                return;
            }
            if(StringUtils.isEmpty(birthText.getText())){
                UiHelper.showToast(this, "请选择出生日期");
                return;
            }
            if(StringUtils.isEmpty(addressText.getText())){
                UiHelper.showToast(this, "请选择居住地");
                return;
            }
            if(StringUtils.isEmpty(typeText.getText())){
                UiHelper.showToast(this, "请选择达人分类");
                return;
            }
            if(StringUtils.isEmpty(descEdit.getText())){
                UiHelper.showToast(this, "请填写个人介绍");
                return;
            }
            UiHelper.showProgress(this, true);
            api = getApi().setCache(true);
            // The birth date goes out as the displayed text, and the region ids and categoryId go
            // out as held in the fields.
            api.requestRegDaren(birthText.getText().toString(),
                    identityEdit.getText().toString(),
                    nameEdit.getText().toString(),
                    categoryId,
                    descEdit.getText().toString(),
                    region1Id,
                    region2Id,
                    region3Id,
                    region4Id,
                    sexIndex);
            break;
        case R.id.star_join_address:
            Navigator.openRegion(this, 0, 11, true);
            break;
        case R.id.star_join_type:
            // A type list already fetched is reused through the same success handler, without a
            // network call.
            if(starTypes != null && starTypes.size() > 0){
                darencatsSuccess(starTypes);
                return;
            }
            UiHelper.showProgress(this, true);
            api = getApi().setCache(true);
            api.requestDarenCats();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Only a result carrying a non-empty "selectData" list replaces the address; otherwise
            // the previous text and ids stay.
            if(data != null && data.getStringArrayListExtra("selectData") != null && data.getStringArrayListExtra("selectData").size() > 0){
                List<String> selects = data.getStringArrayListExtra("selectData");
                String display = "";
                // Cleared first so a shorter new selection does not keep ids from a longer earlier
                // one. For example, a two-level choice made after a three-level one leaves
                // region3Id at 0.
                region1Id = region2Id = region3Id = region4Id = 0;
                for(int i = 0; i < selects.size(); i++){
                    try {
                        Region region = new Region(selects.get(i));
                        // Names are joined with "-" except after the last entry. Entries past the
                        // fourth still appear in the text but set no id, and an entry that fails
                        // to parse is skipped.
                        display += region.region_name + (i == selects.size()-1?"":"-");
                        switch (i) {
                        case 0:
                            region1Id = region.region_id;
                            break;
                        case 1:
                            region2Id = region.region_id;
                            break;
                        case 2:
                            region3Id = region.region_id;
                            break;
                        case 3:
                            region4Id = region.region_id;
                            break;
                        }
                    } catch (Exception e) {}
                }
                addressText.setText(display);
            }
        }
    }

    public void darencatsSuccess(List<StarType> types){
        UiHelper.dismissProgress();
        starTypes = types;
        // An empty or null list is stored too, so the next tap on the type field requests again
        // instead of reusing it.
        if(starTypes == null || starTypes.size() <= 0){
            UiHelper.showToast(this, "获取分类失败");
            return;
        }
        // The popup is created once and reused, anchored to the description field.
        if(typeDialog == null){
            typeDialog = new StarTypePopup(this);
        }
        typeDialog.show(descEdit, starTypes, typeSelectListener);
    }

    public void regdarenSuccess(Boolean result){
        UiHelper.dismissProgress();
        UiHelper.showToast(this, "提交申请成功");
        // Every activity on the stack is finished before the star screen is opened.
        ActivityStack.getInstance().finishAll();
        Navigator.openStar(this);
    }

    private void showDatePicker(){
        Calendar c = Calendar.getInstance();
        // Defaults to 1 January 2000, since Calendar months count from 0. A stored yyyy-MM-dd date
        // replaces these defaults only if it parses, because the fields are read after the parse
        // succeeds.
        int year = 2000;
        int monthOfYear = 0;
        int dayOfMonth = 1;
        if (StringUtils.isNotEmpty(birthText.getText().toString())) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				c.setTime(format.parse(birthText.getText().toString()));
                year = c.get(Calendar.YEAR);
                monthOfYear = c.get(Calendar.MONTH);
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickListener(this), year, monthOfYear, dayOfMonth);
        dialog.setTitle("请选择日期:");
        dialog.show();
    }

    final String formatTwoDigits(int digit){
        // Pads one-digit values with a leading zero, so 7 gives "07" and 12 gives "12".
        return digit < 10 ? ("0" + digit) : ("" + digit);
    }
}
