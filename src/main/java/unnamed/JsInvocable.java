package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@KeepAnnotation
@ParametersAreNonnullByDefault
public interface JsInvocable<I, O> extends AsyncTransform<I, O> {
	/**
	 * Returns a future for the result of calling the script function with arg.
	 */
	ResultFuture<O> invoke(I arg);
}
