/*
 * Dialog that shows an anti-addiction message with a title, content and description. setState
 * decides which parts are visible and whether the dialog can be cancelled. The confirm button
 * always dismisses the dialog and calls the dismiss callback; for states 202 and 204 it then also
 * finishes the Activity held by SDKAppManager.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.R;
import com.lanrato.h5gamessdk.manager.SDKAppManager;

/**
 * 防沉迷弹窗
 * 201 提示（只显示desc），202 防沉迷时长限制，203 未成年提示，204 游客限时
 * 202 与 204 不可取消，点击按钮后结束游戏
 */
public class SQAntiAddictionDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView descView;
    private int state;
    private DialogDismissCallback dismissCallback;

    public interface DialogDismissCallback {
        void onDismiss();
    }

    public SQAntiAddictionDialog(Context context) {
        super(context);
        setContentView(R.layout.sq_anti_addiction_dialog);
        titleView = findViewById(R.id.anti_title);
        contentView = findViewById(R.id.anti_content);
        descView = findViewById(R.id.anti_desc);
        // The dismiss callback fires only from this button, not when the dialog is cancelled with
        // back or an outside tap.
        findViewById(R.id.anti_confirm).setOnClickListener(v -> {
            dismiss();
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
            if (isLimitState()) {
                SDKAppManager.getInstance().getContext().finish();
            }
        });
    }

    private boolean isLimitState() {
        return state == 202 || state == 204;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * For state 204 this overwrites the title, so call it after setTitle. State 201 hides the
     * title and content, leaving only the description.
     */
    public void setState(int state) {
        this.state = state;
        int visibility = state == 201 ? View.GONE : View.VISIBLE;
        titleView.setVisibility(visibility);
        contentView.setVisibility(visibility);
        if (state == 204) {
            titleView.setText(R.string.sq_anti_guest_limit);
        }
        // 202 and 204 become non-cancelable, so back and outside taps do nothing and the confirm
        // button is the only way out.
        setCancelable(!isLimitState());
    }

    public void setDismissListener(DialogDismissCallback callback) {
        this.dismissCallback = callback;
    }
}
