/*
 * Runs the product search screen. A toolbar SearchView collects the query, a SearchPresenter
 * performs the searches, and the activity implements SearchContractView so the presenter can show
 * results, counts, the no-result notice and detail screens. A search starts from an ACTION_SEARCH
 * launch intent, a keyboard submit or a sort-option change; each records the query on the
 * presenter before requesting results with the current sort type. Stopping the scroll on the last
 * row asks for the next page. searchView only exists once onCreateOptionsMenu has run, and results
 * fill one SearchResultAdapter that is created on the first batch and reused afterwards.
 */
package kr.co.veldarix.cne.front.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.SearchResultAdapter;
import kr.co.veldarix.cne.base.BaseActivity4;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.common.widget.TLRecyclerView;
import kr.co.veldarix.cne.front.booking.ProductDetailActivity;
import kr.co.veldarix.cne.front.linkon.LinkonDetailActivity;
import kr.co.veldarix.cne.front.search.searchoption.SearchOptionView;
import kr.co.veldarix.cne.model.Product;
import kr.co.veldarix.cne.model.SearchOption;
import kr.co.veldarix.cne.model.SearchProduct;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.cne.util.StringUtil;

public class SearchableActivity extends BaseActivity4 implements SearchContractView {
    private Toolbar toolbar;
    private View divider;
    private TLRecyclerView resultRecyclerView;
    private RelativeLayout noResultContainer;
    private TextView noResultGuideView;
    private SearchOptionView searchOptionView;
    protected SearchPresenter presenter;
    protected SearchView searchView;
    protected MenuItem searchMenuItem;
    protected SearchResultAdapter searchAdapter;

    /**
     * Reruns the search when the sort option changes, using the text currently in the search
     * field. The query is stored on the presenter before the empty check, so an empty query is
     * still recorded, but only the hint is shown as an error dialog.
     */
    protected final SearchOptionView.SearchOptionChangeListener optionChangeListener = new SearchOptionView.SearchOptionChangeListener() {
        @Override
        public void changeOptionListener(SearchOption option) {
            String query = searchView.getQuery().toString();
            presenter.setSearchQuery(query);
            if (query.isEmpty()) {
                showErrorMessage(getResources().getString((R.string.searchable_hint)));
                return;
            }
            presenter.requestSearch(query, option.getSortType());
        }
    };

