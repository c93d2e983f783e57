/*
 * Checks that the pooled listener classes do not deliver callbacks when they happen but queue them
 * in a shared PendingEventQueue. dispatchEvents later replays them on the main looper to the
 * matching listener fields of an EventTarget. Five listener kinds write into one queue, and the
 * expected list shows the replay keeps the overall arrival order across kinds rather than grouping
 * by kind. A second round shows that dispatched events leave the queue, and that an event sent to
 * a target lacking the listener is dropped rather than kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PooledEventsTest {
    /**
     * Each listener writes a short tag here; payload and result identity are logged as true or
     * false, so the test proves the same objects arrive.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Empty anonymous subclasses: only their identity matters.
     */
    private final RewardPayload reward = new RewardPayload() {};
    private final PooledResult result = new PooledResult() {};

    /**
     * Builds a target with all five listener fields set, each callback mapped to a distinct string
     * so every kind and error code can be told apart in the log.
     */
    private EventTarget recordingTarget() {
        EventTarget target = new EventTarget();
        target.adListener = new AdListenerBase() {
            @Override public void onAdClosed() { heard.add("closed"); }
            @Override public void onAdFailedToLoad(int errorCode) { heard.add("failed " + errorCode); }
            @Override public void onAdLeftApplication() { heard.add("left"); }
            @Override public void onAdLoaded() { heard.add("loaded"); }
            @Override public void onAdOpened() { heard.add("opened"); }
            @Override public void onAdClicked() { heard.add("clicked"); }
            @Override public void onAdImpression() { heard.add("impression"); }
        };
        target.rewardedVideoListener = new RewardedVideoListenerBase() {
            @Override public void onRewardedVideoAdLoaded() { heard.add("video loaded"); }
            @Override public void onRewardedVideoAdFailedToLoad(int errorCode) { heard.add("video failed " + errorCode); }
            @Override public void onRewarded(RewardPayload payload) { heard.add("rewarded " + (payload == reward)); }
            @Override public void onRewardedVideoAdOpened() { heard.add("video opened"); }
            @Override public void onRewardedVideoStarted() { heard.add("video started"); }
            @Override public void onRewardedVideoAdClosed() { heard.add("video closed"); }
            @Override public void onRewardedVideoAdLeftApplication() { heard.add("video left"); }
            @Override public void onRewardedVideoCompleted() { heard.add("video completed"); }
        };
        target.appEventListener = new AppEventListenerBase() {
            @Override public void onAppEvent(String name, String data) { heard.add("app " + name + "=" + data); }
        };
        target.clickListener = new AdClickListenerBase() {
            // "click" comes from the standalone click listener and "clicked" from the ad listener,
            // so the two onAdClicked paths stay distinguishable.
            @Override public void onAdClicked() { heard.add("click"); }
        };
        target.resultListener = new ResultListenerBase() {
            @Override public void onResult(PooledResult r) { heard.add("result " + (r == result)); }
        };
        return target;
    }

    @Test
    public void pooledCallbacksAreQueuedThenReplayedInArrivalOrderOnTheMainLooper() throws Exception {
        PendingEventQueue queue = new PendingEventQueue();
        PooledInterstitialListener interstitial = new PooledInterstitialListener(queue);
        PooledRewardedVideoListener video = new PooledRewardedVideoListener(queue);
        PooledResultListener results = new PooledResultListener(queue);

        // Calls alternate between listener kinds, so the expected order can only come from a
        // single shared arrival order.
        interstitial.onAdLoaded();
        video.onRewardedVideoAdLoaded();
        new PooledAppEventListener(queue).onAppEvent("score", "7");
        interstitial.onAdOpened();
        video.onRewardedVideoAdOpened();
        video.onRewardedVideoStarted();
        video.onRewarded(reward);
        new PooledClickListener(queue).onAdClicked();
        interstitial.onAdClicked();
        interstitial.onAdImpression();
        video.onRewardedVideoCompleted();
        video.onRewardedVideoAdLeftApplication();
        video.onRewardedVideoAdClosed();
        interstitial.onAdLeftApplication();
        interstitial.onAdClosed();
        results.onResult(result);
        // Error codes 3 and 2 must reach the target unchanged, as "failed 3" and "video failed 2".
        interstitial.onAdFailedToLoad(3);
        video.onRewardedVideoAdFailedToLoad(2);

        EventTarget target = recordingTarget();
        // dispatchEvents only posts to the main looper; the assertion below relies on nothing
        // running before idle.
        queue.dispatchEvents(target);
        assertTrue("nothing is delivered before the main looper runs", heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> expected = Arrays.asList("loaded", "video loaded", "app score=7", "opened",
                "video opened", "video started", "rewarded true", "click", "clicked", "impression",
                "video completed", "video left", "video closed", "left", "closed", "result true",
                "failed 3", "video failed 2");
        assertEquals(expected, heard);

        // Each event is delivered once; a target without the listener drops it.
        results.onResult(result);
        // The target without listeners takes the queued result first. The later dispatch to the
        // full target adds nothing, so the first dispatch must already have emptied the queue,
        // even though delivery only runs at idle.
        queue.dispatchEvents(new EventTarget());
        queue.dispatchEvents(target);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, heard);
    }
}
