/*
 * Checks that AdsTools.retrieveAdProp fetches a colon-separated reply through the local server
 * that StandInTest routes requests to. On a good reply it stores the first four integers as
 * AdsProp0 to AdsProp3 in the app's preferences and shows the body in a "Result=" toast. Each test
 * seeds all four keys with 7 first, so the failing cases can check that nothing was overwritten.
 */
package com.ixroza.simon_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Job 1: AdsTools.retrieveAdProp
@RunWith(RobolectricTestRunner.class)
public class AdsToolsTest extends StandInTest {

	private Application context;
	private SharedPreferences prefs;

	@Before
	public void storeOldValues() {
		context = RuntimeEnvironment.getApplication();
		prefs = context.getSharedPreferences(AdsTools.PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// 7 is not among the served values 1, 0, 5 and 2, so even a partial write would show up;
		// commit writes synchronously, so the seeds are in place before the test body runs.
		for (int i = 0; i < 4; i++)
			editor.putInt("AdsProp" + i, 7);
		editor.commit();
	}

	/**
	 * The -1 default tells a missing key apart from the seeded 7; callers must pass at least four
	 * values or the loop throws.
	 */
	private void assertStored(int... values) {
		for (int i = 0; i < 4; i++)
			assertEquals("AdsProp" + i, values[i], prefs.getInt("AdsProp" + i, -1));
	}

	@Test
	public void retrieveAdPropStoresFirstFourFieldsAndShowsResult() throws Exception {
		serveAdsProps("simon=1:0:5:2:9");
		AdsTools.retrieveAdProp(context);
		assertEquals("Result=1:0:5:2:9", ShadowToast.getTextOfLatestToast());
		assertStored(1, 0, 5, 2);
	}

	@Test
	public void retrieveAdPropKeepsValuesForBadOrEmptyBody() throws Exception {
		serveAdsProps("simon=1:x:5:2");
		AdsTools.retrieveAdProp(context);
		assertStored(7, 7, 7, 7);

		serveAdsProps("simon=1:0:5");
		AdsTools.retrieveAdProp(context);
		assertStored(7, 7, 7, 7);

		// An unknown app: 404 and an empty body
		serveAdsProps("other=1:0:5:2");
		AdsTools.retrieveAdProp(context);
		assertEquals("Result=", ShadowToast.getTextOfLatestToast());
		assertStored(7, 7, 7, 7);
	}

	@Test
	public void retrieveAdPropFetchesNothingWithoutNetwork() throws Exception {
		serveAdsProps("simon=1:0:5:2");
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		AdsTools.retrieveAdProp(context);
		assertNull(ShadowToast.getLatestToast());
		assertStored(7, 7, 7, 7);
	}
}
