package com.belsato.radioalarm.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsato.radioalarm.R;

import unnamed.BaseActivity;

/**
 * Offers the ad-free upgrade and buys it through the billing helper; the screen tells the
 * store's answer.
 */
public class BuyActivity extends BaseActivity {
	private TextView status;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView offer = new TextView(this);
		offer.setText(R.string.buy_offer);
		layout.addView(offer);
		Button buy = new Button(this);
		buy.setId(R.id.buy_button);
		buy.setText(R.string.buy_button);
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				status.setText(R.string.buy_pending);
				getBillingHelper().purchase("radioalarm_adfree", new Runnable() {
					public void run() {
						if (getBillingHelper().isPurchased("radioalarm_adfree")) {
							onAdFreeActivated();
						} else {
							status.setText(R.string.buy_unpaid);
						}
					}
				});
			}
		});
		layout.addView(buy);
		status = new TextView(this);
		layout.addView(status);
		setContentView(layout);
	}

	@Override
	public void onAdFreeActivated() {
		status.setText(R.string.buy_done);
	}

	@Override
	public void onAdsRequired() {
	}
}
