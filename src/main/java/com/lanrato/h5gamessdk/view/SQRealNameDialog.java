/*
 * Real-name form dialog that collects a name and an ID number and submits them through
 * AntiAddictionManager.realNameAuthRequest. setState chooses the heading text. setForce hides the
 * close button and blocks cancelling. The dismiss callback is wired through setOnDismissListener,
 * so it fires however the dialog closes, including after a successful check.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrato.h5gamessdk.R;
import com.lanrato.h5gamessdk.manager.AntiAddictionManager;

/**
 * 实名认证弹窗
 * 102 行为需实名，103 需实名认证，107、108 实名信息有误需重新填写
 */
public class SQRealNameDialog extends Dialog {
    private final TextView stateView;
    private final TextView msgView;
    private final EditText nameEdit;
    private final EditText idEdit;
    private final View closeBtn;
    private DialogDismissCallback dismissCallback;

    public interface DialogDismissCallback {
        void onDismiss();
    }

    public interface RealNameAuthCallBack {
        void authSuccess(String msg);

        void authFail(String msg);

        void couponSendSuccess(String msg);
    }

    public SQRealNameDialog(Context context) {
        super(context);
        setContentView(R.layout.sq_realname_dialog);
        stateView = findViewById(R.id.realname_state);
        msgView = findViewById(R.id.realname_msg);
        nameEdit = findViewById(R.id.realname_name);
        idEdit = findViewById(R.id.realname_id);
        closeBtn = findViewById(R.id.realname_close);
        closeBtn.setOnClickListener(v -> dismiss());
        findViewById(R.id.realname_submit).setOnClickListener(v -> submit());
        // Registered once here, while setDismissListener only stores the callback, so the callback
        // can be set or replaced before or after showing.
        setOnDismissListener(dialog -> {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty: the
        // empty-field message is shown and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
            msgView.setText(R.string.sq_realname_empty);
            return;
        }
        // Clears any earlier error before a new request, so an old message is not left on screen.
        msgView.setText("");
        // Passes false as the second argument. On success the dialog closes. On failure the
        // returned message is shown and the dialog stays open. A coupon result only shows a toast
        // and does not close it.
        AntiAddictionManager.getInstance().realNameAuthRequest(getContext(), false, name, id, new RealNameAuthCallBack() {
            @Override
            public void authSuccess(String msg) {
                dismiss();
            }

            @Override
            public void authFail(String msg) {
                msgView.setText(msg);
            }

            @Override
            public void couponSendSuccess(String msg) {
                Toast.makeText(getContext(), R.string.sq_realname_coupon, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setState(int state) {
        int textId;
        // Any state other than 102, 107 and 108, including 103, shows the 103 text.
        switch (state) {
            case 102:
                textId = R.string.sq_realname_state_102;
                break;
            case 107:
                textId = R.string.sq_realname_state_107;
                break;
            case 108:
                textId = R.string.sq_realname_state_108;
                break;
            default:
                textId = R.string.sq_realname_state_103;
                break;
        }
        stateView.setText(textId);
    }

    /**
     * true makes a form the player must complete: the close button is gone, and back or outside
     * taps do not dismiss it.
     */
    public void setForce(boolean isForce) {
        closeBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
        setCancelable(!isForce);
    }

    public void setDismissListener(DialogDismissCallback callback) {
        this.dismissCallback = callback;
    }
}
