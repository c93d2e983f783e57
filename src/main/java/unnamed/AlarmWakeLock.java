/*
 * Holds at most one static wake lock for alarm handling. acquire builds a fresh lock, either a
 * screen-waking dim lock when keepScreenOn is set or a CPU-only partial lock otherwise, takes it,
 * and only then lets go of any lock left from an earlier call, so there is no gap without a held
 * lock. release drops the current lock and clears the field.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class AlarmWakeLock {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context, boolean keepScreenOn, String tag) {
        AlarmLog.log(context, "AlarmAlertWakeLock: acquireCpuWakeLock()");
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock replaced = wakeLock;
        if (keepScreenOn) {
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
        } else {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "okTag");
        }
        // The lock is not reference-counted, so one release call frees it however many times it
        // was acquired.
        wakeLock.setReferenceCounted(false);
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // A lock still held from an earlier acquire is let go once the new one holds.
        if (replaced != null && replaced.isHeld()) {
            replaced.release();
        }
    }

    public static void release(Context context) {
        AlarmLog.log(context, "AlarmAlertWakeLock: releaseCpuLock()");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
