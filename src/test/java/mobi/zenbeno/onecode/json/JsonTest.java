package mobi.zenbeno.onecode.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mobi.torlevio.model.Address;
import mobi.torlevio.model.Region;
import mobi.torlevio.model.User;

/**
 * The rules of the onecode JSON wrapper that the screens and the API layer rest on. Robolectric
 * supplies Android's org.json, which the wrapper sits on.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonTest {

	/**
	 * Missing keys read as null or 0 without a checked exception: ApiClient treats a reply without
	 * "state" as success, screens null-check nested objects and arrays.
	 */
	@Test
	public void missingKeysReadAsNullOrZero() throws Exception {
		JSONObject reply = new JSONObject("{\"error\":\"\",\"data\":[{\"id\":1}],\"user\":{\"user_id\":7}}");

		assertEquals(0, reply.getInt("state"));
		assertEquals(0L, reply.getLong("star_id"));
		assertEquals(0.0, reply.getDouble("price"), 0.0);
		assertNull(reply.get("bank"));
		assertNull(reply.getString("time"));
		assertNull(reply.getJSONObject("bank"));
		assertNull(reply.getJSONArray("a2z"));
		// A key holding another kind of value is not an object or array either.
		assertNull(reply.getJSONObject("data"));
		assertNull(reply.getJSONArray("user"));

		assertEquals(1, reply.getJSONArray("data").length());
		assertEquals(7L, reply.getJSONObject("user").getLong("user_id"));
		// get() of a nested object gives JSON text back through toString (Region relies on it).
		assertEquals(7L, new JSONObject(reply.get("user").toString()).getLong("user_id"));
	}

	@Test
	public void malformedTextThrowsJSONException() {
		for (String text : Arrays.asList("not json", "[1,2]", "", null)) {
			try {
				new JSONObject(text);
				fail("JSONObject accepted " + text);
			} catch (JSONException expected) {
			}
		}
		try {
			new JSONArray("{\"a\":1}");
			fail("JSONArray accepted an object");
		} catch (JSONException expected) {
		}
	}

	/**
	 * UserStore keeps the signed-in user as user.toString() and rebuilds it with new User(text);
	 * Navigator passes models as text the same way.
	 */
	@Test
	public void modelSurvivesToStringRoundTrip() throws Exception {
		User user = new User(new JSONObject(
				"{\"user_id\":42,\"user_name\":\"ann\",\"user_money\":12.5,\"mobile_phone\":\"013800\",\"sex\":1}"));
		assertEquals(42L, user.user_id);
		assertEquals("ann", user.user_name);
		assertNull(user.email);

		user.email = "ann@example.com";
		User back = new User(user.toString());

		assertEquals(42L, back.user_id);
		assertEquals("ann", back.user_name);
		assertEquals(12.5, back.user_money, 0.0);
		assertEquals("013800", back.mobile_phone);
		assertEquals("ann@example.com", back.email);
		assertEquals(1, back.sex);
		assertNull(back.avatar);

		// A model built from nothing has its fields written out on toString.
		User fresh = new User();
		fresh.user_id = 3;
		assertEquals(3L, new User(fresh.toString()).user_id);
	}

	@Test
	public void nestedModelSurvivesRoundTrip() throws Exception {
		Region region = new Region(
				"{\"region_id\":1,\"region_name\":\"A\",\"first_child\":{\"region_id\":2,\"region_name\":\"B\"}}");
		assertNotNull(region.first_child);
		assertEquals(2L, region.first_child.region_id);
		assertNull(region.fc_first_child);

		Region back = new Region(region.toString());
		assertEquals(1L, back.region_id);
		assertNotNull(back.first_child);
		assertEquals("B", back.first_child.region_name);
	}

	/**
	 * ApiClient and the screens turn reply arrays into models; OptionsCache stores arrays as text
	 * and parses them back.
	 */
	@Test
	public void arrayParserBuildsModels() throws Exception {
		JSONArray array = new JSONArray(
				"[{\"address_id\":5,\"consignee\":\"Li\",\"mobile\":\"0139\"},{\"address_id\":6,\"city\":12}]");

		ArrayList<Address> addresses = new JSONArrayParser<Address>().parse(array, Address.class);

		assertEquals(2, addresses.size());
		assertEquals(5L, addresses.get(0).address_id);
		assertEquals("Li", addresses.get(0).consignee);
		assertEquals("0139", addresses.get(0).mobile);
		assertEquals(6L, addresses.get(1).address_id);
		assertEquals(12L, addresses.get(1).city);
		assertNull(addresses.get(1).consignee);

		ArrayList<Address> again = new JSONArrayParser<Address>().parse(new JSONArray(array.toString()), Address.class);
		assertEquals(2, again.size());
		assertEquals("Li", again.get(0).consignee);

		assertTrue(new JSONArrayParser<Address>().parse(new JSONArray("[]"), Address.class).isEmpty());
		assertEquals(Arrays.asList("a", "b"), new JSONArrayParser<String>().parseString(new JSONArray("[\"a\",\"b\"]")));
	}

	/**
	 * TagsActivity relies on a missing array throwing out of parse.
	 */
	@Test(expected = RuntimeException.class)
	public void parsingNullArrayThrows() {
		new JSONArrayParser<Address>().parse(null, Address.class);
	}
}
