package kr.co.veldarix.cne.front.mypage.smartticket.smartiticketlist;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.SmartTicketAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.front.mypage.smartticket.smartticketdetail.SmartTicketDetailActivity;
import kr.co.veldarix.cne.front.product.widget.NotDataNoticeView;
import kr.co.veldarix.cne.model.SmartTicket;

/**
 * 스마트 티켓 목록 표시 기능을 가진 액티비티 클래스
 */
public class SmartTicketListActivity extends BaseActivity4 implements SmartTicketReceiveView {

    /* Widget Views */
    private Toolbar toolbar;
    private NotDataNoticeView notDataNoticeView;
    private RecyclerView recyclerView;

    /* RecyclerView Adapter */
    private SmartTicketAdapter adapter;

    /* MVP Pattern - Presenter */
    private SmartTicketPresenter presenter;

    /**
     * RecyclerView 목록 표시를 위한 LayoutManager 초기화
     */
    private void initializeLayoutManager() {
        // A vertical LinearLayoutManager has to be set before the list can lay out any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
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

        // The Up arrow goes through onBackPressed, so any override of back handling applies here
        // too.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The color is ARGB with alpha 0xff, so the title text is fully opaque.
        toolbar.setTitleTextColor(0xff41b40a);
    }

    /**
     * SmartTicketListActivity 시작을 위한 Intent 생성 메소드
     */
    public static Intent newIntent(Context from) {
        return new Intent(from, SmartTicketListActivity.class);
    }

    /**
     * MVP pattern
     * 스마트 티켓 목록 표시 메소드
     *
     * @param smartTicketList 스마트 티켓 목록 데이터
     */
    @Override
    public void displaySmartTicket(List<SmartTicket> smartTicketList) {

        // Asks the presenter to build the adapter if it is still missing when data arrives.
        if (adapter == null) {
            presenter.setupRecyclerViewAdapter();
        }

        // Checked again because the adapter may still be unset after that request; in that case
        // the list is dropped.
        if (adapter != null) {
            adapter.setDataProvider(smartTicketList);
        }
    }

    /**
     * MVP pattern
     * RecyclerView.Adapter 초기화 메소드
     */
    @Override
    public void initializeRecyclerViewAdapter() {

        if (adapter == null) {
            // The adapter starts with an empty list and gets its rows later through
            // setDataProvider.
            adapter = new SmartTicketAdapter(this, new ArrayList<SmartTicket>());
            adapter.setOnSmartTicketItemListener(new SmartTicketAdapter.SmartTicketItemListener() {
                @Override
                public void onSmartTicketItemClick(SmartTicket selected, int position) {

                    // A click with no item behind it does nothing.
                    if (selected == null) {
                        return;
                    }

                    // *** 스마트 티켓 상세 액티비티 시작을 요청한다.
                    presenter.startSmartTicketDetailActivity(selected);
                }
            });
        }
    }

    /**
     * MVP pattern
     * 스마트 티켓 상세 액티비티 시작을 위한 메소드
     *
     * @param reserveNo Intent 파라미터
     */
    @Override
    public void launchSmartTicketDetailActivity(int reserveNo) {
        Intent newIntent = SmartTicketDetailActivity.newIntent(this, reserveNo);

        startActivity(newIntent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_smart_ticket_list);

        /*
        ##################################################
        # Layout Components
        ##################################################
         */
        this.toolbar = (Toolbar) findViewById(R.id.smart_ticket_list_toolbar);
        this.notDataNoticeView = (NotDataNoticeView) findViewById(R.id.not_data_notice_view);
        this.recyclerView = (RecyclerView) findViewById(R.id.smart_ticket_recycler_view);

        /*
        ##################################################
        # Presenter 초기화
        ##################################################
         */
        this.presenter = new SmartTicketPresenterImpl(this, new ArrayList<SmartTicket>());

         /*
        ##################################################
        # Widget 초기화
        ##################################################
         */
        setupToolbar();
        initializeLayoutManager();

        /*
        ##################################################
        # RecyclerView Adapter 초기화
        ##################################################
         */

        presenter.setupRecyclerViewAdapter();
        // This must come after setupRecyclerViewAdapter, because that step is what fills the
        // adapter field. In the other order the RecyclerView gets a null adapter.
        recyclerView.setAdapter(adapter);

        /*
        ##################################################
        # 애드립 광고 초기화
        ##################################################
         */
        // *** 애드립 광고 초기화 및 업데이트 요청을 수행한다.
        initializeAdlibAdvertisementForMypage(true);
        addAdvertisementView((ViewGroup) findViewById(R.id.ad_container));

        // The list is requested last, so the views, presenter and adapter all exist by the time
        // the result is shown.
        presenter.requestSmartTicketList();
    }

    @Override
    protected void onDestroy() {

        // The presenter is released before the superclass tears down the activity.
        presenter.release();

        super.onDestroy();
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
        if (recyclerView == null || notDataNoticeView == null) {
            return;
        }

        if (isNotDataExistence) {
            recyclerView.setVisibility(View.GONE);
            notDataNoticeView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            notDataNoticeView.setVisibility(View.GONE);
        }
    }

    /* Setter & Getter */
    public void setPresenter(SmartTicketPresenter presenter) {
        // onCreate always creates and assigns a new presenter, so a presenter set before onCreate
        // is replaced.
        this.presenter = presenter;
    }
}
