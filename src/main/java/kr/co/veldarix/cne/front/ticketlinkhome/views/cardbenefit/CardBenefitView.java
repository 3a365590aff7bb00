/*
 * Shows one card benefit as a rounded image loaded through the application's DataManager. Taps on
 * the clickable holder are reported to an OnCardBenefitClickListener along with the stored
 * benefit. setCardBenefitItem stores the benefit and starts the image load. Taps read the stored
 * field at click time, so they carry the most recently set item, or null if none has been set.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.cardbenefit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.adapter.CardBenefitAdapter;
import kr.co.veldarix.cne.model.main.CardBenefit;
import kr.co.veldarix.datamanager.DataManager;

public class CardBenefitView extends RelativeLayout {

    protected View rootView;

    private ImageView benefitImage;

    private CardBenefit cardBenefit;

    private OnCardBenefitClickListener cardBenefitListener;

    private DataManager dataManager;

    public CardBenefitView(Context context) {
        this(context, null);
    }

    public CardBenefitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardBenefitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * dataManager is fetched here on the constructor path, so it is ready before any call to
     * setCardBenefitItem.
     */
    private void initView() {
        rootView = inflate(getContext(), R.layout.card_benefit_view, this);

        benefitImage = (ImageView) rootView.findViewById(R.id.card_benefit_banner);

        RelativeLayout clickBtn = rootView.findViewById(R.id.card_benefit_area_clickable_holder);
        clickBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCardBenefitListener() != null) {
                    getCardBenefitListener().onCardBenefitClickListener(cardBenefit);
                }
            }
        });

        dataManager = TLApplication.getInstance().getDataManager();

        // getCardBenefit() is still null at this point, because initView runs from the constructor
        // before any item can be set.
        CardBenefitAdapter adapter = new CardBenefitAdapter(getContext(), getCardBenefit());
        adapter.setOnItemClickListener(itemClickListener);
    }

    private CardBenefit getCardBenefit() {
        return cardBenefit;
    }

    public OnCardBenefitClickListener getCardBenefitListener() {
        return cardBenefitListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * A null item clears the field but starts no load, so the last image shown stays on screen.
     */
    public void setCardBenefitItem(CardBenefit item) {
        this.cardBenefit = item;

        if(this.cardBenefit != null) {
            dataManager.displayRoundedImage(getCardBenefit().getImageUrl(), R.drawable.card_benefit, R.drawable.card_benefit, 5, benefitImage);
        }
    }

    public void setCardBenefitListener(OnCardBenefitClickListener cardBenefitListener) {
        this.cardBenefitListener = cardBenefitListener;
    }

    public interface OnCardBenefitClickListener {
        void onCardBenefitClickListener(CardBenefit item);
    }

    /**
     * Forwards the view's stored cardBenefit, not the item argument. As a field initializer, it
     * exists before initView passes it to the adapter.
     */
    private final CardBenefitAdapter.OnCardBenefitItemClickListener itemClickListener = new CardBenefitAdapter.OnCardBenefitItemClickListener() {
        @Override
        public void onItemClick(CardBenefit item) {
            if(getCardBenefitListener() != null) {
                getCardBenefitListener().onCardBenefitClickListener(cardBenefit);
            }
        }
    };
}
