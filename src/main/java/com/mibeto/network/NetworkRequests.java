package com.mibeto.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求: returns the Interfaceing service (token auth, payload in data).
 * The backend address is the system property "api.base.url".
 */
public class NetworkRequests {

    private static Interfaceing interfaceing;

    public static Interfaceing getInstance() {
        if (interfaceing == null) {
            interfaceing = retrofit().create(Interfaceing.class);
        }
        return interfaceing;
    }

    /**
     * Callbacks run on the main thread, as Retrofit does on a device.
     */
    static Retrofit retrofit() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.helpapp.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
    }
}
