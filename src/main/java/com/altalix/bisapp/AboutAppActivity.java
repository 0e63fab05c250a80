/*
 * Info page giving InfoPageActivity the about_app title and text.
 */
package com.altalix.bisapp;

import com.altalix.bisapp.common.InfoPageActivity;

public class AboutAppActivity extends InfoPageActivity {

    public AboutAppActivity() {
        super(R.string.about_app, R.string.about_app_text);
    }
}
