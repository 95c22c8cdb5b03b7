package com.ixnoren.quiz.webservices;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppWebServices {
    public static final String TAG = "AppWebServices";

    /**
     * Where the debug request goes: this machine unless the system property "quiz.debug.url"
     * names another address.
     */
    public static String debugUrl = System.getProperty("quiz.debug.url", "http://localhost:8080/");

    /**
     * Sends a GET to debugUrl through the given client, off the main thread, and logs the
     * answer's code or the failure.
     */
    public static void sendGetRequest(OkHttpClient client) {
        Request request = new Request.Builder().url(debugUrl).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "GET " + call.request().url() + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Log.d(TAG, "GET " + call.request().url() + " answered " + response.code());
                response.close();
            }
        });
    }
}
