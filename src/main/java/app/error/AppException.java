/*
 * Checked exception with an optional message and cause; each constructor passes its arguments
 * straight to the matching Exception constructor.
 */
package app.error;

public class AppException extends Exception {
	public static final long serialVersionUID = 10441759254L;

	public AppException() {
		super();
	}

	public AppException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public AppException(String detailMessage) {
		super(detailMessage);
	}

	public AppException(Throwable throwable) {
		super(throwable);
	}
}
