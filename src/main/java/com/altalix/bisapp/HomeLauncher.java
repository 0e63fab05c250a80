/*
 * Hosts the main screen: a navigation drawer, a toolbar whose icon opens a language menu, and a
 * fragment container that starts with BISHome. The language code and the signed-in state live in
 * the "User Registration" preferences. onCreate applies the stored language, and onResume rebuilds
 * the drawer header and logout item from the session flag. Choosing a language stores a new code
 * and recreates the activity, so onCreate applies it again. Drawer items either launch other
 * screens or swap the home fragment, and logout asks the server first and clears the stored
 * session only on a status code of 0.
 */
package com.altalix.bisapp;

import static com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.altalix.bisapp.common.AppConstants;
import com.altalix.bisapp.common.ContactUsActivity;
import com.altalix.bisapp.common.CopyrightNoticeActivity;
import com.altalix.bisapp.common.NewSigninActivity;
import com.altalix.bisapp.common.OfficeLocations;
import com.altalix.bisapp.common.PrivacyPolicyActivity;
import com.altalix.bisapp.common.TermsOfUseActivity;
import com.altalix.bisapp.common.Utils;
import com.altalix.bisapp.network.HttpVolleyClass;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeLauncher extends AppCompatActivity {

    private DrawerLayout mDrawer;
    private Toolbar topToolbar;

    private NavigationView nvDrawer;
    /**
     * Application context, used for the update manager, locale changes, toasts and the intents
     * that start the other screens.
     */
    private   Context ctx;
    private TextView tv, changeLangTV;
    SharedPreferences pref;
    /**
     * Fragment last put in R.id.my_fragment; selectDrawerItem checks it to avoid building a second
     * BISHome.
     */
    private Fragment fragment = null;
    ImageView changeLanguageImageView;

    /**
     * Both are set from the last logout response; a status of 0 is the only value that clears the
     * stored session.
     */
    String responseMessage;
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("BIS", "Home Launcher onCreate called");
        ctx = getApplicationContext();
        // The same preferences file is read throughout this class for "lang", "userSession",
        // "username", "userid", "command" and "new_version".
        pref = getSharedPreferences("User Registration", MODE_PRIVATE);
        String languageCode = pref.getString("lang", "en" );
        // The stored code (default "en") is applied before setContentView, so the layout inflated
        // below uses it; setLanguageAndRecreate relies on this step running again after recreate.
        Utils.setLocale(HomeLauncher.this, languageCode);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            // Logs every extra the activity was launched with, for debugging only.
            for(String key : bundle.keySet())
            {
                Log.d("BIS", "Key: " + key + " Value: " + bundle.get(key));
            }
        }

        setContentView(R.layout.activity_home_launcher);
        setTitle("");
        topToolbar = findViewById(R.id.toolbar);
        // initTopToolbar runs before setSupportActionBar, and the overflow icon is then removed,
        // so the language menu is reached only through changeLanguageImageView calling
        // openOptionsMenu.
        initTopToolbar();
        setSupportActionBar(topToolbar);
        topToolbar.setOverflowIcon(null);

        nvDrawer = findViewById(R.id.nvView);
        mDrawer = findViewById(R.id.drawer_layout);

        loadDefaultFragment();

        changeLanguageImageView = findViewById(R.id.changeLanguageIV);
        changeLanguageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptionsMenu();
            }
        });

        // The check is asynchronous, so the update dialog can appear after the screen is already
        // showing.
        checkForUpdate();

    }

    private void checkForUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(ctx);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // The prompt appears only when an update is available and the immediate update type is
            // allowed; otherwise a line is logged.
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(IMMEDIATE)) {
                showUpdateDialog();
            } else {
                Log.d("BIS", "No Update available for the app");
            }
        });
    }

    private void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(HomeLauncher.this);
        builder.setTitle("New Update Available");
        // Not cancelable, so back presses and outside touches do not dismiss it; Update App is its
        // only button.
        builder.setCancelable(false);
        builder.setMessage("A new version of the app is available. Kindly update your app to continue.");
        builder.setPositiveButton("Update App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    // The market: scheme opens the store app; if no activity handles it, the same
                    // details page is opened as a web URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        final View header = nvDrawer.getHeaderView(0);

        // The listener is set again on each resume; a tap opens sign-in only when no session is
        // stored and does nothing otherwise.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean userSession = getSharedPreferences("User Registration", MODE_PRIVATE).getBoolean("userSession", false);
                if (!userSession) {
                    Intent signinIntent = new Intent(ctx, NewSigninActivity.class);
                    startActivity(signinIntent);
                }
            }
        });

        TextView navUserNameTextView = header.findViewById(R.id.nav_drawer_listitem_user_textview);

        // Session state can change in other screens, so the header is refreshed on every resume; a
        // stored username "abc" is shown as "ABC", and with no session the unregistered text is
        // shown.
        boolean userSession = getSharedPreferences("User Registration", MODE_PRIVATE).getBoolean("userSession", false);
        if (userSession) {
            navUserNameTextView.setText(getSharedPreferences("User Registration", MODE_PRIVATE).getString("username","").toUpperCase());
        }else {
            navUserNameTextView.setText(getResources().getString(R.string.user_unregistered_text));
        }

        // Setup drawer view
        setupDrawerContent(nvDrawer);

        // A stored "command" of "update" is a second path to the update dialog: it shows only when
        // "new_version" parses to more than 4.0, so "4.5" shows it while "4.0" or "3.9" do not.
        if (pref.getString("command","").equals("update")) {

            Double old_version = 4.0;
            Double new_version = Double.parseDouble(pref.getString("new_version",""));

            if (new_version > old_version)
                showUpdateDialog();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        String currLang = pref.getString("lang","en");

        // All language items are cleared first so that exactly one carries a check after each
        // preparation; an unknown stored code such as "fr" falls to the default branch and checks
        // English.
        clearLanguageSelection(menu);

        switch (currLang) {
            case "en":
                menu.findItem(R.id.english).setCheckable(true).setChecked(true);
                break;
            case "as":
                menu.findItem(R.id.assamese).setCheckable(true).setChecked(true);
                break;
            case "bn":
                menu.findItem(R.id.bengali).setCheckable(true).setChecked(true);
                break;
            case "gu":
                menu.findItem(R.id.gujarati).setCheckable(true).setChecked(true);
                break;
            case "hi":
                menu.findItem(R.id.hindi).setCheckable(true).setChecked(true);
                break;
            case "kn":
                menu.findItem(R.id.kannada).setCheckable(true).setChecked(true);
                break;
            case "ml":
                menu.findItem(R.id.malayam).setCheckable(true).setChecked(true);
                break;
            case "mr":
                menu.findItem(R.id.marathi).setCheckable(true).setChecked(true);
                break;
            case "or":
                menu.findItem(R.id.odia).setCheckable(true).setChecked(true);
                break;
            case "pa":
                menu.findItem(R.id.punjabi).setCheckable(true).setChecked(true);
                break;
            case "ta":
                menu.findItem(R.id.tamil).setCheckable(true).setChecked(true);
                break;
            case "te":
                menu.findItem(R.id.telugu).setCheckable(true).setChecked(true);
                break;
            default:
                menu.findItem(R.id.english).setCheckable(true).setChecked(true);
                break;
        }

        return true;
    }

    private void clearLanguageSelection (Menu menu) {
        // Makes the twelve language items uncheckable as well as unchecked, so none shows a check
        // mark until onPrepareOptionsMenu sets one.
        menu.findItem(R.id.assamese).setCheckable(false).setChecked(false);
        menu.findItem(R.id.bengali).setCheckable(false).setChecked(false);
        menu.findItem(R.id.english).setCheckable(false).setChecked(false);
        menu.findItem(R.id.gujarati).setCheckable(false).setChecked(false);
        menu.findItem(R.id.hindi).setCheckable(false).setChecked(false);
        menu.findItem(R.id.kannada).setCheckable(false).setChecked(false);
        menu.findItem(R.id.malayam).setCheckable(false).setChecked(false);
        menu.findItem(R.id.marathi).setCheckable(false).setChecked(false);
        menu.findItem(R.id.odia).setCheckable(false).setChecked(false);
        menu.findItem(R.id.punjabi).setCheckable(false).setChecked(false);
        menu.findItem(R.id.telugu).setCheckable(false).setChecked(false);
        menu.findItem(R.id.tamil).setCheckable(false).setChecked(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // android.R.id.home is the toolbar navigation icon set in initTopToolbar; it opens the
            // drawer from the start edge.
            case android.R.id.home:
                mDrawer.openDrawer(GravityCompat.START);
                return true;

            // Each language item maps to the code that onPrepareOptionsMenu matches to check it,
            // so the two switches must use the same codes.
            case R.id.english:
                setLanguageAndRecreate("en");
                return true;

            case R.id.assamese:
                setLanguageAndRecreate("as");
                return true;

            case R.id.bengali:
                setLanguageAndRecreate("bn");
                return true;

            case R.id.gujarati:
                setLanguageAndRecreate("gu");
                return true;

            case R.id.hindi:
                setLanguageAndRecreate("hi");
                return true;

            case R.id.kannada:
                setLanguageAndRecreate("kn");
                return true;

            case R.id.malayam:
                setLanguageAndRecreate("ml");
                return true;

            case R.id.marathi:
                setLanguageAndRecreate("mr");
                return true;

            case R.id.odia:
                setLanguageAndRecreate("or");
                return true;

            case R.id.punjabi:
                setLanguageAndRecreate("pa");
                return true;

            case R.id.tamil:
                setLanguageAndRecreate("ta");
                return true;

            case R.id.telugu:
                setLanguageAndRecreate("te");
                return true;
        }

        Log.d("BIS", "Hello");
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void setLanguageAndRecreate(String langCode) {
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the onCreate run by recreate already reads the new "lang".
        Utils.setLocale(ctx, langCode);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("lang", langCode);
        editor.apply();
        recreate();
    }

    private void setupDrawerContent(NavigationView navigationView) {
        boolean userSession = getSharedPreferences("User Registration", MODE_PRIVATE).getBoolean("userSession", false);
        // Logout is shown only while a session is stored; this runs on each onResume, so it
        // reflects a sign-in or logout done elsewhere.
        if (!userSession) {
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(false);
        } else {
            navigationView.getMenu().findItem(R.id.nav_logout).setVisible(true);
        }

        // A null tint list draws the menu icons in their own colors instead of a shared tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                selectDrawerItem(menuItem);
                // Returning true marks the tapped item as the selected one.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the language menu whose items onPrepareOptionsMenu then marks.
        inflater.inflate(R.menu.change_language_menu, menu);
        return true;
    }

    private void selectDrawerItem(MenuItem menuItem) {
        // Create a new fragment and specify the fragment to show based on nav item clicked
        switch (menuItem.getItemId()) {
            // Items that open another screen, share or log out return early, so the drawer stays
            // open and the item is not checked; only nav_home reaches the fragment swap below.
            case R.id.nav_share:
                shareApp();
                return;
            case R.id.nav_privacy_policy:
                startActivity(new Intent(ctx, PrivacyPolicyActivity.class));
                return;
            case R.id.nav_terms_of_use:
                startActivity(new Intent(ctx, TermsOfUseActivity.class));
                return;
            case R.id.nav_logout:
                logout();
                return;
            case R.id.nav_home:
                // An existing BISHome is kept; otherwise a new one replaces whatever fragment was
                // stored.
                if (fragment instanceof BISHome) {
                    break;
                } else {
                    fragment = BISHome.newInstance();
                    break;
                }

            case R.id.nav_copyright:
                startActivity(new Intent(ctx, CopyrightNoticeActivity.class));
                return;

            case R.id.nav_about_app:
                startActivity(new Intent(ctx, AboutAppActivity.class));
                return;

            case R.id.nav_contact_us:
                startActivity(new Intent(ctx, ContactUsActivity.class));
                return;

            case R.id.nav_bis_labs_and_offices:
                startActivity(new Intent(ctx, OfficeLocations.class));
                return;
        }

        // The stored fragment is committed into R.id.my_fragment even when it is the one already
        // shown.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.my_fragment,fragment).commit();

        // Highlight the selected item
        menuItem.setChecked(true);
        // Close the navigation drawer
        mDrawer.closeDrawers();

    }

    private void loadDefaultFragment() {
        Log.d("BIS", "Home Launcher loadDefaultFragment called");
        // Runs from onCreate, so each creation, including the recreate after a language change,
        // starts on a fresh BISHome.
        fragment = BISHome.newInstance();
        if (fragment != null)
            getSupportFragmentManager().beginTransaction().replace(R.id.my_fragment,fragment).commit();
    }

    private void initTopToolbar() {
        tv = topToolbar.findViewById(R.id.toolbar_title);
        topToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // This icon becomes the toolbar navigation button that reports android.R.id.home to
        // onOptionsItemSelected.
        topToolbar.setNavigationIcon(ContextCompat.getDrawable(ctx, R.drawable.baseline_dehaze_24));
    }
    public void shareApp() {
        String shareMessage = "Hi, you are just one touch away, with the power of standards by your side, make every choice a responsible one.Download BIS CARE App! https://play.google.com/store/apps/details?id=com.altalix.bisapp";
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.setType("text/plain");
        // The plain-text message is offered through the system chooser.
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    private void logout() {
        // An empty string is sent when no user id is stored.
        String userid = pref.getString("userid","");
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Null or empty responses are skipped, leaving the stored session in place.
                if(response!= null && !(response.equalsIgnoreCase(""))){
                    Log.d("BIS", response);
                    processResponse(response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only AppConstants.getStateListStatus is reset; the stored
                // session is untouched, so the user stays signed in.
                AppConstants.getStateListStatus = 0;
            }
        };

        // HttpVolleyClass sends the request; the listeners above run when it completes.
        new HttpVolleyClass(ctx).callVolleyLogout(listener, errorListener, userid);
    }

    private void processResponse(String response) {
        if(response !=null && !(response.equals(""))){
            try {
                JSONObject jsonObject = new JSONObject(response);

                // A missing "status_code" or "message" throws JSONException, which is caught with
                // no action, so nothing is cleared.
                status = jsonObject.getInt("status_code");
                responseMessage = jsonObject.getString("message");

                // Only status 0 clears the session: id, name and token are blanked, role becomes
                // -1 and userSession false. The drawer header and logout item keep the old state
                // until the next onResume runs setupDrawerContent.
                if (status == 0) {
                    pref = getSharedPreferences("User Registration", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("userid","");
                    editor.putString("username", "");
                    editor.putInt("role", -1);
                    editor.putString("authtoken", "");
                    editor.putBoolean("userSession", false);
                    editor.apply();
                    Toast.makeText(ctx, responseMessage, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
            }
        }
    }
}
