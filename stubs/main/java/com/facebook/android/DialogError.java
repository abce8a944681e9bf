// Stand-in for the Facebook library's sign-in dialog error.
package com.facebook.android;

/**
 * An error from the sign-in dialog. Only the message is kept; no caller reads the error code or
 * the failing URL.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	/**
	 * The library also keeps errorCode and failingUrl.
	 */
	public DialogError(String message, int errorCode, String failingUrl) {
		super(message);
	}
}
