// Stand-in for the Facebook library's error type.
package com.facebook.android;

/**
 * An error reported by Facebook, such as a refused sign-in.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The library adds a type-and-code constructor.
	 */
	public FacebookError(String message) {
		super(message);
	}
}
