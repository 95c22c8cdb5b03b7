package com.ixnoren.quiz.webservices;

import okhttp3.OkHttpClient;

/**
 * Holds the one OkHttpClient that GameApplication builds, so every request shares it.
 */
public class AppNetworkClient {
    private static final AppNetworkClient instance = new AppNetworkClient();
    private OkHttpClient okHttpClient;

    public static AppNetworkClient getInstance() {
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
