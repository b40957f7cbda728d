// Stand-in for the device's GPU renderer (OpenGL ES). The launcher and the tests use it because no
// GPU exists under Robolectric: GLSurfaceView never calls its renderer there, so they call
// onSurfaceCreated(GLStandIn.create(), null) and onDrawFrame themselves.
package com.bravevan.basketballblack;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A GL that accepts every call. glGenTextures hands out increasing ids, other queries return 0,
 * false or null, and draw calls are counted.
 */
public final class GLStandIn {
    /** glDrawElements and glDrawArrays calls made on any stand-in so far. */
    public static int drawCalls;

    private GLStandIn() {
    }

    public static GL11 create() {
        int[] nextTextureId = {1};
        return (GL11) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
                new Class<?>[] {GL10.class, GL11.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "glGenTextures":
                            if (args.length == 3 && args[1] instanceof int[]) {
                                int[] textures = (int[]) args[1];
                                int n = (Integer) args[0];
                                int offset = (Integer) args[2];
                                for (int i = 0; i < n; i++) {
                                    textures[offset + i] = nextTextureId[0]++;
                                }
                            }
                            break;
                        case "glDrawElements":
                        case "glDrawArrays":
                            drawCalls++;
                            break;
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return "GLStandIn";
                        default:
                            break;
                    }
                    // Queries such as glGetIntegerv leave their arrays untouched here, unlike a
                    // real GL, which fills them in.
                    return defaultValue(method.getReturnType());
                });
    }

    /** null for void and reference types, otherwise the primitive's zero (false for boolean). */
    private static Object defaultValue(Class<?> type) {
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
