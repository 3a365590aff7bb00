/*
 * Fills a spinner with cash receipt methods. ArrayAdapter builds or reuses each row and drop-down
 * row, and both overrides then replace the text with the method name.
 */
package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kr.co.veldarix.cne.model.CashReceiptMethod;

/**
 * Cash receipt method spinner (phone number, card number, business number); each row (a TextView
 * layout) shows the method name.
 */
public class CashReceiptMethodAdapter extends ArrayAdapter<CashReceiptMethod> {

    /**
     * layoutResId must have a TextView as its root, because both overrides cast the row to
     * TextView.
     */
    public CashReceiptMethodAdapter(Context context, int layoutResId, ArrayList<CashReceiptMethod> methods) {
        super(context, layoutResId, methods);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The superclass reuses convertView or inflates the layout and fills in toString; the name
        // set after that replaces it.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getCashReceiptMethodName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows get the same name as the closed spinner, so the list and the selection
        // read alike.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getCashReceiptMethodName());
        return view;
    }
}
