/*
 * Builds one row of a cancellation commission table from a ReserveCancelCommission. It inflates
 * its layout into itself and fills three text views once, in the constructor. Nothing rebinds the
 * row later, so a different commission needs a new row view.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.ReserveCancelCommission;
import kr.co.veldarix.cne.util.DateTimeUtil;
import kr.co.veldarix.cne.util.StringUtil;

/**
 * One cancellation commission row: its type, the period it applies in and the commission with its
 * unit (e.g. "10%" or "4,000원").
 */
public class CancelCommissionRowView extends LinearLayout {

    public CancelCommissionRowView(Context context, ReserveCancelCommission commission) {
        super(context);
        // With this view as root, the layout's children are attached under this LinearLayout,
        // which the findViewById calls below depend on.
        inflate(context, R.layout.cancel_commission_row_view, this);

        TextView typeTextView = findViewById(R.id.commission_type_text_view);
        TextView periodTextView = findViewById(R.id.commission_period_text_view);
        TextView commissionTextView = findViewById(R.id.commission_text_view);

        typeTextView.setText(commission.getCancelCommissionTypeName());
        periodTextView.setText(DateTimeUtil.convertTimeStampToDateFormat(commission.getCommissionStartDate(), DateTimeUtil.DATE_FORMAT_YYYYMMDDHHMM)
                + " ~ " + DateTimeUtil.convertTimeStampToDateFormat(commission.getCommissionEndDate(), DateTimeUtil.DATE_FORMAT_YYYYMMDDHHMM));
        // StringUtil groups the number by thousands, and the model's unit notation is appended as
        // given. The unit text alone decides whether the row reads as a rate or an amount.
        commissionTextView.setText(StringUtil.getIntegerToThousandFormat(commission.getCommission()) + commission.getCommissionUnitNotation());
    }
}
