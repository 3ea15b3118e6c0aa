/*
 * Handles clicks on the about page, running one action chosen by the id fixed at construction. Ids
 * 0 to 7 cover the user agreement, two confirmation dialogs that open a web address through
 * UrlClickListener, a plain-text share chooser, a support e-mail carrying service information, the
 * app's store page, a one-time purchase flow and the app settings screen. Any other id falls
 * through to rateApp. Each branch works through the hosting PageAbout and static helpers, so the
 * listener keeps no state beyond the activity and the id.
 */
package app.billing;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.blogspot.dranelor.quickstart.share.PageAbout;

import support.QueryListener;
import support.QueryParams;
import util.ExtendedUtility;

public final class AboutClickListener implements View.OnClickListener {

    public final PageAbout activity;
    /**
     * Selects the branch in onClick; every value outside 0 to 7, including negative ones, opens
     * the rating flow.
     */
    public final int id;

    public AboutClickListener(PageAbout activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final PageAbout activity = this.activity;
        switch (id) {
            case 0: {
                Utility.showUserAgreement(activity);
                int style = BaseActivity.DEFAULT_FLAG;
                return;
            }
            case 1: {
                int pageId = PageAbout.pageId;
                final String title = activity.getString(2131820662);
                // The dialog appears only when the address is non-empty; otherwise an assert is
                // reported and nothing opens.
                if (ExtendedUtility.isEmpty("https://blog.example/2019/10/app_13.html", false)) {
                    Utility.reportAssert(null, null);
                }
                else {
                    // The dialog's message is the address itself, its first listener opens that
                    // same address, and the second is the shared EMPTY_LISTENER.
                    BaseActivity.showAlertDialog(activity, title, "https://blog.example/2019/10/app_13.html",
                            new UrlClickListener(activity, "https://blog.example/2019/10/app_13.html"),
                            BaseActivity.EMPTY_LISTENER, true);
                }
                return;
            }
            case 2: {
                int pageId = PageAbout.pageId;
                // The shared text is a resource string followed on a new line by a store link
                // built from getPackageName, so the link always matches the package that is
                // running.
                final String body = activity.getString(2131820579)
                        + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
                final Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", activity.getString(2131820613));
                intent.putExtra("android.intent.extra.TEXT", body);
                // Wrapping in createChooser makes the system list the apps that accept a
                // plain-text SEND instead of going straight to a default handler.
                activity.startActivitySafely(Intent.createChooser(intent, null));
                return;
            }
            case 3: {
                int pageId = PageAbout.pageId;
                // Reuses the dialog title from id 1, with a second resource string appended in
                // parentheses, as in "Title (Suffix)".
                final String title = activity.getString(2131820662) + " (" + activity.getString(2131820612) + ")";
                if (ExtendedUtility.isEmpty("https://play.google.com/store/apps/developer?id=Example+Developer", false)) {
                    Utility.reportAssert(null, null);
                }
                else {
                    BaseActivity.showAlertDialog(activity, title, "https://play.google.com/store/apps/developer?id=Example+Developer",
                            new UrlClickListener(activity, "https://play.google.com/store/apps/developer?id=Example+Developer"),
                            BaseActivity.EMPTY_LISTENER, true);
                }
                return;
            }
            case 4: {
                int pageId = PageAbout.pageId;
                final String[] recipients = {"developer@mail.example"};
                final String subject = activity.getString(2131820834);
                // The header is logged, then the body is built as header, service information and
                // a trailing newline, so the e-mail always begins with the package name.
                final String header = "[Service information]\n" + activity.getPackageName() + ExtendedUtility.getNewLine();
                Utility.log(header);
                final String body = header + activity.getServiceInfo() + ExtendedUtility.getNewLine();
                // SENDTO with a bare mailto: URI limits the handlers to e-mail apps; the
                // recipient, subject and body travel as extras.
                final Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", recipients);
                intent.putExtra("android.intent.extra.SUBJECT", subject);
                intent.putExtra("android.intent.extra.TEXT", body);
                activity.startActivitySafely(intent);
                return;
            }
            case 5: {
                int pageId = PageAbout.pageId;
                activity.openUrl("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                return;
            }
            case 6: {
                int pageId = PageAbout.pageId;
                // A stored true value under this preference key ends the branch with a message and
                // no billing work.
                if (Utility.readBooleanPref(activity, 2131820545)) {
                    BaseActivity.showToast(activity, activity.getString(2131820661));
                }
                else {
                    // The Utility instance supplies the product details and the query parameters
                    // used below, while the billing client it checks is static and shared.
                    final Utility utility = new Utility(activity);
                    if (!Utility.billingClient.isReady()) {
                        BaseActivity.showToast(activity, "Billing client not ready");
                    }
                    else if (Utility.readBooleanPref(activity, 2131820546)) {
                        // A true value under the second preference key also stops the purchase,
                        // with its own message.
                        BaseActivity.showToast(activity, activity.getString(2131820660));
                    }
                    else {
                        // Launches the purchase when details are loaded, otherwise queries them first
                        boolean launched;
                        if (utility.details != null) {
                            launched = utility.launchPurchase();
                        }
                        else {
                            if (Utility.billingClient.isReady()) {
                                final QueryParams params = utility.buildQueryParams();
                                Utility.billingClient.queryProducts(params, new QueryListener(utility, true));
                            }
                            // launched is set to true even when the client is not ready at this
                            // point, so the failure message below appears only when launchPurchase
                            // itself returns false.
                            launched = true;
                        }
                        if (!launched) {
                            BaseActivity.showToast(activity, "Service not ready yet or invalid product");
                            Utility.reportAssert(null, null);
                        }
                    }
                }
                return;
            }
            case 7: {
                // Opens the system settings screen for this app's own package.
                activity.openAppSettings(activity.getPackageName());
                return;
            }
            default: {
                // Also reached for any unexpected id, so it acts as the fallback action.
                activity.rateApp(activity.getPackageName());
                return;
            }
        }
    }
}
