package kr.co.veldarix.cne.front.ticketlinkhome.views.bannerpopup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import kr.co.veldarix.cne.common.InternalSchemeManager;
import kr.co.veldarix.cne.model.main.Banner;

/**
 * A MOBILE banner is an app link (or a page shown in the app) and goes through
 * InternalSchemeManager; a WEB banner opens in the browser. The view must be the popup screen
 * itself, which starts the target.
 */
public class HomeBannerPresenterImpl implements HomeBannerPresenter {
    private HomeBannerView view;
    private final Context context;

    public HomeBannerPresenterImpl(HomeBannerView view, List<Banner> bannerList) {
        this.view = view;
        this.context = (Context) view;
        if (bannerList != null) {
            view.displayBannerList(bannerList);
        }
    }

    @Override
    public void processBannerTarget(Banner banner) {
        String url = banner.getBannerUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        if (Banner.BANNER_TARGET_CODE.WEB.getTargetCode().equals(banner.getBannerTargetCode())) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            InternalSchemeManager.launchTargetActivity(context, url);
        }
        view.dismissHomeBannerDialog();
    }

    @Override
    public void clickCloseButton() {
        view.dismissHomeBannerDialog();
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
