package kr.co.veldarix.cne.front;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.base.TranslateBaseActivityFromBottom;

/**
 * Plays the video named by the "uri" extra and keeps the playback position when the activity is
 * recreated, for example on rotation.
 */
public class VideoViewActivity extends TranslateBaseActivityFromBottom {
    private VideoView videoView;
    private MediaController mediaController;
    private ProgressDialog progressDialog3;

    // Position Checkpoint
    private int savedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video); // Layout import

        Intent intent = getIntent();
        String uriPath = intent.getStringExtra("uri"); // 인데이트로 받은 값 uri으로


        // 컨트롤 바 생성
        if (mediaController == null) {
            mediaController = new MediaController(VideoViewActivity.this);
        }

        videoView = (VideoView) findViewById(R.id.videoview);

        // This dialog cannot be cancelled and stays up until onPrepared or onError dismisses it.
        progressDialog3 = new ProgressDialog(VideoViewActivity.this);
        progressDialog3.setTitle(getString(R.string.app_name));
        progressDialog3.setMessage("Loading...");
        progressDialog3.setCancelable(false); // 백키로 닫는 기능을 비활성화
        progressDialog3.show();

        try {
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(Uri.parse(uriPath)); // videoPath 위에서 인데이트로 받아 온 값
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
            ex.printStackTrace();
        }

        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 비디오 로딩창을 삭제
                progressDialog3.dismiss();
                // Restore Position = 0(저장x) or Save Position=중간 멈춘시간(저장0)
                videoView.seekTo(savedPosition);
                // 저장된 Position이 없을 경우 0이기 때문에 시작
                // savedPosition > 0 멈춤.
                if (savedPosition == 0) {
                    // A saved position of exactly 0 ms also takes this branch, so a video rotated
                    // before it advanced starts playing as on first launch.
                    videoView.start();
                } else {
                    videoView.pause();
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressDialog3.dismiss();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.dismiss();
        }
        super.onDestroy();
    }

    // 회전시 Postion 전 가지기
    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Defaults to 0 when the key is absent, which the prepared listener treats as a first
        // launch.
        int position = state.getInt("Position");
        this.savedPosition = position;
        // savedPosition is what onPrepared seeks to once the recreated player is ready; this seek
        // alone may not be enough.
        videoView.seekTo(position);
    }

    // 회전시 Position checkpoint
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // videoView가 멈추면서 getCurrentPosition 체크
        outState.putInt("Position", videoView.getCurrentPosition());
        // The position saved above is in milliseconds. Playback stops at the moment of saving, so
        // the stored position matches where the viewer left off.
        videoView.pause(); // videoView Stop
    }
}
