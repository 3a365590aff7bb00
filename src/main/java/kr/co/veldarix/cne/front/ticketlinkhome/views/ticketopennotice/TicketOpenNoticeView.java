/*
 * Shows ticket-open notices in a vertical list that advances on its own every five seconds.
 * startAutoNoticeScrollTimer schedules a TimerTask on a java.util.Timer background thread. The
 * task increments a shared scroll position and posts the smooth scroll through a Handler bound to
 * the thread that built the view. On detach the task and timer are cancelled and queued handler
 * messages cleared, remembering whether scrolling was running so the next attach restarts it. Item
 * taps and the more button forward to listeners set from outside, which may be null.
 */
package kr.co.veldarix.cne.front.ticketlinkhome.views.ticketopennotice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.adapter.NoticeAdapter;
import kr.co.veldarix.cne.common.widget.SmoothScrollLinearLayoutManager;
import kr.co.veldarix.cne.common.widget.TLRecyclerView;
import kr.co.veldarix.cne.constants.PlanningCategory;
import kr.co.veldarix.cne.front.listener.ExhibitionMoreViewListener;
import kr.co.veldarix.cne.model.main.Notice;

public class TicketOpenNoticeView extends RelativeLayout {

    /**
     * Category passed to the more-view listener so the host knows which section asked for more.
     */
    private static final PlanningCategory screenType = PlanningCategory.TICKET_OPEN_NOTICE;
    private TLRecyclerView recyclerView;
    private TicketOpenNoticeClickListener onTicketOpenNoticeListener;
    private NoticeAdapter adapter;
    private List<Notice> notices = new ArrayList<>();

    private final NoticeAdapter.NoticeItemClickListener noticeItemListener = new NoticeAdapter.NoticeItemClickListener() {
        @Override
        public void onClickNoticeItem(int position, Notice notice) {
            if(getOnTicketOpenNoticeListener() != null){
                getOnTicketOpenNoticeListener().onTicketOpenNoticeClick(notice);
            }
        }
    };
    /**
     * 자동 스크롤 타이머
     */
    private Timer scrollTimer = new Timer();
    /**
     * Set on detach when a task was running, and consumed once on the next attach.
     */
    private boolean restartAutoScrollOnAttach = false;
    private final Handler handler = new Handler();
    private TimerTask autoScrollTask;
    /**
     * Not reset by stopAutoNoticeScrollTimer, so a restarted task continues from the last shown
     * position.
     */
    private int scrollPosition = 0;

    private ExhibitionMoreViewListener moreViewingListener;

    public TicketOpenNoticeView(Context context) {
        this(context, null);
    }

    public TicketOpenNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TicketOpenNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ticket_open_notice_view, this);

        View moreViewButton = findViewById(R.id.more_view_button);
        recyclerView = findViewById(R.id.ticket_open_notice_recycler_view);

        moreViewButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMoreViewingListener() != null) {
                    getMoreViewingListener().onClickMoreView(screenType);
                }
            }
        });

        adapter = new NoticeAdapter(getContext(), getNotices());
        adapter.setOnNoticeItemListener(noticeItemListener);

        recyclerView.setHasFixedSize(true);
        // Turns off nested scrolling so this list does not pass scroll events to a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartAutoScrollOnAttach) {
            restartAutoScrollOnAttach = false;
            startAutoNoticeScrollTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must be read before stopAutoNoticeScrollTimer clears autoScrollTask, or the restart flag
        // would always be false.
        restartAutoScrollOnAttach = autoScrollTask != null;
        stopAutoNoticeScrollTimer();
        if (scrollTimer != null) {
            // A cancelled java.util.Timer cannot accept new tasks, so it is dropped here and
            // startAutoNoticeScrollTimer creates a fresh one.
            scrollTimer.cancel();
            scrollTimer = null;
        }
        // Removes scroll runnables already posted but not yet run, so none fire after detach.
        handler.removeCallbacksAndMessages(null);
    }

    public ExhibitionMoreViewListener getMoreViewingListener() {
        return moreViewingListener;
    }

    /**
     * Replaces a null list with an empty one and stores it, so callers always get a usable list.
     */
    public List<Notice> getNotices() {
        if (notices == null) {
            notices = new ArrayList<>();
        }
        return notices;
    }

    public TicketOpenNoticeClickListener getOnTicketOpenNoticeListener() {
        return onTicketOpenNoticeListener;
    }

    public void setMoreViewingListener(ExhibitionMoreViewListener moreViewingListener) {
        this.moreViewingListener = moreViewingListener;
    }

    /**
     * Hands the list to the adapter but does not start or restart auto scrolling.
     */
    public void setNotices(List<Notice> notices) {
        this.notices = notices;

        if (adapter != null) {
            adapter.setDataProvider(notices);
        }
    }

    public void setOnTicketOpenNoticeListener(TicketOpenNoticeClickListener onTicketOpenNoticeListener) {
        this.onTicketOpenNoticeListener = onTicketOpenNoticeListener;
    }

    public void startAutoNoticeScrollTimer() {
        if (adapter == null) {
            return;
        }

        // Cancels any running task first so only one task ever advances the list.
        if (autoScrollTask != null) {
            stopAutoNoticeScrollTimer();
        }

        autoScrollTask = new TimerTask() {
            @Override
            public void run() {
                scrollPosition++;

                // Wraps before the last two items. With 5 notices the positions go 1, 2, then 3
                // reaches the limit of 3 and resets to 0. With 3 or fewer notices every tick lands
                // on 0.
                if (scrollPosition >= adapter.getDataProvider().size() - 2) {
                    scrollPosition = 0;
                }
                // smoothScrollToPosition must run on the view's thread, so the timer thread posts
                // it through the handler. The posted runnable reads scrollPosition when it runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null) {
                            recyclerView.smoothScrollToPosition(scrollPosition);
                        }
                    }
                });
            }
        };
        if (scrollTimer == null) {
            scrollTimer = new Timer();
        }
        // First tick after 5000 ms, then every 5000 ms measured from the previous run (fixed
        // delay).
        scrollTimer.schedule(autoScrollTask, 5000, 5000);

    }

    public void stopAutoNoticeScrollTimer() {
        // Cancels only the task, so the Timer stays usable for the next start.
        if (autoScrollTask != null) {
            autoScrollTask.cancel();
            autoScrollTask = null;
        }
    }

    public static interface TicketOpenNoticeClickListener {
        public void onTicketOpenNoticeClick(final Notice notice);
    }
}
