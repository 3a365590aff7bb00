package kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.SmartTicketDetailPagerAdapter;
import kr.co.veldarix.cne.api.BarcodeGenerator;
import kr.co.veldarix.cne.util.SystemUtil;
import kr.co.veldarix.cne.util.UIUtil;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.product.widget.NotDataNoticeView;
import kr.co.veldarix.cne.model.SmartTicketDetail;

/**
 * 스마트 티켓 정보 표시 기능을 가진 액티비티 클래스
 */
public class SmartTicketDetailActivity extends BaseActivity4 implements SmartTicketDetailView {

    /* Constants */
    public static final int REQUEST_CODE_SMART_TICKET_DETAIL = 7001;
    /**
     * The same keys are used by newIntent to write extras and by onCreate to read them.
     */
    public static final String EXTRA_RESERVE_NO = "reserveNo";
    public static final String EXTRA_TICKET_NO = "ticketNo";

    /* Widget Views */
    private View toolbarContainer;
    private Toolbar toolbar;
    private NotDataNoticeView notDataNoticeView;
    private ViewPager viewPager;
    // 가로 형식의 바코드 화면을 표시하기 위한 View
    private View landscapeBarcodeContainer;
    private ImageView landscapeBarcodeImageView;
    private TextView landscapeBarcodeNumberTextView;

    /* ViewPager Adapter */
    private SmartTicketDetailPagerAdapter viewPagerAdapter;

    /* MVP Pattern - Presenter */
    private SmartTicketDetailPresenter presenter;

    /**
     * 스크린 밝기 조절 메소드
     *
     * @param brightness 스크린 밝기 설정을 위한 float type 변수
     */
    private void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lpa = getWindow().getAttributes();

        lpa.screenBrightness = brightness;

