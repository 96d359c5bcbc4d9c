/*
 * Stand-in for the desugar runtime's ThrowableExtension (not served by any registry): the code
 * calls only printStackTrace, which prints the throwable's stack trace as Throwable itself does.
 */
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
