/*
 * Edits one Address model and sends it to the api as an add or an update, or deletes it. onCreate
 * fills the model from the edit extra or starts it blank. Region picks in onActivityResult write
 * its ids and names. submit copies the text fields into it only after validation passes. Regions
 * must be chosen top-down, because each picker lists the regions under the id chosen one level up.
 * Each of the three success callbacks ends in done, which finishes with RESULT_OK.
 */
package mobi.torlevio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.Address;
import mobi.torlevio.model.Region;
import mobi.torlevio.util.Navigator;
import mobi.torlevio.util.UiHelper;
import mobi.zenbeno.onecode.helper.StringUtils;

/**
 * Form for adding an address, or editing the one passed as "ShowAddress" (with isEdit). Province,
 * city and district are each picked from the region list under the level above. A saved or deleted
 * address returns RESULT_OK so the address book reloads.
 */
public class AddressAddActivity extends BaseActivity implements View.OnClickListener {

	/** Request codes of the three region levels. */
	private static final int PICK_PROVINCE = 1, PICK_CITY = 2, PICK_DISTRICT = 3;

	/**
	 * True only when the intent asked for editing and the address text parsed. It decides update
	 * versus add and whether delete is shown.
	 */
	private boolean isEdit;
	/**
	 * Never null after onCreate, so the click and result handlers use it without checks.
	 */
	private Address address;

	private EditText consigneeEdit, mobileEdit, emailEdit, infoEdit, zipcodeEdit, telEdit,
			signBuildingEdit, bestTimeEdit;
	private TextView provinceText, cityText, districtText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		consigneeEdit = (EditText) findViewById(R.id.add_address_consignee);
		mobileEdit = (EditText) findViewById(R.id.add_address_mobile);
		emailEdit = (EditText) findViewById(R.id.add_address_emai);
		provinceText = (TextView) findViewById(R.id.add_address_province);
		cityText = (TextView) findViewById(R.id.add_address_city);
		districtText = (TextView) findViewById(R.id.add_address_district);
		infoEdit = (EditText) findViewById(R.id.add_address_info);
		zipcodeEdit = (EditText) findViewById(R.id.add_address_zipcode);
		telEdit = (EditText) findViewById(R.id.add_address_tel);
		signBuildingEdit = (EditText) findViewById(R.id.add_address_sign_building);
		bestTimeEdit = (EditText) findViewById(R.id.add_address_best_time);
		provinceText.setOnClickListener(this);
		cityText.setOnClickListener(this);
		districtText.setOnClickListener(this);
		findViewById(R.id.add_address_submit).setOnClickListener(this);
		findViewById(R.id.add_address_kil).setOnClickListener(this);

