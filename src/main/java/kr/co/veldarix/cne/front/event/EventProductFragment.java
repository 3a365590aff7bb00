/*
 * One page of a pager that lists the products of a single planning as plain text rows, each
 * opening the product detail screen for its product id. The planning is set directly by
 * newInstance, or read back from the arguments after the fragment is recreated. setPlanning can
 * replace the planning at any time. bindProducts rebuilds the rows both when the view is created
 * and on setPlanning, so the two calls can come in either order. While the view exists, the inner
 * ScrollView's vertical offset is forwarded to the listener.
 */
package kr.co.veldarix.cne.front.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.front.booking.ProductDetailWebviewActivity;
import kr.co.veldarix.cne.model.Planning;
import kr.co.veldarix.cne.model.PlanningProduct;

/**
 * 기획전(Planning) 한 개의 상품 목록 페이지 (EventProductViewPagerAdapter 의 한 페이지).
 * Shows the planning's products one per row; a row opens the product detail. The vertical scroll
 * offset goes to the listener the adapter sets.
 */
public class EventProductFragment extends Fragment {

    /**
     * Argument key for the parcelled planning; onCreate reads it back when the field is empty
     * after recreation.
     */
    private static final String ARGS_PLANNING = "planning";

    /**
     * Null until newInstance, onCreate or setPlanning sets it; bindProducts shows no rows while it
     * is null.
     */
    private Planning planning;
    /**
     * Optional; scroll offsets are dropped while it is null.
     */
    private OnScrollChangedListener onScrollChangedListener;

    private LinearLayout productListView;
    private ScrollView scrollView;
    /**
     * Kept so onDestroyView removes the same listener instance that onCreateView added.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollViewListener;

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY);
    }

    public static EventProductFragment newInstance(Planning planning) {
        EventProductFragment fragment = new EventProductFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARGS_PLANNING, planning);
        fragment.setArguments(args);
        // The field is also set directly, so no unparcelling is needed on first creation; the
        // arguments are what survive recreation.
        fragment.planning = planning;
        return fragment;
    }

    public void setPlanning(Planning planning) {
        this.planning = planning;
        // Before onCreateView or after onDestroyView, productListView is null, so this only stores
        // the planning and onCreateView draws it later.
        bindProducts();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    private void bindProducts() {
        if (productListView == null) {
            return;
        }

        // Old rows are removed first so a second call replaces the rows instead of appending; for
        // example, 3 products set after 5 leave 3 rows.
        productListView.removeAllViews();
        if (planning == null || planning.getPlanningProductList() == null) {
            return;
        }

        for (final PlanningProduct product : planning.getPlanningProductList()) {
            // Inflated with the list as parent but not attached, so its layout params suit the
            // LinearLayout before addView.
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, productListView, false);
            row.setText(product.getProductName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is passed as text; for example, id 1001 becomes "1001".
                    startActivity(ProductDetailWebviewActivity.newIntent(getContext(), String.valueOf(product.getProductId())));
                }
            });
            productListView.addView(row);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only when newInstance did not already set the field, that is, after the system recreated
        // the fragment.
        if (planning == null && getArguments() != null) {
            planning = getArguments().getParcelable(ARGS_PLANNING);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_product_fragment, container, false);

        productListView = view.findViewById(R.id.event_product_list);
        // The final local copy is what the listener below captures; the field is cleared in
        // onDestroyView.
        final ScrollView scrollView = view.findViewById(R.id.event_product_scroll_view);
        this.scrollView = scrollView;
        scrollViewListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (onScrollChangedListener != null) {
                    // Reports the absolute vertical offset in pixels, not the change since the
                    // last call.
                    onScrollChangedListener.onScrollChanged(scrollView.getScrollY());
                }
            }
        };
        // A tree observer fires for scrolls anywhere in the view tree, but the offset reported is
        // always this ScrollView's.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollViewListener);

        // Draws a planning that arrived before the view existed.
        bindProducts();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared so a setPlanning call after the view is gone only stores the planning.
        productListView = null;
        if (scrollView != null) {
            ViewTreeObserver observer = scrollView.getViewTreeObserver();
            // A dead observer throws on removal, so the listener is removed only while the
            // observer is alive.
            if (observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollViewListener);
            }
            scrollView = null;
        }
        super.onDestroyView();
    }
}
