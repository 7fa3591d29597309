/*
 * Stand-in for the SearchableSpinner library, which no registry serves: a plain spinner usable
 * from layouts. Written from the app's calls only (setAdapter, setOnItemSelectedListener,
 * setSelection, getSelectedItem, all inherited); it has no search dialog.
 */
package com.doi.spinnersearchable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
