package unnamed;

/**
 * Stands in for the ad SDK's ad timer: a delivered broadcast or a timed task ticks it with a
 * reason code, which its owner acts on.
 */
abstract class AdTimer {
    static void tick(AdTimer timer, int reason) {
        timer.onTick(reason);
    }

    abstract void onTick(int reason);
}
