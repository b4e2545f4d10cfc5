/*
 * Checks which backend call SignContractActivity makes, and what it shows, for each contact type,
 * signed flag and transport type. Replies come from a MockWebServer whose URL becomes MKClient's
 * base URL. Contact type 4 maps as follows: unsigned general goes to contract/start, unsigned ship
 * to contract/ship/start with type=1, signed general to contract/url and signed ship to
 * contract/ship/url. Contact type 10 goes to license/sign. Transport "3" or contact type 5 send
 * nothing. A 2xx reply loads its data URL and hides the success layout, while a refusal toasts the
 * backend's msg and leaves the success layout shown.
 */
package com.galdelin.hzb.driver.module.verify.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galdelin.hzb.driver.R;
import com.galdelin.hzb.driver.common.http.MKClient;
import com.galdelin.hzb.driver.common.util.MMKVManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignContractActivityTest {

    /**
     * JUnit makes one instance per test method, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must be set before any screen starts, because MKClient reads it when the service is
        // built. server.url("/") ends in a slash, as Retrofit needs.
        System.setProperty(MKClient.BASE_URL, server.url("/").toString());
        // Driver 7 is why every expected path carries driver_id=7.
        MMKVManager.get().encode("driver_id", 7);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so later code falls back to the default base URL.
        System.clearProperty(MKClient.BASE_URL);
        server.shutdown();
    }

    /** Stores what the login would, starts the screen from a host activity and awaits the reply. */
    private SignContractActivity open(int contactType, boolean signed, String transportType) throws Exception {
        // These are the values the screen reads to choose its call.
        MMKVManager.get().encode("is_sign_contract", signed);
        MMKVManager.get().encode("transport_type", transportType);
        Activity host = Robolectric.setupActivity(Activity.class);
        SignContractActivity.runActivity(host, contactType);
        SignContractActivity activity = Robolectric.buildActivity(SignContractActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Up to 150 polls of 20 ms (about 3 s), each idle running callbacks that Retrofit posted
        // to the main looper. The loop ends early on a toast or a visible web view. Routes that
        // send nothing run it to the end.
        for (int i = 0; i < 150 && ShadowToast.getTextOfLatestToast() == null
                && activity.mWebView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loading dialog must be gone once the reply is handled, or must never have been
        // shown.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private void assertPageShown(int contactType, boolean signed, String transportType, String path) throws Exception {
        // Only the data field reaches the web view, since StartSignContractPOJO holds nothing
        // else.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":\"https://pages.test/1\"}"));
        SignContractActivity activity = open(contactType, signed, transportType);
        // takeRequest waits up to one second and yields null when no request came.
        assertEquals(path, server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals("https://pages.test/1", shadowOf(activity.mWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.mWebView.getVisibility());
        assertEquals(View.GONE, activity.mSuccessLayout.getVisibility());
    }

    @Test
    public void newContractGeneralStartsSigning() throws Exception {
        assertPageShown(4, false, "1", "/contract/start?driver_id=7");
    }

    @Test
    public void newContractShipStartsShipSigning() throws Exception {
        // Ship transport "2" on an unsigned contract adds type=1 to the query.
        assertPageShown(4, false, "2", "/contract/ship/start?driver_id=7&type=1");
    }

    @Test
    public void signedContractGeneralShowsContract() throws Exception {
        assertPageShown(4, true, "1", "/contract/url?driver_id=7");
    }

    @Test
    public void signedContractShipShowsShipContract() throws Exception {
        assertPageShown(4, true, "2", "/contract/ship/url?driver_id=7");
    }

    @Test
    public void licenceAgreementIsShown() throws Exception {
        assertPageShown(10, false, "1", "/license/sign?driver_id=7");
    }

    @Test
    public void refusalToastsBackendMessageOnEveryCall() throws Exception {
        // Each route reads "contactType signed transportType", and the reset drops the previous
        // route's toast so each route is checked on its own.
        for (String route : new String[] {"4 false 1", "4 false 2", "4 true 1", "4 true 2", "10 false 1"}) {
            String[] values = route.split(" ");
            ShadowToast.reset();
            // A 400 with a msg field: MKCallback reads msg from the error body, so "unknown
            // driver" is the expected toast.
            server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"code\":400,\"msg\":\"unknown driver\"}"));
            SignContractActivity activity = open(Integer.parseInt(values[0]), Boolean.parseBoolean(values[1]), values[2]);
            assertEquals("unknown driver", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.mWebView.getVisibility());
            assertEquals(View.VISIBLE, activity.mSuccessLayout.getVisibility());
        }
    }

    @Test
    public void failedCallToastsAndDropsLoading() throws Exception {
        // With the server down, the call fails and MKCallback.onFailure passes the exception
        // message on. Only a non-null toast is checked, and open still checks that the dialog is
        // gone.
        server.shutdown();
        open(4, false, "1");
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherTransportOrContactTypeSendsNothing() throws Exception {
        // None of these three routes may reach the server, so each open waits out the full poll.
        open(4, false, "3");
        open(4, true, "3");
        open(5, false, "1");
        assertEquals(0, server.getRequestCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenIsBoundAndBackButtonClosesIt() throws Exception {
        SignContractActivity activity = open(5, false, "1");
        assertEquals("签订合同", activity.getTitle().toString());
        // The back button must finish the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
