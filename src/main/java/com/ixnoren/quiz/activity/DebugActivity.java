/*
 * A debug screen with one button that logs each tap and sends a GET request through the OkHttp
 * client held by the AppNetworkClient singleton. The button is wired once in onCreate, after the
 * layout is inflated.
 */
package com.ixnoren.quiz.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.webservices.AppNetworkClient;
import com.ixnoren.quiz.webservices.AppWebServices;

public class DebugActivity extends BaseActivity {

    public static final String TAG = "DebugActivity";
    private Button networkCallButton;

    private View.OnClickListener networkCallButtonClickListener = v -> {
        Log.d(TAG, "network call button clicked");
        // Runs on every tap, with no guard against repeated taps, so each click issues its own
        // request.
        AppWebServices.sendGetRequest(AppNetworkClient.getInstance().getOkHttpClient());
    };


    @Override
    public String getPage() {
        return "debug";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        // Must follow setContentView, because findViewById only finds the button once the layout
        // is inflated; called earlier, the lookup gives null and init throws.
        init();
    }

    private void init() {
        // Set layout objects
        networkCallButton = findViewById(R.id.network_call);

        networkCallButton.setOnClickListener(networkCallButtonClickListener);
    }
}
