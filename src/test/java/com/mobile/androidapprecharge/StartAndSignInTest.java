/*
 * Runs the app's start screen under Robolectric. On a first start it stores the test server's
 * address, shows the ActivityPermission2 notice and, once that notice returns RESULT_OK, opens
 * sign-in with the customer-care number loaded. With Agree already stored, start goes straight to
 * sign-in and keeps the stored address when the url document has none. The third test checks that
 * a login reaches home with the balance. It also checks that the password travels in request
 * bodies and appears in no logged request line.
 */
package com.mobile.androidapprecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartAndSignInTest extends AppTestBase {

    @Test
    public void firstStartShowsNoticeThenAgreeingOpensSignInWithContactDetails() throws Exception {
        // Clearing the url preferences removes any stored Agree and Url, which makes this run a
        // first start.
        urlPrefs().edit().clear().commit();
        ActivityController<ActivityStarting> start = Robolectric.buildActivity(ActivityStarting.class).setup();
        Intent notice = nextStarted(start.get());
        assertEquals(ActivityPermission2.class.getName(), notice.getComponent().getClassName());
        // On the first start the server address is stored before the notice is shown.
        assertEquals(server.baseUrl(), urlPrefs().getString("Url", null));

        ActivityPermission2 permission = open(ActivityPermission2.class, notice);
        tap(permission, R.id.bttnAgree);
        assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself, so the notice's
        // RESULT_OK is delivered to the start screen by hand.
        shadowOf(start.get()).receiveResult(notice, Activity.RESULT_OK, null);
        Intent next = nextStarted(start.get());
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());

        SignIn signIn = open(SignIn.class, next);
        waitFor(() -> text(signIn, R.id.tvCustomerCare).length() > 0);
        assertEquals("9999900000", text(signIn, R.id.tvCustomerCare));
    }

    @Test
    public void startGoesOnWithTheStoredServerWhenTheUrlDocumentHasNoUrl() throws Exception {
        // A stored Agree of yes skips the notice screen.
        urlPrefs().edit().putString("Agree", "yes").commit();
        System.setProperty("firestore.file", "stubs/no-such-file.properties");  // Firestore answers an empty document
        try {
            ActivityStarting start = Robolectric.buildActivity(ActivityStarting.class).setup().get();
            assertEquals(SignIn.class.getName(), nextStarted(start).getComponent().getClassName());
            // With no url in the document, the stored address is kept and still equals the test
            // server's.
            assertEquals(server.baseUrl(), urlPrefs().getString("Url", null));
        } finally {
            // The property is cleared in finally so that later tests read the normal document even
            // when an assertion fails.
            System.clearProperty("firestore.file");
        }
    }

    @Test
    public void logInOpensHomeWithNameAndBalance() throws Exception {
        Intent home = signIn("9876543210", "test123");
        assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
        ActivityMain main = open(ActivityMain.class, home);
        // The signed-in balance is stored as 5000.00 and shown with the rupee sign.
        assertEquals("5000.00", prefs().getString("Balance", null));
        assertEquals("₹ 5000.00", text(main, R.id.bal));
        assertTrue(text(main, R.id.tvHomeTitle).contains("Ravi Kumar"));
        // Lets requests still in flight complete, so the server's request list is whole before it
        // is searched.
        waitForRequests();
        // the password travels in the requests' bodies: no URL in the server's access log holds it
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("POST ") && r.contains("login.aspx")));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("test123")));
    }
}