        getWindow().setAttributes(lpa);
    }

    /**
     * Toolbar 초기화
     */
    private void setupToolbar() {

        if (toolbar == null) {
            return;
        }

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar.setTitleTextColor(0xff41b40a);
    }

    /**
     * SmartTicketDetailActivity 시작을 위한 Intent 생성 메소드
     *
     * @param from        SmartTicketDetailActivity을 시작하려는 Context 객체
     * @param reserveNo   Intent 파라미터 값
     */
    public static Intent newIntent(Context from, int reserveNo) {

        // A ticketNo of 0 is also what onCreate reads when the extra is absent, so the two cases
        // are treated the same.
        return newIntent(from, reserveNo, 0);
    }

    /**
     * SmartTicketDetailActivity 시작을 위한 Intent 생성 메소드
     *
     * @param from        SmartTicketDetailActivity을 시작하려는 Context 객체
     * @param reserveNo   Intent 파라미터 값
     * @param ticketNo    선택된 스마트 티켓 번호
     */
    public static Intent newIntent(Context from, int reserveNo, int ticketNo) {
        Intent newIntent = new Intent(from, SmartTicketDetailActivity.class);

        newIntent.putExtra(EXTRA_RESERVE_NO, reserveNo);
        newIntent.putExtra(EXTRA_TICKET_NO, ticketNo);

        return newIntent;
    }

    /**
     * 가로 형식의 바코드 이미지 표시 메소드
     *
     * @param ticketNo 스마트 티켓 번호
     */
    public void displayLandscapeBarcode(int ticketNo) {

        // *** 가로 형식의 바코드를 표시하기 위한 View 참조가 없는 경우 처리를 하지 않는다.
        if (landscapeBarcodeContainer == null) {
            return;
        }

        // The same text is encoded and shown under the image; ticketNo 12345 gives "T12345".
        String barcodeNo = "T" + ticketNo;
        Matrix m = new Matrix();
        // The image is generated 450dp wide by 180dp high and turned 90 degrees so it stands
        // upright. At density 3 that is 1350x540 px before rotation and 540x1350 px after.
        m.postRotate(90);

        Bitmap bitmap = BarcodeGenerator.generateBarcode(barcodeNo, BarcodeFormat.CODE_128,
                (int) SystemUtil.convertDp2Px(this, 450), (int) SystemUtil.convertDp2Px(this, 180));
        // *** 바코드 이미지 생성을 실패 경우 처리를 하지 않는다.
        if (bitmap == null)
            return;

        // The toolbar is hidden only once a bitmap exists. onBackPressed shows it again.
        toolbarContainer.setVisibility(View.INVISIBLE);

        Log.e("SmartTicketDetailACT", "width: " + landscapeBarcodeImageView.getMeasuredHeight() + " , " + landscapeBarcodeImageView.getMeasuredWidth());
        // Filtering is on, which smooths the rotated bars.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        landscapeBarcodeImageView.setImageBitmap(bitmap);
        landscapeBarcodeNumberTextView.setText(barcodeNo);
        landscapeBarcodeContainer.setVisibility(View.VISIBLE);

        // *** 바코드 화면 표시 애니메이션을 수행한다.
        UIUtil.fadeInAnimation(landscapeBarcodeContainer);
    }

    /**
     * MVP pattern
     * 스마트 티켓 정보 표시 메소드
     */
    @Override
    public void displaySmartTicketDetailViewPager(List<SmartTicketDetail> smartTicketDetailList) {

        // *** ViewPager Adapter가 없는 경우 Adapter 초기화 작업을 수행한다.
        if (viewPagerAdapter == null) {
            // Asks the presenter to prepare the adapter when none exists yet.
            presenter.setupViewPagerAdapter();
        }

        // *** 스마트 티켓 정보를 표시한다.
        viewPagerAdapter = new SmartTicketDetailPagerAdapter(getSupportFragmentManager(), new ArrayList<SmartTicketDetail>());
        // A new adapter is attached on every call, so the pager shows only the list passed in.
        this.viewPager.setAdapter(this.viewPagerAdapter);
        viewPagerAdapter.setDataProvider(smartTicketDetailList);

        // Index 0 is the pager's default page, so a jump is only scheduled for later pages.
        final int firstVisibleIndex = presenter.getFirstVisibleIndex();
        if (firstVisibleIndex > 0) {
            // The jump runs after a 100 ms delay on the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The pager may be gone by the time the delayed task runs.
                    if (viewPager == null) {
                        return;
                    }

                    viewPager.setCurrentItem(firstVisibleIndex);
                }
            }, 100);
        }

        viewPagerAdapter = new SmartTicketDetailPagerAdapter(getSupportFragmentManager(), new ArrayList<SmartTicketDetail>());
    }

    /**
     * MVP pattern
     * ViewPager Adapter 정보 초기화 메소드
     */
    @Override
    public void initializeViewPagerAdapter() {

        if (viewPagerAdapter == null) {
            viewPagerAdapter = new SmartTicketDetailPagerAdapter(getSupportFragmentManager(), new ArrayList<SmartTicketDetail>());
        }
    }

    @Override
    public void onBackPressed() {

        // Without a barcode container in the layout, back behaves normally.
        if (landscapeBarcodeContainer == null) {
            super.onBackPressed();
            return;
        }

        // *** 바코드 정보 표시 화면이 표시된 상태인 경우 바코드 영역을 숨기도록 처리한다.
        if (landscapeBarcodeContainer.getVisibility() == View.VISIBLE) {
            toolbarContainer.setVisibility(View.VISIBLE);
            landscapeBarcodeContainer.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_ticket_detail);

        /*
        ##################################################
        # Layout Components
        ##################################################
         */
        this.toolbarContainer = findViewById(R.id.toolbar_container);
        this.toolbar = (Toolbar) findViewById(R.id.smart_ticket_detail_toolbar);
        this.notDataNoticeView = (NotDataNoticeView) findViewById(R.id.not_data_notice_view);
        this.viewPager = (ViewPager) findViewById(R.id.smart_ticket_detail_viewpager);
        // 가로 형식의 바코드 표시를 위한 View 초기화
        this.landscapeBarcodeContainer = findViewById(R.id.landscape_barcode_container);
        this.landscapeBarcodeImageView = (ImageView) findViewById(R.id.landscape_barcode_image_view);
        this.landscapeBarcodeNumberTextView = (TextView) findViewById(R.id.landscape_barcode_number_text_view);

        /*
        ##################################################
        # 스마트 티켓 상세 데이터 초기 조회를 위한 예약 번호 확인
        ##################################################
         */
        // *** Intent 데이터 참조 여부를 확인한다.
        if (getIntent() == null) {
            // The method returns before the presenter is created, so it stays null; onDestroy
            // checks for that.
            showErrorDialogAndFinish(getString(R.string.invalidate_reserve_no_alert_message));

            return;
        }

        // *** 예약 번호를 참조한다.
        int reserveNo = getIntent().getIntExtra(EXTRA_RESERVE_NO, 0);

        if (reserveNo <= 0) {
            showErrorDialogAndFinish(getString(R.string.invalidate_reserve_no_alert_message));

            return;
        }

        // The ticket number is optional and is 0 when absent.
        int ticketNo = getIntent().getIntExtra(EXTRA_TICKET_NO, 0);

        // *** 화면 캡처 방지를 위한 설정 코드를 추가한다.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // *** 스크린 밝기 설정 값 저장을 수행한다.
        float defaultScreenBrightness = getWindow().getAttributes().screenBrightness;

        /*
        ##################################################
        # Presenter 초기화
        ##################################################
         */
        this.presenter = new SmartTicketDetailPresenterImpl(this, reserveNo, ticketNo, new ArrayList<SmartTicketDetail>(),
                defaultScreenBrightness);
         /*
        ##################################################
        # Widget 초기화
        ##################################################
         */
        setupToolbar();
        // *** 스크린 밝기 설정 값을 100%로 설정한다.
        setScreenBrightness(1f);

        /*
        ##################################################
        # ViewPager Adapter 초기화
        ##################################################
         */

        // *** ViewPager 초기화 및 설정을 수행한다.
        presenter.setupViewPagerAdapter();
        // This must come after setupViewPagerAdapter, which is what fills viewPagerAdapter.
        viewPager.setAdapter(viewPagerAdapter);

        /*
        ##################################################
        # 스마트 티켓 목록 조회 및 표시를 수행한다.
        ##################################################
         */
        presenter.requestSmartTicketDetailList();
    }

    @Override
    protected void onDestroy() {

        // *** 예약 번호 오류로 Presenter가 초기화되지 않은 경우는 건너뛴다.
        if (presenter != null) {
            // *** 스크린 밝기 설정값을 다시 적용한다.
            setScreenBrightness(presenter.getSavedBrightness());

            presenter.release();
        }

        super.onDestroy();
    }

    /**
     * 스마트 티켓 정보를 다시 불러오는 메소드
     */
    public void reloadSmartTicketDetailList() {

        // Does nothing unless onCreate completed and an adapter has been set.
        if (presenter == null || viewPager == null || viewPagerAdapter == null) {
            return;
        }

        // NOTE: 현재 보여주려고 하는 스마트 티켓 번호 정보를 변경해준다.
        SmartTicketDetailPagerAdapter updateAdapter = (SmartTicketDetailPagerAdapter) viewPager.getAdapter();

        if (updateAdapter != null) {
            int currentPageIndex = viewPager.getCurrentItem();
            // Requires the attached list to have an item at the current page index.
            SmartTicketDetail updateSmartTicketDetailItem = updateAdapter.getDataProvider().get(currentPageIndex);
            int updateTicketNo = updateSmartTicketDetailItem.getTicketNo();
            // The presenter is pointed at the ticket currently on screen, so the reload can return
            // to it.
            presenter.setTicketNo(updateTicketNo);
        }

        // *** 스마트 티켓 정보를 다시 조회 및 표시하도록 처리한다.
        presenter.requestSmartTicketDetailList();
    }

    /**
     * MVP pattern
     * 오류 상황 Alert Dialog 표시 메소드
     *
     * @param messageString Alert Dialog Message 문자열
     */
    public void showErrorDialog(String messageString) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                messageString);
    }

    /**
     * MVP pattern
     * 오류 상황 Alert Dialog 표시 메소드 - 오류 상황으로 액티비티를 종료할 때 제공된다.
     *
     * @param messageString Alert Dialog Message 문자열
     */
    @Override
    public void showErrorDialogAndFinish(String messageString) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "",
                messageString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, false);
    }

    /**
     * MVP pattern
     * 데이터 없음 안내 화면 표시 및 전환 메소드
     *
     * @param isNotDataExistence 데이터 없음 안내 화면 표시를 위한 변수
     */
    @Override
    public void showNotDataNoticeView(boolean isNotDataExistence) {

        // Does nothing if either view is missing from the layout.
        if (viewPager == null || notDataNoticeView == null) {
            return;
        }

        if (isNotDataExistence) {
            viewPager.setVisibility(View.GONE);
            notDataNoticeView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            notDataNoticeView.setVisibility(View.GONE);
        }
    }

    /* Setter & Getter */
    public void setPresenter(SmartTicketDetailPresenter presenter) {
        this.presenter = presenter;
    }
}
