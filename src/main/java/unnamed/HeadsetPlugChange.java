package unnamed;

/**
 * A change of the wired headset's state (plugged in or out).
 */
public class HeadsetPlugChange {
}
