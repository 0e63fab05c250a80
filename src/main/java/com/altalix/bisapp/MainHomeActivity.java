/*
 * Shows a grid of six labelled tiles and opens GridItemActivity with the tapped tile's name and
 * image. CustomAdapter and the click listener both read gridNames and gridImages by the same
 * position.
 */
package com.altalix.bisapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainHomeActivity extends AppCompatActivity {

    GridView gridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);

        gridview = findViewById(R.id.grid_view);
        CustomAdapter customAdapter = new CustomAdapter();
        gridview.setAdapter(customAdapter);



        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), GridItemActivity.class);
                // The position indexes both arrays, so they must stay the same length and order;
                // "name" and "image" are the extras the launched screen receives.
                intent.putExtra("name", gridNames[position]);
                intent.putExtra("image", gridImages[position]);
                startActivity(intent);
            }
        });

    }

    /**
     * Tile labels, paired by index with gridImages.
     */
    String[] gridNames ={
            "Complaints",
            "Licence Details",
            "Find Registered Manufacturer",
            "Verify",
            "Our Offices",
            "Feedback"
    };

    /**
     * Drawable for each tile; its length sets the tile count through getCount, so it must not be
     * longer than gridNames or a tile would index past the labels.
     */
    int[] gridImages={
            R.drawable.complaints,
            R.drawable.complaints,
            R.drawable.complaints,
            R.drawable.complaints,
            R.drawable.complaints,
            R.drawable.complaints,
    };

    private class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gridImages.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; clicks are resolved by position in the
            // listener instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh row on every call without reusing convertView, then fills its text
            // and image from the two arrays at the same position.
            View rowView = getLayoutInflater().inflate(R.layout.layout_row_data,null);
            TextView textView = rowView.findViewById(R.id.bisFunctions);
            ImageView imageView = rowView.findViewById(R.id.images);
            textView.setText(gridNames[position]);
            imageView.setImageResource(gridImages[position]);
            return rowView;
        }
    }
}
