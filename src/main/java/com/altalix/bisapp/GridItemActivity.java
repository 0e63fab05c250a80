/*
 * Detail screen that fills its name text and its image from the "name" and "image" extras of the
 * Intent that started it.
 */
package com.altalix.bisapp;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the grid entry named by the extras "name" and "image".
 */
public class GridItemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below; a missing "image" extra passes resource
        // id 0.
        setContentView(R.layout.activity_grid_item);
        ((TextView) findViewById(R.id.gridItemName)).setText(getIntent().getStringExtra("name"));
        ((ImageView) findViewById(R.id.gridItemImage)).setImageResource(getIntent().getIntExtra("image", 0));
    }
}
