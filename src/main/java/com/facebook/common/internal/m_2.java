package com.facebook.common.internal;

/**
 * Static utility methods pertaining to instances of {@link Throwable}.
 */
public final class m_2 {
	/**
	 * Rethrows {@code t} as is if it is an {@code Error} or a {@code RuntimeException},
	 * otherwise wraps it in a new {@code RuntimeException} and throws that.
	 *
	 * @param t The specified {@code Throwable}.
	 */
	public static RuntimeException a(Throwable t) {
		Preconditions.checkNotNull(t);
		m_2.c(t);
		// Reached only when the calls above did not throw. The declared return type lets callers
		// write "throw m_2.a(t)".
		throw new RuntimeException(t);
	}

	/**
	 * Propagates the exception if it is an instance of {@code X}.
	 *
	 * @param t   The {@code Throwable} to propagate.
	 * @param <X> The type that is rethrown.
	 * @throws X If the {@code Throwable} is an instance of {@code X}.
	 */
	@SuppressWarnings("unchecked")
	public static <X extends Throwable> void b(Throwable t, Class<X> type) throws X {
		// A null t or a non-matching type returns normally.
		if (t != null && type.isInstance(t)) {
			throw (X) type.cast(t);
		}
	}

	/** Rethrows {@code t} if it is an {@code Error} or a {@code RuntimeException}. */
	public static void c(Throwable t) {
		b(t, Error.class);
		b(t, RuntimeException.class);
	}
}
