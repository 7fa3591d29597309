package com.zalvitia.hp.hospitalapp.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zalvitia.hp.hospitalapp.Modals.ProcedureType;

import java.util.List;

/**
 * Shows each item's name (its toString); getItemAtPosition gives the ProcedureType itself.
 */
public class ProcedureTypeSpinnerAdapter extends ArrayAdapter<ProcedureType> {

    /**
     * resource must be a layout whose root is a TextView; ArrayAdapter is given no text view id.
     */
    public ProcedureTypeSpinnerAdapter(Context context, int resource, List<ProcedureType> procedureTypes) {
        super(context, resource, procedureTypes);
    }
}
