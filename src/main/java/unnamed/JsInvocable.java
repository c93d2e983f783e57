/*
 * Async transform whose invoke returns a future for the called function's output.
 */
package unnamed;

import android.support.annotation.Keep;

import javax.annotation.ParametersAreNonnullByDefault;

@Keep
@ParametersAreNonnullByDefault
public interface JsInvocable<I, O> extends AsyncTransform<I, O> {
	ResultFuture<O> invoke(I arg);
}
