/*
 * Checks BuyActivity under Robolectric. Before any purchase is recorded, purchaseDetails is null
 * and a click on the buy button shows the unpaid status text. Once BillingHelper has recorded the
 * ad-free product, a newly set-up BuyActivity reports that product and shows the done status.
 */
package com.belsato.radioalarm.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.belsato.radioalarm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BillingHelper;

@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {
	private String status(BuyActivity a) {
		// The status label is found by its position, as the third child of the buy button's
		// parent, so reordering that layout breaks this lookup.
		TextView t = (TextView) ((android.view.ViewGroup) a.findViewById(R.id.buy_button).getParent()).getChildAt(2);
		return t.getText().toString();
	}

	@Test
	public void buyingAnswersUnpaidAndARecordedPurchaseUnlocks() {
		BuyActivity unpaid = Robolectric.setupActivity(BuyActivity.class);
		assertNull(unpaid.purchaseDetails);
		unpaid.findViewById(R.id.buy_button).performClick();
		// Idling the main looper runs whatever the click posted before the status is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(unpaid.getString(R.string.buy_unpaid), status(unpaid));

		BillingHelper.recordPurchase(unpaid, "radioalarm_adfree");
		// A second activity is set up so that the recorded purchase is read while it starts.
		BuyActivity paid = Robolectric.setupActivity(BuyActivity.class);
		assertEquals("radioalarm_adfree", paid.purchaseDetails);
		assertEquals(paid.getString(R.string.buy_done), status(paid));
	}
}
