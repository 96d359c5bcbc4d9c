/*
 * Collects the sender and body of each SMS in a received-message intent into an SmsBuffer. On
 * KitKat and later it reads the messages through the Telephony helper; on older versions it
 * decodes the raw PDUs. Messages are appended in order, and on the older path an intent with no
 * extras or no PDUs gives an empty buffer.
 */
package com.zendatia.mobile.android.common.utils;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.zendatia.mobile.android.profile.model.SmsBuffer;

public class SmsParser {

    public static SmsBuffer readSmsFromIntent(Intent intent) {
        SmsBuffer smsBuffer = new SmsBuffer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addMessagesFromIntent(intent, smsBuffer);
        } else {
            addMessagesFromPdus(intent, smsBuffer);
        }

        return smsBuffer;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void addMessagesFromIntent(Intent intent, SmsBuffer smsBuffer) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        // One SmsMessage comes back per PDU, so a message sent in several parts adds one entry per
        // part.
        for (android.telephony.SmsMessage message : messages) {
            smsBuffer.append(
                    message.getDisplayOriginatingAddress(),
                    message.getDisplayMessageBody()
            );
        }
    }

    private static void addMessagesFromPdus(Intent intent, SmsBuffer smsBuffer) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;

        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) return;

        for (Object pdu : pdus) {
            // Each PDU is cast to a byte array and decoded with the platform's default format.
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
            smsBuffer.append(
                    message.getDisplayOriginatingAddress(),
                    message.getDisplayMessageBody()
            );
        }
    }
}
