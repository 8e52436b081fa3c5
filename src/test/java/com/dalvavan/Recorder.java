/*
 * Builds dynamic proxies for listener interfaces that log each call's name and arguments under the
 * Recorder's lock, and lets a test wait until a given method has been called; the calls and args
 * lists stay index-aligned.
 */
package com.dalvavan;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records the calls made on a listener interface, in order, so tests can wait for one.
 */
public class Recorder {
    public final List<String> calls = new ArrayList<>();
    private final List<Object[]> args = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T of(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, methodArgs) -> {
            // equals compares identity and hashCode uses the identity hash; these calls are never
            // recorded.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == methodArgs[0] : System.identityHashCode(proxy);
            }
            synchronized (this) {
                // Entries read like onError[invalid password], or the bare name for no-argument
                // calls; await matches either form.
                calls.add(method.getName() + (methodArgs == null ? "" : Arrays.toString(methodArgs)));
                args.add(methodArgs == null ? new Object[0] : methodArgs);
            }
            return null;
        });
    }

    /**
     * Waits for a call of that method and returns its arguments.
     */
    public Object[] await(String method) {
        // The one-element array carries the match out of the lambda; the first matching call wins,
        // not the latest.
        Object[][] found = new Object[1][];
        TestSupport.waitFor(() -> {
            synchronized (this) {
                for (int i = 0; i < calls.size(); i++) {
                    if (calls.get(i).startsWith(method + "[") || calls.get(i).equals(method)) {
                        found[0] = args.get(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }
}
