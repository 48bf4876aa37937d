/*
 * Part of the GPU stand-ins (not shipped): a GL that does nothing, for the EGL stand-in's contexts
 * and for GLSurfaceView. GLES 2.0 code draws through GLES20 and does not use it.
 */
package com.solrinia.stubs;

import java.lang.reflect.Proxy;

public final class GLStandIn {

    /** A GL of the given interfaces, as seen from this class's loader. */
    public static Object create(Class<?>... types) {
        return Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), types, (proxy, method, args) -> {
            switch (method.getName()) {
                case "equals": return proxy == args[0];
                case "hashCode": return System.identityHashCode(proxy);
                case "toString": return "GL stand-in";
            }
            Class<?> type = method.getReturnType();
            // Every other call does nothing and answers 0, false or null, unlike a real GL.
            return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
        });
    }
}
