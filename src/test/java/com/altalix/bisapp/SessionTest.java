/*
 * Sign-in and logout tests against a local AuthServer. Before each test the server starts on a
 * free port with the accounts from stubs/accounts.csv, and AppConstants.BASE_URL is pointed at it;
 * the server is stopped after the test. Volley delivers replies through the main looper, so
 * waitFor sleeps and idles that looper until a condition holds. The session travels through the
 * "User Registration" preferences, between NewSigninActivity and HomeLauncher.
 */
package com.altalix.bisapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.altalix.bisapp.common.AppConstants;
import com.altalix.bisapp.common.NewSigninActivity;
import com.altalix.bisapp.network.HttpVolleyClass;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.AuthServer;

/** Sign in and log out against the stand-in server of stubs/, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("User Registration", Context.MODE_PRIVATE);
    private AuthServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port. The relative accounts path resolves against the working
        // directory, so the tests run from the project root.
        server = new AuthServer(0, Paths.get("stubs/accounts.csv"));
        // BASE_URL is static, so every HttpVolleyClass request made after this line goes to this
        // server.
        AppConstants.BASE_URL = "http://localhost:" + server.start() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 seconds. It returns quietly on timeout, which is
        // why callers assert the condition again afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling runs the Volley reply posted to the main looper, and that is what can make
            // the condition true.
            shadowOf(getMainLooper()).idle();
        }
    }

    private static NewSigninActivity signin(String userid, String password) {
        // setupActivity runs the full start-up, so the views exist before the text is set and the
        // button clicked.
        NewSigninActivity activity = Robolectric.setupActivity(NewSigninActivity.class);
        ((EditText) activity.findViewById(R.id.userIdEditText)).setText(userid);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.signinButton).performClick();
        return activity;
    }

    private static NavigationView drawer(ActivityController<HomeLauncher> home) {
        return home.get().findViewById(R.id.nvView);
    }

    /** A home screen signed in as asha, with a session on the server. */
    private static ActivityController<HomeLauncher> signedInHome() throws Exception {
        // Logs in directly through HttpVolleyClass so the server holds a session for the test
        // account. The preferences are then set by hand before HomeLauncher is built, since no
        // NewSigninActivity runs here.
        boolean[] done = {false};
        new HttpVolleyClass(RuntimeEnvironment.getApplication()).callVolleyLogin(response -> done[0] = true, error -> done[0] = true, "asha", "asha123");
        waitFor(() -> done[0]);
        RuntimeEnvironment.getApplication().getSharedPreferences("User Registration", Context.MODE_PRIVATE).edit()
                .putBoolean("userSession", true).putString("userid", "asha").commit();
        return Robolectric.buildActivity(HomeLauncher.class).setup();
    }

    @Test
    public void signinFromHeaderStartsSession() throws Exception {
        ActivityController<HomeLauncher> home = Robolectric.buildActivity(HomeLauncher.class).setup();
        // Clicking the drawer header while signed out must start NewSigninActivity.
        drawer(home).getHeaderView(0).performClick();
        assertEquals(NewSigninActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        NewSigninActivity activity = signin("asha", "asha123");
        // isFinishing becomes true only when a status_code 0 reply leads processResponse to call
        // finish().
        waitFor(activity::isFinishing);
        assertTrue(prefs.getBoolean("userSession", false));
        assertEquals("asha", prefs.getString("userid", ""));
        assertEquals(1, prefs.getInt("role", -1));
        assertFalse(prefs.getString("authtoken", "").isEmpty());

        // Pause then resume must make HomeLauncher reread the preferences. The header must then
        // show the account's expected name, and the logout item must be visible.
        home.pause().resume();
        assertEquals("ASHA RAO", ((TextView) home.get().findViewById(R.id.nav_drawer_listitem_user_textview)).getText().toString());
        assertTrue(drawer(home).getMenu().findItem(R.id.nav_logout).isVisible());
    }

    @Test
    public void signinRejectsEmptyFieldAndWrongPassword() throws Exception {
        NewSigninActivity activity = signin("asha", "");
        String empty = activity.getString(R.string.fill_both_fields);
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        // Half a second of sleep plus idling gives any request sent despite the empty field time
        // to raise a second toast; the count must stay at 1.
        Thread.sleep(500); // a request sent anyway would be answered by now
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        activity = signin("asha", "wrong");
        // Waits for a toast other than the empty-field one, here the server's status_code 1
        // message.
        waitFor(() -> !empty.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong user id or password", ShadowToast.getTextOfLatestToast());
        // A rejected sign-in keeps the screen open and leaves userSession unset.
        assertFalse(activity.isFinishing());
        assertFalse(prefs.getBoolean("userSession", false));
    }

    @Test
    public void logoutClearsSession() throws Exception {
        ActivityController<HomeLauncher> home = signedInHome();
        drawer(home).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // The default of true means the loop ends only once userSession has been written as false.
        waitFor(() -> !prefs.getBoolean("userSession", true));
        assertFalse(prefs.getBoolean("userSession", true));
        // Logout must reset userid to "" and role to -1. The defaults passed here differ from
        // those values, so a missing key fails the check.
        assertEquals("", prefs.getString("userid", null));
        assertEquals(-1, prefs.getInt("role", 0));
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutWithServerDownKeepsSession() throws Exception {
        ActivityController<HomeLauncher> home = signedInHome();
        // With the server stopped, the logout POST ends in a Volley error. Setting the status to 5
        // first makes HomeLauncher's reset to 0 observable, and the session must stay in place.
        server.stop();
        AppConstants.getStateListStatus = 5;
        drawer(home).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        waitFor(() -> AppConstants.getStateListStatus == 0);
        assertEquals(0, AppConstants.getStateListStatus);
        assertTrue(prefs.getBoolean("userSession", false));
    }
}
