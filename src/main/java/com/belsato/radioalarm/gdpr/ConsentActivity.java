/*
 * Consent screen plus static helpers for the stored consent state. Each consent has a choice key
 * and a "logged" key that marks it as reported to the server. hasAllConsents checks only the
 * logged keys. reportConsent sends the current choices and sets every logged key on a success
 * reply. ConsentSettingsActivity clears a logged key whenever its choice changes, which forces a
 * new report.
 */
package com.belsato.radioalarm.gdpr;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belsato.radioalarm.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.BaseActivity;
import unnamed.HttpHeader;
import unnamed.JsonResponseHandler;
import unnamed.RequestParamMap;

public class ConsentActivity extends BaseActivity {
  /**
   * Each choice key is paired with a "_logged" key recording that the current value reached the
   * server.
   */
  public static String privacyPolicyPref = "consent_privacy_policy";
  public static String privacyPolicyLoggedPref = "consent_privacy_policy_logged";
  public static String errorReportingPref = "consent_error_reporting";
  public static String errorReportingLoggedPref = "consent_error_reporting_logged";
  public static String analyticsPref = "consent_analytics";
  public static String analyticsLoggedPref = "consent_analytics_logged";
  public static String personalizedAdsPref = "consent_personalized_ads";
  public static String personalizedAdsLoggedPref = "consent_personalized_ads_logged";
  private static String logTag = "ConsentActivity";
  private static String reportConsentPath = "report/reportConsent";

  /**
   * Identifies the result of the settings screen started below.
   */
  private static int settingsRequestCode = 232111;

  /**
   * True only if all four choices were reported since their last change; a declined choice that
   * was reported still counts.
   */
  public static boolean hasAllConsents(SharedPreferences prefs) {

    return (
      prefs.getBoolean(privacyPolicyLoggedPref, false) &&
      prefs.getBoolean(errorReportingLoggedPref, false) &&
      prefs.getBoolean(analyticsLoggedPref, false) &&
      prefs.getBoolean(personalizedAdsLoggedPref, false)
    );
  }

  /**
   * Logs the consents to the server
   */
  public static void reportConsent(final Application app, final SharedPreferences prefs) {
    RequestParamMap params = new RequestParamMap();
    params.put("app", app.getPackageName());
    // Privacy policy is always sent as accepted; unset choices default to true and are sent as
    // "1".
    params.put("privacy_policy", "1");
    params.put("error_reporting", prefs.getBoolean(errorReportingPref, true) ? "1" : "0");
    params.put("analytics", prefs.getBoolean(analyticsPref, true) ? "1" : "0");
    params.put("personalized_ads", prefs.getBoolean(personalizedAdsPref, true) ? "1" : "0");

    // Asynchronous: the logged flags change only later, inside the response callback.
    ApiClient.request(reportConsentPath, params, new JsonResponseHandler() {
      @Override
      public void onSuccess(int statusCode, HttpHeader[] headers, JSONObject response) {
        Log.d(logTag, "reportConsent onSuccess");
        try {
          // Any other type leaves the flags unset, so hasAllConsents stays false; a reply without
          // "type" throws and is only logged.
          if ("success".equals(response.getString("type"))) {
            prefs
              .edit()
              .putBoolean(privacyPolicyLoggedPref, true)
              .putBoolean(errorReportingLoggedPref, true)
              .putBoolean(analyticsLoggedPref, true)
              .putBoolean(personalizedAdsLoggedPref, true)
              .commit();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          Log.e(logTag, e.getMessage());
        }
      }
      @Override
      public void onFailure(int statusCode, HttpHeader[] headers, String errorResponse, Throwable e) {
        // Failure leaves the logged flags as they were, so the report can be sent again.
        Log.d(logTag, "reportConsent onFailure");
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_consent);
    TextView subTitle = findViewById(R.id.subTitle);
    subTitle.setText(getString(R.string.subtitle1) + "\n" + getString(R.string.subtitle2));

    TextView disclaimer = findViewById(R.id.disclaimer);
    // Makes the links in the HTML disclaimer clickable.
    disclaimer.setMovementMethod(LinkMovementMethod.getInstance());

    String htmlText = getString(R.string.disclaimer);

    // Swaps the placeholder address in the disclaimer text for the site URL resource.
    htmlText = htmlText.replace("http://www.alarm-app.example", getString(R.string.website_url));

    // The flag-taking fromHtml exists from API 24; older devices use the single-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      disclaimer.setText(
        Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
      );
    } else {
      disclaimer.setText(Html.fromHtml(htmlText));
    }
  }

  /**
   * Back is ignored, so the screen is left only through the continue button.
   */
  public void onBackPressed() {
    return;
  }

  @Override
  public void onAdFreeActivated() {
  }

  @Override
  public void onAdsRequired() {
  }

  public void onContinueBtnClicked(View view) {
    // Stores only the privacy choice, not its logged flag; commit writes synchronously before the
    // screen closes.
    prefs.edit().putBoolean(privacyPolicyPref, true).commit();
    finish();
  }

  public void onSettingsBtnClicked(View view) {
    startActivityForResult(new Intent(this, ConsentSettingsActivity.class), settingsRequestCode);
  }
}
