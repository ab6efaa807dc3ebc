/*
 * Holds a single compile-time constant logging switch, set to true.
 */
package app.log;

public class LogConfig {
	public static final boolean enabled = true;
}
