// Stand-in for the licence server library's callback interface (see LicenseChecker).
package com.android.vending.licensing;

/**
 * Receives the result of LicenseChecker.checkAccess.
 */
public interface LicenseCheckerCallback {

	public void allow();

	public void dontAllow();

	public void applicationError(ApplicationErrorCode errorCode);

	/**
	 * Reasons the check itself could fail. The stand-in never reports one, so none is listed.
	 */
	public enum ApplicationErrorCode {
	}
}
