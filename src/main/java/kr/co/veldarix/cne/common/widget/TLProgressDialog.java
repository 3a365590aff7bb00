/*
 * A dialog with a transparent background, no title and the tl_progress_dialog theme, showing an
 * indeterminate progress bar tinted with the tl_red colour. The one-argument constructor makes it
 * non-cancelable.
 */
package kr.co.veldarix.cne.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import kr.co.veldarix.cne.R;

public class TLProgressDialog extends Dialog {

    public TLProgressDialog(Context context) {
        this(context, false);
    }

    public TLProgressDialog(Context context, boolean cancelable) {
        super(context, R.style.tl_progress_dialog);
        // The no-title feature is requested before setupContentView sets the content, as window
        // features must be.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(cancelable);
        setupContentView();
    }

    private void setupContentView() {
        setContentView(R.layout.tl_progress_dialog);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // SRC_IN paints the spinner in tl_red while keeping the drawable's own shape and alpha.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.tl_red), PorterDuff.Mode.SRC_IN);
    }
}
