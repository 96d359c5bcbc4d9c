/*
 * Base for older view models that expose bindable state and show transient messages through a
 * Handler. showMessage posts an immediate clearing message and a delayed text message under the
 * same id. The Handler callback passes both messages to handleMessage, which subclasses override.
 * Rx subscriptions collect in a shared CompositeDisposable that clearSubscriptions empties.
 */
package com.zendatia.mobile.android.common.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.zendatia.mobile.android.AppApplication;
import com.zendatia.mobile.android.common.utils.StringUtils;

import io.reactivex.disposables.CompositeDisposable;

@Deprecated
public abstract class MessagingViewModel<T> extends android.databinding.BaseObservable {
    protected Context appContext = AppApplication.getInstance().getApplicationContext();
    /**
     * The Handler is created in a field initializer, so the object must be built on a thread with
     * a Looper. The callback casts obj to String, which is null for a clear, and logs any
     * exception as an unhandled message.
     */
    private Handler handler = new Handler(message -> {
        try {
            String text = (String) message.obj;
            return handleMessage(message.what, text);
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e, "Error");
            return false;
        }
    });
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Nullable
    private String resolveString(int messageId) {
        if (messageId > 0) {
            return AppApplication.getInstance().getString(messageId);
        }
        return null;
    }

    // Clears the current message right away, then delivers the new text after a short delay.
    protected void showMessage(int msgId, int messageId) {
        // Dropping pending messages with this id cancels any text still waiting out its delay, so
        // only the latest call's text can appear.
        this.handler.removeMessages(msgId);
        Message removedMessage = new Message();
        removedMessage.what = msgId;
        removedMessage.obj = null;
        this.handler.sendMessageAtFrontOfQueue(removedMessage);
        Message newMessage = new Message();
        newMessage.what = msgId;
        String text = resolveString(messageId);
        // resolveString returns null for ids of 0 or below. With null or empty text only the clear
        // is sent; otherwise the text arrives 2000 ms later.
        if (!StringUtils.isEmpty(text)) {
            newMessage.obj = text;
            this.handler.sendMessageDelayed(newMessage, 2000);
        }
    }

    public void onStart2() {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    protected boolean handleMessage(int msgId, String data) {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void handleData(T data) {
    }

    public void clearSubscriptions() {
        this.disposables.clear();
    }

    public void onDestroy() {
    }

    public boolean isLoading() {
        return false;
    }
}
