package talvatra;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.jetbrains.annotations.NotNull;

/** Wraps an object in a proxy of one of its interfaces that logs each call and its duration. */
public final class ProxyFactory {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.core.client.calls");

    private ProxyFactory() {
    }

    /** A proxy of the interface that forwards each call to the target and logs it at debug level. */
    @NotNull
    public static Object wrap(@NotNull Object target, @NotNull Class type) {
        // type must be an interface the target implements, or invoking a method on the target
        // fails.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            Stopwatch stopwatch = new Stopwatch();
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the target's own exception, so callers never see the reflective
                // wrapper.
                throw e.getCause();
            } finally {
                // In finally, so calls that throw are timed and logged too.
                if (LOG.isDebugEnabled()) {
                    LOG.debug(type.getSimpleName() + "." + method.getName() + " took " + stopwatch.elapsed() + " ms");
                }
            }
        });
    }
}
