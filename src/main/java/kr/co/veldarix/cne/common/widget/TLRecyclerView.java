/*
 * A RecyclerView whose constructors and vertical scroll offset pass straight through to the
 * superclass. It serves as the base type for the snapping horizontal list in this package.
 */
package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TLRecyclerView extends RecyclerView {

    public TLRecyclerView(Context context) {
        super(context);
    }

    public TLRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TLRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public int computeVerticalScrollOffset () {
        return super.computeVerticalScrollOffset();

    }
}
