/*
 * Runs HttpTask against the local server and checks both its result and its progress dialog. The
 * dialog must be showing right after execute and must be dismissed by the time the listener is
 * called. A 200 reply reaches onSuccess with the body, and other statuses reach onFailure with a
 * code. The task either builds its own non-cancelable dialog from a message or shows one it is
 * given.
 */
package com.ixroza.simon_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Jobs 6 and 7: HttpTask's request and its progress dialog
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest extends StandInTest {

	private Activity activity;
	/**
	 * JUnit makes a new test instance for each test, so each test starts with an empty recorder;
	 * within one test, later runs overwrite its fields.
	 */
	private final Recorder recorder = new Recorder();

	// Records which call the listener got, and whether the dialog was still showing then
	private static class Recorder implements HttpTask.OnResponseListener {
		String call;
		boolean dialogShowing;

		public void onSuccess(String responseString) {
			call = "onSuccess " + responseString;
			dialogShowing = ShadowDialog.getLatestDialog().isShowing();
		}

		public void onFailure(String errorCode) {
			call = "onFailure " + errorCode;
			dialogShowing = ShadowDialog.getLatestDialog().isShowing();
		}
	}

	@Before
	public void startActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	// Runs the task to its end; the dialog shows while it runs
	private Dialog run(HttpTask task, String url) throws Exception {
		task.execute(url);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// get blocks until the background request ends. Idling the main looper then runs the work
		// posted back to the main thread, where the dialog is dismissed and the listener is
		// called.
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(recorder.dialogShowing);
		return dialog;
	}

	@Test
	public void okReplyCallsOnSuccessBehindBuiltDialog() throws Exception {
		serveAdsProps("simon=1:0:5:2:9");
		Dialog dialog = run(new HttpTask(activity, "Loading", recorder), "http://ads.example/props/adsprop?a=simon");
		assertEquals("onSuccess 1:0:5:2:9", recorder.call);
		assertTrue(dialog instanceof HttpTask.ProgressDialog);
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("Loading", shadowOf((android.app.ProgressDialog) dialog).getMessage());
	}

	@Test
	public void otherRepliesCallOnFailureWithCode() throws Exception {
		// The connectivity endpoint answers 204, which is a success status, yet the call still
		// reaches onFailure.
		run(new HttpTask(activity, "Loading", recorder), "http://clients3.google.com/generate_204");
		assertEquals("onFailure 204", recorder.call);

		// 404: no value for simon
		serveAdsProps("");
		run(new HttpTask(activity, "Loading", recorder), "http://ads.example/props/adsprop?a=simon");
		assertEquals("onFailure 400", recorder.call);
	}

	@Test
	public void givenDialogShowsAndIsDismissed() throws Exception {
		android.app.ProgressDialog given = new android.app.ProgressDialog(activity);
		serveAdsProps("simon=1:0:5:2");
		// This checks identity, not equality: the task must show the dialog it was given instead
		// of building another.
		assertTrue(given == run(new HttpTask(given, recorder), "http://ads.example/props/adsprop?a=simon"));
		assertEquals("onSuccess 1:0:5:2", recorder.call);
	}
}
