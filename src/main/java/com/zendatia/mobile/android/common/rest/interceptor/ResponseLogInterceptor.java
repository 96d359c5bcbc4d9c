/*
 * Passes each request on unchanged and, for any response with status 300 or above, sends analytics
 * one semicolon-joined line of code, message, URL and body text. The body is buffered and read
 * from a copy, so callers can still consume the response that is returned. Sniffing up to 16 code
 * points from the first 64 bytes decides whether the body text is included or replaced by a
 * marker.
 */
package com.zendatia.mobile.android.common.rest.interceptor;

import com.orhanobut.logger.Logger;
import com.zendatia.mobile.android.common.utils.AnalyticsEvents;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseLogInterceptor implements Interceptor {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Never throws: any failure, such as a missing body, becomes the exception message as the
     * result.
     */
    private String readBody(Response response) {
        try {
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            long contentLength = body.contentLength();
            Charset charset = UTF8_CHARSET;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                try {
                    // A content type with no charset keeps UTF-8, and an unknown charset name
                    // leaves the UTF-8 default in place.
                    charset = contentType.charset(UTF8_CHARSET);
                } catch (UnsupportedCharsetException e) {
                }
            }
            if (isPlainText(buffer)) {
                // clone() reads from a copy, leaving the buffered bytes for the caller. A declared
                // length of 0 gives "empty", while an unknown length of -1 still reads the text.
                return contentLength == 0 ? "empty" : buffer.clone().readString(charset);
            }
            return "NOT PLAINTEXT";
        } catch (Exception e) {
            return "" + e.getMessage();
        }
    }

    private boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Caps the sniff at 64 bytes; a 10-byte body copies all 10.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // Tabs and newlines are control characters but also whitespace, so they pass; a
                // NUL byte fails the check.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        StringBuilder sb = new StringBuilder();
        sb.append(response.code());
        sb.append(";");
        sb.append(response.message());

        // Only responses with status 300 or above are reported; successful ones skip the body read
        // entirely.
        if (response.code() >= 300) {
            try {
                sb.append(";");
                sb.append(chain.request().url());

                sb.append(";");
                sb.append(readBody(response));
            } catch (Exception e) {
                sb.append(";Try-Catch: ");
                sb.append(e.getMessage());
                Logger.e(e, "Read response body error");
            }
            AnalyticsEvents.sendBackendError(sb.toString());
        }

        return response;
    }
}
