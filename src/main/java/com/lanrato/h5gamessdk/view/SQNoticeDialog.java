/*
 * Announcement dialog: setNoticeMsg fills the message view, and the close button dismisses the
 * dialog.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.lanrato.h5gamessdk.R;

/**
 * 公告弹窗
 */
public class SQNoticeDialog extends Dialog {

    public SQNoticeDialog(Context context) {
        super(context);
        setContentView(R.layout.sq_notice_dialog);
        findViewById(R.id.notice_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Looks up the view on each call. The layout is set in the constructor, so this works before
     * show.
     */
    public void setNoticeMsg(String msg) {
        ((TextView) findViewById(R.id.notice_msg)).setText(msg);
    }
}
