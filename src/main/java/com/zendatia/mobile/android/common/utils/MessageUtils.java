package com.zendatia.mobile.android.common.utils;

/**
 * Text for the user out of a failure.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    /**
     * The message ErrorMapper makes for the user from the error (the server's text, or the
     * app's own for connection problems).
     */
    public static String extractMessage(Throwable error) {
        return ErrorMapper.toErrorInfo(error).userMsg;
    }
}
