package mobi.torlevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import mobi.torlevio.base.BaseActivity;
import mobi.torlevio.model.Address;
import mobi.torlevio.model.Event;

/**
 * ApiClient's rules that every screen rests on, through the real path ApiClient → ApiRequest → stand-in server →
 * <api>Callback → the screen's <api>Success or onNetworkError.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientRulesTest {

	/** A screen of the app's base kind that records what ApiClient hands it. */
	public static class Probe extends BaseActivity {
		final List<Object> successes = new ArrayList<Object>();
		final List<String> errors = new ArrayList<String>();

		public void eventsSuccess(List<Event> events) {
			successes.add(events);
		}

		public void likeSuccess(Boolean done) {
			successes.add(done);
		}

		public void address_listSuccess(List<Address> addresses) {
			successes.add(addresses);
		}

		@Override
		public void onNetworkError(String action, int code, String msg) {
			super.onNetworkError(action, code, msg);
			errors.add(action + " " + code + " " + msg);
		}
	}

	private Probe probe;

	@Before
	public void setUp() throws Exception {
		StubBackend.fresh();
		probe = Robolectric.buildActivity(Probe.class).setup().get();
	}

	private void await(int replies) throws InterruptedException {
		StubBackend.waitUntil(() -> probe.successes.size() + probe.errors.size() >= replies);
	}

	@Test
	public void repliesReachSuccessOrErrorByState() throws Exception {
		// state 0: the parsed list reaches eventsSuccess
		probe.getApi().setCache(true).requestEvents(1, 20);
		await(1);
		assertEquals(2, ((List<?>) probe.successes.get(0)).size());

		// state 100 (the stand-in's answer to liking an artwork the user already likes) is a success too
		StubBackend.signIn(probe);
		probe.getApi().requestLike(1);
		await(2);
		assertEquals(Boolean.TRUE, probe.successes.get(1));

		// another state: onNetworkError with that state and the server's text, which is also shown
		probe.getApi().requestUserInfo("tester", "not-the-password");
		await(3);
		assertEquals("[userinfo_wf 5 密码错误]", probe.errors.toString());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		// an HTTP error (no such page on the host) arrives as code -2 with no server text
		String host = System.getProperty("torlevio.server");
		System.setProperty("torlevio.server", host + "/missing");
		try {
			probe.getApi().requestEvents(1, 20);
			await(4);
		} finally {
			System.setProperty("torlevio.server", host);
		}
		assertEquals("events -2 ", probe.errors.get(1));
		assertEquals(2, probe.successes.size());
	}

	@Test
	public void signedInCallsCarryTheStoredUser() throws Exception {
		probe.getApi().requestAddressList(1, 20);
		await(1);
		assertEquals("[address_list 7 请先登录]", probe.errors.toString());

		StubBackend.signIn(probe);
		probe.getApi().requestAddressList(1, 20);
		await(2);
		List<?> addresses = (List<?>) probe.successes.get(0);
		assertEquals(1, addresses.size());
		assertEquals("Tester", ((Address) addresses.get(0)).consignee);
	}
}
