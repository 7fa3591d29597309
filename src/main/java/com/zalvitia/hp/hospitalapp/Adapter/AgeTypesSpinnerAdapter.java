package com.zalvitia.hp.hospitalapp.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalvitia.hp.hospitalapp.Modals.AgeTypesPojo;

import java.util.List;

/**
 * Shows each item's name (its toString); getItemAtPosition gives the AgeTypesPojo itself.
 */
public class AgeTypesSpinnerAdapter extends ArrayAdapter<AgeTypesPojo> {

    /**
     * The layout given as resource must be a bare TextView, since no text view id is passed to
     * ArrayAdapter.
     */
    public AgeTypesSpinnerAdapter(Context context, int resource, List<AgeTypesPojo> ageTypes) {
        super(context, resource, ageTypes);
    }
}
