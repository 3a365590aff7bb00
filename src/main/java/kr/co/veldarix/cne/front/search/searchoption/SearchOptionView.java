/*
 * A compound view that inflates a layout holding a result-count label and a spinner of search
 * options. It hands option state to a presenter created in the constructor, which owns the option
 * list and the current option. The presenter's createSearchOptions feeds the adapter through
 * showSearchOptions. A spinner pick that changes the label updates the presenter and notifies the
 * registered listener. The spinner position indexes the presenter's list directly, so the adapter
 * must hold the same options in the same order.
 */
package kr.co.veldarix.cne.front.search.searchoption;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.SearchOptionAdapter;
import kr.co.veldarix.cne.model.SearchOption;
import kr.co.veldarix.cne.util.StringUtil;

public class SearchOptionView extends RelativeLayout implements SearchOptionReceiveView {
    private TextView searchCountTextView;
    private Spinner searchOptionSpinner;
    protected SearchOptionAdapter adapter;

    private final SearchOptionPresenter presenter;
    private SearchOptionChangeListener listener;

    public SearchOptionView(Context context) {
        this(context, null);
    }

    public SearchOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = RelativeLayout.inflate(getContext(), R.layout.search_option_view, this);
        searchCountTextView = (TextView)rootView.findViewById(R.id.searchCountTextView);
        searchOptionSpinner = (Spinner)rootView.findViewById(R.id.searchOptionSpinner);
        // The callback reads the presenter field when it fires, not when it is registered.
        searchOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                SearchOption currentSearchOption = presenter.getCurrentSearchOption();
                // If no option is current yet, the selected one is always adopted and reported,
                // including the selection the spinner reports on its first layout.
                if(currentSearchOption != null) {
                    // 동일 항목을 선택한 경우
                    if(currentSearchOption.getLabel().equals(presenter.getSearchOptions().get(pos).getLabel())) {
                        return;
                    }
                }

                // pos is used as an index into the presenter's list, not the adapter's.
                SearchOption option = presenter.getSearchOptions().get(pos);
                presenter.setCurrentSearchOption(option);
                if(listener != null) {
                    listener.changeOptionListener(option);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        presenter = new SearchOptionPresenterImpl(this);
        // This converts 50dp to pixels and negates it, so the dropdown opens 50dp higher. For
        // example, density 2.0 gives -100 px; the cast truncates any fraction.
        setSpinnerDropdownVerticalOffset(-1 * (int)(getResources().getDisplayMetrics().density * 50f));
        // The adapter has to exist before createSearchOptions runs, because the presenter may call
        // back into showSearchOptions right away.
        initAdapter();
        presenter.createSearchOptions();
    }

    private void initAdapter() {
        // The adapter starts empty and is only filled through showSearchOptions.
        adapter = new SearchOptionAdapter(getContext(), R.layout.search_option_item, new ArrayList<SearchOption>());
        searchOptionSpinner.setAdapter(adapter);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setSpinnerDropdownVerticalOffset(int dropdownVerticalOffset) {
        if(searchOptionSpinner == null) { return; }
        searchOptionSpinner.setDropDownVerticalOffset(dropdownVerticalOffset);
    }

    public SearchOption getCurrentSearchOption() {
        return presenter.getCurrentSearchOption();
    }

    @Override
    public void showSearchOptions(List<SearchOption> optionList) {
        // Replaces the whole contents rather than appending, so repeated calls don't duplicate
        // options.
        adapter.clear();
        adapter.addAll(optionList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @SuppressLint("StringFormatInvalid")
    public void setSearchCount(int totalCount) {
        if(searchCountTextView != null) {
            // The count goes through StringUtil's thousand formatter before it is placed into the
            // format resource.
            String searchCountText = String.format(getResources().getString(R.string.search_total_count), StringUtil.getIntegerToThousandFormat(totalCount));
            searchCountTextView.setText(searchCountText);
        }
    }

    public void setSearchOptionChangeListener(SearchOptionChangeListener listener) {
        this.listener = listener;
    }

    /**
     * GONE also gives up the spinner's layout space, unlike INVISIBLE.
     */
    public void setSearchOptionSpinnerVisible(boolean visible) {
        if(visible) {
            searchOptionSpinner.setVisibility(VISIBLE);
        }else{
            searchOptionSpinner.setVisibility(GONE);
        }
    }

    /**
     * This callback is invoked only when the selected label differs from the presenter's current
     * option.
     */
    public interface SearchOptionChangeListener {
        void changeOptionListener(SearchOption option);
    }

}
