/*
 * Base screen that, right after creation, slides in from the bottom while the screen beneath
 * scales down, and in onPause sets the reverse pair so it slides back down.
 */
package kr.co.veldarix.cne.base;

import android.os.Bundle;

import kr.co.veldarix.cne.R;

public class TranslateBaseActivityFromBottom extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition( R.anim.activity_open_from_bottom_to_top_translate, R.anim.activity_scale_down_translate );
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition( R.anim.activity_scale_up_translate, R.anim.activity_close_from_top_to_bottom_translate );
    }
}
