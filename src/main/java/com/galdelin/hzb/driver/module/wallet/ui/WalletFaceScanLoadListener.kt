/*
 * Closes the face-scan activity when its web view starts loading a known success or error result
 * page. Before closing, it posts the matching event on the default EventBus so listeners learn the
 * outcome.
 */
package com.galdelin.hzb.driver.module.wallet.ui

import android.net.Uri
import android.util.Log
import com.galdelin.hzb.driver.common.eventbus.EventBusItem
import com.galdelin.hzb.driver.module.websocket.jsbridge.BridgeWebViewClient
import org.greenrobot.eventbus.EventBus

class WalletFaceScanLoadListener(val activity: WalletFaceScanActivity) :
    BridgeWebViewClient.OnLoadJSListener {

    override fun onLoadStart(url: String) {
        // The two checks are independent, but the result pages differ in path, so one URL matches
        // at most one of them.
        if (isPage(url, "https://h5.app.example/h5/success.html")) {
            EventBus.getDefault()
                .post(EventBusItem("com.galdelin.hzb.driverface_scan_success"))
            Log.e("TAGG", "success")
            activity.finish()
        }
        if (isPage(url, "https://h5.app.example/h5/error.html")) {
            EventBus.getDefault()
                .post(EventBusItem("com.galdelin.hzb.driverface_scan_fail"))
            Log.e("TAGG", "error")
            activity.finish()
        }
    }

    override fun onLoadFinished(url: String) {

    }

    private fun isPage(url: String, page: String): Boolean {
        val loaded = Uri.parse(url)
        val expected = Uri.parse(page)
        return loaded.scheme.equals(expected.scheme, ignoreCase = true) &&
                loaded.host.equals(expected.host, ignoreCase = true) &&
                loaded.path == expected.path
    }

}
