/*
 * Drives the sign-in screen and the screens reached from it under Robolectric, against the test
 * server and host services that AppTestBase sets up. Each test builds or opens an activity, acts
 * through the base's tap and type helpers, and uses waitFor for work that finishes off the main
 * thread. It then checks field errors, dialogs, toasts, started intents and shared preferences.
 * The private helpers newDialog and error read results. Several tests begin with the base's
 * signIn, whose returned intent names the screen the login started, and open that intent as the
 * next screen.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SignInTest extends AppTestBase {

    /** Waits for a my_dialog shown after the given dialog; returns its text. */
    private static String newDialog(Dialog before) throws InterruptedException {
        // Polls until the latest dialog is a different object from before and contains
        // tvDialogText. Comparing identity lets a caller pass the dialog already on screen, so its
        // old text is not read again. Passing null accepts any dialog.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The tvDialogText check skips any dialog of another layout that happens to be the
            // latest one while the request is still running.
            return d != before && d != null && d.findViewById(R.id.tvDialogText) != null;
        });
        // By the time this line runs, the wait has settled on the new dialog, so the base's
        // dialogText reads that dialog.
        return dialogText();
    }

    private static String error(SignIn a, int id) {
        // Reads the error set on an EditText by the screen's validation.
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // Returns null when the field has no error, so a test can tell a passed field from a
        // failed one. Otherwise it returns the message as a String to compare with assertEquals.
        return e == null ? null : e.toString();
    }

    @Test
    public void logInChecksUserIdAndPasswordAndShowsServerRefusal() throws Exception {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        // Each tap moves validation on by one field. An empty user id is caught first. With the
        // user id typed, the empty password is caught next. Only with both filled does a request
        // reach the server.
        tap(signIn, R.id.bttnLogin);
        assertEquals("Please enter valid mobile number", error(signIn, R.id.etUsername));
        type(signIn, R.id.etUsername, "9876543210");
        tap(signIn, R.id.bttnLogin);
        assertEquals("Please enter the password", error(signIn, R.id.etPassword));
        type(signIn, R.id.etPassword, "wrong");
        tap(signIn, R.id.bttnLogin);
        // Null is passed because this test has shown no dialog before, so any dialog with the text
        // view counts.
        assertEquals("Invalid user id or password", newDialog(null));
        // A refused login must start no activity and leave no Username key in the preferences.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertFalse(prefs().contains("Username"));
    }

    @Test
    public void installReferrerOfSeveralParametersKeepsOnlyTheReferCode() throws Exception {
        // the host: the Play store, whose referrer service answers the referrer of the link the app was installed from
        ComponentName store = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // Registering the store package, its service and an intent filter for the bind action
        // makes the package manager resolve the referrer service. The app's referrer client can
        // then find it and bind to it.
        PackageInfo app = new PackageInfo();
        app.packageName = store.getPackageName();
        app.versionCode = 80837300;
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        pm.installPackage(app);
        pm.addServiceIfNotPresent(store);
        pm.addIntentFilterForService(store, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        Bundle details = new Bundle();
        // The referrer holds two query-style parameters, and the test checks that only the refer
        // value is kept.
        details.putString("install_referrer", "refer=9876543211&utm_source=whatsapp");
        // The shadow application answers a bind for this action and component with the stub below,
        // so the binder the client receives is this in-process object.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(store), store,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        return details;
                    }
                });
        Robolectric.buildActivity(SignIn.class).setup();
        // The referrer is read asynchronously after setup, so the test waits for the refer key to
        // appear before comparing it.
        waitFor(() -> prefs().getString("refer", null) != null);
        // From refer=…&utm_source=whatsapp, only the text between refer= and the ampersand is
        // stored; the utm_source pair is dropped.
        assertEquals("9876543211", prefs().getString("refer", null));
    }

    @Test
    public void helpLinksOpenSupportEmailWhatsAppAndDemo() throws Exception {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        // Waits until the support text loaded from the server is shown, so that tapping it acts on
        // real content and not on an empty view.
        waitFor(() -> text(signIn, R.id.tvWhatsAppSupport).length() > 0);
        tap(signIn, R.id.contact_layout);
        // Each tap is followed by reading one started intent, so every intent is matched to the
        // tap that produced it, in order.
        assertEquals(Support.class.getName(), nextStarted(signIn).getComponent().getClassName());
        tap(signIn, R.id.email_layout);
        assertEquals(SupportEmail.class.getName(), nextStarted(signIn).getComponent().getClassName());
        tap(signIn, R.id.tvWhatsAppSupport);
        Intent wa = nextStarted(signIn);
        // The chat link opens as a view intent on a web address rather than as one of the app's
        // own screens.
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=9999900000", wa.getDataString());
        tap(signIn, R.id.demo_layout);
        assertEquals("https://www.example.com/demo", nextStarted(signIn).getDataString());
    }

    @Test
    public void userNeedingOtpGetsItSentAndTheEightDigitsVerifiedTypedOrFromSmsThenLogsInToHomeWithTheDevicesToken() throws Exception {
        // This account needs an OTP, so the login starts OtpClass2 instead of home. It passes the
        // user id, the password and a Remember value of Off as extras.
        Intent otp = signIn("9123456789", "otp12345");
        assertEquals(OtpClass2.class.getName(), otp.getComponent().getClassName());
        assertEquals("9123456789", otp.getStringExtra("Username"));
        assertEquals("otp12345", otp.getStringExtra("Password"));
        assertEquals("Off", otp.getStringExtra("Remember"));

        // Opening the screen sends the OTP request; the toast confirms that the send succeeded.
        OtpClass2 screen = open(OtpClass2.class, otp);
        waitFor(() -> "OTP sent to your registered mobile number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("OTP has been sent to you on your 9123456789", text(screen, R.id.tvDescriptive));
        assertTrue(text(screen, R.id.tv_time).startsWith("Enter OTP within"));
        // The OTP is split over eight single-digit boxes, filled in this order.
        int[] boxes = {R.id.et_number1, R.id.et_number2, R.id.et_number3, R.id.et_number4,
                R.id.et_number5, R.id.et_number6, R.id.et_number7, R.id.et_number8};
        String wrong = "12345670";
        // One digit goes into each box. Once the eighth box is filled, the code is checked without
        // any button tap, and this wrong code brings up the Invalid OTP dialog.
        for (int i = 0; i < 8; i++) type(screen, boxes[i], wrong.substring(i, i + 1));
        assertEquals("Invalid OTP", newDialog(null));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The broadcast delivers an SMS result with SUCCESS status. Its eight digits, 12345678,
        // are the code the screen extracts and verifies without any typing.
        context().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)  // the OTP read from its SMS
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your log-in OTP is 12345678 xYz"));
        Intent home = nextStarted(screen);
        assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
        assertTrue(ShadowToast.showedToast("OTP verified successfully"));
        ActivityMain main = open(ActivityMain.class, home);
        assertEquals("Neha Patel", text(main, R.id.tvHomeTitle));
        assertEquals("\u20B9 800.00", text(main, R.id.bal));
        // After verification, the server's row for this user must hold the same token that the
        // Firebase instance id gives this device.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), server.value("user", "UserName", "9123456789", "token"));
    }

    @Test
    public void otpCanBeResentThreeTimesOnceItsTimeIsUp() throws Exception {
        OtpClass2 screen = open(OtpClass2.class, signIn("9123456789", "otp12345"));
        TextView time = screen.findViewById(R.id.tv_time), resend = screen.findViewById(R.id.tv_resend_otp);
        // Three rounds run. In each, the countdown shows and resend is hidden; two minutes end the
        // countdown and reveal resend; a click then sends the OTP again.
        for (int i = 0; i < 3; i++) {
            waitFor(() -> time.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, resend.getVisibility());
            // idleFor runs the main looper's delayed tasks across two simulated minutes, which is
            // long enough for the countdown to run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertEquals(View.VISIBLE, resend.getVisibility());
            resend.performClick();
        }
        // After the third resend, neither the resend link nor the countdown comes back, so the
        // limit is three resends.
        waitFor(() -> resend.getVisibility() == View.GONE);
        assertEquals(View.GONE, time.getVisibility());
    }

    @Test
    public void changeLanguageStoresHindiAndRestartsHome() throws Exception {
        ChangeLanguage screen = Robolectric.buildActivity(ChangeLanguage.class).setup().get();
        // Pressing the button with no language chosen starts nothing and stores no lang key.
        tap(screen, R.id.bttnSearch);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(prefs().contains("lang"));

        // Selecting r3 makes the button store hi as the language and show the confirmation toast
        // in Hindi.
        tap(screen, R.id.r3);
        tap(screen, R.id.bttnSearch);
        assertEquals("hi", prefs().getString("lang", null));
        assertEquals("हिंदी भाषा का चयन किया गया है", ShadowToast.getTextOfLatestToast());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
        // Masking with the flag checks that CLEAR_TASK is set whatever other flags are present, so
        // home restarts in the new language with a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void googlePlayRechargeChecksFieldsRefusesWrongPinAndTakesAmountOffBalance() throws Exception {
        // Every media source is answered with empty media info, so the sound players the recharge
        // screen creates can be prepared in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the host's part: it decodes no sound
        signIn("9876543210", "test123");
        ActivityGooglePlay screen = open(ActivityGooglePlay.class, new Intent(context(), ActivityGooglePlay.class));
        // dialogText is read straight after each tap, so each missing field is reported by a
        // dialog shown at once, before any request is made.
        tap(screen, R.id.bttnRecharge);
        assertEquals("Please enter Mobile Number", dialogText());
        type(screen, R.id.etMobile, "9876500000");
        tap(screen, R.id.bttnRecharge);
        assertEquals("Please enter amount", dialogText());
        type(screen, R.id.etAmount, "100");
        tap(screen, R.id.bttnRecharge);
        // bttnSubmit1 confirms the recharge summary, which opens the PIN dialog; that dialog is
        // then the latest one and is captured next.
        ShadowDialog.getLatestDialog().findViewById(R.id.bttnSubmit1).performClick();
        Dialog pin = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("9999");
        pin.findViewById(R.id.bttnOK).performClick();
        assertEquals("Invalid PIN", newDialog(pin));
        // A wrong PIN leaves the stored balance at its signed-in value of 5000.00.
        assertEquals("5000.00", prefs().getString("Balance", null));

        // The refusal dialog is kept so that the next newDialog waits for the dialog after it and
        // does not read Invalid PIN again.
        Dialog refused = ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.etRemarks2)).setText("1234");
        pin.findViewById(R.id.bttnOK).performClick();
        assertTrue(newDialog(refused).startsWith("Recharge of Rs 100.00 to 9876500000 successful"));
        // 5000.00 minus the recharge of 100.00 gives 4900.00, both in the preferences and on the
        // screen's balance.
        assertEquals("4900.00", prefs().getString("Balance", null));
        assertEquals("₹ 4900.00", text(screen, R.id.tvBalance));
    }
}
