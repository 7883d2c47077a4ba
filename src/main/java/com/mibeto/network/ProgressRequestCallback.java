/*
 * Keeps a non-cancelable progress dialog on screen from the moment the callback is built until the
 * Retrofit call ends. The constructor shows the dialog at once, so the callback should be created
 * on the main thread just before the call is enqueued. onResponse and onFailure each close the
 * dialog first, then pass the same arguments on to the matching abstract method.
 */
package com.mibeto.network;

import android.app.ProgressDialog;
import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a progress dialog over the calling screen while the call runs, then hands the result on.
 */
public abstract class ProgressRequestCallback<T> implements Callback<T> {

    private final ProgressDialog dialog;

    public ProgressRequestCallback(Context context) {
        this(context, null);
    }

    public ProgressRequestCallback(Context context, String loadingText) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(loadingText);
        // The back key can't close it; only the end of the call can.
        dialog.setCancelable(false);
        dialog.show();
    }

    public abstract void onResponseCallback(Call<T> call, Response<T> response);

    public abstract void onFailureCallback(Call<T> call, Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        dismiss();
        onResponseCallback(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        dismiss();
        onFailureCallback(call, t);
    }

    private void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
