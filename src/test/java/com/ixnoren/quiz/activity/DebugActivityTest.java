/*
 * Opens DebugActivity, taps its network button and checks that AppWebServices sends a GET to
 * debugUrl and logs the outcome. Because the request's callback runs off the main thread, each
 * test polls the "AppWebServices" log. debugUrl is a static field, so each test points it at its
 * own address and restoreUrl puts the default back.
 */
package com.ixnoren.quiz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnoren.quiz.R;
import com.ixnoren.quiz.webservices.AppWebServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    /**
     * Read when each test instance is built, before any test changes the static field, so it holds
     * the default from the system property or localhost:8080.
     */
    private final String defaultUrl = AppWebServices.debugUrl;

    @After
    public void restoreUrl() {
        // Without this step, a URL set by one test would leak into later tests in the same JVM.
        AppWebServices.debugUrl = defaultUrl;
    }

    /** Waits up to five seconds for the request's callback, which runs off the main thread. */
    private static String awaitLogged() throws InterruptedException {
        // Up to 100 polls of 50 ms each add up to the five seconds; if nothing is logged by then,
        // get(0) throws and the test fails.
        for (int i = 0; i < 100 && Screens.logged("AppWebServices").isEmpty(); i++) {
            Thread.sleep(50);
        }
        return Screens.logged("AppWebServices").get(0);
    }

    @Test
    public void buttonSendsAGetToTheSettingAndLogsTheAnswersCode() throws Exception {
        assertEquals("http://localhost:8080/", defaultUrl);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(204));
            server.start();
            // The button reads debugUrl when it is clicked, so the field must be set before the
            // click.
            AppWebServices.debugUrl = server.url("/ping").toString();
            DebugActivity debug = Screens.open(DebugActivity.class);
            Screens.click(debug, R.id.network_call);

            // takeRequest returns null after five seconds without a request, and the next line
            // then fails.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("GET", request.getMethod());
            assertEquals("/ping", request.getPath());
            // Matches the "GET <url> answered <code>" text that onResponse logs.
            assertTrue(awaitLogged().endsWith("/ping answered 204"));
        }
    }

    @Test
    public void failureIsLoggedAndTheScreenGoesOn() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there, so the GET fails to connect and onFailure runs.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppWebServices.debugUrl = "http://localhost:" + closedPort + "/";
        DebugActivity debug = Screens.open(DebugActivity.class);
        Screens.click(debug, R.id.network_call);
        assertTrue(awaitLogged().contains("failed"));
        // The failure is only logged, so the activity keeps running.
        assertFalse(debug.isFinishing());
    }
}
