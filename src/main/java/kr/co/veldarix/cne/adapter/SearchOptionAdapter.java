/*
 * Fills the search sort spinner; ArrayAdapter builds or reuses each row and the overrides replace
 * its text with the option's label.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import kr.co.veldarix.cne.model.SearchOption;

/**
 * Spinner entries of the search sort options; each shows the option's label.
 */
public class SearchOptionAdapter extends ArrayAdapter<SearchOption> {

    /**
     * resource must be a layout whose root is a TextView, because both overrides cast the row to
     * TextView.
     */
    public SearchOptionAdapter(Context context, int resource, List<SearchOption> options) {
        super(context, resource, options);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The superclass sets the text from toString; the label set after that replaces it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getLabel());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows show the same label as the closed spinner.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getLabel());
        return view;
    }
}
