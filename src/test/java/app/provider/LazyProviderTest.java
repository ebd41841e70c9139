/*
 * Tests LazyProvider.create on javax.inject Providers. The delegate must run only on the first
 * get, and every later get must return that value. Wrapping a provider that is already lazy must
 * return it unchanged, and a null delegate must throw NullPointerException. A delegate that calls
 * get on the same provider while computing must fail with IllegalStateException.
 */
package app.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

import org.junit.Test;

public class LazyProviderTest {

    @Test
    public void callsItsDelegateOnceAndKeepsTheValue() {
        AtomicInteger calls = new AtomicInteger();
        Provider<Object> lazy = LazyProvider.create(() -> {
            calls.incrementAndGet();
            return new Object();
        });
        Object value = lazy.get();
        assertSame(value, lazy.get());
        assertEquals(1, calls.get());
        assertSame(lazy, LazyProvider.create(lazy));
        assertThrows(NullPointerException.class, () -> LazyProvider.create(null));
    }

    @Test
    public void aDelegateThatReentersForAnotherValueFails() {
        AtomicBoolean entered = new AtomicBoolean();
        @SuppressWarnings("unchecked")
        Provider<Object>[] lazy = new Provider[1];
        lazy[0] = LazyProvider.create(() -> {
            if (!entered.getAndSet(true)) {
                // Only the first call reenters; the flag stops the inner call from recursing
                // again, so any failure comes from the provider itself.
                lazy[0].get();
            }
            return new Object();
        });
        IllegalStateException error = assertThrows(IllegalStateException.class, lazy[0]::get);
        assertEquals(true, error.getMessage().contains("invoked recursively"));
    }
}
