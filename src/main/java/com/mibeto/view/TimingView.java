/*
 * startTiming() keeps the label in normalText for CountDownTimer's onFinish to restore, while
 * onTick rewrites the text each second.
 */
package com.mibeto.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码的倒计时按钮: startTiming() disables it for 60 seconds and shows the seconds left.
 */
public class TimingView extends TextView {

    private static final int SECONDS = 60;
    private CharSequence normalText;

    public TimingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTiming() {
        normalText = getText();
        setEnabled(false);
        new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up: with 59990 ms left this shows "60秒", and with 1 ms left it
                // shows "1秒".
                setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                setText(normalText);
                setEnabled(true);
            }
        }.start();
    }
}
