package kr.co.veldarix.cne.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 버튼 클래스
 *
 * 버튼 상태값 변경에 따라 z 축 값을 변경해주는
 * StateListAnimator stateListAnimator 를 기본 값이 아닌 null 로 처리한다.
 */
public class TLButton extends Button {

    public TLButton(Context context) {
        super(context);
        disableStateListAnimator();
    }

    public TLButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableStateListAnimator();
    }

    public TLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableStateListAnimator();
    }

    /**
     * With no animator, press or focus no longer raises the button. setStateListAnimator exists
     * from API 21 onward.
     */
    private void disableStateListAnimator() {
        setStateListAnimator(null);
    }

}
