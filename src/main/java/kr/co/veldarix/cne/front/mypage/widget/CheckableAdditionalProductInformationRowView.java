/*
 * A row for one additional product order, with a name label, a cancel check box and a bottom
 * border inflated from its own layout. setAdditionalProduct fills the label and decides whether
 * the box shows. Check changes go to the listener together with the row itself, so a parent
 * holding many rows can tell which one changed. isChecked, setChecked and setVisibleBottomBorder
 * let the parent read and drive the row.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.common.widget.TLCheckBox;
import kr.co.veldarix.cne.constants.AdditionalProductDeliveryState;
import kr.co.veldarix.cne.model.ReserveBasic;

/**
 * One additional product order of a reservation (e.g. a locker): its name and count, and a cancel
 * check box while it can still be cancelled.
 */
public class CheckableAdditionalProductInformationRowView extends LinearLayout {

    public interface CheckableAdditionalProductInformationRowViewListener {
        void changedCheck(boolean isChecked, CheckableAdditionalProductInformationRowView rowView);
    }

    private final TLCheckBox checkBox;
    private final TextView nameTextView;
    private final View bottomBorder;

    private CheckableAdditionalProductInformationRowViewListener listener;

    public CheckableAdditionalProductInformationRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.checkable_additional_product_information_row_view, this);
        checkBox = findViewById(R.id.additional_product_check_box);
        nameTextView = findViewById(R.id.additional_product_name_text_view);
        bottomBorder = findViewById(R.id.bottom_border);

        // The listener fires whenever the box's state changes, whether the user taps it or
        // setChecked is called. A parent that calls setChecked therefore also gets changedCheck.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Until a listener is set, check changes are not reported.
                if (listener != null) {
                    listener.changedCheck(isChecked, CheckableAdditionalProductInformationRowView.this);
                }
            }
        });
    }

    /**
     * The check box shows only for an order not yet cancelled ("N") whose delivery state is known
     * and not under way: the orders MyPageSeatInformationView counts as cancelable.
     */
    public void setAdditionalProduct(String nameAndCount, String cancelYn, ReserveBasic reserveBasic,
                                     ArrayList<CheckableSeatInformationRowView> checkableSeatRows) {
        String name = nameAndCount;
        // A cancelled order keeps its name and count, followed by a space and the cancelled label.
        if ("Y".equals(cancelYn)) {
            name += " " + getContext().getString(R.string.seat_cancel_state_canceled);
        }
        nameTextView.setText(name);

        // The row is checkable only when cancelYn is exactly "N", the delivery state code is
        // non-null, and that code is not TRANSIT. Any other cancelYn, null included, hides the
        // box.
        boolean checkable = "N".equals(cancelYn)
                && reserveBasic.getAdditionalProductDeliveryStateCode() != null
                && !AdditionalProductDeliveryState.TRANSIT.getAdditionalProductDeliveryState().equals(reserveBasic.getAdditionalProductDeliveryStateCode());
        // INVISIBLE rather than GONE keeps the box's space, so the names line up whether or not
        // the box shows.
        checkBox.setVisibility(checkable ? VISIBLE : INVISIBLE);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setVisibleBottomBorder(boolean visible) {
        // Unlike the check box, the border uses GONE, so a hidden border takes no space.
        bottomBorder.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCheckableSeatInformationRowViewListener(CheckableAdditionalProductInformationRowViewListener listener) {
        this.listener = listener;
    }
}