		isEdit = getIntent().getBooleanExtra("isEdit", false);
		address = null;
		if (isEdit) {
			try {
				// A missing or unreadable ShowAddress throws, and the screen falls back to a blank
				// add form below.
				address = new Address(getIntent().getStringExtra("ShowAddress"));
			} catch (Exception e) {
				address = null;
			}
		}
		if (address == null) {
			isEdit = false;
			address = new Address();
		} else {
			consigneeEdit.setText(address.consignee);
			mobileEdit.setText(address.mobile);
			emailEdit.setText(address.email);
			infoEdit.setText(address.address);
			zipcodeEdit.setText(address.zipcode);
			telEdit.setText(address.tel);
			signBuildingEdit.setText(address.sign_building);
			bestTimeEdit.setText(address.best_time);
			// Region names come from the stored address and are not fetched again.
			showRegions();
		}
		// Only an existing address can be deleted.
		findViewById(R.id.add_address_kill_layout).setVisibility(isEdit ? View.VISIBLE : View.GONE);
	}

	private void showRegions() {
		provinceText.setText(address.province_name);
		cityText.setText(address.city_name);
		districtText.setText(address.district_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_address_province:
			// The region list starts under its root, 1.
			Navigator.openRegion(this, 1, PICK_PROVINCE, false);
			break;
		case R.id.add_address_city:
			// The city list is opened under the chosen province id. A province pick resets the
			// city and district ids to 0, so the city must then be picked again.
			if (address.province > 0) {
				Navigator.openRegion(this, address.province, PICK_CITY, false);
			} else {
				UiHelper.showIconToast(this, "请先选择省份", R.drawable.alert_ch_icon_cha);
			}
			break;
		case R.id.add_address_district:
			// Same rule one level down: the district list needs a city id above zero.
			if (address.city > 0) {
				Navigator.openRegion(this, address.city, PICK_DISTRICT, false);
			} else {
				UiHelper.showIconToast(this, "请先选择城市", R.drawable.alert_ch_icon_cha);
			}
			break;
		case R.id.add_address_submit:
			submit();
			break;
		case R.id.add_address_kil:
			// The delete button is only visible in edit mode, so address_id belongs to an existing
			// address. The answer arrives in address_killSuccess.
			UiHelper.showProgress(this, true);
			apiClient = getApi().setCache(true);
			apiClient.requestKillAddress(address.address_id);
			break;
		default:
			break;
		}
	}

	/**
	 * Fields are checked in order; the first one missing gets a toast and nothing is sent.
	 */
	private void submit() {
		if (StringUtils.isEmpty(consigneeEdit.getText())) {
			UiHelper.showIconToast(this, "请填写收货人", R.drawable.alert_ch_icon_cha);
		} else if (StringUtils.isEmpty(mobileEdit.getText())) {
			UiHelper.showIconToast(this, "请填写手机号码", R.drawable.alert_ch_icon_cha);
		} else if (address.province <= 0 || address.city <= 0) {
			UiHelper.showIconToast(this, "请选择所在地区", R.drawable.alert_ch_icon_cha);
		} else if (StringUtils.isEmpty(infoEdit.getText())) {
			UiHelper.showIconToast(this, "请填写详细地址", R.drawable.alert_ch_icon_cha);
		} else {
			// Fields are copied only after every check passes, so a rejected submit leaves the
			// model as it was. Optional fields are copied even when empty.
			address.consignee = consigneeEdit.getText().toString();
			address.mobile = mobileEdit.getText().toString();
			address.email = emailEdit.getText().toString();
			address.address = infoEdit.getText().toString();
			address.zipcode = zipcodeEdit.getText().toString();
			address.tel = telEdit.getText().toString();
			address.sign_building = signBuildingEdit.getText().toString();
			address.best_time = bestTimeEdit.getText().toString();
			UiHelper.showProgress(this, true);
			apiClient = getApi().setCache(true);
			// isEdit decides between update and add. The answer arrives in address_updateSuccess
			// or address_addSuccess respectively.
			if (isEdit) {
				apiClient.requestUpdateAddress(address);
			} else {
				apiClient.requestAddAddress(address);
			}
		}
	}

	/**
	 * Each success callback only supplies its own toast text to done.
	 */
	public void address_addSuccess(Boolean success) {
		done("添加成功");
	}

	public void address_updateSuccess(Boolean success) {
		done("修改成功");
	}

	public void address_killSuccess(Boolean success) {
		done("删除成功");
	}

	private void done(String message) {
		// Hides the progress shown when the request was sent in submit or onClick.
		UiHelper.dismissProgress();
		UiHelper.showIconToast(this, message, R.drawable.alert_ch_icon_ok);
		// RESULT_OK makes the address book reload itself.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no data, leaves the form unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Region region;
		try {
			// A Region text that cannot be parsed is ignored the same way.
			region = new Region(data.getStringExtra("Region"));
		} catch (Exception e) {
			return;
		}
		// A new province or city clears the levels under it.
		switch (requestCode) {
		case PICK_PROVINCE:
			// Each province pick also sets country to 1. For example, a new province after a city
			// and district clears both back to 0 and "".
			address.country = 1;
			address.province = region.region_id;
			address.province_name = region.region_name;
			address.city = 0;
			address.city_name = "";
			address.district = 0;
			address.district_name = "";
			break;
		case PICK_CITY:
			address.city = region.region_id;
			address.city_name = region.region_name;
			address.district = 0;
			address.district_name = "";
			break;
		// The district is the lowest level, so nothing below it is cleared.
		case PICK_DISTRICT:
			address.district = region.region_id;
			address.district_name = region.region_name;
			break;
		default:
			// An unknown request code returns before showRegions, so the labels are not redrawn.
			return;
		}
		showRegions();
	}
}
