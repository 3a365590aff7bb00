/*
 * Shows a smart ticket's barcode area: the ticket number as text, a CODE_128 barcode image, and
 * overlay views chosen by the ticket's state code. Everything is driven by setSmartTicketDetail,
 * which stores the detail and runs refreshContent. The barcode bitmap is drawn at the image view's
 * pixel size, so when the view has not been measured yet, generation waits for a one-shot global
 * layout listener. Taps on the barcode image or the expand button go to OnBarcodeAreaListener with
 * the ticket number. At inflation an animated resource is loaded into a progress image whose
 * visibility follows the isReal boolean resource.
 */
package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.zxing.BarcodeFormat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.api.BarcodeGenerator;
import kr.co.veldarix.cne.constants.SmartTicketStatus;
import kr.co.veldarix.cne.model.SmartTicketDetail;

public class SmartTicketBarcodeAreaView extends RelativeLayout {
    private SmartTicketDetail smartTicketDetail;

    private ImageView barcodeImageView;
    private TextView barcodeNumberTextView;
    private ImageView barcodeExpandButton;
    private View barcodeDisabledCover;
    private View usedCompleteView;
    private View giftCompleteView;
    private OnBarcodeAreaListener onBarcodeAreaListener;

    /**
     * Shared by the barcode image and the expand button; a tap is dropped unless both a listener
     * and a ticket detail have been set.
     */
    private View.OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(getOnBarcodeAreaListener() != null && smartTicketDetail != null) {
                getOnBarcodeAreaListener().onBarcodeExpandClick(smartTicketDetail.getTicketNo());
            }
        }
    };

    /**
     * Removes itself on the first layout pass, so one wait produces one barcode rather than a
     * redraw on every later layout. Because the same instance is reused, a later refresh can
     * register it again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if(barcodeImageView != null) {
                barcodeImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadBarcodeImage();
            }
        }
    };

    public interface OnBarcodeAreaListener {
        void onBarcodeExpandClick(int ticketNo);
    }

    public SmartTicketBarcodeAreaView(Context context) {
        this(context, null);
    }

    public SmartTicketBarcodeAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTicketBarcodeAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout,
        // so the lookups below search those children.
        View rootView = RelativeLayout.inflate(getContext(), R.layout.smart_ticket_barcode_area_view, this);
        ImageView progressBarImageView = rootView.findViewById(R.id.progress_bar_image_view);
        barcodeImageView = rootView.findViewById(R.id.barcode_image_view);
        barcodeNumberTextView = rootView.findViewById(R.id.barcode_number_text_view);
        barcodeExpandButton = rootView.findViewById(R.id.barcode_expand_button);
        barcodeDisabledCover = rootView.findViewById(R.id.barcode_disabled_cover);
        usedCompleteView = rootView.findViewById(R.id.used_complete_view);
        giftCompleteView = rootView.findViewById(R.id.gift_complete_view);

        // The progress image is hidden unless the isReal resource is true.
        if(!getResources().getBoolean(R.bool.isReal)) {
            progressBarImageView.setVisibility(View.GONE);
        } else {
            progressBarImageView.setVisibility(View.VISIBLE);
        }

        bindClickListeners();

        // Skipped in the layout editor preview, where Glide is not run.
        if(!isInEditMode()) {
            Glide.with(getContext()).load(R.raw.aos_mov_paycobar).into(new DrawableImageViewTarget(progressBarImageView));
        }

        if(smartTicketDetail != null) {
            refreshContent();
        }
    }

    /**
     * Draws the barcode now if the image view already has a size; otherwise it defers to the
     * layout listener. It also returns without drawing if the number text view is missing.
     */
    private void loadBarcodeWhenLaidOut() {
        if(barcodeImageView == null || barcodeNumberTextView == null) {
            return;
        }

        // Both dimensions must be positive because they become the barcode's bitmap size; before
        // the first layout both are 0.
        if(barcodeImageView.getWidth() > 0 && barcodeImageView.getHeight() > 0) {
            loadBarcodeImage();
        } else {
            barcodeImageView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private void loadBarcodeImage() {
        if(barcodeImageView == null || smartTicketDetail == null) {
            return;
        }

        // Encodes the same ticket number shown in the text view, at the view's exact size. For
        // example, a view measured at 600 by 150 pixels asks for a 600 by 150 barcode.
        Bitmap barcodeBitmap = BarcodeGenerator.generateBarcode(smartTicketDetail.getTicketNoAddT(), BarcodeFormat.CODE_128,
                barcodeImageView.getWidth(), barcodeImageView.getHeight());
        barcodeImageView.setImageBitmap(barcodeBitmap);
    }

    private void bindClickListeners() {
        barcodeImageView.setOnClickListener(expandClickListener);
        barcodeExpandButton.setOnClickListener(expandClickListener);
    }

    /**
     * Order matters: the text is set first, then the barcode is drawn now or deferred, then the
     * overlays are updated.
     */
    private void refreshContent() {
        if(smartTicketDetail == null) {
            return;
        }

        barcodeNumberTextView.setText(String.valueOf(smartTicketDetail.getTicketNoAddT()));
        loadBarcodeWhenLaidOut();
        updateStateViews();
    }

    /**
     * POSSIBLE and PRESENT_RECEIVE only hide the cover and leave the used and gift views as they
     * were. USED, EXPIRED and NOT_EXIST show the cover with the used view. PRESENT_SEND,
     * POSSIBLE_RETURN and IMPOSSIBLE_RETURN show the cover with the gift view. Any other code
     * changes nothing, and a null code throws on equals.
     */
    private void updateStateViews() {
        if(smartTicketDetail == null) {
            return;
        }
        String smartTicketStateCode = smartTicketDetail.getSmartTicketStateCode();
        if(smartTicketStateCode.equals(SmartTicketStatus.POSSIBLE.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.PRESENT_RECEIVE.getTicketStatus())) {
            barcodeDisabledCover.setVisibility(View.GONE);

        } else if(smartTicketStateCode.equals(SmartTicketStatus.USED.getTicketStatus())) {
            barcodeDisabledCover.setVisibility(View.VISIBLE);
            usedCompleteView.setVisibility(VISIBLE);
            giftCompleteView.setVisibility(GONE);

        } else if(smartTicketStateCode.equals(SmartTicketStatus.EXPIRED.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.NOT_EXIST.getTicketStatus())) {
            barcodeDisabledCover.setVisibility(View.VISIBLE);
            usedCompleteView.setVisibility(VISIBLE);
            giftCompleteView.setVisibility(GONE);

        } else if(smartTicketStateCode.equals(SmartTicketStatus.PRESENT_SEND.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.POSSIBLE_RETURN.getTicketStatus())
                || smartTicketStateCode.equals(SmartTicketStatus.IMPOSSIBLE_RETURN.getTicketStatus())) {
            barcodeDisabledCover.setVisibility(View.VISIBLE);
            usedCompleteView.setVisibility(GONE);
            giftCompleteView.setVisibility(VISIBLE);
        }
    }

    public OnBarcodeAreaListener getOnBarcodeAreaListener() {
        return onBarcodeAreaListener;
    }

    public void setOnBarcodeAreaListener(OnBarcodeAreaListener onBarcodeAreaListener) {
        this.onBarcodeAreaListener = onBarcodeAreaListener;
    }

    /**
     * Passing null stores null, but the views keep their last content because refreshContent
     * returns early.
     */
    public void setSmartTicketDetail(SmartTicketDetail smartTicketDetail) {
        this.smartTicketDetail = smartTicketDetail;
        refreshContent();
    }
}
