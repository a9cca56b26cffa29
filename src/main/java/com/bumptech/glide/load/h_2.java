package com.bumptech.glide.load;

import java.security.MessageDigest;

/**
 * A keyed option with an optional default value.
 *
 * @param <T> The type of the option's value.
 */
public final class h_2<T> {
  /**
   * Shared no-op updater for options created without one; it leaves the digest unchanged.
   */
  private static final b_2<Object> e = new b_2<Object>() {
    @Override
    public void a(byte[] keyBytes, Object value,
        MessageDigest messageDigest) {
      // Do nothing.
    }

  };
  private final String c;
  private final T a;
  private final b_2<T> b;
  /**
   * Volatile so that a computed array is visible to other threads. Two threads may both compute
   * it, which only repeats the same work.
   */
  private volatile byte[] d;

  /**
   * Returns a new option without a default value.
   */
  @SuppressWarnings("unchecked")
  public static <T> h_2<T> e(String key) {
    return new h_2<>(key, /*defaultValue=*/ null, h_2.<T>b());
  }

  /**
   * Returns a new option that uses the given default value when no other value is set.
   */
  public static <T> h_2<T> f(String key,
      T defaultValue) {
    return new h_2<>(key, defaultValue, h_2.<T>b());
  }

  /**
   * Returns a new option with the given default value and cache key updater.
   */
  public static <T> h_2<T> a(String key,
      T defaultValue, b_2<T> cacheKeyUpdater) {
    return new h_2<>(key, defaultValue, cacheKeyUpdater);
  }

  /**
   * The unchecked cast is harmless because the shared updater never reads the value.
   */
  @SuppressWarnings("unchecked")
  private static <T> b_2<T> b() {
    return (b_2<T>) e;
  }

  private h_2(String key, T value,
      b_2<T> cacheKeyUpdater) {
    p3.j_2.b(key);
    this.c = key;
    this.a = value;
    p3.j_2.d(cacheKeyUpdater);
    this.b = cacheKeyUpdater;
  }

  /**
   * Returns the default value for the option or null if the default is unset.
   */
  public T c() {
    return a;
  }

  /**
   * Only the key is compared. Two options with the same key but different defaults or updaters are
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof h_2) {
      h_2<?> other = (h_2<?>) o;
      return c.equals(other.c);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return c.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + c + '\'' + '}';
  }

  /**
   * Hands the cached key bytes, the value and the digest to this option's updater.
   */
  public void g(T value, MessageDigest digest) {
    this.b.a(this.d(), value, digest);
  }

  /**
   * Key bytes are computed once and reused on later calls.
   */
  private byte[] d() {
    if (d == null) {
      d = c.getBytes(g_2.a);
    }
    return d;
  }

  /**
   * Updates a {@link MessageDigest} with an option's key bytes and value.
   *
   * @param <T> The type of the value.
   */
  public interface b_2<T> {
    /**
     * Updates the given digest to identify the given value.
     *
     * @param keyBytes The bytes of the option's key.
     * @param value   The option's value.
     * @param messageDigest The {@link MessageDigest} to update.
     */
    public void a(byte[] keyBytes, T value, MessageDigest messageDigest);
  }
}
