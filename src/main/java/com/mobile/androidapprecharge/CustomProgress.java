/*
 * Process-wide singleton holding at most one dialog at a time. showProgress closes any previous
 * dialog before building a new one from custom_progress, so overlapping callers share one slot and
 * the later call wins. hideProgress may be called from any thread and any number of times.
 */
package com.mobile.androidapprecharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

// The app's one "please wait" dialog.
public class CustomProgress {
    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    public static CustomProgress customProgress = null;
    private Dialog mDialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String title, boolean cancelable) {
        hideProgress();
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.custom_progress);
        TextView tvTitle = mDialog.findViewById(R.id.tvProgressTitle);
        tvTitle.setText(title);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        mDialog.show();
    }

    public void hideProgress() {
        // The field is cleared before dismissing, so a repeated hideProgress finds null and
        // returns at once.
        final Dialog dialog = mDialog;
        mDialog = null;
        if (dialog == null) {
            return;
        }
        Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // its activity is already gone, and the window with it
                    }
                }
            }
        };
        // Window operations belong on the main thread: the dismiss runs at once there, otherwise
        // it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismiss.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dismiss);
        }
    }
}
