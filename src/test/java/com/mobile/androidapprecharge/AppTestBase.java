package com.mobile.androidapprecharge;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stubs.AppServer;

/** Runs each test against a fresh server replacement on this machine, as the app's settings point at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
        urlPrefs().edit().putString("Url", server.baseUrl()).commit();
        // the host's part: the system starts the manifest's providers with the app
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mobile.androidapprecharge.firebaseinitprovider");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.mobile.androidapprecharge.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return context().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    protected static SharedPreferences urlPrefs() {
        return context().getSharedPreferences("MyPrefsUrl", Context.MODE_PRIVATE);
    }

    /** Runs the main looper, its clock going on, until the condition holds (network answers arrive from other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;  // slow machines: RSA keys, Arm
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Runs the main looper until no request of the app's WebService is under way, nor started by the answers. */
    protected static void waitForRequests() throws InterruptedException {
        BooleanSupplier none = () -> Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(WebService.class.getName())));
        do waitFor(none); while (!none.getAsBoolean());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The next Activity the given one started, once it has started one. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the Activity an Intent names, as the system would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Text of the dialog the app shows last (its my_dialog layout), or null while another dialog (the progress) is the last. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.tvDialogText);
        return t == null ? null : t.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    protected static boolean shows(View image, int drawable) {
        return ((ImageView) image).getDrawable().getConstantState() == context().getDrawable(drawable).getConstantState();
    }

    /** What the server now answers for the signed-in user. */
    protected String serverPage(String name, String params) throws Exception {
        return new String(new URL(server.baseUrl() + name + "?UserName=9876543210&Password=test123" + params).openStream().readAllBytes(), "UTF-8");
    }

    /** Logs in through the sign-in screen, as a user does; returns the Intent that opens the home screen. */
    protected static Intent signIn(String user, String password) throws InterruptedException {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        type(signIn, R.id.etUsername, user);
        type(signIn, R.id.etPassword, password);
        tap(signIn, R.id.bttnLogin);
        return nextStarted(signIn);
    }

    /** Signs in and opens the home screen; returns once the dashboard has refreshed from login.aspx. */
    protected static ActivityMain home(String user, String password) throws Exception {
        ActivityMain main = open(ActivityMain.class, signIn(user, password));
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter() != null);
        return main;
    }

    /** Taps the home screen's tile of the given title in the given grid. */
    protected static void tapTile(ActivityMain main, int grid, String title) {
        RecyclerView rv = main.findViewById(grid);
        if (rv.getChildCount() == 0) {
            rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
            rv.layout(0, 0, 1080, 4000);
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString().equals(title)) {
                rv.getChildAt(i).findViewById(R.id.tvTitle).performClick();
                return;
            }
        }
        fail("no tile " + title);
    }

    /** The threads of the java.util.Timers now running (the sliders' timers). */
    protected static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    /** Picks a day in the date picker that tapping the field opens. */
    protected static void pickDate(Activity activity, int field, int daysFromToday) throws Exception {
        LocalDate day = LocalDate.now().plusDays(daysFromToday);
        tap(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        waitFor(() -> text(activity, field).equals(shown));
    }

    /** The host's part: location allowed, and the device's GPS fix at the given place. */
    protected static void hostLocation(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }
}
