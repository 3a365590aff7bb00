/*
 * Menu row showing one label, taken from the first entry of the ViewStyleables.MyPageDetailSubMenu
 * styleable. The constructor first inflates the layout, which writes the empty default label. It
 * then calls setAttributeSet, which reads the attribute, stores it and writes it to the item-name
 * TextView. setAttributeSet is public, so a later call with another attribute set relabels the
 * row.
 */
package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.ViewStyleables;

public class MyPageDetailSubMenu extends LinearLayout {

    private View rootView;
    private TextView itemNameView;

    private String label = "";

    public MyPageDetailSubMenu(Context context) {
        this(context, null);
    }

    public MyPageDetailSubMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageDetailSubMenu(Context context, final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The views must exist before setAttributeSet, because updateLabel writes only when
        // itemNameView is non-null.
        initViews();
        setAttributeSet(attrs);
    }

    private void initViews() {
        rootView = inflate(getContext(), R.layout.mypage_detail_submenu_view, this);
        itemNameView = (TextView) rootView.findViewById(R.id.item_name_text_view);

        updateLabel();
    }

    private void updateLabel() {
        if(itemNameView != null) {
            itemNameView.setText(label);
        }
    }

    public void setAttributeSet(final AttributeSet attributeSet) {
        final TypedArray labelArray = getContext().obtainStyledAttributes(attributeSet, ViewStyleables.MyPageDetailSubMenu);

        try {
            label = labelArray.getString(0);
            updateLabel();
        } catch (Exception ex) {
            Log.d("MyPageDetailSubMenu", ex.getMessage());
        } finally {
            // Recycled in finally so the TypedArray goes back even when reading the label throws.
            labelArray.recycle();
        }
    }
}
