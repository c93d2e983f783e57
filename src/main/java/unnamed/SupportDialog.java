/*
 * Builds and shows a support dialog entirely in code: a vertical LinearLayout gets a version label
 * and buttons that open the app's store page, an email composer, a FAQ page, the privacy policy
 * and the ads consent settings, each of these five dismissing the dialog after starting its
 * activity. The store used for the download label and link comes from the appstore meta-data entry
 * in the manifest, read through PackageManager with GET_META_DATA. The download and FAQ labels
 * show the given app name in place of the APP_TITLE placeholder.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsato.radioalarm.R;
import com.belsato.radioalarm.activities.BuyActivity;
import com.belsato.radioalarm.gdpr.ConsentSettingsActivity;

public class SupportDialog {
    /**
     * Each call builds a fresh Dialog and view tree; every click listener captures context to
     * start activities, and none of the intents sets FLAG_ACTIVITY_NEW_TASK, so context needs to
     * be one that can start activities directly, such as an Activity.
     */
    public static void showSupportDialog(final Context context, String app) {
        final Dialog dialog = new Dialog(context);

        dialog.setTitle(app);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        // version number

        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flags 0 asks only for basic package info, which is enough for versionName; if the
            // lookup fails the version label is left out and the remaining buttons still appear.
            info = manager.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;

            TextView tv = new TextView(context);
            tv.setText("Version " + versionName);
            // These sizes are raw pixels, not density-independent units.
            tv.setWidth(240);
            tv.setPadding(30, 30, 10, 30);
            ll.addView(tv);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Default label, replaced below when the manifest names another store: a value beginning
        // with the first checked prefix picks its own label, the second value must match exactly,
        // and any other value keeps this default.
        String downloadInMarketText = context.getString(R.string.support_dialog_download_in_market);

        // app market

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String store = ai.metaData.get("appstore").toString();
            if (store.startsWith("amazon"))
                downloadInMarketText = context.getString(R.string.support_dialog_download_in_market_amazon);
            else if (store.equals("samsung"))
                downloadInMarketText = context.getString(R.string.support_dialog_download_in_market_samsung);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Button downloadInMarket = new Button(context);
        // String.replace swaps every APP_TITLE in the chosen label for the app name; a label
        // without the placeholder is shown unchanged.
        downloadInMarket.setText(downloadInMarketText.replace("APP_TITLE", app));
        downloadInMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The store is read again at click time and used to build the meta-data key
                    // appstore_link_ plus the store value, so a store value x reads
                    // appstore_link_x, whose text is opened as a view URI.
                    String store = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("appstore").toString();
                    String link = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("appstore_link_" + store).toString();
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // NO_HISTORY keeps the opened activity out of the back stack once the user
                    // leaves it; CLEAR_WHEN_TASK_RESET marks it to be cleared when the task is
                    // reset.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    context.startActivity(mIntent);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Dismissal follows the try, so the dialog also closes when the package lookup
                // fails.
                dialog.dismiss();
            }
        });
        ll.addView(downloadInMarket);

        // email

        Button emailSupport = new Button(context);
        emailSupport.setText(context.getString(R.string.support_dialog_email_us));
        emailSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with type text/plain, shown through a chooser, lets the user pick
                // any app that can send text; EXTRA_EMAIL takes an array of recipients.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "RadioAlarm");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.title_choose_email_app)));
                dialog.dismiss();
            }

        });
        ll.addView(emailSupport);

        // faq

        Button faq = new Button(context);
        faq.setText(context.getString(R.string.support_dialog_faq).replace("APP_TITLE", app));
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fixed FAQ page with the same back-stack flags as the store link.
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/android-apps/radioalarm/faq/"));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(mIntent);
                dialog.dismiss();
            }
        });
        ll.addView(faq);

        // buy

        String store = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            store = ai.metaData.get("appstore").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (store.startsWith("amazon") || "paid".equals("paid")) {
            // no buy
        } else {
            Button buyButton = new Button(context);
            buyButton.setText(context.getString(R.string.support_dialog_buy));
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent buyIntent = new Intent(context, BuyActivity.class);
                    buyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(buyIntent);
                }
            });
            ll.addView(buyButton);

            Button afterPurchaseButton = new Button(context);
            afterPurchaseButton.setText(context.getString(R.string.support_dialog_already_bought_check));
            afterPurchaseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    BaseActivity baseActivity = ((BaseActivity) context);
                    boolean queried = baseActivity.getBillingHelper().arePurchasesQueried();
                    if (queried && baseActivity.getBillingHelper().isPurchased("radioalarm_adfree") == true) {
                        baseActivity.onAdFreeActivated();
                        new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.support_dialog_already_bought_check_ok_title))
                                .setMessage(context.getString(R.string.support_dialog_already_bought_check_ok_text))
                                .setPositiveButton(2131558733, null)
                                .show();
                    } else {
                        new AlertDialog.Builder(context)
                                .setTitle(context.getString(R.string.support_dialog_already_bought_check_error_title))
                                .setMessage(context.getString(R.string.support_dialog_already_bought_check_error_text))
                                .setPositiveButton(2131558733, null)
                                .show();
                    }
                }
            });
            ll.addView(afterPurchaseButton);
        }

        // privacy

        Button privacyButton = new Button(context);
        privacyButton.setText(context.getString(R.string.support_dialog_privacy));
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy URL comes from string resources rather than a literal, so it can
                // differ per locale or build variant.
                Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url)));
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                context.startActivity(mIntent);
                dialog.dismiss();
            }
        });
        ll.addView(privacyButton);

        // consent
        Button consentButton = new Button(context);
        consentButton.setText(context.getString(R.string.settings_title_ads_consent));
        consentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent to the in-app consent screen; unlike the web links it gets no
                // extra flags.
                Intent mIntent = new Intent(context, ConsentSettingsActivity.class);
                context.startActivity(mIntent);
                dialog.dismiss();
            }
        });
        ll.addView(consentButton);

        // Buttons appear top to bottom in the order they were added to ll above.
        dialog.setContentView(ll);
        dialog.show();
    }
}
