package talvatra;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.subversion.javahl.ISVNClient;
import org.jetbrains.annotations.NotNull;

/** Stands between a native client and a callback of the caller: checks for a cancel before each callback, so a stop request also cancels the native operation. */
final class ClientProxyHandler implements InvocationHandler {
    private final Object target;
    private final ISVNClient client;
    private final NotificationHandler handler;

    ClientProxyHandler(@NotNull Object target, @NotNull ISVNClient client, @NotNull NotificationHandler handler) {
        this.target = target;
        this.client = client;
        this.handler = handler;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Methods declared by Object, such as equals, hashCode and toString, skip the cancel check
        // and never cancel the operation.
        if (method.getDeclaringClass() != Object.class) {
            TalvaTraClient.cancelOperation(client, handler);
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the callback's own exception, so the native client sees the callback's
            // failure and not the reflection wrapper.
            throw e.getCause();
        }
    }
}
