/*
 * Robolectric tests of HomeLauncher. Each test builds the activity through create to resume, then
 * drives the drawer, the toolbar menu, the home fragment's buttons or the update dialog. It checks
 * what is shown and which Intents are started. State reaches the activity through the "User
 * Registration" preferences, which the language and update tests read or write.
 */
package com.altalix.bisapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.altalix.bisapp.common.ContactUsActivity;
import com.altalix.bisapp.common.CopyrightNoticeActivity;
import com.altalix.bisapp.common.OfficeLocations;
import com.altalix.bisapp.common.PrivacyPolicyActivity;
import com.altalix.bisapp.common.TermsOfUseActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeLauncherTest {

    /**
     * The same preferences file HomeLauncher reads; the update test writes its keys here before
     * starting the activity.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("User Registration", Context.MODE_PRIVATE);

    private static HomeLauncher start() {
        // setup() runs the whole start-up cycle, so the layout, the drawer and any start-up dialog
        // exist on return.
        return Robolectric.buildActivity(HomeLauncher.class).setup().get();
    }

    private static String headerText(HomeLauncher activity) {
        return ((TextView) activity.findViewById(R.id.nav_drawer_listitem_user_textview)).getText().toString();
    }

    /** Selects the drawer item and returns what it started. */
    private static Intent select(HomeLauncher activity, int itemId) {
        ((NavigationView) activity.findViewById(R.id.nvView)).getMenu().performIdentifierAction(itemId, 0);
        // Runs queued main-looper work so that the item's handling, and any Intent it starts, has
        // happened before the next started activity is read; with nothing started that read gives
        // null.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsHomeFragmentAndSignedOutHeader() {
        HomeLauncher activity = start();
        // Signed out at start: R.id.my_fragment holds BISHome, the header shows
        // user_unregistered_text, logout is hidden, and no dialog is open.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.my_fragment) instanceof BISHome);
        assertEquals(activity.getString(R.string.user_unregistered_text), headerText(activity));
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nvView)).getMenu();
        assertFalse(drawer.findItem(R.id.nav_logout).isVisible());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homeOpensServicesAndLearningResourcesAndDrawerHomeRestoresIt() {
        HomeLauncher activity = start();
        // The click handlers belong to BISHome, and its startActivity calls are recorded on the
        // host activity's shadow.
        activity.findViewById(R.id.servicesButton).performClick();
        assertEquals(MainHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.learningResourcesButton).performClick();
        assertEquals(MemesReelsMediaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Removing the fragment first proves that nav_home puts a new BISHome in place, rather
        // than the old one simply remaining.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(R.id.my_fragment)).commitNow();
        select(activity, R.id.nav_home);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.my_fragment) instanceof BISHome);
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        HomeLauncher activity = start();
        // Share must start a chooser whose inner Intent carries, in EXTRA_TEXT, the store details
        // path with this package id.
        Intent chooser = select(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.altalix.bisapp"));

        // Each row holds a drawer item id, the expected title string and the expected body text.
        // Row i must match screens[i], so both arrays must keep the same order.
        int[][] pages = {
                {R.id.nav_privacy_policy, R.string.privacy_policy, R.string.privacy_policy_text},
                {R.id.nav_terms_of_use, R.string.terms_of_use, R.string.terms_of_use_text},
                {R.id.nav_copyright, R.string.copyright_notice, R.string.copyright_notice_text},
                {R.id.nav_about_app, R.string.about_app, R.string.about_app_text},
                {R.id.nav_contact_us, R.string.contact_us, R.string.contact_us_text},
                {R.id.nav_bis_labs_and_offices, R.string.bis_labs_and_offices, R.string.bis_labs_and_offices_text},
        };
        Class<?>[] screens = {PrivacyPolicyActivity.class, TermsOfUseActivity.class, CopyrightNoticeActivity.class,
                AboutAppActivity.class, ContactUsActivity.class, OfficeLocations.class};
        for (int i = 0; i < pages.length; i++) {
            Intent intent = select(activity, pages[i][0]);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each page is built from the exact Intent the drawer started, so the check covers
            // what that Intent launches as well as its target class.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(activity.getString(pages[i][1]), ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals(activity.getString(pages[i][2]), ((TextView) screen.findViewById(R.id.pageText)).getText().toString());
            // android.R.id.home is the Up arrow; InfoPageActivity.onSupportNavigateUp must finish
            // the page.
            shadowOf(screen).clickMenuItem(android.R.id.home);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void languageChoiceIsSavedCheckedAndApplied() {
        ActivityController<HomeLauncher> controller = Robolectric.buildActivity(HomeLauncher.class).setup();
        // Picking the hindi item must save lang "hi"; idling lets any work the choice posts finish
        // before the checks.
        shadowOf(controller.get()).clickMenuItem(R.id.hindi);
        shadowOf(getMainLooper()).idle();

        assertEquals("hi", prefs.getString("lang", ""));
        // The toolbar menu, the services button and the header are read again from
        // controller.get(), and must reflect the saved choice.
        HomeLauncher rebuilt = controller.get();
        Menu menu = ((Toolbar) rebuilt.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.hindi).isChecked());
        assertFalse(menu.findItem(R.id.english).isChecked());
        // The expected texts are the app's strings for "hi". They hold only if the locale is
        // applied before the layout is inflated.
        assertEquals("सेवाएँ", ((TextView) rebuilt.findViewById(R.id.servicesButton)).getText().toString());
        assertEquals("अपंजीकृत उपयोगकर्ता", headerText(rebuilt));
    }

    @Test
    public void updatePromptOnlyAboveVersion4() {
        // commit() writes synchronously, so the values are stored before start() reads them. A
        // new_version of 4.0 must show no dialog, while 4.1 below must show one.
        prefs.edit().putString("command", "update").putString("new_version", "4.0").commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());

        prefs.edit().putString("new_version", "4.1").commit();
        HomeLauncher activity = start();
        // The dialog from the second start must not be cancelable. Its positive button must start
        // an ACTION_VIEW Intent for this package's store page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handling run before the started Intent is read.
        shadowOf(getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.altalix.bisapp", store.getDataString());
    }
}
