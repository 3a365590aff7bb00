/*
 * A title-less loading dialog that shows the loading_lottie layout and is not cancelable by
 * default.
 */
package kr.co.veldarix.cne.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import kr.co.veldarix.cne.R;

public class LottieProgressDialog extends Dialog {

    private static final String tag = TLProgressDialog.class.getSimpleName();

    public LottieProgressDialog(Context context) {
        this(context, false);
    }

    public LottieProgressDialog(Context context, boolean isCancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own content is visible, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        setCancelable(isCancelable);

        setContentView(R.layout.loading_lottie);

    }

}
