package com.bumptech.glide.load;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * A keyed option with an optional default value.
 *
 * @param <T> The type of the option's value.
 */
public final class Option<T> {
  /**
   * Shared no-op updater for options created without one; it leaves the digest unchanged.
   */
  private static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
    @Override
    public void update(byte[] keyBytes, Object value,
        MessageDigest messageDigest) {
      // Do nothing.
    }

  };
  private final String key;
  private final T defaultValue;
  private final CacheKeyUpdater<T> cacheKeyUpdater;
  /**
   * Volatile so that a computed array is visible to other threads. Two threads may both compute
   * it, which only repeats the same work.
   */
  private volatile byte[] keyBytes;

  /**
   * Returns a new option without a default value.
   */
  @SuppressWarnings("unchecked")
  public static <T> Option<T> memory(String key) {
    return new Option<>(key, /*defaultValue=*/ null, Option.<T>emptyUpdater());
  }

  /**
   * Returns a new option that uses the given default value when no other value is set.
   */
  public static <T> Option<T> memory(String key,
      T defaultValue) {
    return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
  }

  /**
   * Returns a new option with the given default value and cache key updater.
   */
  public static <T> Option<T> disk(String key,
      T defaultValue, CacheKeyUpdater<T> cacheKeyUpdater) {
    return new Option<>(key, defaultValue, cacheKeyUpdater);
  }

  /**
   * The unchecked cast is harmless because the shared updater never reads the value.
   */
  @SuppressWarnings("unchecked")
  private static <T> CacheKeyUpdater<T> emptyUpdater() {
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  private Option(String key, T value,
      CacheKeyUpdater<T> cacheKeyUpdater) {
    Preconditions.checkNotEmpty(key);
    this.key = key;
    this.defaultValue = value;
    Preconditions.checkNotNull(cacheKeyUpdater);
    this.cacheKeyUpdater = cacheKeyUpdater;
  }

  /**
   * Returns the default value for the option or null if the default is unset.
   */
  public T getDefaultValue() {
    return defaultValue;
  }

  /**
   * Only the key is compared. Two options with the same key but different defaults or updaters are
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * Hands the cached key bytes, the value and the digest to this option's updater.
   */
  public void update(T value, MessageDigest digest) {
    this.cacheKeyUpdater.update(this.getKeyBytes(), value, digest);
  }

  /**
   * Key bytes are computed once and reused on later calls.
   */
  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  /**
   * Updates a {@link MessageDigest} with an option's key bytes and value.
   *
   * @param <T> The type of the value.
   */
  public interface CacheKeyUpdater<T> {
    /**
     * Updates the given digest to identify the given value.
     *
     * @param keyBytes The bytes of the option's key.
     * @param value   The option's value.
     * @param messageDigest The {@link MessageDigest} to update.
     */
    public void update(byte[] keyBytes, T value, MessageDigest messageDigest);
  }
}
