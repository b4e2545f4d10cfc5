/*
 * Opens the face-scan screen from a host as the app does, then reports one page start straight to
 * the WebView's client. It checks which pages post an EventBus event and close the screen.
 */
package com.galdelin.hzb.driver.module.wallet.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.galdelin.hzb.driver.R;
import com.galdelin.hzb.driver.common.eventbus.EventBusItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletFaceScanActivityTest {

    /**
     * Event names in posting order, filled by onEvent while this test is registered.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusItem item) {
        events.add(item.getName());
    }

    /** Opens the screen as the app does; the page then starts loading as the WebView engine would. */
    private WalletFaceScanActivity loadPage(String page) {
        Activity host = Robolectric.setupActivity(Activity.class);
        WalletFaceScanActivity.runActivity(host, "https://h5.app.example/h5/index.html");
        WalletFaceScanActivity activity = Robolectric.buildActivity(WalletFaceScanActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        // The initial URL must come from the intent extra set by runActivity.
        assertEquals("https://h5.app.example/h5/index.html", shadowOf(webView).getLastLoadedUrl());
        // The test calls onPageStarted itself, with no favicon, so the listener sees the given URL
        // as a starting page.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, page, null);
        return activity;
    }

    @Test
    public void outcomePagePostsEventAndClosesScreen() {
        EventBus.getDefault().register(this);
        // A page other than the outcome pages leaves the screen open and posts nothing.
        assertFalse(loadPage("https://h5.app.example/h5/other.html").isFinishing());
        assertTrue(events.isEmpty());
        // A query string after success.html still counts as the success page.
        assertTrue(loadPage("https://h5.app.example/h5/success.html?order=9").isFinishing());
        assertTrue(loadPage("https://h5.app.example/h5/error.html").isFinishing());
        // The expected order, success then fail, matches the order the pages were loaded.
        assertEquals(Arrays.asList("com.galdelin.hzb.driverface_scan_success",
                "com.galdelin.hzb.driverface_scan_fail"), events);
        EventBus.getDefault().unregister(this);
    }
}
