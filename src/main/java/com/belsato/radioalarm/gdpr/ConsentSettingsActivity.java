/*
 * Lets the user switch error reporting, analytics and personalized ads on or off, each with an
 * HTML explanation. Switches start from the stored choices, which default to on. Every toggle
 * writes the choice and clears its logged flag in one commit, so ConsentActivity.hasAllConsents
 * turns false until the choices are reported again. The paid flavor hides the ad section and
 * forces that choice off.
 */
package com.belsato.radioalarm.gdpr;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.belsato.radioalarm.BuildConfig;
import com.belsato.radioalarm.R;

import unnamed.BaseActivity;

public class ConsentSettingsActivity
  extends BaseActivity
  implements CompoundButton.OnCheckedChangeListener {

  private Switch errorReportingSwitch;
  private Switch analyticsSwitch;
  private Switch personalizedAdsSwitch;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_consent_settings);
    TextView errorReportingInfo = findViewById(R.id.error_reporting_info);
    setHtmlText(errorReportingInfo, R.string.error_reporting_info);
    errorReportingSwitch = findViewById(R.id.error_reporting_switch);
    // The switch is set before its listener is attached, so loading the stored value does not
    // count as a change.
    errorReportingSwitch.setChecked(
      prefs.getBoolean(ConsentActivity.errorReportingPref, true)
    );
    errorReportingSwitch.setOnCheckedChangeListener(this);

    TextView analyticsInfo = findViewById(R.id.analytics_info);
    setHtmlText(analyticsInfo, R.string.analytics_info);
    analyticsSwitch = findViewById(R.id.analytics_switch);
    analyticsSwitch.setChecked(prefs.getBoolean(ConsentActivity.analyticsPref, true));
    analyticsSwitch.setOnCheckedChangeListener(this);

    TextView personalizedAdsInfo = findViewById(R.id.personalized_ads_info);
    setHtmlText(personalizedAdsInfo, R.string.personalized_ads_info);
    personalizedAdsSwitch = findViewById(R.id.personalized_ads_switch);
    personalizedAdsSwitch.setChecked(prefs.getBoolean(ConsentActivity.personalizedAdsPref, true));
    personalizedAdsSwitch.setOnCheckedChangeListener(this);
      boolean isPaidVersion = BuildConfig.FLAVOR.equals("paid"); // the paid flavor hides the ad settings
      if (isPaidVersion) {
          TextView advertisingTitle = (TextView) findViewById(R.id.advertising_title);
          advertisingTitle.setVisibility(View.GONE);
          personalizedAdsInfo.setVisibility(View.GONE);
          // The listener is already attached, so if the stored value was on, this fires
          // onCheckedChanged and stores false with its logged flag cleared; if it is already off,
          // nothing is written.
          personalizedAdsSwitch.setChecked(false);
          personalizedAdsSwitch.setVisibility(View.GONE);
      }
  }

  /**
   * Same API 24 split as in ConsentActivity.
   */
  private void setHtmlText(TextView view, int stringID) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      view.setText(Html.fromHtml(
          getString(stringID),
          Html.FROM_HTML_MODE_COMPACT
      ));
    } else {
      view.setText(Html.fromHtml(getString(stringID)));
    }
  }

  @Override
  public void onAdFreeActivated() {
  }

  @Override
  public void onAdsRequired() {
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    // Matches the switch by instance; a button that matches none of the three is ignored.
    if (compoundButton.equals(errorReportingSwitch)) {
      prefs
          .edit()
          .putBoolean(ConsentActivity.errorReportingPref, isChecked)
          .putBoolean(ConsentActivity.errorReportingLoggedPref, false)
          .commit();
    } else if (compoundButton.equals(analyticsSwitch)) {
      prefs
          .edit()
          .putBoolean(ConsentActivity.analyticsPref, isChecked)
          .putBoolean(ConsentActivity.analyticsLoggedPref, false)
          .commit();
    } else if (compoundButton.equals(personalizedAdsSwitch)) {
      prefs
          .edit()
          .putBoolean(ConsentActivity.personalizedAdsPref, isChecked)
          .putBoolean(ConsentActivity.personalizedAdsLoggedPref, false)
          .commit();
    }
  }

  public void onCloseBtnTapped(View view) {
    finish();
  }
}
