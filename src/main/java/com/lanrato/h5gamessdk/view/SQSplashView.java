/*
 * Splash dialog that shows messages joined by newlines plus a tip, then closes itself after
 * splashTime milliseconds.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanrato.h5gamessdk.R;

import java.util.ArrayList;

/**
 * 闪屏：显示 splashTime 毫秒后自动关闭
 */
public class SQSplashView extends Dialog {
    private long splashTime;

    public SQSplashView(Context context) {
        super(context);
        setContentView(R.layout.sq_splash_view);
    }

    public void setSplashTime(long splashTime) {
        this.splashTime = splashTime;
    }

    /**
     * Each string goes on its own line, e.g. ["a", "b"] shows a, then b below it.
     */
    public void setMsgs(ArrayList<String> msgs) {
        ((TextView) findViewById(R.id.splash_msgs)).setText(TextUtils.join("\n", msgs));
    }

    public void setTips(String tips) {
        ((TextView) findViewById(R.id.splash_tips)).setText(tips);
    }

    @Override
    public void show() {
        super.show();
        // The timer is scheduled each time show is called. splashTime defaults to 0, so without
        // setSplashTime the dialog dismisses as soon as the main looper reaches the posted task.
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, splashTime);
    }
}
