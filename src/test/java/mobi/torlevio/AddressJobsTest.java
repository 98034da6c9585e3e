/*
 * Drives the address screens end to end under Robolectric against StubBackend. Each test resets
 * the backend, signs in a bare host activity, opens AddressActivity, the edit form or
 * RegionActivity through Navigator, and starts the recorded intent with Screens.start. It then
 * hands results back with receiveResult, since Robolectric does not return them between activities
 * itself. Backend replies arrive asynchronously, so every step that depends on one polls with
 * StubBackend.waitUntil before asserting.
 */
package mobi.torlevio;

import static mobi.torlevio.Screens.menu;
import static mobi.torlevio.Screens.start;
import static mobi.torlevio.Screens.text;
import static mobi.torlevio.Screens.toast;
import static mobi.torlevio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import mobi.torlevio.model.Address;
import mobi.torlevio.model.Region;
import mobi.torlevio.util.Navigator;

/** Jobs 56-58: the address book, adding or editing an address with its region, the region picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

	/**
	 * Plain activity that every Navigator call starts from; the tests read its next started intent
	 * to reach the screen under test.
	 */
	private Activity host;

	@Before
	public void setUp() throws Exception {
		// Resetting before sign-in means each test sees the backend's seeded data, one address for
		// the signed-in user, and not changes made by an earlier test.
		StubBackend.fresh();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The address calls need a stored user; without it the list request fails with the sign-in
		// error that ApiClientRulesTest checks.
		StubBackend.signIn(host);
	}

	@Test
	public void addressBookEditsAndDeletes() throws Exception {
		AddressActivity book = book();
		// Row 0 is the seeded address: name, mobile, then the province, city and district names
		// run together with the detail line.
		assertEquals("Tester 13800000000 北京北京市朝阳区1 Garden Road", row(book, 0));
		// The click position is 1 although the row is adapter index 0; pickAnAddressForCheckout
		// relies on the same offset.
		book.listView.performItemClick(null, 1, 0);
		menu("编辑");
		// The request is kept so the form's result can be handed back against it later.
		Intent request = shadowOf(book).getNextStartedActivityForResult().intent;
		Activity edit = start(request);
		assertEquals("Tester", text(edit, R.id.add_address_consignee));
		assertEquals("朝阳区", text(edit, R.id.add_address_district));
		// This row is VISIBLE when editing an existing address and GONE when adding, as
		// addAnAddressWithItsRegion checks.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.add_address_kill_layout).getVisibility());
		type(edit, R.id.add_address_info, "2 Lake Road");
		edit.findViewById(R.id.add_address_submit).performClick();
		// The form finishes only after the backend accepts the change, so the toast and result are
		// read after this wait.
		StubBackend.waitUntil(edit::isFinishing);
		assertEquals("修改成功", toast());
		shadowOf(book).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// Only the tail is matched because the unchanged region names still come before the new
		// detail line.
		StubBackend.waitUntil(() -> row(book, 0).endsWith("北京北京市朝阳区2 Lake Road"));
		book.listView.performItemClick(null, 1, 0);
		menu("删除");
		// The list empties only once the backend confirms the delete, hence the wait.
		StubBackend.waitUntil(() -> book.items.isEmpty());
		// Opened again, the book shows none.
		Navigator.openAddress(host, false, 0);
		// A fresh instance shows that the delete reached the backend, and not just the old
		// screen's list.
		AddressActivity again = (AddressActivity) start(shadowOf(host).getNextStartedActivity());
		// Waiting on the empty view avoids asserting on a list that merely has not loaded yet.
		StubBackend.waitUntil(() -> again.emptyView.getVisibility() == View.VISIBLE);
		assertTrue(again.items.isEmpty());
	}

	@Test
	public void pickAnAddressForCheckout() throws Exception {
		// With the select flag true the book is started for result, so tapping an address returns
		// it instead of opening the edit menu.
		Navigator.openAddress(host, true, 11);
		AddressActivity book = (AddressActivity) start(shadowOf(host).getNextStartedActivityForResult().intent);
		StubBackend.waitUntil(() -> book.items.size() == 1);
		book.listView.performItemClick(null, 1, 0);
		assertTrue(book.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
		// The chosen address comes back as a string extra that Address's string constructor
		// parses; id 1 is the seeded address.
		assertEquals(1, new Address(shadowOf(book).getResultIntent().getStringExtra("Address")).address_id);
	}

	@Test
	public void addAnAddressWithItsRegion() throws Exception {
		AddressActivity book = book();
		ListAdapter rows = book.listView.getAdapter();
		// The adapter's last position is the add row, and clicking its view starts the form with
		// no address.
		rows.getView(rows.getCount() - 1, null, book.listView).performClick();
		Intent request = shadowOf(book).getNextStartedActivityForResult().intent;
		Activity add = start(request);
		assertEquals(View.GONE, add.findViewById(R.id.add_address_kill_layout).getVisibility());
		type(add, R.id.add_address_consignee, "Ann Lee");
		type(add, R.id.add_address_mobile, "13700000000");
		// Regions must be filled top down, because the city row refuses to open before a province
		// is set (see addressFormChecks).
		region(add, R.id.add_address_province, "浙江");
		region(add, R.id.add_address_city, "杭州");
		region(add, R.id.add_address_district, "西湖区");
		type(add, R.id.add_address_info, "3 Lake Road");
		add.findViewById(R.id.add_address_submit).performClick();
		StubBackend.waitUntil(add::isFinishing);
		assertEquals("添加成功", toast());
		shadowOf(book).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		// Size 2 means the book reloaded with the seeded address plus the new one, which lands at
		// index 1.
		StubBackend.waitUntil(() -> book.items.size() == 2);
		assertEquals("Ann Lee 13700000000 浙江杭州西湖区3 Lake Road", row(book, 1));
	}

	@Test
	public void addressFormChecks() throws Exception {
		Navigator.openAddressEdit(host, null, false, 99);
		Activity add = start(shadowOf(host).getNextStartedActivityForResult().intent);
		// Each submit stops at the first missing field with its own toast, so the asserts walk the
		// checks in order: consignee, mobile, region, then detail line.
		add.findViewById(R.id.add_address_submit).performClick();
		assertEquals("请填写收货人", toast());
		type(add, R.id.add_address_consignee, "Ann Lee");
		add.findViewById(R.id.add_address_submit).performClick();
		assertEquals("请填写手机号码", toast());
		type(add, R.id.add_address_mobile, "13700000000");
		// The city row checks for a province before opening any picker, so only a toast results.
		add.findViewById(R.id.add_address_city).performClick();
		assertEquals("请先选择省份", toast());
		add.findViewById(R.id.add_address_submit).performClick();
		assertEquals("请选择所在地区", toast());
		region(add, R.id.add_address_province, "北京");
		region(add, R.id.add_address_city, "北京市");
		// Province and city are enough to pass the region check here; the next missing field is
		// the detail line.
		add.findViewById(R.id.add_address_submit).performClick();
		assertEquals("请填写详细地址", toast());
		// Another province clears the city under the old one.
		region(add, R.id.add_address_province, "浙江");
		// With the city emptied, a submit fails the region check again even though the detail line
		// is now filled.
		assertEquals("", text(add, R.id.add_address_city));
		type(add, R.id.add_address_info, "3 Lake Road");
		add.findViewById(R.id.add_address_submit).performClick();
		assertEquals("请选择所在地区", toast());
	}

	@Test
	public void regionPickerDrillsDownToADistrict() throws Exception {
		Navigator.openRegion(host, 0, 11, true);
		RegionActivity regions = (RegionActivity) start(shadowOf(host).getNextStartedActivityForResult().intent);
		// Each choose waits for the next level's list to load before tapping, so the four calls
		// drill from country to district.
		choose(regions, "中国");
		choose(regions, "北京");
		choose(regions, "北京市");
		choose(regions, "朝阳区");
		// Picking the district, the last level, finishes the picker.
		assertTrue(regions.isFinishing());
		List<String> path = new ArrayList<>();
		// The result holds each chosen level as a serialised Region string, in order from country
		// to district.
		for (String region : shadowOf(regions).getResultIntent().getStringArrayListExtra("selectData")) {
			path.add(new Region(region).region_name);
		}
		assertEquals(List.of("中国", "北京", "北京市", "朝阳区"), path);
	}

	// ---------- helpers ----------

	/** The address book as the account screen opens it, loaded. */
	private AddressActivity book() throws Exception {
		// With false the screen is opened with a plain start rather than for result, as from the
		// account screen.
		Navigator.openAddress(host, false, 0);
		AddressActivity book = (AddressActivity) start(shadowOf(host).getNextStartedActivity());
		StubBackend.waitUntil(() -> !book.items.isEmpty());
		return book;
	}

	/** Clicks the form's region row, picks the named region and hands the result back. */
	private static void region(Activity form, int rowId, String name) throws Exception {
		form.findViewById(rowId).performClick();
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		RegionActivity regions = (RegionActivity) start(request);
		choose(regions, name);
		// The form learns of the pick only through this returned result; the assert after it
		// checks that the row now shows the name.
		shadowOf(form).receiveResult(request, shadowOf(regions).getResultCode(), shadowOf(regions).getResultIntent());
		assertEquals(name, ((TextView) form.findViewById(rowId)).getText().toString());
	}

	/** Waits for the named region to be listed and taps it. */
	private static void choose(RegionActivity regions, String name) throws Exception {
		// A one-element array lets the lambda record the index, since captured locals must be
		// effectively final.
		int[] at = { -1 };
		StubBackend.waitUntil(() -> {
			for (int i = 0; i < regions.items.size(); i++) {
				if (name.equals(regions.items.get(i).region_name)) {
					at[0] = i;
					return true;
				}
			}
			return false;
		});
		// Builds the row view for the found index and clicks it directly.
		regions.adapter.getView(at[0], null, regions.listView).performClick();
	}

	/** The texts a row of the address book shows. */
	private static String row(AddressActivity book, int index) {
		// Rows are built from the adapter, so a row can be read whether or not the list has laid
		// it out.
		ViewGroup row = (ViewGroup) book.adapter.getView(index, null, book.listView);
		return String.join(" ", text(row, R.id.item_address_name), text(row, R.id.item_address_mobile),
				text(row, R.id.item_address_info));
	}
}
