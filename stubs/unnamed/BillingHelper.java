package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the app store's in-app billing library. The store is not reachable here, so it
 * answers unpaid: a query finds no purchase and a purchase is not completed. Only a test's own
 * recordPurchase call marks a product as bought, for the application it runs in.
 */
public class BillingHelper {
	private static final Map<Context, Set<String>> recorded = new WeakHashMap<Context, Set<String>>();
	private final Context app;
	private boolean queried;

	public BillingHelper(Context context) {
		app = context.getApplicationContext();
	}

	/** Asks the store for the user's purchases; onAnswer runs on the main thread. */
	public void queryPurchases(final Runnable onAnswer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				queried = true;
				onAnswer.run();
			}
		});
	}

	/** Starts buying productId; the store answers unpaid and onAnswer runs on the main thread. */
	public void purchase(String productId, Runnable onAnswer) {
		queryPurchases(onAnswer);
	}

	public boolean arePurchasesQueried() {
		return queried;
	}

	public boolean isPurchased(String productId) {
		synchronized (recorded) {
			Set<String> bought = recorded.get(app);
			return bought != null && bought.contains(productId);
		}
	}

	/** For tests only: records that productId was bought in this application. */
	public static void recordPurchase(Context context, String productId) {
		synchronized (recorded) {
			Context app = context.getApplicationContext();
			if (!recorded.containsKey(app)) recorded.put(app, new HashSet<String>());
			recorded.get(app).add(productId);
		}
	}
}
