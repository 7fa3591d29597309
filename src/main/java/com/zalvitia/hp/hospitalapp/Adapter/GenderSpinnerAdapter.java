package com.zalvitia.hp.hospitalapp.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalvitia.hp.hospitalapp.Modals.GenderPojo;

import java.util.List;

/**
 * Shows each item's name (its toString); getItemAtPosition gives the GenderPojo itself.
 */
public class GenderSpinnerAdapter extends ArrayAdapter<GenderPojo> {

    /**
     * resource must be a layout whose root is a TextView, because no text view id is given.
     */
    public GenderSpinnerAdapter(Context context, int resource, List<GenderPojo> genders) {
        super(context, resource, genders);
    }
}
