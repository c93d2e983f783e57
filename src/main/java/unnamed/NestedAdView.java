package unnamed;

import android.view.View;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NestedAdView {
    View getView();

    boolean isVisible();

    /**
     * Returns a NestedAdView, letting callers step upward through a chain of ad views.
     */
    NestedAdView getParentView();
}
