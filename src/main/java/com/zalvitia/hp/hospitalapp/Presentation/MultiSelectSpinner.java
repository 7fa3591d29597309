/*
 * Replaces the spinner's single-choice dropdown with a searchable dialog of checkboxes, and keeps
 * one boolean flag per item across searches and across openings of the dialog. setItems must be
 * called first, because it stores the list, sizes the flags to match and shows the default text. A
 * click opens the dialog. On each search keystroke the visible checks are copied into the flags,
 * and then the visible list is rebuilt and re-checked from them. OK copies the checks once more,
 * shows the chosen names joined by commas and hands them to the listener, while setSelectedItems
 * sets the flags from code.
 */
package com.zalvitia.hp.hospitalapp.Presentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatSpinner;

import com.zalvitia.hp.hospitalapp.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectSpinner<T> extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    private List<T> items = new ArrayList<>();
    /**
     * The subset shown in the dialog: ListView position i shows filteredItems.get(i), and indexOf
     * on items maps that position back to its flag.
     */
    private List<T> filteredItems = new ArrayList<>();
    /**
     * Holds one flag per entry of items and is reset to all false by setItems; selections outlive
     * the dialog only here.
     */
    private boolean[] selected;
    private ArrayAdapter<String> adapter;
    /**
     * Read only when a display adapter is next built, so changing it later does not redraw the
     * spinner by itself.
     */
    private String defaultText = "Select Options";
    private MultiSelectSpinnerListener<T> listener;

    public MultiSelectSpinner(Context context) {
        super(context);
    }

    public MultiSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flags array is rebuilt here, so earlier selections are dropped, and the spinner shows
     * only the default text until OK or setSelectedItems is used.
     */
    public void setItems(List<T> items) {
        this.items = items;
        this.filteredItems = new ArrayList<>(items);
        this.selected = new boolean[items.size()];

        // Display default text in the spinner
        ArrayAdapter<String> displayAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{defaultText});
        setAdapter(displayAdapter);
    }

    public void setListener(MultiSelectSpinnerListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // Inflate dialog layout
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Each opening inflates a fresh view, so no search watcher or checked state from an
        // earlier dialog is carried over.
        View dialogView = inflater.inflate(R.layout.dialog_multiselect_searchable, null);
        EditText etSearch = dialogView.findViewById(R.id.etSearch);
        ListView listView = dialogView.findViewById(R.id.listView);

        // Initialize filtered list
        filteredItems.clear();
        filteredItems.addAll(items);

        // Set up adapter
        List<String> itemNames = new ArrayList<>();
        for (T item : filteredItems) {
            itemNames.add(item.toString());
        }
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, itemNames);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);

        // Pre-select items based on saved state
        for (int i = 0; i < filteredItems.size(); i++) {
            // Lookup is by equals, so among equal items only the first one's flag is read.
            int indexInOriginal = items.indexOf(filteredItems.get(i));
            if (indexInOriginal >= 0 && selected[indexInOriginal]) {
                listView.setItemChecked(i, true);
            }
        }

        // Add search functionality
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Preserve current selections before filtering
                preserveSelections(listView);
                // Order matters: filterList calls setAdapter, which clears the ListView's checked
                // positions, so they must be copied into selected first. Items hidden by the query
                // keep their flags untouched.
                filterList(s.toString(), listView);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        builder.setTitle("Select Options");

        // Checks made since the last keystroke exist only in the ListView, so they are copied in
        // before the text and the listener list are built from selected.
        builder.setPositiveButton("OK", (dialog, which) -> {
            // Preserve current selections before OK
            preserveSelections(listView);
            // Update spinner with selected items
            ArrayAdapter<String> newAdapter = new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_spinner_item, new String[]{getSelectedItemsAsString()});
            setAdapter(newAdapter);
            // Notify listener
            if (listener != null) {
                listener.onItemsSelected(getSelectedItemsList());
            }
        });

        // Cancel only dismisses the dialog; the listener is not called and the display text is
        // left as it was.
        builder.setNegativeButton("Cancel", null);
        builder.show();
        // super.performClick is not called, so the platform dropdown never opens; returning true
        // reports the click as handled.
        return true;
    }

    // Preserve selection states of currently visible items (call before filtering)
    private void preserveSelections(ListView listView) {
        // Keys are positions in the current filtered list, not in items. For items [Fever, Cough,
        // Cold] and query "co", the list is [Cough, Cold], and position 1 (Cold) maps to flag 2.
        SparseBooleanArray checkedPositions = listView.getCheckedItemPositions();
        for (int i = 0; i < filteredItems.size(); i++) {
            int originalIndex = items.indexOf(filteredItems.get(i));
            if (originalIndex >= 0) {
                selected[originalIndex] = checkedPositions.get(i, false);
            }
        }
    }

    // Filter list based on search text (store no selections here, just restore)
    private void filterList(String query, ListView listView) {
        filteredItems.clear();
        if (query.isEmpty()) {
            filteredItems.addAll(items);
        } else {
            for (T item : items) {
                // Case-insensitive substring match on toString, lowercased with the default
                // locale; an empty query restores the whole list.
                if (item.toString().toLowerCase().contains(query.toLowerCase())) {
                    filteredItems.add(item);
                }
            }
        }

        // Update adapter
        List<String> filteredNames = new ArrayList<>();
        for (T item : filteredItems) {
            filteredNames.add(item.toString());
        }
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, filteredNames);
        listView.setAdapter(adapter);

        // Pre-select items based on saved states
        for (int i = 0; i < filteredItems.size(); i++) {
            int originalIndex = items.indexOf(filteredItems.get(i));
            if (originalIndex >= 0 && selected[originalIndex]) {
                listView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Selections are read from the list in preserveSelections
    }

    public String getSelectedItemsAsString() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int i = 0; i < items.size(); i++) {
            // Walks items in their original order, not in the order they were picked. Flags [true,
            // false, true] over [A, B, C] give "A, C", and no set flags give defaultText.
            if (selected[i]) {
                if (!first) {
                    sb.append(", ");
                }
                sb.append(items.get(i).toString());
                first = false;
            }
        }
        return sb.length() == 0 ? defaultText : sb.toString();
    }

    public List<T> getSelectedItemsList() {
        List<T> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (selected[i]) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setSelectedItems(List<T> preSelectedItems) {
        // Returns without touching the flags or the display when there is nothing to select from
        // or no list was passed.
        if (items == null || items.isEmpty() || preSelectedItems == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            // Membership is tested with contains, so it uses equals, and every item missing from
            // the list is cleared rather than kept.
            selected[i] = preSelectedItems.contains(items.get(i));
        }

        // Update spinner display
        ArrayAdapter<String> newAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{getSelectedItemsAsString()});
        setAdapter(newAdapter);
    }

    public interface MultiSelectSpinnerListener<T> {
        void onItemsSelected(List<T> selectedItems);
    }
}
