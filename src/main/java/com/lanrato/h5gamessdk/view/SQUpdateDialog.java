/*
 * Update prompt built from an UpdateConfig. It shows the message and the formatted version, and
 * its button opens the update URL with an ACTION_VIEW intent. Closing is allowed only when
 * updateType is 1.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.R;
import com.lanrato.h5gamessdk.model.UpdateConfig;

/**
 * 更新弹窗：updateType 为 1 时可关闭，其他为强制更新
 */
public class SQUpdateDialog extends Dialog {

    public SQUpdateDialog(Context context, final UpdateConfig updateConfig) {
        super(context);
        setContentView(R.layout.sq_update_dialog);
        ((TextView) findViewById(R.id.update_msg)).setText(updateConfig.getUpdateMsg());
        ((TextView) findViewById(R.id.update_version)).setText(
                context.getString(R.string.sq_update_version, updateConfig.getUpdateVersion()));
        // The button does not dismiss the dialog, so the prompt is still showing when the player
        // comes back from the opened page.
        findViewById(R.id.update_btn).setOnClickListener(v -> getContext().startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(updateConfig.getUpdateUrl()))));

        // Any type other than 1 hides the close button and blocks back and outside dismissal,
        // leaving no way to close the prompt from the dialog.
        boolean canClose = updateConfig.getUpdateType() == 1;
        setCancelable(canClose);
        View closeBtn = findViewById(R.id.update_close);
        closeBtn.setVisibility(canClose ? View.VISIBLE : View.GONE);
        closeBtn.setOnClickListener(v -> dismiss());
    }
}
