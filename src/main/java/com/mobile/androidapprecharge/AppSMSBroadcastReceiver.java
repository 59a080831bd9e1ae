/*
 * Receives SMS Retriever broadcasts and forwards the body of a successful one to the listener.
 * That listener must be set beforehand with setOnSmsReceiveListener. A broadcast with another
 * action or a non-success status is ignored.
 */
package com.mobile.androidapprecharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

// Hands the text of an SMS Retriever message to its listener.
public class AppSMSBroadcastReceiver extends BroadcastReceiver {
    private OnSmsReceiveListener onSmsReceiveListener;

    public void setOnSmsReceiveListener(OnSmsReceiveListener onSmsReceiveListener) {
        this.onSmsReceiveListener = onSmsReceiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check keeps any other broadcast delivered here from being read as an SMS.
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                onSmsReceiveListener.onReceive(message);
            }
        }
    }

    public interface OnSmsReceiveListener {
        /**
         * Receives the whole SMS text as extracted above; picking any code out of it is left to
         * the implementer.
         */
        void onReceive(String code);
    }
}
