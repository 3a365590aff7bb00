/*
 * Lists one theater's products a page at a time in a RecyclerView and offers a popup menu for
 * reservations, coupons and the user's own coupons. The Theater comes from the Intent, and its
 * number is stored in TLApplication for the login screen. loadProducts requests the product API
 * with the current page, appends the results and stores the server's next page number. The scroll
 * listener asks for that page when scrolling stops on the last item, and a page number of 0 ends
 * paging. Menu items that need a theater login open TheaterAuthLoginActivity for a result and
 * resume in onActivityResult. Back either confirms a logout or clears the theater session and
 * leaves.
 */
package kr.co.veldarix.cne.front.theater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.adapter.ProductAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constants.ApiUrls;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.util.ToastLogUtils;
import kr.co.veldarix.cne.front.booking.ProductDetailActivity;
import kr.co.veldarix.cne.front.mypage.reservation.MyPageReservationListActivity;
import kr.co.veldarix.cne.model.JsonResponseBase;
import kr.co.veldarix.cne.model.MyPageReservationParameterRepository;
import kr.co.veldarix.cne.model.MyPageReservationPeriod;
import kr.co.veldarix.cne.model.MyPageReservationState;
import kr.co.veldarix.cne.model.Product;
import kr.co.veldarix.cne.model.Theater;
import kr.co.veldarix.cne.model.TheaterProduct;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

public class TheaterProductListActivity extends BaseActivity4 {
    private static final String TAG = TheaterProductListActivity.class.getSimpleName();

    private ProductAdapter productAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView productRecyclerView;
    private RelativeLayout noContentContainer;

    private Theater theater;

    /**
     * Next page to request. It starts at 1, is replaced by each response's next page number, and
     * stops all further loads once it is 0.
     */
    private int currentPage = 1;
    private Context context;

    public static final String THEATER_NO = "theaterNo";
    public static final String THEATER = "theater";

    /**
     * The next page is loaded only when scrolling has come to rest on the last item. For example,
     * with 20 items loaded, a last visible position of 19 triggers loadProducts(true).
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState != RecyclerView.SCROLL_STATE_IDLE || layoutManager == null || productAdapter == null) {
                return;
            }

            if (currentPage == 0) {
                return;
            }

            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                return;
            }

            if (lastVisibleItemPosition == productAdapter.getDataProvider().size() - 1) {
                loadProducts(true);
            }
        }
    };

    /**
     * Request codes match the menu actions that required login: 1000 continues to the reservation
     * list and 2000 to the user's coupons, but only if login left a token behind.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (isTheaterLoggedIn()) {
                    openReservationList();
                }
            }
        }
        else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                if (isTheaterLoggedIn()) {
                    startActivity(TheaterMyCouponActivity.newIntent(context, theater));
                }
            }
        }
    }

    /**
     * Logged in means the app-wide theater access token is neither null nor empty.
     */
    private boolean isTheaterLoggedIn() {
        return (TLApplication.getInstance().getTheaterAccessToken() != null) && (!TLApplication.getInstance().getTheaterAccessToken().isEmpty());
    }

    public static Intent newIntent(Context context, Theater theater) {
        Intent intent = new Intent(context, TheaterProductListActivity.class);
        intent.putExtra(THEATER, theater);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theater_product_list);

        context = this;
        currentPage = 1;

        Intent intent = getIntent();
        if (intent != null) {
            theater = intent.getParcelableExtra(THEATER);
            // The theater number is kept app-wide so the login menu items can pass it along as
            // THEATER_NO.
            TLApplication.getInstance().setTheaterNo(theater.getTheaterNo());
        }

        setupToolbar();

        noContentContainer = (RelativeLayout) findViewById(R.id.noContentContainer);
        productRecyclerView = (RecyclerView) findViewById(R.id.theaterProductRecyclerView);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        productRecyclerView.setLayoutManager(layoutManager);
        productRecyclerView.addOnScrollListener(scrollListener);

