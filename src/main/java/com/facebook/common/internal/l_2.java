/*
 * Provides Supplier instances: a shared one that always returns false, and a factory whose
 * supplier returns the same captured value on each get.
 */
package com.facebook.common.internal;

/**
 * Factory methods for {@link Supplier} instances.
 */
public class l_2 {

  public static final Supplier<Boolean> a =
            new Supplier<Boolean>() {
                @Override
                public Boolean get() {
                    return false;
                }
            };

  public static <T> Supplier<T> a(final T value) {
    return new Supplier<T>() {
      @Override
      public T get() {
        return value;
      }
    };
  }
}
