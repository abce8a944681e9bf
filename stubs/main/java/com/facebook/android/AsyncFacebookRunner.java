// Stand-in for the Facebook library's background request runner: runs Facebook.request (which in
// the stand-in always fails) on a new thread and hands the outcome to a listener.
package com.facebook.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Runs graph requests off the caller's thread. The listener is called on that new thread, with a
 * null state.
 */
public class AsyncFacebookRunner {

	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					String response = fb.request(graphPath);
					listener.onComplete(response, null);
				} catch (FileNotFoundException e) {
					listener.onFileNotFoundException(e, null);
				} catch (MalformedURLException e) {
					listener.onMalformedURLException(e, null);
				} catch (IOException e) {
					listener.onIOException(e, null);
				} catch (FacebookError e) {
					listener.onFacebookError(e, null);
				}
			}
		}.start();
	}

	/**
	 * Receives the outcome of a background request.
	 */
	public static interface RequestListener {

		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e,
				Object state);

		public void onMalformedURLException(MalformedURLException e,
				Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
