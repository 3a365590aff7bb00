/*
 * Reads the theater from the intent and checks that both fields are filled. It then posts the
 * member number and password as a JSON body to the club login endpoint for that theater's number.
 * On result code 0, the token in "data" is stored in the application and put into the data
 * manager's header map, so later requests carry it. Any other answer leaves the screen open and
 * shows the server's message in an alert.
 */
package kr.co.veldarix.cne.front.theater;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;

import kr.co.veldarix.cne.R;
import kr.co.veldarix.cne.TLApplication;
import kr.co.veldarix.cne.base.BaseActivity;
import kr.co.veldarix.cne.common.widget.TLAlertDialogFragment;
import kr.co.veldarix.cne.constant.API_URL;
import kr.co.veldarix.cne.model.Theater;
import kr.co.veldarix.cne.util.ColorUtil;
import kr.co.veldarix.datamanager.listener.DefaultApiRequestListenerImpl;

/**
 * Login of a theater's own member (the theater in the "theater" extra). A login keeps the theater
 * token and number app-wide and ends with RESULT_OK; a refused login shows the server's message.
 */
public class TheaterAuthLoginActivity extends BaseActivity {
    /**
     * Intent extra key; its value is read back as a Parcelable Theater.
     */
    public static final String THEATER = "theater";

    private Theater theater;
    private EditText memberIdEditText;
    private EditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theater_auth_login);

        theater = getIntent().getParcelableExtra(THEATER);

        Toolbar toolbar = findViewById(R.id.theater_auth_login_toolbar);
        ColorUtil.changeBackgroundAlpha(toolbar, false);
        // A missing theater only blanks the title here.
        toolbar.setTitle(theater == null ? "" : theater.getTheaterName());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed();
            }
        });

        memberIdEditText = findViewById(R.id.theater_member_id_edit_text);
        passwordEditText = findViewById(R.id.theater_member_password_edit_text);
        Button loginButton = findViewById(R.id.theater_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trim is used only for the emptiness check. The values are sent as typed, so
                // " abc " goes out with its spaces.
                if (memberIdEditText.getText().toString().trim().isEmpty()
                        || passwordEditText.getText().toString().trim().isEmpty()) {
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", getString(R.string.theater_login_input_required));
                    return;
                }
                requestLogin(memberIdEditText.getText().toString(), passwordEditText.getText().toString());
            }
        });
    }

    private void requestLogin(String memberId, String password) {
        // Captured in a final local so the response callback can store the same number it logged
        // in with.
        final int theaterNo = theater.getTheaterNo();
        String url = API_URL.TICKETLINK_API.SPORTS_CLUB_LOGIN.getUrl().replace("{theaterNo}", String.valueOf(theaterNo));
        JSONObject body = new JSONObject();
        try {
            // The theater number is sent twice: once in the URL path and again as the companyId
            // string in the body.
            body.put("companyId", String.valueOf(theaterNo));
            body.put("membershipNo", memberId);
            body.put("password", password);
        } catch (JSONException e) {
            // If building the body fails, no request is sent and the user sees nothing.
            return;
        }
        // The activity itself is passed as the listener's handler, so errors and progress go
        // through this screen.
        dataManager.requestJsonObject(url, body, new DefaultApiRequestListenerImpl<JSONObject>(this) {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject result = response.optJSONObject("result");
                // Success needs a result object whose code is exactly 0. A missing code reads as
                // -1, so it counts as a failure.
                if (result == null || result.optInt("code", -1) != 0) {
                    // With no result object at all, the alert is shown with an empty message.
                    String message = result == null ? "" : result.optString("message");
                    TLAlertDialogFragment.showAlertDialog(getSupportFragmentManager(), "", message);
                    return;
                }
                // optString gives an empty string when "data" is absent, and that empty value is
                // what gets stored.
                String accessToken = response.optString("data");
                TLApplication.getInstance().setTheaterAccessToken(accessToken);
                TLApplication.getInstance().setTheaterNo(theaterNo);
                // Put into the map that getHeaders returns, under HEADER_ACCESS_TOKEN, so requests
                // made through the data manager from now on send the theater token.
                dataManager.getHeaders().put(TLApplication.HEADER_ACCESS_TOKEN, accessToken);
                // RESULT_OK is set only after the token and theater number are stored, so the
                // caller can rely on them.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
