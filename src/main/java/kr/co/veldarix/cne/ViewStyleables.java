/*
 * Re-exports the generated R.styleable attribute arrays as public constants, so code outside this
 * package can read custom view attributes through one class.
 */
package kr.co.veldarix.cne;

/**
 * Attribute arrays of the app's custom views, as declared in res/values/core_attrs.xml.
 */
public final class ViewStyleables {

    /**
     * Each field holds the same array reference as its R.styleable entry, not a copy, so indexes
     * that R declares for that array apply unchanged.
     */
    public static final int[] SlidingTabLayout = R.styleable.SlidingTabLayout;
    public static final int[] TextClockView = R.styleable.TextClockView;
    public static final int[] DottedLine = R.styleable.DottedLine;
    public static final int[] SmartTicketPasswordInputView = R.styleable.SmartTicketPasswordInputView;
    public static final int[] SmartTicketNumPadView = R.styleable.SmartTicketNumPadView;
    public static final int[] GiftDeliveryView = R.styleable.GiftDeliveryView;
    public static final int[] MyPageDetailSectionTitleView = R.styleable.MyPageDetailSectionTitleView;
    public static final int[] MyPageDetailSubMenu = R.styleable.MyPageDetailSubMenu;
    public static final int[] MobileTicketIssuingButtonView = R.styleable.MobileTicketIssuingButtonView;
    public static final int[] MobileTicketBarcodeStatusButtonView = R.styleable.MobileTicketBarcodeStatusButtonView;
    public static final int[] RepresentativeCategoryButtonView = R.styleable.RepresentativeCategoryButtonView;
    public static final int[] MenuCategoryButtonView = R.styleable.MenuCategoryButtonView;
    public static final int[] NotDataNoticeView = R.styleable.NotDataNoticeView;

    /**
     * Only static constants live here, so the class is never instantiated.
     */
    private ViewStyleables() {
    }
}
