/*
 * Exercises the money screens against the local AppServer: wallet top-up by UPI app or gateway
 * page, upgrade plans, support contacts, the daily report and the admin's commission settings.
 * Most tests sign in so prefs hold the credentials, then open the screen directly with open. They
 * act on its views and read results from dialogs, toasts, started Intents, or a second open of the
 * same screen after the server has saved a change. Payments are completed from outside the app:
 * get requests the gateway page with act=pay, and UPI results come back through receiveResult.
 * Offline tests stop the server before a screen opens and expect its progress bar gone and a
 * failure toast.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

public class MoneyTest extends AppTestBase {
    /**
     * Package name of the UPI app: installed by the first test, and expected as the target of the
     * payment Intent.
     */
    static final String GPAY = "com.google.android.apps.nbu.paisa.user";

    @Test
    public void addMoneyByUpiAppCreditsTheWalletWithTheServersAnswer() throws Exception {
        // the host: the UPI app installed from the Play store, and the system's chooser
        PackageInfo app = new PackageInfo();
        app.packageName = GPAY;
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        pm.installPackage(app);
        // The next test leaves this install out and gets App not installed instead, so the app's
        // choice depends on this setup.
        context().getPackageManager().setInstallerPackageName(GPAY, "com.android.vending");
        // A chooser activity with a default-category ACTION_CHOOSER filter lets the app's chooser
        // Intent resolve, so Robolectric records it as started for result.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        pm.addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(chooser, filter);

        // Choosing UPI, typing 500 and tapping Add brings up the app list from getupi.aspx;
        // picking row 0 starts the payment.
        ActivityAddmoney add = addMoneyAsRetailer();
        tap(add, R.id.bttnUpi);
        type(add, R.id.etAmount, "500");
        tap(add, R.id.bttnAdd);
        pickUpiApp(0);

        // The payment is wrapped in ACTION_CHOOSER; the inner EXTRA_INTENT is a UPI Uri for the
        // installed package, with pa the payee address from the server, am the typed 500 and tr a
        // reference starting TXN.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent pay = started.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = pay.getData();
        assertEquals(GPAY, pay.getPackage());
        assertEquals("merchant@okaxis", uri.getQueryParameter("pa"));
        assertEquals("500", uri.getQueryParameter("am"));
        String tr = uri.getQueryParameter("tr");
        assertTrue(tr.startsWith("TXN"));

        // A success response whose txnRef echoes tr leads to the wallet credit: the dialog reports
        // Rs 500.00, Balance becomes 3000.00, and transid and the amount field are emptied.
        shadowOf(add).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=UPI77&responseCode=00&Status=SUCCESS&txnRef=" + tr));
        waitFor(() -> "Rs 500.00 added to your wallet".equals(dialogText()));
        assertEquals("3000.00", prefs().getString("Balance", null));
        assertEquals("", prefs().getString("transid", null));
        assertEquals("", text(add, R.id.etAmount));
    }

    @Test
    public void upiAppNotInstalledReportsTheFailureToTheServer() throws Exception {
        // Without the package installed, picking the app toasts App not installed, and the failure
        // still goes to the server, which drives the Payment failed dialog.
        ActivityAddmoney add = addMoneyAsRetailer();
        tap(add, R.id.bttnUpi);
        type(add, R.id.etAmount, "200");
        tap(add, R.id.bttnAdd);
        pickUpiApp(0);
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "Payment failed".equals(dialogText()));
    }

    @Test
    public void amountChecksRefuseOutOfRangeAndGateway2OpensTheServersPage() throws Exception {
        ActivityAddmoney add = addMoneyAsRetailer();
        TextView validate = add.findViewById(R.id.tvValidate);
        // Tapping Add with no amount asks for one; 5 and 30000 lie outside 10 to 25000, so
        // tvValidate warns while typing and Add refuses them, while 100 hides the warning.
        tap(add, R.id.bttnAdd);
        assertEquals("Please enter amount", dialogText());
        for (String amount : new String[]{"5", "30000"}) {
            type(add, R.id.etAmount, amount);
            assertEquals(View.VISIBLE, validate.getVisibility());
            assertEquals("Amount value must be between \u20B9 10 to \u20B9 25000", validate.getText().toString());
            tap(add, R.id.bttnAdd);
            assertEquals("Please enter valid amount", dialogText());
        }
        type(add, R.id.etAmount, "100");
        assertEquals(View.GONE, validate.getVisibility());
        // The bttnGateway choice opens WebViewActivity on the server's gateway.aspx with an Id
        // starting TXN, and the amount field is emptied.
        tap(add, R.id.bttnGateway);
        tap(add, R.id.bttnAdd);
        Intent page = nextStarted(add);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").startsWith(server.baseUrl() + "gateway.aspx?Id=TXN"));
        assertEquals("", text(add, R.id.etAmount));
    }

    @Test
    public void gateway3PageReportsThePaymentWithAmountAndTransactionId() throws Exception {
        ActivityAddmoney add = addMoneyAsRetailer();
        // The bttnUpi2 choice opens WebViewActivity4 and passes the transaction id as tId; the
        // page URL is gateway.aspx with that same id.
        tap(add, R.id.bttnUpi2);
        type(add, R.id.etAmount, "750");
        tap(add, R.id.bttnAdd);
        Intent next = nextStarted(add);
        assertEquals(WebViewActivity4.class.getName(), next.getComponent().getClassName());
        String tId = next.getStringExtra("tId"), url = next.getStringExtra("url");
        assertEquals(server.baseUrl() + "gateway.aspx?Id=" + tId, url);

        // Opening the Activity loads url into its WebView, and the shadow records it as the last
        // loaded URL.
        WebViewActivity4 page = open(WebViewActivity4.class, next);
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        get(url + "&act=pay"); // the user taps Pay on the gateway's page
        // the page's script reports through the bridge (the WebView runs no page here)
        ((WebViewActivity4.WebviewInterface) shadowOf(web).getJavascriptInterface("Interface")).paymentResponse("TXN_SUCCESS", tId, tId);
        // The wait needs tv_amount, so it passes only once the result dialog itself is the latest;
        // it shows 750.00 and the id, and OK finishes the page.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("\u20B9 750.00", text(result, R.id.tv_amount));
        assertEquals(tId, text(result, R.id.tv_transaction_id));
        assertEquals("Payment successful", text(result, R.id.message));
        result.findViewById(R.id.bttnOK).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void upgradePlanListsPlansAndBuysOneThroughThePaymentPage() throws Exception {
        ActivityMain main = home("9876543211", "retail123");
        // The Upgrade Plan tile starts SelectUpgradeUser; the same Intent is used below to open it
        // twice.
        tapTile(main, R.id.rvService, "Upgrade Plan");
        Intent intent = nextStarted(main);
        SelectUpgradeUser plans = open(SelectUpgradeUser.class, intent);
        GridView grid = plans.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 4);  // no service named: every seeded plan
        // getView renders row 0 without laying out the grid; it is an unbought plan with its
        // purchase button visible.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Plan : Electricity Basic", text(row, R.id.tv_upgrade_pacakge));
        assertTrue(text(row, R.id.tv_amount).contains("\u20B9199"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_purchase).getVisibility());

        // Clicking the row opens a dialog whose bttnSubmit starts WebViewActivity on the payment
        // page; requesting it with act=pay completes the purchase on the server.
        grid.performItemClick(row, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit).performClick();
        Intent page = nextStarted(plans);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        get(page.getStringExtra("url") + "&act=pay");

        // Reopening with the same Intent refetches the plans: row 0 now reads Actived, its button
        // is gone, and a tap only toasts that it is already activated.
        SelectUpgradeUser again = open(SelectUpgradeUser.class, intent);
        GridView grid2 = again.findViewById(R.id.gridView);
        waitFor(() -> grid2.getAdapter().getCount() == 4);
        View bought = grid2.getAdapter().getView(0, null, grid2);
        assertEquals("Actived", text(bought, R.id.tv_status));
        assertEquals(View.GONE, bought.findViewById(R.id.btn_purchase).getVisibility());
        grid2.performItemClick(bought, 0, 0);
        assertEquals("Plan Already Activated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradePlanWithoutNetworkStopsItsProgressAndSaysSo() throws Exception {
        // signIn leaves the account in prefs, but the home Intent it returns is never opened; the
        // server then stops, so the plan fetch fails.
        signIn("9876543211", "retail123");
        server.stop();
        SelectUpgradeUser plans = open(SelectUpgradeUser.class, new Intent(context(), SelectUpgradeUser.class));
        waitFor(() -> plans.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Failed to fetch data!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportScreensShowTheServersContactDetails() throws Exception {
        // Both screens open from SignIn's rows without an account and fill their fields from the
        // server's answer, so each wait keys on the first field becoming non-empty.
        SignIn signIn = open(SignIn.class, new Intent(context(), SignIn.class));
        tap(signIn, R.id.contact_layout);
        Support support = open(Support.class, nextStarted(signIn));
        waitFor(() -> text(support, R.id.tvCustomerSupport1).length() > 0);
        assertEquals("9999900000", text(support, R.id.tvCustomerSupport1));
        assertEquals("9999900001", text(support, R.id.tvSalesSupport1));
        assertEquals("9999900000", text(support, R.id.tvWhatsAppSupport));
        assertEquals("support@example.com", text(support, R.id.tvSupportEmail));
        assertEquals("https://www.example.com", text(support, R.id.tvWebsite));

        tap(signIn, R.id.email_layout);
        SupportEmail email = open(SupportEmail.class, nextStarted(signIn));
        waitFor(() -> text(email, R.id.tvSalesEmail).length() > 0);
        assertEquals("sales@example.com", text(email, R.id.tvSalesEmail));
        assertEquals("support@example.com", text(email, R.id.tvSupportEmail));
    }

    @Test
    public void supportWithoutNetworkStopsItsProgressAndSaysSo() throws Exception {
        server.stop();
        Support support = open(Support.class, new Intent(context(), Support.class));
        waitFor(() -> support.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Failed to fetch data!", ShadowToast.getTextOfLatestToast());
        // Clearing the first toast means the next assertion can pass only on a toast raised by
        // SupportEmail itself.
        ShadowToast.reset();
        SupportEmail email = open(SupportEmail.class, new Intent(context(), SupportEmail.class));
        waitFor(() -> email.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Failed to fetch data!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyReportShowsTotalsForTheChosenDates() throws Exception {
        signIn("9876543210", "test123");
        ActivityAcstmt report = open(ActivityAcstmt.class, new Intent(context(), ActivityAcstmt.class));
        waitFor(() -> text(report, R.id.tvUsername).length() > 0);
        assertEquals("Ravi Kumar (9876543210)", text(report, R.id.tvUsername));
        assertTrue(text(report, R.id.bttnOpBal).endsWith("\u20B9 4201.00"));

        // The report loads once on opening; picking three days ago to yesterday and tapping
        // mybutton refetches, and each total's text ends with that range's amount.
        pickDate(report, R.id.etFrom, -3);
        pickDate(report, R.id.etTo, -1);
        shadowOf(report).clickMenuItem(R.id.mybutton);
        waitFor(() -> text(report, R.id.bttnOpBal).endsWith("\u20B9 2492.50"));
        assertTrue(text(report, R.id.bttnCloBal).endsWith("\u20B9 4201.00"));
        assertTrue(text(report, R.id.bttnAddBal).endsWith("\u20B9 2000.00"));
        assertTrue(text(report, R.id.bttnTotalRecharge).endsWith("\u20B9 299.00"));
        assertTrue(text(report, R.id.bttnCommission).endsWith("\u20B9 7.50"));
        assertTrue(text(report, R.id.bttnSurcharge).endsWith("\u20B9 0.00"));
        assertTrue(text(report, R.id.bttnBalTransfer2).endsWith("\u20B9 500.00"));
        assertTrue(text(report, R.id.bttnOpBal2).endsWith("\u20B9 2000.00"));
    }

    @Test
    public void dailyReportStopsItsProgressAndSaysSoWhenTheServerCannotBeReached() throws Exception {
        signIn("9876543210", "test123");
        server.stop();
        ActivityAcstmt report = open(ActivityAcstmt.class, new Intent(context(), ActivityAcstmt.class));
        // waitForRequests returns once no WebService frame is on any thread, so the failed fetch
        // has been handled; this screen's toast reads Error!.
        waitForRequests();
        assertEquals(View.GONE, report.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminSetsCommissionOfAPackageRow() throws Exception {
        open(ActivityMain.class, signIn("9000000001", "admin123")); // home fetches the API list (APIData)
        // Waiting for APIData means home's fetch has finished before the commission screen opens.
        waitFor(() -> prefs().getString("APIData", null) != null);

        ActivitySetCommAdmin comm = open(ActivitySetCommAdmin.class, new Intent(context(), ActivitySetCommAdmin.class));
        RecyclerView list = comm.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0); // Retailer, "Retailer Standard" chosen first
        // Row 0 shows Airtel at 2.50, Percentage and the stored API; after 4 with charge-type
        // position 2 and Update, a fresh screen shows 4 and Rs, so position 2 is Rs.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Airtel", text(row, R.id.tvOperator));
        assertEquals("2.50", text(row, R.id.etAmount));
        assertEquals("Percentage", ((Spinner) row.findViewById(R.id.spChargeType)).getSelectedItem());
        assertEquals("Roundpay API", ((Spinner) row.findViewById(R.id.spAPI2)).getSelectedItem());
        ((EditText) row.findViewById(R.id.etAmount)).setText("4");
        ((Spinner) row.findViewById(R.id.spChargeType)).setSelection(2);
        row.findViewById(R.id.bttnUpdate).performClick();
        waitFor(() -> "Commission updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        ActivitySetCommAdmin again = open(ActivitySetCommAdmin.class, new Intent(context(), ActivitySetCommAdmin.class));
        RecyclerView list2 = again.findViewById(R.id.recyclerview);
        waitFor(() -> list2.getAdapter() != null && list2.getChildCount() > 0);
        View saved = list2.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("4", text(saved, R.id.etAmount));
        assertEquals("Rs", ((Spinner) saved.findViewById(R.id.spChargeType)).getSelectedItem());

        ((Spinner) again.findViewById(R.id.spUsertype)).setSelection(3); // Super Distributor: no package
        waitFor(() -> "No Package found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Signs in as the retail account and opens add money directly, without going through home.
     */
    private ActivityAddmoney addMoneyAsRetailer() throws Exception {
        signIn("9876543211", "retail123");
        return open(ActivityAddmoney.class, new Intent(context(), ActivityAddmoney.class));
    }

    /** Waits for the UPI app chooser (getupi.aspx's list) and taps the app at that position. */
    private static void pickUpiApp(int position) throws Exception {
        // The dialog's list may exist before its rows are bound, so the wait requires a view
        // holder at the position; the list must hold three apps, with the expected name on the row
        // tapped.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView apps = d == null ? null : d.findViewById(R.id.card_recycler_view);
            return apps != null && apps.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.card_recycler_view);
        assertEquals(3, apps.getAdapter().getItemCount());
        View row = apps.findViewHolderForAdapterPosition(position).itemView;
        assertEquals("Google Pay", text(row, R.id.tvName));
        row.performClick();
    }

    /**
     * Reads and discards the whole body so the server has handled the request before the test goes
     * on; try-with-resources closes the stream.
     */
    private static void get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
    }
}
