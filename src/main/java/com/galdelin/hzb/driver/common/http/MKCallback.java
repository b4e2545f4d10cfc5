package com.galdelin.hzb.driver.common.http;

import com.google.gson.JsonParser;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A reply the backend accepts (2xx) goes to onSuccess; a refusal or a failed call goes to onFail
 * with the backend's own "msg" where it gave one; onComplete follows either way.
 */
public abstract class MKCallback<T> implements Callback<T> {

    public abstract void onSuccess(T data);

    public abstract void onFail(String message, int code);

    public abstract void onComplete();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFail(refusalMessage(response), response.code());
        }
        onComplete();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(t.getMessage(), -1);
        onComplete();
    }

    private static String refusalMessage(Response<?> response) {
        try {
            return JsonParser.parseString(response.errorBody().string()).getAsJsonObject().get("msg").getAsString();
        } catch (IOException | RuntimeException e) {
            return response.message();
        }
    }
}