    // Loads the next page once the list comes to rest on its last item
    protected final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Any of these can still be null, for example when a scroll settles before the
                // options menu has created searchView or before the first results have created the
                // adapter.
                if (presenter == null ||
                        resultRecyclerView == null ||
                        searchAdapter == null ||
                        searchView == null ||
                        searchOptionView == null) {
                    return;
                }
                // When the presenter reports a next page of 0, no further page is requested.
                if (presenter.getNextPage() == 0) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) resultRecyclerView.getLayoutManager();
                if (llm == null) {
                    return;
                }
                int lastVisibleItemPosition = llm.findLastVisibleItemPosition();
                // -1 means no item is visible, so there is no position to compare.
                if (lastVisibleItemPosition == -1) {
                    return;
                }
                // Only the exact last position triggers paging. With 20 rows loaded, resting on
                // position 19 requests more, while resting on 18 does not. The query is read again
                // from the field, so text edited but not submitted is what the next page searches
                // for.
                if (lastVisibleItemPosition == searchAdapter.getDataProvider().size() - 1) {
                    final String query = searchView.getQuery().toString();
                    presenter.setSearchQuery(query);
                    presenter.requestSearchMore(query, searchOptionView.getCurrentSearchOption().getSortType());
                }
            }
        }
    };

    protected final View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    protected final SearchResultAdapter.OnSearchItemClickListener itemClickListener = new SearchResultAdapter.OnSearchItemClickListener() {
        @Override
        public void onSearchItemClick(int position, Product data) {
            // Only a location name exactly equal to "[LIVE]" sends the product to the Linkon
            // detail screen; a null or any other name opens the regular product detail.
            if (data.getLocationName() != null && data.getLocationName().equals("[LIVE]")) {
                presenter.launchLinkonProductDetail(data.getProductId());
            } else {
                presenter.launchProductDetail(data.getProductId());
            }
            searchView.clearFocus();
        }
    };

    protected final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

        }
    };

    /**
     * Only ACTION_SEARCH intents start a search. A plain launch, such as one built by newIntent,
     * shows the screen without a query. This depends on searchOptionView already being looked up
     * in onCreate.
     */
    private void handleSearchIntent(Intent searchIntent) {
        if (Intent.ACTION_SEARCH.equals(searchIntent.getAction())) {
            String query = searchIntent.getStringExtra(SearchManager.QUERY);
            presenter.setSearchQuery(query);
            presenter.requestSearch(query, searchOptionView.getCurrentSearchOption().getSortType());
        }
    }

    protected final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            presenter.setSearchQuery(query);
            presenter.requestSearch(query, searchOptionView.getCurrentSearchOption().getSortType());
            // Returning false leaves the SearchView free to run its own default submit handling
            // after the presenter request.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * searchMenuItem must already be set, since it is used below without a check;
     * onCreateOptionsMenu assigns it before calling this.
     */
    private void setupSearchView() {
        if (searchView == null) {
            return;
        }
        searchView.setQueryHint(getResources().getString(R.string.searchable_hint));
        searchView.setOnQueryTextListener(queryTextListener);

        searchView.setIconifiedByDefault(false);
        int imeOptions = searchView.getImeOptions();
        // Keeps the existing IME options and adds a search action key, with no extract UI and no
        // fullscreen editor.
        searchView.setImeOptions(imeOptions | EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_close));

        // The magnifier icon is collapsed to nothing: its maximum width is 0, its params are
        // wrap-content and its drawable is removed.
        ImageView searchButton = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        searchButton.setAdjustViewBounds(true);
        searchButton.setMaxWidth(0);
        searchButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchButton.setImageDrawable(null);

        SearchView.SearchAutoComplete queryTextField = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        queryTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.search_view_text_size));
        queryTextField.setTextColor(ContextCompat.getColor(this, R.color.grey_666666));
        queryTextField.setHintTextColor(ContextCompat.getColor(this, R.color.grey_aeaeae));

        View plate = searchView.findViewById(R.id.search_plate);
        // The plate's existing background is tinted by multiplying it with a fixed opaque color,
        // the same value used for the no-result highlight.
        plate.getBackground().setColorFilter(0xff41b40a, PorterDuff.Mode.MULTIPLY);

        // Returning true from both callbacks lets the action view expand and collapse as normal.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                return true;
            }
        });
        // Focus is requested before focusability is turned off, because a view that is not
        // focusable refuses a focus request.
        searchView.requestFocusFromTouch();
        searchView.setFocusable(false);
        searchView.setFocusableInTouchMode(false);
    }

    private void setupToolbar() {
        // The navigation icon goes back. The title is cleared so only the search field shows, and
        // setSupportActionBar must come before getSupportActionBar returns this toolbar.
        toolbar.setNavigationOnClickListener(navigationClickListener);
        toolbar.setTitle("");
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, SearchableActivity.class);
    }

    @Override
    public void clearFocusAtSearchActionView() {
        searchView.clearFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the presenter is created, and the list is initialised before
        // the launch intent can start a search. searchView does not exist yet at this point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchable_activity);

        toolbar = (Toolbar) findViewById(R.id.searchableActivityToolbar);
        divider = findViewById(R.id.hDivider);
        resultRecyclerView = (TLRecyclerView) findViewById(R.id.searchResultRecyclerView);
        noResultContainer = (RelativeLayout) findViewById(R.id.noSearchResultContainer);
        noResultGuideView = (TextView) findViewById(R.id.noSearchResultGuideTextView);
        searchOptionView = (SearchOptionView) findViewById(R.id.searchOptionView);
        presenter = new SearchPresenterImpl(this);
        searchOptionView.setSearchOptionChangeListener(optionChangeListener);

        initializeAdlibAdvertisement(true);

        // AdView 삽입
        addAdvertisementView((LinearLayout) findViewById(R.id.adLayout));

        setupToolbar();
        setupRecyclerView();

        presenter.initializeSearchProductList();
        handleSearchIntent(getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        // The SearchView comes from the menu item's action view, so every use of searchView
        // depends on this menu having been created.
        searchView = (SearchView) searchMenuItem.getActionView();
        SearchView.SearchAutoComplete searchViewText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchViewText.setOnFocusChangeListener(focusChangeListener);
        setupSearchView();
        if (searchMenuItem != null) {
            // Expanding right away opens the search field as soon as the screen appears.
            searchMenuItem.expandActionView();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only after the base class has finished its own teardown.
        presenter.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The search item is consumed here, so the base class never handles it.
        if (id == R.id.action_search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchView == null) {
            return;
        }
        searchView.clearFocus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (searchView == null) {
            return;
        }
        searchView.clearFocus();
    }

    @Override
    public void setNoSearchResultQueryText(String query) {
        // Example: for the query "shoes", the text is "shoes" followed by the no-result string,
        // and only the "shoes" part is highlighted in this color.
        int color = 0xff41b40a;

        String text = query + getResources().getString(R.string.no_search_result);
        CharSequence result = StringUtil.getHighlightText(text, query, color);
        noResultGuideView.setText(result);
    }

    @Override
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setSearchActionViewQuery(String query, boolean submit) {
        searchView.setQuery(query, submit);
    }

    @Override
    public void setSearchCount(int count) {
        searchOptionView.setSearchCount(count);
    }

    @Override
    public void showDivider(boolean isShow) {
        if (isShow) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
    }

    @Override
    public void showLinkonProductDetailActivity(int productId) {
        startActivity(LinkonDetailActivity.newIntent(this, String.valueOf(productId)));
    }

    @Override
    public void showNoSearchResultView(boolean isShow) {
        if (isShow) {
            noResultContainer.setVisibility(View.VISIBLE);
        } else {
            noResultContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoticeNoSmoothlySearch() {
        noResultGuideView.setText(getResources().getString(R.string.not_smoothly_search));
    }

    @Override
    public void showProductDetailActivity(int productId) {
        startActivity(ProductDetailActivity.newIntent(this, productId));
    }

    @Override
    public void showSearchList(boolean isShow) {
        if (isShow) {
            resultRecyclerView.setVisibility(View.VISIBLE);
        } else {
            resultRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchOptionView(boolean isShow) {
        if (isShow) {
            searchOptionView.setVisibility(View.VISIBLE);
        } else {
            searchOptionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchProductList(List<SearchProduct> items, boolean isSearchMore) {
        // The first batch creates the adapter and attaches the item click listener, whatever
        // isSearchMore says. Later batches are either appended to the current list for paging, or
        // clear the old list and replace it with the new one for a fresh search.
        if (searchAdapter == null) {
            searchAdapter = new SearchResultAdapter(this, items);
            searchAdapter.setOnSearchItemClickListener(itemClickListener);
            resultRecyclerView.setAdapter(searchAdapter);
        } else {
            if (isSearchMore) {
                searchAdapter.getDataProvider().addAll(items);
                searchAdapter.notifyDataSetChanged();
            } else {
                searchAdapter.getDataProvider().clear();
                searchAdapter.setDataProvider(items);
                searchAdapter.notifyDataSetChanged();
            }
        }
    }
}
