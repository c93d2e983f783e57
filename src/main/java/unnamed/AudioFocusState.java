package unnamed;

/**
 * The wired headset's state after a change: 1 plugged in, 0 out.
 */
public class AudioFocusState {

    public final int headsetState;

    public AudioFocusState(int headsetState) {
        this.headsetState = headsetState;
    }
}
