package unnamed;

import android.app.Activity;

/**
 * A promotion, shown like a hint until the user declines it with the no button.
 */
public class PromoDialog extends HintDialog {
	public PromoDialog(Activity activity, String key, String header, String text, String no) {
		super(activity, key, header, text, no);
	}
}
