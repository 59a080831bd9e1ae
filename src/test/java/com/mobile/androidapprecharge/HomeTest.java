/*
 * Drives the home screen, ActivityMain, through the real sign-in flow against the local AppServer
 * and checks what it shows and where its taps lead. Each test signs in as an account the server
 * knows. It then reads header views, taps icons, tiles, report cells or drawer items, and inspects
 * the resulting Intent, dialog or toast. Prefs are edited between taps to switch flags such as KYC
 * status or a service's availability, and the server is stopped to reach the no-network paths. The
 * three private helpers wrap the recurring lookups: the next launched Activity, a laid-out reports
 * grid and a click on a cell by its label.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

public class HomeTest extends AppTestBase {

    /**
     * Waits through nextStarted for the next Activity main launched and fails unless its component
     * is the given class. It returns the Intent so a test can read its extras;
     * getNextStartedActivity consumes it, so a second call waits for a later launch.
     */
    private static Intent started(ActivityMain main, Class<?> type) throws Exception {
        Intent next = nextStarted(main);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The grid is measured at 1080 px wide and up to 4000 px tall and laid out on every call, so
     * its cells exist as child views; tapReport needs getChildAt(i) to return the cell for
     * position i.
     */
    private static GridView reports(ActivityMain main) {
        GridView grid = main.findViewById(R.id.grid_view_image_text2);
        grid.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    /**
     * Compares the label with each adapter item, which are the label strings themselves, and
     * clicks the child at the same index, passing i as both position and id; the fresh layout
     * starts at position 0, so child index equals position.
     */
    private static void tapReport(ActivityMain main, String label) {
        GridView grid = reports(main);
        for (int i = 0; i < grid.getCount(); i++) {
            if (label.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        fail("no report " + label);
    }

    @Test
    public void homeShowsAccountAndItsIconsOpenWhatsAppAndNotifications() throws Exception {
        // The admin account: the header shows its name and role, and both balances are formatted
        // with the rupee sign and two decimals.
        ActivityMain main = home("9000000001", "admin123");
        assertEquals("Admin", text(main, R.id.tvHomeTitle));
        assertEquals("Administrator", text(main, R.id.tvHomeTitle2));
        assertEquals("₹ 100000.00", text(main, R.id.bal));
        assertEquals("₹ 0.00", text(main, R.id.dmr_bal));
        // PhoneModel is written after the screen opens, so the test waits for it; the pattern
        // needs three hyphen-free parts, each followed by a hyphen, then any non-empty rest.
        waitFor(() -> prefs().getString("PhoneModel", null) != null);
        assertTrue(prefs().getString("PhoneModel", null).matches("[^-]+-[^-]+-[^-]+-.+"));

        tap(main, R.id.WhatsAppSupport);
        Intent wa = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=9999900000", wa.getDataString());
        tap(main, R.id.imgNotification);
        assertEquals("Insurance", started(main, Notification.class).getStringExtra("rechargetype"));
    }

    @Test
    public void startupBannerShowsForUserWithBannerOnAndClosesWithCross() throws Exception {
        // This retail account has the startup banner on, so a dialog appears after home opens; its
        // WebView loads getwebview.aspx?rtype=startup from the server's base URL, and the cross
        // view dismisses it.
        ActivityMain main = home("9876543211", "retail123");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals("Information", text(banner, R.id.tv_title));
        WebView web = banner.findViewById(R.id.webView);
        assertEquals(server.baseUrl() + "getwebview.aspx?rtype=startup", shadowOf(web).getLastLoadedUrl());
        banner.findViewById(R.id.contact_bs_cross).performClick();
        assertFalse(banner.isShowing());
    }

    @Test
    public void dashboardRefreshReplacesStaleHeaderNewsAndSlider() throws Exception {
        // Stale Balance, news and color are written after sign-in but before home opens, so the
        // screen first paints old values; the waits prove the refresh overwrites each one.
        Intent intent = signIn("9876543210", "test123");
        prefs().edit().putString("Balance", "1.00").putString("news", "old news").putString("color", "#000000").commit();
        ActivityMain main = open(ActivityMain.class, intent);
        waitFor(() -> text(main, R.id.bal).equals("₹ 5000.00"));
        TextView news = main.findViewById(R.id.tvNews);
        waitFor(() -> news.getText().toString().startsWith("Welcome!"));
        assertEquals(Color.parseColor("#1565C0"), news.getCurrentTextColor());
        assertEquals("Main ₹  5000.00", text(main, R.id.tvMain_new));
        // One dot per slider page: three pages give three children in SliderDots.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.SliderDots)).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgRefresh).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgNotification).getVisibility());
    }

    @Test
    public void refreshWithoutNetworkSaysSoAndCanBeTappedAgain() throws Exception {
        ActivityMain main = home("9876543210", "test123");
        // Stopping the server after home has loaded makes the tapped refresh fail; the checks
        // prove a failed refresh leaves the icon visible, the spinner gone and a toast, so the
        // user can tap again.
        server.stop();
        tap(main, R.id.imgRefresh);
        waitFor(() -> main.findViewById(R.id.imgRefresh).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.refreshProgress).getVisibility());
        assertEquals("Failed to fetch data!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingHomeEndsItsSliderTimer() throws Exception {
        // Timer threads are named Timer-N, so the set taken before home opens, subtracted from the
        // set taken after, leaves only those home started; waitForRequests first lets pending
        // WebService calls, and any they start, finish.
        Set<Thread> before = timerThreads();
        ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class, signIn("9876543210", "test123")).setup();
        waitFor(() -> ((ViewPager) home.get().findViewById(R.id.viewPager)).getAdapter() != null);
        waitForRequests();
        Set<Thread> slider = timerThreads();
        slider.removeAll(before);
        assertFalse(slider.isEmpty());
        // The controller runs the same lifecycle the system would on closing the screen; the test
        // then passes only if every timer thread found above ends within waitFor's 30-second
        // limit.
        home.pause().stop().destroy();
        waitFor(() -> slider.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void rejectedSessionLogsOutToSignInWithAccountCleared() throws Exception {
        Intent intent = signIn("9876543210", "test123");
        // A changed Password makes home's session refresh send credentials the server rejects, so
        // home must start SignIn, finish itself, drop Username from prefs and toast Logout.
        prefs().edit().putString("Password", "changed").commit();
        ActivityMain main = open(ActivityMain.class, intent);
        started(main, SignIn.class);
        assertTrue(main.isFinishing());
        assertNull(prefs().getString("Username", null));
        assertEquals("Logout", ShadowToast.getTextOfLatestToast());
        waitForRequests();  // the second refresh (onCreateView and onStart each ask) opens no second SignIn
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void serviceTilesCheckKycAndServiceFlag() throws Exception {
        ActivityMain main = home("9000000001", "admin123");
        tapTile(main, R.id.rvService, "Google Play");
        started(main, ActivityGooglePlay.class);

        // Flags are read from prefs at tap time, so this edit changes the next tap: with
        // no#Electricity the Electricity Bill tile opens SelectUpgradeUser with ServiceValue
        // Electricity.
        prefs().edit().putString("sElectricity", "no#Electricity").commit();
        tapTile(main, R.id.rvService2, "Electricity Bill");
        assertEquals("Electricity", started(main, SelectUpgradeUser.class).getStringExtra("ServiceValue"));

        // With KycStatus and kyctype both no, the tile starts nothing; a KYC dialog shows instead,
        // and its positive button leads to MyOffilineKYC.
        prefs().edit().putString("KycStatus", "no").putString("kyctype", "no").commit();
        tapTile(main, R.id.rvService, "Google Play");
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog kyc = ShadowDialog.getLatestDialog();
        assertTrue(kyc.isShowing());
        kyc.findViewById(R.id.button_positive).performClick();
        started(main, MyOffilineKYC.class);
    }

    @Test
    public void reportsGridFollowsUserTypeAndOpensItsScreens() throws Exception {
        ActivityMain user2 = home("9876543210", "test123");
        GridView grid = reports(user2);
        // Cells follow the user type: this account gets 8 reports with Commission at index 1, the
        // admin gets 16 with Change API there.
        assertEquals(8, grid.getCount());
        assertEquals("Commission", grid.getAdapter().getItem(1));
        tapReport(user2, "Daily Report");
        started(user2, ActivityAcstmt.class);

        ActivityMain admin = home("9000000001", "admin123");
        assertEquals(16, reports(admin).getCount());
        assertEquals("Change API", reports(admin).getAdapter().getItem(1));
        tapReport(admin, "Comm. Settings");
        // Comm. Settings opens a dialog whose ll_Set_Commission row starts ActivitySetCommAdmin;
        // Credit & Debit, with the KYC flags off, asks for KYC and leads to MyKYC.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Set_Commission).performClick();
        started(admin, ActivitySetCommAdmin.class);
        prefs().edit().putString("KycStatus", "no").putString("kyctype", "no").commit();
        tapReport(admin, "Credit & Debit");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        started(admin, MyKYC.class);
    }

    @Test
    public void addMoneyOpensOnlyWithAGatewayEnabled() throws Exception {
        ActivityMain main = home("9876543211", "retail123");
        tap(main, R.id.addmoney);
        started(main, ActivityAddmoney.class);
        // The three gateway flags are cleared with different spellings (no, No, empty); with all
        // of them off, Add Money starts nothing and toasts Service Unavailable.
        prefs().edit().putString("EnableGateway", "no").putString("EnableGateway2", "No").putString("EnableGateway3", "").commit();
        tap(main, R.id.addmoney);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Service Unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuLogoutClearsAccountAndReturnsToSignIn() throws Exception {
        ActivityMain main = home("9876543210", "test123");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer item's handler as a tap would, and returns true
        // only when the item was handled.
        assertTrue(nav.getMenu().performIdentifierAction(R.id.nav_logout, 0));
        assertNull(prefs().getString("Username", null));
        assertEquals("Logout successfully", ShadowToast.getTextOfLatestToast());
        started(main, SignIn.class);
        assertTrue(main.isFinishing());
    }
}
