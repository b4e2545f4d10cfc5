/*
 * Drives one screen from the system property example. "contract contactType driverId transportType
 * signed" stores the login values, opens the contract screen and waits for the backend reply. Any
 * other first word opens the face-scan screen with the second word as its URL, then feeds each
 * further word to the web client as a page start. Either way it prints what the screen is left
 * showing.
 */
package com.galdelin.hzb.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.galdelin.hzb.driver.common.eventbus.EventBusItem;
import com.galdelin.hzb.driver.common.util.MMKVManager;
import com.galdelin.hzb.driver.module.verify.ui.SignContractActivity;
import com.galdelin.hzb.driver.module.wallet.ui.WalletFaceScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric (see the README): does the host's part with the input in the
 * system property "example" and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Registered only in the face-scan branch, so it prints the events posted while page starts
     * are fed.
     */
    @Subscribe
    public void onEvent(EventBusItem item) {
        System.out.println("event posted: " + item.getName());
    }

    @Test
    public void run() throws InterruptedException {
        // Splitting on runs of spaces turns "contract 4 7 2 false" into five words. An absent
        // property gives one empty word, which selects the face-scan branch, where input[1] then
        // throws ArrayIndexOutOfBoundsException.
        String[] input = System.getProperty("example", "").split(" +");
        Activity host = Robolectric.setupActivity(Activity.class);
        // For "contract 4 7 2 false", this means contact type 4, driver 7, transport type "2" and
        // not signed.
        if (input[0].equals("contract")) {
            MMKVManager.get().encode("driver_id", Integer.parseInt(input[2]));
            MMKVManager.get().encode("transport_type", input[3]);
            MMKVManager.get().encode("is_sign_contract", Boolean.parseBoolean(input[4]));
            SignContractActivity.runActivity(host, Integer.parseInt(input[1]));
            WebView webView = start(SignContractActivity.class, host).findViewById(R.id.webview);
            // Polls up to 250 times at 20 ms each (about 5 s). Each idle runs the Retrofit
            // callbacks posted to the main looper, and the loop stops once a toast appears or the
            // web view is shown.
            for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null
                    && webView.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Reports the success layout whenever the web view is not visible, including when the
            // wait ran out.
            System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl() + "\nvisible: "
                    + (webView.getVisibility() == View.VISIBLE ? "web view" : "success layout")
                    + "\ntoast: " + ShadowToast.getTextOfLatestToast());
        } else {
            EventBus.getDefault().register(this);
            WalletFaceScanActivity.runActivity(host, input[1]);
            Activity screen = start(WalletFaceScanActivity.class, host);
            WebView webView = screen.findViewById(R.id.webview);
            System.out.println("web view loaded: " + shadowOf(webView).getLastLoadedUrl());
            for (int i = 2; i < input.length; i++) {
                System.out.println("page starts loading: " + input[i]);
                // Calls the client as the engine would, so the face-scan listener sees each URL in
                // the given order.
                shadowOf(webView).getWebViewClient().onPageStarted(webView, input[i], null);
                System.out.println("screen closed: " + screen.isFinishing());
            }
        }
    }

    private static Activity start(Class<? extends Activity> screen, Activity host) {
        // Builds the screen from the intent the host just started, so the extras set by
        // runActivity reach it.
        return Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
