package app.errors;

/**
 * A lightweight exception that does not capture a stack trace.
 */
public final class LightweightException extends Throwable {

	/**
	 * Skipping the stack walk keeps construction cheap; traces come out empty.
	 */
	@Override
	public final Throwable fillInStackTrace() {
		return this;
	}

	public LightweightException(final String message) {
		super(message);
	}

}
