/*
 * Declares loading an ad for a request, with an AdCallback typed by the same result and exception
 * types.
 */
package unnamed;

import android.content.Context;

public interface AdLoader<R, E extends Exception> {

	void load(Context appContext, AdMetadata request);

	void setCallback(AdCallback<R, E> callback);

}
