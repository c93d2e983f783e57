/*
 * Exercises the MediationCoordinator singleton through the public Analytics and InterstitialAds
 * entry points. The first test checks three things: starting twice reuses one start future, that
 * future resolves to false, and the key given to withKey becomes the credentials' security token.
 * The second test checks which network name and ad format pairs the coordinator supports and
 * caches. It also checks that an interstitial load with no fill reaches the listener's onFailure
 * with NO_FILL.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationCoordinatorTest {

	/**
	 * Built but never created; the activity serves only as the Context for the calls below.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void startRunsOnceAndCompletesFalseWithoutAGeneratedStarter() throws Exception {
		// The key has 17 characters, one more than the 16 that AppCredentials.isValidToken
		// rejects.
		Analytics.create("app", activity).withKey("0123456789abcdefg").start();
		Future<Boolean> started = MediationCoordinator.INSTANCE.getStartFuture();
		Analytics.create("app", activity).withKey("0123456789abcdefg").start();
		// assertSame rather than equals, so the second start must not create a new future.
		assertSame(started, MediationCoordinator.INSTANCE.getStartFuture());
		// The bounded get keeps a start that never completes from hanging the test; it fails with
		// a timeout after 5 seconds.
		assertFalse(started.get(5, TimeUnit.SECONDS));
		assertEquals("0123456789abcdefg", Analytics.getInstance().getCredentials().getSecurityToken());
	}

	@Test
	public void interstitialsGoThroughTheFyberAdapterOnlyAndAnswerNoFill() throws Exception {
		MediationCoordinator m = MediationCoordinator.INSTANCE;
		// A network name the coordinator does not know answers false and leaves no cache behind.
		assertFalse(m.requestInterstitial(activity, new MediationAdRequest("Other")).get(5, TimeUnit.SECONDS));
		assertNull(m.getCache("Other", AdFormat.INTERSTITIAL));

		final List<RequestError> failures = new ArrayList<>();
		InterstitialAds.with(new InterstitialListener() {
			@Override public void onAdIntent(Intent intent) { fail(); }
			@Override public void onFailure(RequestError failure) { failures.add(failure); }
			@Override public void onError(AdFormat format) { fail(); }
		}).load(activity);
		// The load answers asynchronously, so the loop polls up to 250 times at 20 ms (about 5
		// seconds). It idles the main looper on each pass so that posted listener calls run.
		for (int i = 0; failures.isEmpty() && i < 250; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Collections.singletonList(RequestError.NO_FILL), failures);

		// isSupported accepts the upper-case spelling here, while getCache below is given the
		// mixed-case one.
		assertTrue(m.isSupported("FYBER", AdFormat.INTERSTITIAL));
		assertNotNull(m.getCache("Fyber", AdFormat.INTERSTITIAL));
		for (AdFormat format : new AdFormat[] {AdFormat.BANNER, AdFormat.REWARDED_VIDEO}) {
			assertFalse(m.isSupported("Fyber", format));
			assertNull(m.getCache("Fyber", format));
		}
	}
}
