/*
 * Base screen that, right after creation, slides in from the right while the screen beneath scales
 * down, and in onPause sets the reverse pair so it slides out rightward.
 */
package kr.co.veldarix.cne.base;

import android.os.Bundle;

import kr.co.veldarix.cne.R;

public class TranslateBaseActivityFromRight extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition( R.anim.activity_open_from_right_to_left_translate, R.anim.activity_scale_down_translate );
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition( R.anim.activity_scale_up_translate, R.anim.activity_close_from_left_to_right_translate);
    }
}
