package kr.co.veldarix.cne.constants;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;

/**
 * Sale state of a product as the product status API names it, with the label its reservation
 * button shows.
 */
public enum SaleStatus {
    BEFORE_SALE("BEFORE_SALE", R.string.product_sale_status_before_sale)
    , SALE("SALE", R.string.product_sale_status_sale)
    , SOLD_OUT("SOLD_OUT", R.string.product_sale_status_sold_out)
    , END_SALE("END_SALE", R.string.product_sale_status_end_sale);

    private final String code;
    private final int labelResId;

    SaleStatus(String code, int labelResId) {
        this.code = code;
        this.labelResId = labelResId;
    }

    /**
     * An unknown or missing code counts as not on sale any more.
     */
    public static SaleStatus fromString(String code) {
        for (SaleStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }
        return END_SALE;
    }

    public static String getResouceString(SaleStatus status) {
        return TLApplication.getInstance().getString(status.labelResId);
    }
}