        // The adapter's data list is the one loadProducts clears and appends to, so it starts
        // empty.
        productAdapter = new ProductAdapter(this, new ArrayList<>());
        productAdapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, Product model) {
                Log.d(TAG, "[" + position + "] " + model.getProductName());
                // Opens product detail with the tapped product's id and this theater.
                Intent intent = new Intent(TheaterProductListActivity.this, ProductDetailActivity.class);
                intent.putExtra("productId", model.getProductId());
                intent.putExtra(THEATER, theater);
                startActivity(intent);
            }
        });

        productRecyclerView.setAdapter(productAdapter);


        // The popup is built once and reused. Passing true makes it focusable, so it takes input
        // until dismissed.
        LayoutInflater inflater =  (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View subMenuView = inflater.inflate(R.layout.sub_menu_theater_main, null);
        final PopupWindow popupWindow = new PopupWindow(subMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ImageView mainMenuView = (ImageView) findViewById(R.id.theater_main_menu);
        mainMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // measure(0, 0) measures with unspecified size to get the menu's natural width
                // before it has been laid out.
                subMenuView.measure(0, 0);
                int width = subMenuView.getMeasuredWidth();
                // For example, a menu 300 wide and an icon 100 wide give offsetX = -(300 - 90) =
                // -210, so the menu's right edge sits 90% across the icon. An icon 100 tall gives
                // offsetY = -20.
                int offsetX = -(width - (v.getWidth() * 9/10));
                int offsetY = v.getHeight() / -5;
                popupWindow.showAsDropDown(v, offsetX, offsetY);
            }
        });

        TextView mypageButton = (TextView) subMenuView.findViewById(R.id.submenu_button_mypage);
        mypageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // A logged-in user goes straight to the reservation list; otherwise login runs
                // first and onActivityResult continues with code 1000.
                if (isTheaterLoggedIn()) {
                    openReservationList();
                } else {
                    Intent intent = new Intent(context, TheaterAuthLoginActivity.class);
                    intent.putExtra(THEATER, theater);
                    intent.putExtra(THEATER_NO, TLApplication.getInstance().getTheaterNo());
                    startActivityForResult(intent, 1000);
                }
            }
        });
        TextView couponListButton = (TextView) subMenuView.findViewById(R.id.submenu_button_coupon);
        couponListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The general coupon list needs no login.
                Intent intent = TheaterCouponActivity.newIntent(context, theater);
                startActivity(intent);
            }
        });

        TextView myCouponListButton = (TextView) subMenuView.findViewById(R.id.submenu_button_my_coupon);
        myCouponListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Same login gate as My Page, continuing with code 2000 after login.
                if (isTheaterLoggedIn()) {
                    Intent intent = TheaterMyCouponActivity.newIntent(context, theater);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TheaterAuthLoginActivity.class);
                    intent.putExtra(THEATER, theater);
                    intent.putExtra(THEATER_NO, TLApplication.getInstance().getTheaterNo());
                    startActivityForResult(intent, 2000);
                }
            }
        });

        initializeAdlibAdvertisement(true);
        addAdvertisementView((ViewGroup) findViewById(R.id.ad_container));
        // Initial, non-append load from page 1.
        loadProducts(false);
    }

    @Override
    public void onBackPressed() {
        // When logged in, confirming the dialog clears the token and theater number and calls
        // onBackPressed again. That second call now takes the else branch and leaves the screen;
        // cancelling the dialog keeps the user here.
        if (isTheaterLoggedIn()) {
            TLAlertDialogFragment.showConfirmDialog(
                    getSupportFragmentManager(),
                    "",
                    getResources().getString(R.string.theater_log_out_by_goto_home),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TLApplication.getInstance().setTheaterAccessToken(null);
                            TLApplication.getInstance().setTheaterNo(-1);
                            onBackPressed();
                        }
                    }, true);
        } else {
            // Removes the theater headers from the map that dataManager.getHeaders() returns. The
            // app-wide token and theater number are cleared afterwards whether or not the headers
            // were present.
            Map<String, String> headers = dataManager.getHeaders();

            if (headers.containsKey("theaterNo")) {
                headers.remove("theaterNo");
                TLApplication.getInstance().setTheaterNo(-1);
            }

            if (headers.containsKey("accessToken")) {
                headers.remove("accessToken");
                TLApplication.getInstance().setTheaterAccessToken("");
            }

            TLApplication.getInstance().setTheaterAccessToken(null);
            TLApplication.getInstance().setTheaterNo(-1);
            super.onBackPressed();
        }
    }

    /**
     * The toolbar's back arrow goes through onBackPressed, so it gets the same logout handling as
     * the system Back key.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.theaterProductListActivityToolbar);
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void launchMyPageReservationListActivity(List<MyPageReservationPeriod> reservationPeriods, List<MyPageReservationState> reservationStateList) {
        Intent intent = MyPageReservationListActivity.newIntent(this, reservationPeriods, reservationStateList);
        startActivity(intent);
    }

    /**
     * Periods and states come from the shared repository singleton and are handed to the
     * reservation list screen.
     */
    private void openReservationList() {
        MyPageReservationParameterRepository instance = MyPageReservationParameterRepository.getInstance();
        launchMyPageReservationListActivity(instance.getPeriods(), instance.getStates());
    }

    /**
     * Without append mode the list is cleared and paging restarts at page 1. With append mode the
     * current items stay and currentPage is requested. Nothing is requested while theater is null.
     */
    private void loadProducts(boolean appendMode) {
        if (theater == null) {
            return;
        }

        if (!appendMode) {
            currentPage = 1;
            productAdapter.getDataProvider().clear();
        }

        // The TypeToken keeps the generic response type so the JSON can be parsed into
        // JsonResponseBase of TheaterProduct.
        Type type = new TypeToken<JsonResponseBase<TheaterProduct>>(){}.getType();
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));

        dataManager.requestJson(ApiUrls.ProductUrls.THEATER_PRODUCT.getUrl(), params, type, new DefaultApiRequestListenerImpl<JsonResponseBase<TheaterProduct>>(this) {

            @Override
            public void onResponse(JsonResponseBase<TheaterProduct> theater) {
                if (theater.getResult().isSuccess()) {
                    // The empty state is chosen from the items already loaded plus the page just received.
                    if (productAdapter.getDataProvider().size() + theater.getData().getProductList().size() == 0)
                        updateEmptyState(false); else  updateEmptyState(true);
                    // The next page is taken from the response before appending. For example, page
                    // 1 may report 2 as the next page, and a reported 0 stops the scroll listener.
                    currentPage = theater.getData().getNextPage();
                    // New items are added after the existing ones, and the whole list is redrawn.
                    productAdapter.getDataProvider().addAll(productAdapter.getDataProvider().size(), theater.getData().getProductList());
                    productAdapter.notifyDataSetChanged();
                } else {
                    // On failure, the URL, params and result are reported through ToastLogUtils,
                    // then an alert shows the server message and its button closes the screen.
                    ToastLogUtils.sendApiErrorMessageToLNC(ApiUrls.ProductUrls.THEATER_PRODUCT.getUrl(), params, theater.getResult());
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", theater.getResult().getMessage(), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TheaterProductListActivity.this.finish();
                        }
                    }, false);
                }
            }
        });
    }

    /**
     * True shows the list and hides the empty-state container; false does the reverse.
     */
    private void updateEmptyState(boolean hasProducts) {
        if (hasProducts) {
            noContentContainer.setVisibility(View.GONE);
            productRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noContentContainer.setVisibility(View.VISIBLE);
            productRecyclerView.setVisibility(View.GONE);
        }
    }

}
