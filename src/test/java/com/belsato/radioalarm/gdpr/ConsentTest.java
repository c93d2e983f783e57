/*
 * Tests the consent flow against a local API server started in setUp, which records each
 * reportConsent call it receives. A consent or settings change is written to preferences, and a
 * report is sent when a screen resumes; a logged flag is set for each consent only after the
 * server answers with success. waitFor drains the main looper for up to five seconds without
 * asserting, so each test checks the outcome itself.
 */
package com.belsato.radioalarm.gdpr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.BuyActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import radioapi.RadioApiServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
	private RadioApiServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		server = RadioApiServer.start();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.belsato.radioalarm", Context.MODE_PRIVATE);
	}

	/**
	 * Unlike the other tests' helpers, this one never fails on timeout; the assertions after it
	 * do.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void consentScreenLeavesOnlyThroughContinue() {
		ConsentActivity consent = Robolectric.setupActivity(ConsentActivity.class);
		// Back is ignored, so the screen can only be left through Continue.
		consent.onBackPressed();
		assertFalse(consent.isFinishing());
		consent.findViewById(R.id.continueBtn).performClick();
		assertTrue(prefs.getBoolean(ConsentActivity.privacyPolicyPref, false));
		assertTrue(consent.isFinishing());
	}

	@Test
	public void aChangedSwitchIsStoredAndReportedWhenAScreenReturns() throws Exception {
		// Every consent and its logged flag start as true, so only later changes trigger new
		// reports.
		prefs.edit().putBoolean(ConsentActivity.privacyPolicyPref, true)
				.putBoolean(ConsentActivity.privacyPolicyLoggedPref, true)
				.putBoolean(ConsentActivity.errorReportingLoggedPref, true)
				.putBoolean(ConsentActivity.analyticsLoggedPref, true)
				.putBoolean(ConsentActivity.personalizedAdsLoggedPref, true).commit();
		List<Map<String, String>> reports = server.recorded("reportConsent");
		int before = reports.size();
		// Built and then paused, so its resume later in the test sends the pending report.
		ActivityController<BuyActivity> below = Robolectric.buildActivity(BuyActivity.class).setup();
		below.pause();

		ConsentSettingsActivity settings = Robolectric.setupActivity(ConsentSettingsActivity.class);
		// the paid flavour hides the personalised-ads part and stores it off
		assertEquals(View.GONE, settings.findViewById(R.id.advertising_title).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.personalized_ads_info).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.personalized_ads_switch).getVisibility());
		// The paid flavour stores personalised ads as off even though the switch is hidden.
		assertFalse(prefs.getBoolean(ConsentActivity.personalizedAdsPref, true));
		// that change is reported at once, as the settings screen itself resumes
		waitFor(() -> ConsentActivity.hasAllConsents(prefs));
		// Storing that change sends exactly one report as the settings screen resumes.
		assertEquals(before + 1, reports.size());

		settings.findViewById(R.id.analytics_switch).performClick();
		// Turning analytics off clears only its own logged flag, which marks it for the next
		// report.
		assertFalse(prefs.getBoolean(ConsentActivity.analyticsPref, true));
		assertFalse(prefs.getBoolean(ConsentActivity.analyticsLoggedPref, true));
		assertTrue(prefs.getBoolean(ConsentActivity.errorReportingLoggedPref, false));

		below.resume();
		waitFor(() -> ConsentActivity.hasAllConsents(prefs));
		// Resuming the screen below sends the second report with the current values.
		assertEquals(before + 2, reports.size());
		Map<String, String> sent = reports.get(reports.size() - 1);
		assertEquals("com.belsato.radioalarm", sent.get("app"));
		// The values are sent as "1" and "0" strings.
		assertEquals("1", sent.get("error_reporting"));
		assertEquals("0", sent.get("analytics"));
		assertEquals("0", sent.get("personalized_ads"));
	}

	@Test
	public void anAnswerOtherThanSuccessSetsNoLoggedFlag() throws Exception {
		final AtomicInteger asked = new AtomicInteger();
		// Bound to loopback on a free port; it always answers status 200 with a body of type
		// "error".
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		refusing.createContext("/", exchange -> {
			byte[] body = "{\"type\":\"error\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
			asked.incrementAndGet();
		});
		refusing.start();
		// Points the HTTP proxy port at this server, so the report request lands here.
		System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
		try {
			ConsentActivity.reportConsent(RuntimeEnvironment.getApplication(), prefs);
			waitFor(() -> asked.get() > 0);
			// the answer reaches the handler through the main looper
			for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			refusing.stop(0);
			RadioApiServer.start();
		}
		// Exactly one request is made, with no retry.
		assertEquals(1, asked.get());
		// A non-success answer sets no logged flag, so every consent stays unreported.
		assertFalse(prefs.getBoolean(ConsentActivity.privacyPolicyLoggedPref, false));
		assertFalse(prefs.getBoolean(ConsentActivity.errorReportingLoggedPref, false));
		assertFalse(prefs.getBoolean(ConsentActivity.analyticsLoggedPref, false));
		assertFalse(prefs.getBoolean(ConsentActivity.personalizedAdsLoggedPref, false));
	}
}
