package com.zalvitia.hp.hospitalapp.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalvitia.hp.hospitalapp.Modals.BGPojo;

import java.util.List;

/**
 * Shows each item's name (its toString); getItemAtPosition gives the BGPojo itself.
 */
public class BGSpinnerAdapter extends ArrayAdapter<BGPojo> {

    /**
     * resource must be a layout whose root is a TextView; no text view id is passed.
     */
    public BGSpinnerAdapter(Context context, int resource, List<BGPojo> bloodGroups) {
        super(context, resource, bloodGroups);
    }
}
