package unnamed;

import android.os.IInterface;

/** Stands in for the Mobile Ads SDK's video controller binder interface (no call is made on it). */
public interface VideoController extends IInterface {
}
