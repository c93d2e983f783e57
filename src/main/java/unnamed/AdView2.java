package unnamed;

import android.view.View;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface AdView2 {
    View getView();

    boolean isVisible();

    /**
     * Returns an AdView2, letting callers step upward through a chain of ad views.
     */
    AdView2 getParentView();
}
