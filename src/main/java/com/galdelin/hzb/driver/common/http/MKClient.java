/*
 * Builds the Retrofit service for the contract and licence calls. Each getDownloadService call
 * reads the base URL property afresh, so a value set before a screen asks for the service is the
 * one it uses. Every call is a GET that carries driver_id as a query parameter, and the reply's
 * callbacks run on the main looper.
 */
package com.galdelin.hzb.driver.common.http;

import android.os.Handler;
import android.os.Looper;

import com.galdelin.hzb.driver.module.verify.bean.StartSignContractPOJO;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Tag;

/**
 * The backend's client. Its base URL is the system property mk.base.url, by default the backend
 * on this machine; replies are handed back on the main thread.
 */
public class MKClient {

    public static final String BASE_URL = "mk.base.url";

    public static DownloadService getDownloadService() {
        // Callbacks are posted to the main looper, so under Robolectric they run only when that
        // looper is idled.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL, "http://127.0.0.1:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(DownloadService.class);
    }

    public interface DownloadService {

        @GET("contract/start")
        Call<StartSignContractPOJO> startSignContract(@Tag String tag, @Query("driver_id") int driverId);

        @GET("contract/ship/start")
        Call<StartSignContractPOJO> startSignContractShip(@Tag String tag, @Query("driver_id") int driverId,
                                                          @Query("type") int type);

        @GET("contract/url")
        Call<StartSignContractPOJO> getContractUrl(@Tag String tag, @Query("driver_id") int driverId);

        @GET("contract/ship/url")
        Call<StartSignContractPOJO> getContractUrlShip(@Tag String tag, @Query("driver_id") int driverId);

        @GET("license/sign")
        Call<StartSignContractPOJO> signLicenseAgreement(@Tag String tag, @Query("driver_id") int driverId);
    }
}
