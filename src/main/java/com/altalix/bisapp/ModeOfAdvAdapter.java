/*
 * Adapter for a list of ModeOfAdvertisementClass entries that shows only each entry's name,
 * reusing the custom_quality_of_product_spinner row with its image hidden.
 */
package com.altalix.bisapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ModeOfAdvAdapter extends BaseAdapter {

    Context ctx;
    ArrayList<ModeOfAdvertisementClass> modes;
    public ModeOfAdvAdapter (Context ctx, ArrayList<ModeOfAdvertisementClass> modes) {
        this.ctx = ctx;
        this.modes = modes;
    }


    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int i) {
        return modes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A row is inflated only when no recycled view is passed in; text size and the hidden
        // image are set on every call either way, so a reused row always looks the same.
        if (view == null) {
            view = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.custom_quality_of_product_spinner, viewGroup, false);
        }
        TextView text = view.findViewById(R.id.text);
        text.setTextSize(16);
        ImageView img = view.findViewById(R.id.image);
        img.setVisibility(View.GONE);

        text.setText(modes.get(i).getName());

        return view;
    }
}
