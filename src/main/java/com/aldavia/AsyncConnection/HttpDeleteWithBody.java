/*
 * Reports DELETE as its method; the constructor ignores the url.
 */
package com.aldavia.AsyncConnection;

public class HttpDeleteWithBody {

    public HttpDeleteWithBody(final String url) {
        super();
    }

    public String getMethod() {
        return "DELETE";
    }
}
