package com.bumptech.glide.load;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A map-like holder of option values.
 */
public final class Options implements Key {
  /**
   * Option equality uses only the key string, so setting an option with an equal key replaces the
   * earlier value.
   */
  private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  @SuppressWarnings("unchecked")
  private static <T> void updateDiskCacheKey(
      Option<T> option, Object value, MessageDigest
      digest) {
    option.update((T) value, digest);
  }

  /**
   * Only explicitly set values go into the digest, in storage order. Defaults of unset options are
   * left out.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest md) {
    for (int i = 0; i < values.size(); i++) {
      Option<?> option = values.keyAt(i);
      Object value = values.valueAt(i);
      updateDiskCacheKey(option, value, md);
    }
  }

  /**
   * Returns the value that has been set for the given option, or the option's default value if
   * none has been set.
   *
   * @param option The option whose value we'll return.
   * @param <T>    The type of the value.
   */
  @SuppressWarnings("unchecked")
  public <T> T get(Option<T> option) {
    // containsKey separates a stored null from an unset option. A stored null is returned as null,
    // not as the default.
    return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
  }

  /**
   * Copies all values contained in the given options into these options.
   *
   * @param other The options to copy from.
   */
  public void putAll(Options other) {
    values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
  }

  /**
   * Sets the given value on the given option.
   *
   * @param option The option whose value we'll modify.
   * @param value  The value to store for the option.
   * @param <T>    The type of the value.
   * @return These options.
   */
  public <T> Options set(Option<T> option, T value) {
    values.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Two holders are equal when their stored values are equal. Defaults are not compared.
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
