package kr.co.veldarix.cne.front.mypage.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.front.listener.BarcodeButtonClickListener;
import kr.co.veldarix.cne.model.ReserveBasic;
import kr.co.veldarix.cne.model.ReserveDetail;

/**
 * 바코드 이미지 영역 view
 */
public class MyPageBarcodeAreaView extends RelativeLayout {
    private static final String TAG = MyPageBarcodeAreaView.class.getSimpleName();

    // 루트뷰
    private View rootView;

    // 바코드 안내 text view
    private TextView guideTextView;

    // 바코드 이미지 view
    private ImageView barcodeImageView;

    // 바코드 번호 text view
    private TextView numberTextView;

    // 바코드 확대 버튼
    private ImageView expandButton;

    // 바코드 이미지 요청 크기 (w x h)
    private static final int BARCODE_WIDTH = 536;
    private static final int BARCODE_HEIGHT = 164;

    // 바코드 확대 버튼 클릭 콜백 리스너
    private BarcodeButtonClickListener onButtonClickListener;

    // 바코드 이미지 load 를 위한 부가 정보
    private ReserveDetail reserveDetail;

    // 바코드 이미지의 layout이 결정된 이후에 수행하기 위한 flag
    private boolean layoutDone = false;

    // layout 결정의 완료를 감지한 뒤 layoutDone 을 설정하는 listener
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                // The listener removes itself, so only the first layout pass sets layoutDone. A
                // reserve detail set before this pass has its image loaded here.
                @Override
                public void onGlobalLayout() {
                    Log.d(TAG, "onGlobalLayout called");
                    MyPageBarcodeAreaView.this.layoutDone = true;
                    ReserveDetail detail = getReserveDetail();
                    if (detail != null && detail.getReserveBasic().getBarcodeImagePath() != null
                            && !detail.getReserveBasic().getBarcodeImagePath().isEmpty()) {
                        loadBarcodeImage();
                    }
                    // removeGlobalOnLayoutListener is the name used before API 16, where
                    // removeOnGlobalLayoutListener does not exist.
                    if (Build.VERSION.SDK_INT < 16) {
                        barcodeImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        barcodeImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };

    /**
     * Only the expand button is routed to the callback. With no callback set, the click is
     * ignored.
     */
    private final OnClickListener expandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.barcodeExpandButton) {
                if (getOnButtonClickListener() != null) {
                    getOnButtonClickListener().onButtonClick(v);
                }
            }
        }
    };

    public MyPageBarcodeAreaView(Context context) {
        this(context, null);
    }

    public MyPageBarcodeAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPageBarcodeAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void loadBarcodeImage() {
        // Returns quietly when there is no reserve detail. The request URL is the barcode image
        // path plus "?536x164".
        if(getReserveDetail() == null) {return;}
        // 바코드 이미지 로딩
        TLApplication.getInstance().getDataManager().displayImage(getReserveDetail().getReserveBasic().getBarcodeImagePath()
                + "?" + BARCODE_WIDTH + "x" + BARCODE_HEIGHT, this.barcodeImageView);
    }

    private void initViews() {
        this.rootView = inflate(getContext(), R.layout.mypage_barcode_area_view, this);
        this.guideTextView = rootView.findViewById(R.id.barcodeGuideTextView);

        // 바코드 이미지 view 의 layout 완료 감지 listener 등록
        this.barcodeImageView = rootView.findViewById(R.id.barcodeImageView);
        this.barcodeImageView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        this.numberTextView = this.rootView.findViewById(R.id.barcodeNumberTextView);
        this.expandButton = this.rootView.findViewById(R.id.barcodeExpandButton);
        this.expandButton.setOnClickListener(expandClickListener);
    }

    /**
     * Requires a non-null reserve detail. A null or empty barcode path hides the image, number and
     * expand button, and shows the invisible-barcode guide instead.
     */
    private void updateViews() {
        ReserveBasic basic = getReserveDetail().getReserveBasic();

        if (this.numberTextView != null) {
            this.numberTextView.setText(String.valueOf(basic.getReserveNo()));
        }

        if (basic.getBarcodeImagePath() == null || basic.getBarcodeImagePath().isEmpty()) {
            // 바코드 미생성 시 화면 처리
            this.guideTextView.setText(getContext().getResources().getString(R.string.barcode_invisible_guide));
            this.barcodeImageView .setVisibility(View.GONE);
            this.numberTextView.setVisibility(View.GONE);
            this.expandButton.setVisibility(View.GONE);
        } else {
            this.guideTextView.setText(basic.getHomeTicketInfo());
            this.barcodeImageView .setVisibility(View.VISIBLE);
            this.numberTextView.setVisibility(View.VISIBLE);
            this.expandButton.setVisibility(View.VISIBLE);

            // The image is requested here only when setReserveDetail is called after the first layout
            // pass. A detail set earlier has its image loaded when the first layout pass completes.
            if (this.barcodeImageView  != null && this.layoutDone) {
                loadBarcodeImage();
            }
        }
    }

    ////////////////////////////////////////////////////////////////////
    /////////////////////////   getter / setter   //////////////////////
    ////////////////////////////////////////////////////////////////////
    public BarcodeButtonClickListener getOnButtonClickListener() {
        return this.onButtonClickListener;
    }

    public ReserveDetail getReserveDetail() {
        return this.reserveDetail;
    }

    public void setOnButtonClickListener(BarcodeButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    /**
     * Each call re-renders from the new detail. A null detail fails in updateViews.
     */
    public void setReserveDetail(ReserveDetail reserveDetail) {
        this.reserveDetail = reserveDetail;
        updateViews();
        Log.d(TAG, "setBookingDetail called");
    }
}
