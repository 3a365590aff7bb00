/*
 * Shows a screen that explains why the app needs permissions, and its agree button asks the system
 * for them. The permission set depends on the Android version. The system's answer arrives in
 * onRequestPermissionsResult, which sets the result code the calling screen receives. On Android
 * 13 and up, onCreate hides the storage notice, which matches the shorter list that
 * getRequiredPermissions returns there.
 */
package kr.co.veldarix.cne.front.permission;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;

/**
 * 앱 접근권한 안내 및 동의 화면.
 * Asks for the permissions the splash checks (CALL_PHONE, and below Android 13 also
 * WRITE_EXTERNAL_STORAGE). All granted closes with RESULT_OK; a refusal is explained in an alert and
 * closes with RESULT_CANCELED.
 */
public class PermissionAgreeActivity extends BaseActivity {

    private static final String TAG = "PermissionAgreeActivity";

    /**
     * Passed to requestPermissions and checked again in onRequestPermissionsResult, so results
     * that carry any other request code are ignored by this screen.
     */
    public static final int REQUEST_CODE_APP_PERMISSIONS = 3101;

    public static Intent newIntent(Context context) {
        return new Intent(context, PermissionAgreeActivity.class);
    }

    /**
     * 스플래시와 같은 기준의 필수 권한 목록
     */
    private static String[] getRequiredPermissions() {
        // TIRAMISU is API 33. Below it the request holds two permissions; from 33 up it holds only
        // CALL_PHONE. Keep this test in step with the one in onCreate that hides the storage
        // notice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CALL_PHONE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != REQUEST_CODE_APP_PERMISSIONS) {
            return;
        }

        // Starts true only when at least one result came back. An empty array, which is what a
        // cancelled request delivers, therefore counts as a refusal.
        boolean allGranted = grantResults.length > 0;
        // Every entry is checked with no early exit. A mixed answer such as GRANTED, DENIED leaves
        // allGranted false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }

        if (allGranted) {
            setResult(RESULT_OK);
            finish();
        } else {
            // The screen stays open until the dialog's button is pressed, so the caller gets
            // RESULT_CANCELED only after the user has seen the explanation.
            TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", getString(R.string.app_permission_reject_alert_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_agree);

        // 저장공간 권한은 Android 13 미만에서만 안내한다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            findViewById(R.id.permission_storage_message).setVisibility(View.GONE);
        }

        findViewById(R.id.agree_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt on each tap, so the request always matches the running OS
                // version and the notice shown above.
                ActivityCompat.requestPermissions(PermissionAgreeActivity.this, getRequiredPermissions(), REQUEST_CODE_APP_PERMISSIONS);
            }
        });
    }
}
