/*
 * Base class for text-only screens. Each subclass passes a title resource and a text resource to
 * the constructor. onCreate puts the title into the toolbar's own TextView and shows the text
 * below it. The Up arrow closes the screen with finish().
 */
package com.altalix.bisapp.common;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altalix.bisapp.R;

/**
 * A drawer page: the toolbar with the page's title and Up, and the page's text below it.
 */
public abstract class InfoPageActivity extends AppCompatActivity {

    private final int titleId;
    private final int textId;

    protected InfoPageActivity(int titleId, int textId) {
        this.titleId = titleId;
        this.textId = textId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(titleId);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Clears the action bar's own title, so the page name appears only in toolbar_title.
        setTitle(null);
        ((TextView) findViewById(R.id.pageText)).setText(textId);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen and does not navigate to a parent activity.
        finish();
        return true;
    }
}
