/*
 * Shows a full-screen message taken from the intent's message extra and leaves one way out: the
 * submit button, which ends the whole app. Back presses are swallowed, so the screen can't be
 * dismissed to return to earlier activities.
 */
package kr.co.veldarix.cne.front;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromBottom;

/**
 * 루파 사용자 진입 점 처리
 */

public class RootingDetectActivity extends TranslateBaseActivityFromBottom {
    /**
     * Key under which callers put the text for the message view; if it is absent, the view gets
     * null and shows no text.
     */
    public static final String EXTRA_MESSAGE = "message";

    public static Intent newIntent(Context context) {
        return new Intent(context, RootingDetectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rooting_detact);

        Intent intent = getIntent();
        if (intent != null) {
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            TextView messageView = (TextView) findViewById(R.id.rooting_detect_message_view);
            messageView.setText(message);
        }

        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this and every activity below it in the same task, then ends the
                // process so nothing resumes.
                ActivityCompat.finishAffinity(RootingDetectActivity.this);
                System.runFinalization();
                System.exit(0);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // disable back button
    }
}
