/*
 * Shows an image captcha in a dialog and reports the typed answer together with the captcha's id.
 * The constructor wires confirm to the listener and cancel to dismiss. show sets the message,
 * clears the input, shows the dialog and then requests a new captcha. Only a reply with code "200"
 * replaces captchaId and the image. Confirm does not close the dialog, so the caller closes it
 * with dismiss.
 */
package com.mibeto.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibeto.R;
import com.mibeto.module.register.TelCode;
import com.mibeto.network.BaseObjectType;
import com.mibeto.network.NetworkRequest;
import com.mibeto.utils.GlideUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 图片验证码对话框: each show() fetches a new image captcha from the backend; confirm reports
 * its id and the typed text.
 */
public class ConfirmCaptchaDialog {

    public interface OnItemCaptchaCode {
        void onCaptchaCode(String captcha_id, String captcha_code);
    }

    private final Activity activity;
    private final Dialog dialog;
    private final ImageView captchaView;
    private final EditText captchaEdit;
    /**
     * Stays empty until a captcha reply arrives. Confirming before that reports the empty id.
     */
    private String captchaId = "";

    public ConfirmCaptchaDialog(Activity activity, final OnItemCaptchaCode listener) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_captcha);
        captchaView = dialog.findViewById(R.id.captcha_iv);
        captchaEdit = dialog.findViewById(R.id.captcha_et);
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // captchaId is read at click time, so the listener gets the id of the image loaded
                // most recently.
                listener.onCaptchaCode(captchaId, captchaEdit.getText().toString());
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void show(String message) {
        ((TextView) dialog.findViewById(R.id.message_tv)).setText(message);
        captchaEdit.setText("");
        dialog.show();
        // The request is sent after the dialog is shown, so the dialog stays visible while it is
        // in flight. The old image stays until the new reply arrives.
        makeCaptcha();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void makeCaptcha() {
        NetworkRequest.getInstance().makeCaptcha().enqueue(new Callback<BaseObjectType<TelCode>>() {
            @Override
            public void onResponse(Call<BaseObjectType<TelCode>> call, Response<BaseObjectType<TelCode>> response) {
                BaseObjectType<TelCode> entity = response.body();
                // A reply with no body, or with any code other than "200", leaves the previous id
                // and image in place; onFailure leaves them as well.
                if (entity != null && TextUtils.equals(entity.code, "200")) {
                    captchaId = entity.getObject().captcha_id;
                    GlideUtils.AraImage(activity, entity.getObject().full_path, captchaView);
                }
            }

            @Override
            public void onFailure(Call<BaseObjectType<TelCode>> call, Throwable t) {
            }
        });
    }
}
