/*
 * Wraps a single integer error code in a public, mutable field.
 */
package com.aldavia.InboxError;

public class InboxError {

	public int err = 0;

	public InboxError(int err) {
		super();
		this.err = err;
	}
}
