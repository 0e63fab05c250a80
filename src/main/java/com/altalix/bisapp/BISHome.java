/*
 * Home fragment whose inflated layout holds two buttons: one starts MainHomeActivity and the other
 * starts MemesReelsMediaActivity, each with an explicit Intent built from the host activity.
 */
package com.altalix.bisapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Home fragment: opens the services grid and the learning resources.
 */
public class BISHome extends Fragment {

    public static BISHome newInstance() {
        return new BISHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_bis_home, container, false);
        view.findViewById(R.id.servicesButton).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MainHomeActivity.class)));
        view.findViewById(R.id.learningResourcesButton).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), MemesReelsMediaActivity.class)));
        return view;
    }
}
