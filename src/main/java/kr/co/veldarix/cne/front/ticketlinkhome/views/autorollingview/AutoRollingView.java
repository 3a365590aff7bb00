/*
 * Shows banners in a ViewPager that moves forward one page every six seconds and copies the
 * selected banner's image into a background ImageView. setBannerList gives the list to the
 * adapter, loads the first banner as the background and starts the timer. A java.util.Timer fires
 * on its own thread and posts each page change back through a Handler. Page clicks from the
 * adapter go to whichever OnBannerItemClickListener has been set. Detaching from the window
 * cancels the rolling task.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.autorollingview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.adapter.BannerPagerAdapter;
import kr.co.veldarix.cne.model.main.Banner;

public class AutoRollingView extends RelativeLayout {
    private final static String TAG = AutoRollingView.class.getSimpleName();

    protected View rootView;

    private ImageView               topBannerBackground;
    private ViewPager               bannerPager;
    private BannerPagerAdapter      bannerAdapter;
    private List<Banner>            bannerList;
    private OnBannerItemClickListener autoRollingViewListener;

    private TimerTask rollingTask;
    /**
     * One Timer lasts for the whole life of the view, and only its TimerTask is cancelled and
     * replaced, so stopping and restarting never creates a second timer thread.
     */
    private final Timer rollingTimer = new Timer();
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * view. Timer ticks are posted here so the pager is changed on that thread, not on the timer
     * thread.
     */
    private final Handler handler = new Handler();

    public AutoRollingView(Context context) {
        this(context, null);
    }

    public AutoRollingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRollingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Builds the pager around an empty list so the adapter exists before any data arrives.
     * setBannerList later swaps the real data in.
     */
    protected void initView() {
        rootView = inflate(getContext(), R.layout.auto_rolling_view, this);

        bannerPager = (ViewPager) rootView.findViewById(R.id.auto_rolling_view_pager);
        topBannerBackground = (ImageView) rootView.findViewById(R.id.main_top_banner_bg);

        bannerList = new ArrayList<>();
        bannerAdapter = new BannerPagerAdapter(getContext(), bannerList);
        bannerAdapter.setAutoRollingBannerItemListener(bannerItemClickListener);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setPageMargin(15);
        bannerPager.setPadding(130, 0, 130, 0);
        // On the centred page (position 0), scaleY is 1.0 and scaleX is 0.9. One page away
        // (position ±1), scaleY becomes 0.9 and scaleX 1.0. Halfway, at position 0.5, both are
        // 0.95.
        bannerPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                view.setScaleY(1.0f - Math.abs(position) * (1 - 0.9f));
                view.setScaleX(0.9f + Math.abs(position) * (1 - 0.9f));
            }
        });
        bannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                bannerAdapter.getCount();
            }

            @Override
            public void onPageSelected(int position) {
                TLApplication.getInstance().getDataManager().displayImage(bannerList.get(position).getBannerImagePath(),
                                                                          R.drawable.default_image_for_home_banner,
                                                                          R.drawable.default_image_for_home_banner,
                                                                          topBannerBackground);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public OnBannerItemClickListener getAutoRollingViewListener() {
        return autoRollingViewListener;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }

    /**
     * Cancels the rolling task so the timer stops posting page changes for a view that is no
     * longer attached. The Timer itself stays alive.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAutoRollingBannerTimerTask();
    }

    public void setAutoRollingViewListener(OnBannerItemClickListener autoRollingViewListener) {
        this.autoRollingViewListener = autoRollingViewListener;
    }

    /**
     * Replaces the list reference and passes it to the adapter. It then shows the first banner's
     * image as the background, moves the pager to page 10 and restarts the timer. The list needs
     * at least one element, because its first entry is read without a check.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
        if(bannerAdapter != null) {
            bannerAdapter.setDataProvider(this.bannerList);
            bannerAdapter.notifyDataSetChanged();
        }

        if(bannerPager != null) {
            TLApplication.getInstance().getDataManager().displayImage(bannerList.get(0).getBannerImagePath(),
                                                                      R.drawable.default_image_for_home_banner,
                                                                      R.drawable.default_image_for_home_banner,
                                                                      topBannerBackground);
            bannerPager.setCurrentItem(10);
            startAutoRollingBannerTimerTask();
        }
    }

    /**
     * Does the same as setBannerList, then replaces the page 10 chosen there with initialPosition.
     * The timer started by that call keeps running, so its next tick moves on from
     * initialPosition. Stores nothing when the adapter is absent.
     */
    public void setBannerList(List<Banner> bannerList, int initialPosition) {
        if(bannerAdapter == null){
            return;
        }

        setBannerList(bannerList);
        bannerPager.setCurrentItem(initialPosition);
    }

    /**
     * Any task already running is cancelled first, so calling this twice still leaves a single
     * six-second cycle.
     */
    public void startAutoRollingBannerTimerTask() {
        if(rollingTask != null) {
            stopAutoRollingBannerTimerTask();
        }

        if(bannerAdapter == null) {
            return;
        }
        // A new TimerTask is built on each start because Timer.schedule rejects a task that has
        // been cancelled.
        rollingTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if(bannerPager == null) {
                            return;
                        }

                        // Wraps to the first page after the last one. With 5 pages, page 3 goes to
                        // 4; from page 4, 5 > 4, so it goes to 0.
                        int position = bannerPager.getCurrentItem() + 1 > bannerAdapter.getCount() - 1 ? 0 : bannerPager.getCurrentItem() + 1;
                        // An exception from setCurrentItem is logged here so it does not escape
                        // the runnable posted on the handler's thread.
                        try {
                            bannerPager.setCurrentItem(position);
                        } catch(Exception e) {
                            Log.e(TAG, "mAutoRollingViewPager.setCurrentItem(position) exception: " + e.getMessage());
                        }
                    }
                });
            }
        };
        // The first change comes 6 seconds after scheduling, then every 6 seconds. schedule uses
        // fixed delay, so a late run pushes the later runs back.
        rollingTimer.schedule(rollingTask, 6 * 1000, 6 * 1000);
    }

    /**
     * Does nothing when no task is running. Nulling the field lets startAutoRollingBannerTimerTask
     * see that nothing is scheduled.
     */
    public void stopAutoRollingBannerTimerTask() {
        if(rollingTask != null) {
            rollingTask.cancel();
            rollingTask = null;
        }
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(Banner banner, int position);
    }

    /**
     * Field initializers run after super() returns and before the constructor body calls initView.
     * So this listener, the Timer and the Handler already exist when initView hands the listener
     * to the adapter.
     */
    private final BannerPagerAdapter.OnBannerItemClickListener bannerItemClickListener = new BannerPagerAdapter.OnBannerItemClickListener() {
        @Override
        public void onBannerItemClick(Banner banner, int position) {
            if (getAutoRollingViewListener() != null) {
                getAutoRollingViewListener().onBannerItemClick(banner, position);
            }
        }
    };
}
