package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stands in for the ad SDK's display helpers.
 */
final class DisplayUtils {
    private DisplayUtils() {
    }

    static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
