/*
 * Exercises a range of app screens under Robolectric: the two-step AePS onboarding, the AePS and
 * Payout tiles on the home screen, the payout form and its location handling, the plan purchase
 * report, the slab commission list, the signature pad, the certificate screen and pending AePS
 * requests. Each test signs in as a server user and opens a screen with open. It then drives the
 * screen with tap, type and the local helpers, and checks views, dialogs, stored preferences or
 * values the test server recorded. Location reaches a screen in one of two ways: it is placed on
 * the host before the screen starts, or it arrives through allowLocation answering the screen's
 * permission request. Both ways must leave the same coordinates on the server.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

public class ScreensTest extends AppTestBase {
    /**
     * The server user who has an AePS balance and a saved payout account and is not yet onboarded.
     * 9876543211 is the user who is already onboarded and has no saved account.
     */
    static final String AEPS_USER = "9876543212", AEPS_PASSWORD = "aeps123";

    @Test
    public void onboardingTakesBothStepsWithTheStateList() throws Exception {
        signIn(AEPS_USER, AEPS_PASSWORD);
        // The location is set before the screen opens, so it is already available when the final
        // step is submitted and the server stores it for this user.
        hostLocation(23.0225, 72.5714);
        ActivityAepsOnboarding screen = open(ActivityAepsOnboarding.class, new Intent(context(), ActivityAepsOnboarding.class));
        fillStepOne(screen);
        tap(screen, R.id.bttnSubmit);
        // A valid step one reveals the OTP form and keeps ll_form2 hidden. AePSOnboarding stays at
        // no until step two succeeds.
        waitFor(() -> screen.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_form2).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bttnSubmit2).getVisibility());
        assertEquals("no", prefs().getString("AePSOnboarding", null));

        type(screen, R.id.etOTP, "246810");
        pickImages(screen);
        tap(screen, R.id.bttnSubmit2);
        // The server accepts OTP 246810. Success turns AePSOnboarding to yes, and closing the
        // dialog finishes the screen.
        waitFor(() -> "AePS onboarding completed successfully".equals(dialogText()));
        assertEquals("yes", prefs().getString("AePSOnboarding", null));
        assertEquals("23.0225", server.value("onboarding", "UserName", AEPS_USER, "Latitude"));
        assertEquals("72.5714", server.value("onboarding", "UserName", AEPS_USER, "Longitude"));
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void onboardingChecksEachFieldThenRefusesAWrongOtp() throws Exception {
        signIn(AEPS_USER, AEPS_PASSWORD);
        ActivityAepsOnboarding screen = open(ActivityAepsOnboarding.class, new Intent(context(), ActivityAepsOnboarding.class));
        Spinner state = screen.findViewById(R.id.spState);
        waitFor(() -> state.getAdapter() != null);
        // Each row holds a field name, the value typed into it, and the dialog the next submit
        // must show. A bad or empty value names its own field, while a valid one moves the check
        // on to the next field. For example, the nine-character "ABCDE1234" is rejected, but
        // ABCDE1234F passes and the email is asked for next. The rows must stay in this order
        // because typed values persist, so each submit also passes every earlier field.
        String[][] steps = {
                {"etPancardNo", "", "Enter Pancard number"}, {"etPancardNo", "ABCDE1234", "Pancard number not valid"},
                {"etPancardNo", "ABCDE1234F", "Enter Email"}, {"etEmail", "aman@example.com", "Enter Mobile number"},
                {"etNumber", "987654321", "Mobile number not valid"}, {"etNumber", "9876543212", "Enter Aadhaar number"},
                {"etAadhaarNo", "12345678901", "Aadhaar number not valid"}, {"etAadhaarNo", "123456789012", "Please enter account number"},
                {"etAccountNo", "50100098765432", "Please enter IFSC code"}, {"etIFSCcode", "HDFC0001234", "Please enter name"},
                {"etName", "Aman Shah", "Please enter city"}, {"etCity", "Ahmedabad", "Please select state"}};
        for (String[] s : steps) {
            type(screen, id(screen, s[0]), s[1]);
            tap(screen, R.id.bttnSubmit);
            assertEquals(s[2], dialogText());
        }
        // Position 2 satisfies the state check, which leaves only the address to fill in.
        select(state, 2);
        tap(screen, R.id.bttnSubmit);
        assertEquals("Please enter address", dialogText());
        type(screen, R.id.etAddress, "12 Market Road");
        tap(screen, R.id.bttnSubmit);
        waitFor(() -> screen.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);

        // Step two checks the OTP before the images. When the server rejects the OTP, the field is
        // emptied and AePSOnboarding stays at no.
        tap(screen, R.id.bttnSubmit2);
        assertEquals("Enter OTP", dialogText());
        type(screen, R.id.etOTP, "111111");
        tap(screen, R.id.bttnSubmit2);
        assertEquals("Please Upload Pan Card Image.", dialogText());
        pickImages(screen);
        tap(screen, R.id.bttnSubmit2);
        waitFor(() -> "Invalid OTP".equals(dialogText()));
        assertEquals("", text(screen, R.id.etOTP));
        assertEquals("no", prefs().getString("AePSOnboarding", null));
    }

    @Test
    public void onboardingSendsTheLocationOnceTheUserAllowsItInThePrompt() throws Exception {
        signIn(AEPS_USER, AEPS_PASSWORD);
        ActivityAepsOnboarding screen = open(ActivityAepsOnboarding.class, new Intent(context(), ActivityAepsOnboarding.class));
        // No location is set before the screen opens, so the screen asks for fine location. The
        // location arrives only with the Allow answer, yet the same coordinates still reach the
        // server.
        allowLocation(screen);
        fillStepOne(screen);
        tap(screen, R.id.bttnSubmit);
        waitFor(() -> screen.findViewById(R.id.ll_form).getVisibility() == View.VISIBLE);
        type(screen, R.id.etOTP, "246810");
        pickImages(screen);
        tap(screen, R.id.bttnSubmit2);
        waitFor(() -> "AePS onboarding completed successfully".equals(dialogText()));
        assertEquals("23.0225", server.value("onboarding", "UserName", AEPS_USER, "Latitude"));
        assertEquals("72.5714", server.value("onboarding", "UserName", AEPS_USER, "Longitude"));
    }

    @Test
    public void aepsRowOpensOnboardingUntilTheUserIsOnboarded() throws Exception {
        // For a user who is not yet onboarded, the AePS screen starts onboarding and finishes
        // itself. For an onboarded user it starts nothing and stays open.
        AadhaarATMICICI aeps = aepsRow(AEPS_USER, AEPS_PASSWORD);
        assertEquals(ActivityAepsOnboarding.class.getName(), nextStarted(aeps).getComponent().getClassName());
        assertTrue(aeps.isFinishing());

        AadhaarATMICICI onboarded = aepsRow("9876543211", "retail123");
        assertNull(shadowOf(onboarded).getNextStartedActivity());
        assertFalse(onboarded.isFinishing());
    }

    /** The AePS row of the home screen's AePS dialog. */
    private static AadhaarATMICICI aepsRow(String user, String password) throws Exception {
        ActivityMain main = home(user, password);
        tapTile(main, R.id.rvService5, "AePs");
        // The tile opens a dialog whose AePS row starts the screen. That Intent is replayed with
        // open to get a live AadhaarATMICICI.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_aeps).performClick();
        return open(AadhaarATMICICI.class, nextStarted(main));
    }

    /** The home screen's Payout tile, through the payout's first screen: the Intent that opens PayoutToBank2. */
    private static Intent payoutFromTile(String user, String password) throws Exception {
        ActivityMain main = home(user, password);
        tapTile(main, R.id.rvService5, "Payout");
        ActivityPayoutBanks banks = open(ActivityPayoutBanks.class, nextStarted(main));
        // The banks screen chooses which form to start as soon as it opens and then finishes
        // itself, so the test only takes the Intent it started.
        Intent payout = nextStarted(banks);
        assertEquals(PayoutToBank2.class.getName(), payout.getComponent().getClassName());
        assertTrue(banks.isFinishing());
        return payout;
    }

    @Test
    public void payoutTileWithoutASavedAccountOpensTheTypedForm() throws Exception {
        Intent intent = payoutFromTile("9876543211", "retail123");
        // DataFound set to no means there is no saved account. The typed account fields show, and
        // the saved-account block is hidden.
        assertEquals("no", intent.getStringExtra("DataFound"));
        PayoutToBank2 payout = open(PayoutToBank2.class, intent);
        assertEquals(View.VISIBLE, payout.findViewById(R.id.ll_et_account_all).getVisibility());
        assertEquals(View.GONE, payout.findViewById(R.id.ll_account_details).getVisibility());
    }

    @Test
    public void payoutTileShowsTheSavedAccountPreviewsTheChargeAndTakesAmountAndChargeOffTheAepsBalance() throws Exception {
        hostLocation(23.0225, 72.5714);
        PayoutToBank2 payout = open(PayoutToBank2.class, payoutFromTile(AEPS_USER, AEPS_PASSWORD));
        assertEquals("\u20B9 2500.00", text(payout, R.id.aepsBalance));
        assertEquals(View.VISIBLE, payout.findViewById(R.id.ll_account_details).getVisibility());
        assertEquals("50100012345678", text(payout, R.id.tv_account_no));
        assertEquals("HDFC Bank", text(payout, R.id.tv_bank));
        assertEquals("Current", text(payout, R.id.tv_account_type));
        Spinner mode = payout.findViewById(R.id.spMode);
        waitFor(() -> mode.getAdapter() != null);
        select(mode, 1);
        assertEquals("IMPS", mode.getSelectedItem());
        type(payout, R.id.Amount, "1000");
        // With IMPS selected, typing 1000 fills the confirm field with the amount plus the charge:
        // 1000 + 5 = 1005.00.
        waitFor(() -> text(payout, R.id.etConfirmAmount).equals("1005.00"));
        type(payout, R.id.etPIN, "3456");
        tap(payout, R.id.bttnSend);
        waitFor(() -> dialogText() != null && dialogText().startsWith("Rs 1000.00 sent to A/c 50100012345678 by IMPS, charge Rs 5.00"));
        // Balance3 holds the AePS balance after the send: 2500.00 - 1005.00 = 1495.00. The shown
        // balance follows it, and the amount field is emptied for the next payout.
        assertEquals("1495.00", prefs().getString("Balance3", null));
        assertEquals("23.0225", server.value("payout", "UserName", AEPS_USER, "Latitude"));
        assertEquals("72.5714", server.value("payout", "UserName", AEPS_USER, "Longitude"));
        assertEquals("\u20B9 1495.00", text(payout, R.id.aepsBalance));
        assertEquals("", text(payout, R.id.Amount));
    }

    @Test
    public void payoutSendsTheLocationOnceTheUserAllowsItInThePrompt() throws Exception {
        PayoutToBank2 payout = open(PayoutToBank2.class, payoutFromTile(AEPS_USER, AEPS_PASSWORD));
        // The screen asked for location when it opened. The location arrives only with the Allow
        // answer, yet the send still carries it.
        allowLocation(payout);
        Spinner mode = payout.findViewById(R.id.spMode);
        waitFor(() -> mode.getAdapter() != null);
        select(mode, 1);
        type(payout, R.id.Amount, "1000");
        waitFor(() -> text(payout, R.id.etConfirmAmount).equals("1005.00"));
        type(payout, R.id.etPIN, "3456");
        tap(payout, R.id.bttnSend);
        waitFor(() -> dialogText() != null && dialogText().startsWith("Rs 1000.00 sent to A/c 50100012345678"));
        assertEquals("23.0225", server.value("payout", "UserName", AEPS_USER, "Latitude"));
        assertEquals("72.5714", server.value("payout", "UserName", AEPS_USER, "Longitude"));
    }

    @Test
    public void payoutClosedStopsItsLocationUpdates() throws Exception {
        signIn(AEPS_USER, AEPS_PASSWORD);
        hostLocation(23.0225, 72.5714);
        ActivityController<PayoutToBank2> payout = Robolectric.buildActivity(PayoutToBank2.class,
                new Intent(context(), PayoutToBank2.class).putExtra("DataFound", "no")).setup();
        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Once the screen is set up with GPS on, exactly one location listener is registered.
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        // Calling finish before pause, stop and destroy means the screen is finishing throughout
        // its teardown. After destroy, no listener may remain registered.
        payout.get().finish();
        payout.pause().stop().destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void payoutChecksEachFieldThenTheServerRefusesAWrongPin() throws Exception {
        signIn(AEPS_USER, AEPS_PASSWORD);
        PayoutToBank2 payout = open(PayoutToBank2.class, new Intent(context(), PayoutToBank2.class).putExtra("DataFound", "no"));
        Spinner mode = payout.findViewById(R.id.spMode), type = payout.findViewById(R.id.spAccountType);
        waitFor(() -> mode.getAdapter() != null && type.getAdapter() != null);
        // With no mode chosen, the first check shows a dialog. After that, each empty field is
        // flagged through its EditText error instead of a dialog.
        tap(payout, R.id.bttnSend);
        assertEquals("Select Mode", dialogText());
        select(mode, 2);
        // Each row holds the field typed, its value, the field that must then carry the error, and
        // the error text. The trailing spaces in two of the messages are part of the expected
        // text.
        String[][] steps = {{"Amount", "", "Amount", "Enter Amount"}, {"Amount", "500", "Bank", "Enter Bank"}, {"Bank", "HDFC Bank", "Branch", "Enter Branch"},
                {"Branch", "Ahmedabad", "AccountNo", "Enter account no"}, {"AccountNo", "50100012345678", "IFSC", "Enter IFSC code "},
                {"IFSC", "HDFC0001234", "AccountName", "Enter Account holder name "}};
        for (String[] s : steps) {
            type(payout, id(payout, s[0]), s[1]);
            tap(payout, R.id.bttnSend);
            // getError returns null when no error is set. Joining it to "" turns that into the
            // text "null", so a missing error shows up as a plain mismatch.
            assertEquals(s[3], "" + ((EditText) payout.findViewById(id(payout, s[2]))).getError());
        }
        type(payout, R.id.AccountName, "Aman Traders");
        tap(payout, R.id.bttnSend);
        assertEquals("Select Account Type", dialogText());
        select(type, 1);
        type(payout, R.id.MobileNo, "98765");
        tap(payout, R.id.bttnSend);
        assertEquals("Enter valid mobile no.", "" + ((EditText) payout.findViewById(R.id.MobileNo)).getError());
        type(payout, R.id.MobileNo, AEPS_USER);
        tap(payout, R.id.bttnSend);
        assertEquals("Enter PIN.", "" + ((EditText) payout.findViewById(R.id.etPIN)).getError());
        type(payout, R.id.etPIN, "9999");
        tap(payout, R.id.bttnSend);
        // The server refuses the wrong PIN, so the balance stays at 2500.00.
        waitFor(() -> "Invalid PIN".equals(dialogText()));
        assertEquals("\u20B9 2500.00", text(payout, R.id.aepsBalance));
        // 500 + 3 = 503.00.
        waitFor(() -> text(payout, R.id.etConfirmAmount).equals("503.00")); // the preview with NEFT's charge
    }

    @Test
    public void payoutAsksForLocationOnceItIsSwitchedOnInSettings() throws Exception {
        signIn(AEPS_USER, AEPS_PASSWORD);
        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // With GPS switched off, the screen opens a dialog first. Its positive button starts the
        // location settings screen for a result, and no permission has been requested yet.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        PayoutToBank2 payout = open(PayoutToBank2.class, new Intent(context(), PayoutToBank2.class).putExtra("DataFound", "no"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted click handling before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(payout).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertNull(shadowOf(payout).getLastRequestedPermission());
        // GPS is switched on before the settings result returns. That alone makes the screen
        // request fine location, even though settings return RESULT_CANCELED.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(payout).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(payout).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void planPurchaseReportListsThePurchasedPlans() throws Exception {
        signIn("9876543210", "test123");
        AutoCreditReport report = open(AutoCreditReport.class, new Intent(context(), AutoCreditReport.class));
        TableLayout table = report.findViewById(R.id.table);
        // Two rows are expected: the header and one placeholder row of dashes.
        waitFor(() -> table.getChildCount() == 2);
        assertArrayEquals(new String[]{"ID", "PLAN NAME", "AMOUNT", "SERVICE", "PURCHASE DATE"}, cells(table, 0));
        assertArrayEquals(new String[]{"-", "-", "-", "-", "-"}, cells(table, 1));  // it opens on today's purchases: none
        // Moving the from date 30 days back brings the server's purchase from 20 days ago into
        // range. Its date is shown in dd-MM-yyyy form.
        pickDate(report, R.id.etFrom, -30);
        tap(report, R.id.bttnSearch);
        waitFor(() -> !cells(table, 1)[0].equals("-"));
        String bought = LocalDate.now().minusDays(20).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertArrayEquals(new String[]{"4", "Prepaid Plus", "149", "Prepaid", bought}, cells(table, 1));
    }

    @Test
    public void slabCommissionShowsEachSlabsMinimumAndMaximum() throws Exception {
        signIn("9876543211", "retail123");
        ActivityUsercommSlabDetails slabs = open(ActivityUsercommSlabDetails.class, new Intent(context(), ActivityUsercommSlabDetails.class));
        RecyclerView list = slabs.findViewById(R.id.rvstatement2);
        // The adapter can arrive before its rows are laid out, so the wait also needs more than
        // one child before position 1, the Airtel slab, is read.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Airtel", text(row, R.id.tvOperator));
        assertEquals("500", text(row, R.id.tvMinAmt));
        assertEquals("5000", text(row, R.id.tvMaxAmt));
        assertEquals("3.00", text(row, R.id.tvCommission));
    }

    @Test
    public void signatureDrawnClearedDrawnAgainReturnsAsJpeg() throws Exception {
        ActivitySignature screen = open(ActivitySignature.class, new Intent(context(), ActivitySignature.class));
        View pad = screen.findViewById(R.id.signaturePad);
        // One stroke enables save. The save after clearing must leave the screen open, because an
        // empty pad returns nothing.
        draw(pad);
        assertTrue(screen.findViewById(R.id.saveButton).isEnabled());
        tap(screen, R.id.clearButton);
        tap(screen, R.id.saveButton); // nothing signed: nothing returned
        assertFalse(screen.isFinishing());
        draw(pad);
        tap(screen, R.id.saveButton);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        byte[] jpeg = shadowOf(screen).getResultIntent().getByteArrayExtra("BitmapImage");
        // A JPEG stream starts with the bytes FF D8, so the first two bytes read big-endian must
        // equal 0xFFD8.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | (jpeg[1] & 0xFF));
    }

    @Test
    public void certificateShowsItsLayout() {
        Cerificate screen = open(Cerificate.class, new Intent(context(), Cerificate.class));
        // The content root must hold exactly one child, the inflated layout.
        assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void pendingRequestsShowTheirRowsAndUploadOpensTheDocumentScreen() throws Exception {
        signIn(AEPS_USER, AEPS_PASSWORD);
        ActivityAepsPendingReq list = open(ActivityAepsPendingReq.class, new Intent(context(), ActivityAepsPendingReq.class));
        GridView grid = list.findViewById(R.id.gridView);
        // The wait is on the adapter's count reaching the server's two requests. Rows are then
        // built directly with getView rather than taken from the grid's layout.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        View pending = grid.getAdapter().getView(0, null, grid), done = grid.getAdapter().getView(1, null, grid);
        assertEquals("\u20B9 2000", text(pending, R.id.tv_amount));
        assertEquals("PENDING", text(pending, R.id.tvStatus));
        assertEquals("Kiran Desai", text(pending, R.id.tv_cust_name));
        // A request with no customer name shows a dash. Only the pending request offers Upload,
        // which passes its id 501 as PendingId.
        assertEquals("-", text(done, R.id.tv_cust_name));
        assertEquals(View.GONE, done.findViewById(R.id.bttnUpload).getVisibility());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.bttnUpload).getVisibility());
        pending.findViewById(R.id.bttnUpload).performClick();
        Intent doc = nextStarted(list);
        assertEquals(ActivityAepsCustDoc.class.getName(), doc.getComponent().getClassName());
        assertEquals("501", doc.getStringExtra("PendingId"));
        // Opening the document screen with that Intent must not throw.
        open(ActivityAepsCustDoc.class, doc);
    }

    /** The system's location prompt that the screen asked for, answered Allow (the device's GPS fix then at hand). */
    private static void allowLocation(Activity screen) {
        // Takes the screen's last permission request, so the answer carries that request's own
        // code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        // The location is set before answering, so it is already there when the screen reads
        // location on grant.
        hostLocation(23.0225, 72.5714);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    private static void fillStepOne(ActivityAepsOnboarding screen) throws Exception {
        Spinner state = screen.findViewById(R.id.spState);
        // The state list fills from a server response. It has four entries with Gujarat at
        // position 1, the position selected at the end.
        waitFor(() -> state.getAdapter() != null && state.getAdapter().getCount() == 4);
        assertEquals("Gujarat", state.getAdapter().getItem(1));
        type(screen, R.id.etPancardNo, "ABCDE1234F");
        type(screen, R.id.etEmail, "aman@example.com");
        type(screen, R.id.etNumber, AEPS_USER);
        type(screen, R.id.etAadhaarNo, "123456789012");
        type(screen, R.id.etAccountNo, "50100098765432");
        type(screen, R.id.etIFSCcode, "HDFC0001234");
        type(screen, R.id.etName, "Aman Shah");
        type(screen, R.id.etCity, "Ahmedabad");
        type(screen, R.id.etAddress, "12 Market Road");
        select(state, 1);
    }

    /** Picks the PAN and both Aadhaar images from the gallery, as the user does through the chooser. */
    private static void pickImages(ActivityAepsOnboarding screen) {
        // Storage permission is granted first, so each image button goes straight to the chooser.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int button : new int[]{R.id.bttnPanCard, R.id.bttnAadhaarFront, R.id.bttnAadhaarBack}) {
            // Each button gets its own PNG, registered under a content URI that ends in the button
            // id, so the three picks stay distinct. The result Intent carries that URI as its
            // data, the way a gallery answer does.
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFF3366AA);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            Uri uri = Uri.parse("content://media/external/images/media/" + button);
            shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            tap(screen, button);
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        }
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle(); // the selection listener runs after layout
    }

    /** A stroke across the pad, as a finger draws it. */
    private static void draw(View pad) {
        // All events share one down time and are 20 ms apart. The first is ACTION_DOWN, the last
        // ACTION_UP and the rest ACTION_MOVE, which together make a single stroke.
        long t = SystemClock.uptimeMillis();
        float[][] points = {{20, 20}, {60, 40}, {100, 80}, {140, 60}, {180, 100}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, points[i][0], points[i][1], 0));
        }
    }

    private static String[] cells(TableLayout table, int row) {
        // The row must be a TableRow and each cell a TextView, or the casts throw. Cells are
        // returned in child order.
        TableRow r = (TableRow) table.getChildAt(row);
        String[] s = new String[r.getChildCount()];
        Arrays.setAll(s, i -> ((TextView) r.getChildAt(i)).getText().toString());
        return s;
    }

    private static int id(Activity activity, String name) {
        // Finds a view id from its resource name, so the field steps can be written as strings. An
        // unknown name gives 0.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
