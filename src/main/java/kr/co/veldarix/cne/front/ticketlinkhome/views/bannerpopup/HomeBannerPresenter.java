package kr.co.veldarix.cne.front.ticketlinkhome.views.bannerpopup;

import kr.co.veldarix.cne.model.main.Banner;

/**
 * Opens the target of a chosen banner and closes the popup.
 */
public interface HomeBannerPresenter {

    void processBannerTarget(Banner banner);

    void clickCloseButton();

    void onDestroy();
}
