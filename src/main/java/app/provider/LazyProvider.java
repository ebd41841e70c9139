package app.provider;

import java.util.Objects;
import javax.inject.Provider;

/** A {@link Provider} implementation which only initializes its delegate {@link Provider} once. */
public final class LazyProvider<T> implements Provider<T> {
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> delegate;
  private volatile Object value = UNINITIALIZED;

  private LazyProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  /**
   * Returns a {@link Provider} that only calls the {@code delegate} provider once. The provider is
   * thread-safe and will only ever call the delegate provider once.
   */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> create(P delegate) {
    Objects.requireNonNull(delegate);
    if (delegate instanceof LazyProvider) {
      return delegate;
    }
    return new LazyProvider(delegate);
  }

  @SuppressWarnings("unchecked") // This cast is safe as long as the delegate provider is.
  @Override
  public T get() {
    Object result = value;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = value;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // The value is read again after the delegate ran, so a recursive call is detected
          checkReentry(value, result);
          value = result;
          delegate = null; // Release the delegate so it can be garbage collected
        }
      }
    }
    return (T) result;
  }

  public static Object checkReentry(Object oldValue, Object newValue) {
    if (oldValue != UNINITIALIZED && oldValue != newValue) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning "
              + "different results: "
              + oldValue
              + " & "
              + newValue
              + ". This is likely due to a circular dependency.");
    }
    return newValue;
  }
}
