/*
 * Tests a family of tasks, each of which calls a static method found by class name and method
 * name, stores the result in a field of AppInfo and is run with call(). The static methods at the
 * top are the targets: they return fixed values, throw, or sleep, so each task's handling of
 * success, failure and timeout can be checked. The time limit is 2000 in most tests and 100 where
 * the slow call must time out. On failure a task leaves -1 or another marker in its field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.junit.Test;

public class SignalTaskTest {
    /**
     * The tasks look methods up on this class by name, so the static methods below must keep these
     * exact names and signatures.
     */
    private static final String SELF = SignalTaskTest.class.getName();

    static long now() {
        return 1500L;
    }

    static String firstId() {
        return "first";
    }

    static String secondId() {
        return "second";
    }

    /**
     * Returns 7 only when the debug flag arrives as true, so the recorded value shows which flag
     * reached the method.
     */
    static long flag(Context context, boolean debug) {
        return debug ? 7L : 3L;
    }

    static List<Long> range(Context context) {
        return Arrays.asList(10L, 20L);
    }

    /**
     * One element instead of two, to drive RangeTask's rejection path.
     */
    static List<Long> shortRange(Context context) {
        return Arrays.asList(10L);
    }

    static long broken(Context context) {
        throw new IllegalStateException("no referrer");
    }

    static boolean missingSetting(Context context) throws Settings.SettingNotFoundException {
        throw new Settings.SettingNotFoundException("adb_enabled");
    }

    static int[] slow(Context context) throws InterruptedException {
        Thread.sleep(5000);
        return new int[] {1, 2, 3};
    }

    /**
     * Only the last constructor argument, the debug flag, varies; the rest are null or false.
     */
    private static ClientContext context(boolean debug) {
        return new ClientContext(null, null, null, false, false, false, debug);
    }

    @Test
    public void elapsedTimeRecordsCurrentAndElapsedTime() throws Exception {
        AppInfo info = new AppInfo();
        // A start of 1000 and a current time of 1500 give an elapsed time of 500, and the start is
        // recorded as well.
        new ElapsedTimeTask(context(false), SELF, "now", info, 1000L, 2000, 0).call();
        assertEquals(Long.valueOf(1500L), info.currentTime);
        assertEquals(Long.valueOf(500L), info.elapsedTime);
        assertEquals(Long.valueOf(1000L), info.startTime);

        AppInfo noStart = new AppInfo();
        // A start of 0 counts as none: the current time is still stored, but the elapsed time
        // stays null.
        new ElapsedTimeTask(context(false), SELF, "now", noStart, 0L, 2000, 0).call();
        assertEquals(Long.valueOf(1500L), noStart.currentTime);
        assertNull(noStart.elapsedTime);
    }

    @Test
    public void stringTaskSharesTheFirstValueAcrossInstances() throws Exception {
        AppInfo first = new AppInfo();
        AppInfo second = new AppInfo();
        // The second instance calls a different method yet still reports "first", so the value
        // from the first call is kept and reused across instances.
        new StringTask(context(false), SELF, "firstId", first, 2000, 0).call();
        new StringTask(context(false), SELF, "secondId", second, 2000, 0).call();
        assertEquals("first", first.deviceId);
        assertEquals("first", second.deviceId);
    }

    @Test
    public void flagTaskPassesDebugStateAndRecordsValue() throws Exception {
        AppInfo info = new AppInfo();
        // context(true) makes flag return 7 rather than 3.
        new FlagTask(context(true), SELF, "flag", info, 2000, 0).call();
        assertEquals(Long.valueOf(7L), info.flagValue);
    }

    @Test
    public void rangeTaskRecordsOnlyATwoElementList() throws Exception {
        AppInfo info = new AppInfo();
        new RangeTask(context(false), SELF, "range", info, 2000, 0).call();
        assertEquals(Long.valueOf(10L), info.rangeStart);
        assertEquals(Long.valueOf(20L), info.rangeEnd);

        AppInfo one = new AppInfo();
        // A one-element list sets both bounds to -1 instead of using the single value.
        new RangeTask(context(false), SELF, "shortRange", one, 2000, 0).call();
        assertEquals(Long.valueOf(-1L), one.rangeStart);
        assertEquals(Long.valueOf(-1L), one.rangeEnd);
    }

    @Test
    public void failingMethodLeavesTheMarkerAndReachesTheCaller() throws Exception {
        AppInfo info = new AppInfo();
        try {
            // The IllegalStateException is wrapped twice: reflection wraps it in
            // InvocationTargetException, which then arrives as the cause of an ExecutionException.
            new FieldLookupTask(context(false), SELF, "broken", info, 2000, 0).call();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof InvocationTargetException);
        }
        // Even though call() threw, the field holds -1 rather than null.
        assertEquals(Long.valueOf(-1L), info.referrerId);

        // a missing setting is absorbed
        new SettingStateTask(context(false), SELF, "missingSetting", info, 2000, 0).call();
        // The SettingNotFoundException does not propagate, and settingState becomes 2.
        assertEquals(Integer.valueOf(2), info.settingState);

        try {
            // The limit of 100 ends long before slow's 5-second sleep, so call() throws
            // TimeoutException with uptime already set to -1.
            new TimingTask(context(false), SELF, "slow", info, 100, 0).call();
            fail();
        } catch (TimeoutException e) {
            assertEquals(Long.valueOf(-1L), info.uptime);
        }
    }
}
