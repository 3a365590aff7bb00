package kr.co.veldarix.cne.front.ticketlinkhome.views.bannerpopup;

import java.util.List;

import kr.co.veldarix.cne.model.main.Banner;

/**
 * The banner list popup as its presenter drives it.
 */
public interface HomeBannerView {

    void displayBannerList(List<Banner> bannerList);

    void dismissHomeBannerDialog();
}
