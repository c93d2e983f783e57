package unnamed;

import android.widget.Toast;

/** The one toast the alarm editor reuses, so a newer message replaces the one showing. */
public class ToastHolder {
	public static Toast toast;
}
