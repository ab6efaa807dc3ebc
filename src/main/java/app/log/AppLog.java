/*
 * Static logging calls grouped by level (verbose, debug, info, warn, error), each with a plain, a
 * format and a throwable variant, and no shared state between them. Only printCause and
 * printThrowable write anything, and they write to standard error through printStackTrace.
 */
package app.log;

import java.util.Locale;

/**
 * Logging facade whose output is switched off: the level methods do nothing,
 * the format variants still build the message, and only the throwable
 * printers produce output.
 */
public class AppLog {
	/**
	 * Nothing in this class reads these flags, so setting them changes no behaviour of the methods
	 * below.
	 */
	public static final boolean VERBOSE_ENABLED = true;
	public static final boolean DEBUG_ENABLED = true;
	public static final boolean INFO_ENABLED = true;
	public static final boolean WARN_ENABLED = true;
	public static final boolean ERROR_ENABLED = true;

	public static void verbose(String tag, String msg) {
	}

	public static void verboseFormat(String tag, String msg, Object... args) {
		// The formatted string is discarded, but a malformed pattern or mismatched arguments still
		// throw IllegalFormatException here, and a null pattern throws NullPointerException.
		String.format(Locale.US, msg, args);
	}

	public static void verboseThrowable(String tag, String msg, Throwable tr) {
	}

	public static void debug(String tag, String msg) {
	}

	public static void debugFormat(String tag, String msg, Object... args) {
		String.format(Locale.US, msg, args);
	}

	public static void debugThrowable(String tag, String msg, Throwable tr) {
	}

	public static void info(String tag, String msg) {
	}

	public static void infoFormat(String tag, String msg, Object... args) {
		String.format(Locale.US, msg, args);
	}

	public static void infoThrowable(String tag, String msg, Throwable tr) {
	}

	/**
	 * Unwraps only one level. If the wrapper's cause is X, X's trace is printed and the wrapper's
	 * is not. With no cause, the throwable itself is printed, and a null argument throws
	 * NullPointerException.
	 */
	public static void printCause(Throwable throwable) {
		Throwable cause = throwable.getCause();
		printThrowable(cause != null ? cause : throwable);
	}

	public static void printThrowable(Throwable throwable) {
		throwable.printStackTrace();
	}

	public static void warn(String tag, String msg) {
	}

	public static void warnFormat(String tag, String msg, Object... args) {
		String.format(Locale.US, msg, args);
	}

	public static void warnThrowable(String tag, String msg, Throwable tr) {
	}

	public static void error(String tag, String msg) {
	}

	public static void errorFormat(String tag, String msg, Object... args) {
		String.format(Locale.US, msg, args);
	}

	public static void errorThrowable(String tag, String msg, Throwable tr) {
	}
}
