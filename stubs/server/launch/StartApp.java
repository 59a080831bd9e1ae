// The start: the app's host here is Robolectric. Starts the server replacement on this machine, points the
// Firestore stand-in at it, runs the launcher Activity and reports the screen it reaches.
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.mobile.androidapprecharge.ActivityStarting;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start();
        ActivityStarting activity = Robolectric.buildActivity(ActivityStarting.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Screen reached: " + (next == null ? "ActivityStarting" : next.getComponent().getClassName()));
        server.stop();
    }
}
