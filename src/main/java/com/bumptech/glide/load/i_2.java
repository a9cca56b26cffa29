package com.bumptech.glide.load;

import java.security.MessageDigest;

/**
 * A map-like holder of option values.
 */
public final class i_2 implements g_2 {
  /**
   * Option equality uses only the key string, so setting an option with an equal key replaces the
   * earlier value.
   */
  private final w.a_2<h_2<?>, Object> b = new p3.b_2<>();

  @SuppressWarnings("unchecked")
  private static <T> void f(
      h_2<T> option, Object value, MessageDigest
      digest) {
    option.g((T) value, digest);
  }

  /**
   * Only explicitly set values go into the digest, in storage order. Defaults of unset options are
   * left out.
   */
  @Override
  public void a(MessageDigest md) {
    for (int i = 0; i < b.size(); i++) {
      h_2<?> option = b.i(i);
      Object value = b.m(i);
      f(option, value, md);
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
  public <T> T c(h_2<T> option) {
    // containsKey separates a stored null from an unset option. A stored null is returned as null,
    // not as the default.
    return b.containsKey(option) ? (T) b.get(option) : option.c();
  }

  /**
   * Copies all values contained in the given options into these options.
   *
   * @param other The options to copy from.
   */
  public void d(i_2 other) {
    b.j(other.b);
  }

  /**
   * Sets the given value on the given option.
   *
   * @param option The option whose value we'll modify.
   * @param value  The value to store for the option.
   * @param <T>    The type of the value.
   * @return These options.
   */
  public <T> i_2 e(h_2<T> option, T value) {
    b.put(option, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // Two holders are equal when their stored values are equal. Defaults are not compared.
    if (o instanceof i_2) {
      i_2 other = (i_2) o;
      return b.equals(other.b);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return b.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + b + '}';
  }
}
