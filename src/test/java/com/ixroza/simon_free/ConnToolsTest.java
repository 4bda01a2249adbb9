/*
 * Exercises three ConnTools calls under Robolectric. The synchronous check depends on the active
 * NetworkInfo, the asynchronous check also needs a request to the connectivity endpoint to come
 * back as 204, and openURL returns a reply body as a string. Requests reach StandInTest's local
 * server through the JVM proxy properties. Tests that need another answer re-point those
 * properties at their own server or at a closed port, and edit the shadow ConnectivityManager to
 * remove or disconnect networks.
 */
package com.ixroza.simon_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

// Jobs 2, 3 and 4: ConnTools.isNetworkAvailableSync, isNetworkAvailableAsync and openURL
@RunWith(RobolectricTestRunner.class)
public class ConnToolsTest extends StandInTest {

	private Application context;
	private ConnectivityManager cm;

	@Before
	public void findConnectivityManager() {
		context = RuntimeEnvironment.getApplication();
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Builds a NetworkInfo that is marked available but is in the DISCONNECTED state, so a check
	 * must look at the connection state and not just at whether the info exists.
	 */
	private static NetworkInfo disconnected(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				NetworkInfo.State.DISCONNECTED);
	}

	@Test
	public void isNetworkAvailableSyncNeedsActiveConnectedNetwork() {
		// Robolectric's default active network is connected, so this holds without any setup.
		assertTrue(ConnTools.isNetworkAvailableSync(context));

		shadowOf(cm).setActiveNetworkInfo(disconnected(ConnectivityManager.TYPE_WIFI));
		assertFalse(ConnTools.isNetworkAvailableSync(context));

		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(ConnTools.isNetworkAvailableSync(context));
	}

	@Test
	public void isNetworkAvailableAsyncTrueWhen204Answers() {
		assertTrue(ConnTools.isNetworkAvailableAsync(context));
	}

	@Test
	public void isNetworkAvailableAsyncFalseBehindWalledGardenOrWithoutNetwork() throws Exception {
		// A portal that redirects every request
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Every path gets a 302 with no body (length -1), so this case checks that any answer
		// other than 204 counts as no connection.
		portal.createContext("/", exchange -> {
			exchange.getResponseHeaders().set("Location", "http://portal.example/login");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		portal.start();
		pointProxyAt(portal.getAddress().getPort());
		try {
			assertFalse(ConnTools.isNetworkAvailableAsync(context));
		} finally {
			portal.stop(0);
		}

		// Nothing answers
		pointProxyAt(closedPort());
		// The port came from a socket that is already closed, so the connection is refused and the
		// check must return false instead of throwing.
		assertFalse(ConnTools.isNetworkAvailableAsync(context));
	}

	@Test
	public void isNetworkAvailableAsyncFalseWithoutNetworkOrConnectivityManager() {
		// The stand-in answers 204, but no network is connected (Wi-Fi starts disconnected)
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, disconnected(ConnectivityManager.TYPE_MOBILE));
		assertFalse(ConnTools.isNetworkAvailableAsync(context));

		// A context whose getSystemService returns null for every name checks that a missing
		// ConnectivityManager yields false rather than an exception.
		Context noManager = new ContextWrapper(context) {
			@Override
			public Object getSystemService(String name) {
				return null;
			}
		};
		assertFalse(ConnTools.isNetworkAvailableAsync(noManager));
	}

	@Test
	public void openURLGivesBodyOrEmpty() throws Exception {
		serveAdsProps("simon=1:0:5:2");
		assertEquals("1:0:5:2", ConnTools.openURL("http://ads.example/props/adsprop?a=simon"));
		// 404
		assertEquals("", ConnTools.openURL("http://ads.example/props/adsprop?a=other"));
	}
}
