/*
 * A home-screen strip of eight fixed category buttons. On construction it inflates its layout,
 * finds each button by id, gives all of them one shared click listener and attaches a hard-coded
 * Category to each. A click reads the Category from the tapped button and passes it to the outer
 * listener if one is set. The outer listener can be set or replaced at any time, because it is
 * looked up on each click.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.representativecategory;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.model.category.Category;

public class RepresentativeCategoryView extends RelativeLayout {
    private static final String TAG = RepresentativeCategoryView.class.getSimpleName();
    private RepresentativeCategoryButtonView musicalButton;
    private RepresentativeCategoryButtonView localButton;
    private RepresentativeCategoryButtonView concertButton;
    private RepresentativeCategoryButtonView classicButton;
    private RepresentativeCategoryButtonView sportsButton;
    private RepresentativeCategoryButtonView exhibitionButton;
    private RepresentativeCategoryButtonView linkonButton;
    private RepresentativeCategoryButtonView theaterButton;
    /**
     * May stay null, in which case clicks are ignored.
     */
    private OnRepresentativeCategoryButtonClickListener onButtonClickListener;

    public RepresentativeCategoryView(Context context) {
        this(context, null);
    }

    public RepresentativeCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepresentativeCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all eight buttons, so the tapped view itself identifies the category and no id
     * switch is needed. The cast holds because only RepresentativeCategoryButtonView instances are
     * registered with this listener.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getOnButtonClickListener() != null) {
                RepresentativeCategoryButtonView representativeButton = (RepresentativeCategoryButtonView)view;

                Log.d(TAG, "representativeButtonClick: " + representativeButton.getCategory().getCategoryName());
                getOnButtonClickListener().onRepresentativeCategoryButtonClick(representativeButton.getCategory());
            }
        }
    };

    /**
     * The layout must contain all eight ids as RepresentativeCategoryButtonView elements, since
     * the casts and the listener registration below rely on non-null results.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.representative_category_view, this);

        musicalButton = (RepresentativeCategoryButtonView) findViewById(R.id.musical_category_button);
        theaterButton = (RepresentativeCategoryButtonView) findViewById(R.id.theater_category_button);
        concertButton = (RepresentativeCategoryButtonView) findViewById(R.id.concert_category_button);
        classicButton = (RepresentativeCategoryButtonView) findViewById(R.id.classic_category_button);
        sportsButton = (RepresentativeCategoryButtonView) findViewById(R.id.sports_category_button);
        exhibitionButton = (RepresentativeCategoryButtonView) findViewById(R.id.exhibition_category_button);
        linkonButton = (RepresentativeCategoryButtonView) findViewById(R.id.linkon_category_button);
        localButton = (RepresentativeCategoryButtonView) findViewById(R.id.local_category_button);

        musicalButton.setOnClickListener(clickListener);
        theaterButton.setOnClickListener(clickListener);
        concertButton.setOnClickListener(clickListener);
        classicButton.setOnClickListener(clickListener);
        sportsButton.setOnClickListener(clickListener);
        exhibitionButton.setOnClickListener(clickListener);
        linkonButton.setOnClickListener(clickListener);
        localButton.setOnClickListener(clickListener);

        bindCategories();
    }

    /**
     * Each Category gets a fixed first string, a localized display name, the number 2 and a last
     * string, which is empty for some buttons. These literals are the only place the values are
     * set in this view. For example, the sports button gets "121" for both strings.
     */
    private void bindCategories() {
        Category musicalCategory = new Category("16", getResources().getString(R.string.representative_category_musical), 2, "10");
        // The null check skips a button whose id was not found instead of failing.
        if (musicalButton != null) musicalButton.setCategory(musicalCategory);

        Category theaterCategory = new Category("15", getResources().getString(R.string.representative_category_theater), 2, "");
        if (theaterButton != null) theaterButton.setCategory(theaterCategory);

        Category concertCategory = new Category("14", getResources().getString(R.string.representative_category_concert), 2, "10");
        if (concertButton != null) concertButton.setCategory(concertCategory);

        Category classicCategory = new Category("19", getResources().getString(R.string.representative_category_classic), 2, "");
        if (classicButton != null) classicButton.setCategory(classicCategory);

        Category sportsCategory = new Category("121", getResources().getString(R.string.representative_category_sports), 2, "121");
        if (sportsButton != null) sportsButton.setCategory(sportsCategory);

        Category exhibitionCategory = new Category("11", getResources().getString(R.string.representative_category_exhibition), 2, "11");
        if (exhibitionButton != null) exhibitionButton.setCategory(exhibitionCategory);

        Category linkonCategory = new Category("link_on", getResources().getString(R.string.representative_category_linkon), 2, "");
        if (linkonButton != null) linkonButton.setCategory(linkonCategory);

        Category localCategory = new Category("local", getResources().getString(R.string.representative_category_region), 2, "local");
        if (localButton != null) localButton.setCategory(localCategory);

    }

    /**
     * Read on every click, so a replaced listener takes effect from the next tap.
     */
    public OnRepresentativeCategoryButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnRepresentativeCategoryButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Implemented by the host of this view to react to a tapped category.
     */
    public interface OnRepresentativeCategoryButtonClickListener {
        void onRepresentativeCategoryButtonClick(Category category);
    }
}
