/*
 * Screen that lists the banners passed in its launch Intent in a vertical RecyclerView, acting as
 * the view side of a presenter. onCreate reads the parcelable list, builds the adapter, then
 * creates HomeBannerPresenterImpl with that list. Item taps and the close button go to the
 * presenter, which can call back through displayBannerList and dismissHomeBannerDialog. A missing
 * or empty list shows an alert whose button finishes the activity.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.bannerpopup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.HomeBannerAdapter;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLRecyclerView;
import kr.co.veldarix.cne.model.main.Banner;

public class HomeBannerDialogActivity extends BaseActivity implements HomeBannerView{
    public static final String EXTRA_KEY_BANNER_LIST = "bannerList";

    private TLRecyclerView recyclerView;
    private HomeBannerAdapter dialogAdapter;
    private HomeBannerPresenter presenter;

    /**
     * Item taps read the presenter field only when they happen, so the presenter can be assigned
     * after this method runs, as onCreate does.
     */
    private void setupRecyclerView() {
        dialogAdapter = new HomeBannerAdapter(this);
        dialogAdapter.setHomeBannerDialogListener(new HomeBannerAdapter.OnHomeBannerItemClickListener() {
            @Override
            public void onClickHomeBannerItem(Banner banner) {
                presenter.processBannerTarget(banner);
            }
        });
        recyclerView.setAdapter(dialogAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Returns true only when an Intent exists and its banner extra is non-null and non-empty.
     */
    private boolean hasBannerListExtra() {
        Intent intent = getIntent();
        if(intent == null) {
            return false;
        }

        List<Banner> bannerList = intent.getParcelableArrayListExtra(EXTRA_KEY_BANNER_LIST);
        if(bannerList == null || bannerList.size() == 0) {
            return false;
        }

        return true;
    }

    public static Intent newIntent(Context context, List<Banner> bannerList) {
        Intent intent = new Intent(context, HomeBannerDialogActivity.class);
        // The cast needs an ArrayList at run time; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra(EXTRA_KEY_BANNER_LIST, (ArrayList<? extends Parcelable>) bannerList);
        return intent;
    }

    @Override
    public void dismissHomeBannerDialog() {
        onBackPressed();
    }

    @Override
    public void displayBannerList(List<Banner> bannerList) {
        // Ignores data pushed before setupRecyclerView has created the adapter.
        if(dialogAdapter == null) {
            return;
        }

        dialogAdapter.setDataProvider(bannerList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_banner_dialog);

        // Passing close as true makes the alert's button finish the activity.
        if(!hasBannerListExtra()) {
            showAlertMessage(getResources().getString(R.string.main_banner_dialog_invalidate_data), true);
        }

        Intent intent = getIntent();
        List<Banner> bannerList = intent.getParcelableArrayListExtra(EXTRA_KEY_BANNER_LIST);
        recyclerView = (TLRecyclerView) findViewById(R.id.home_banner_recycler_view);

        ImageView popupCloseBtn = findViewById(R.id.popup_close_button);
        popupCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickCloseButton();
            }
        });

        // Runs before the presenter is created, so the adapter already exists if the presenter
        // pushes the list from its constructor.
        setupRecyclerView();

        presenter = new HomeBannerPresenterImpl(this, bannerList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released after the superclass teardown.
        presenter.onDestroy();
    }

    /**
     * With close set, the alert's click listener finishes the activity; otherwise the alert is
     * shown with no listener.
     */
    public void showAlertMessage(String message, boolean close) {
        if(close) {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    finish();
                }
            }, false);
        } else {
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message, null, true);
        }
    }

    /**
     * Replaces the presenter used by item taps, the close button and onDestroy.
     */
    public void setPresenter(HomeBannerPresenter presenter) {
        this.presenter = presenter;
    }
}
