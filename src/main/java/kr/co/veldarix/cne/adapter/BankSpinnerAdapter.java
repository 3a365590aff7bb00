package kr.co.veldarix.cne.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import kr.co.veldarix.cne.model.Bank;

/**
 * Bank spinner of the refund account screens; each row (a TextView layout) shows the bank name.
 */
public class BankSpinnerAdapter extends ArrayAdapter<Bank> {

    public BankSpinnerAdapter(Context context, int layoutResId, ArrayList<Bank> banks) {
        super(context, layoutResId, banks);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getBankName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getBankName());
        return view;
    }

    /**
     * Position of the bank with the same code, or 0 (the "select a bank" row) when it isn't listed.
     */
    public int findBankPosition(Bank bank) {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getBankCode().equals(bank.getBankCode())) {
                return i;
            }
        }
        return 0;
    }
}
