// Device stand-in (tests only): the GPU that the libGDX Android backend draws through is not here.
// Its GL20 compiles and links every shader, hands out counting ids from glGen*/glCreate* and
// answers "" for strings; its GL10 names GL ES 2.0.
package com.draverel.galaxy.note2;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class StandInGL {

    private StandInGL() {
    }

    public static GL20 gl20() {
        int[] lastId = {0};
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    Class<?> type = method.getReturnType();
                    if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                        if (type == int.class) return ++lastId[0];
                        IntBuffer ids = (IntBuffer) args[1];
                        for (int i = 0; i < (Integer) args[0]; i++) ids.put(ids.position() + i, ++lastId[0]);
                        return null;
                    }
                    if (name.startsWith("glGet") && args != null && args[args.length - 1] instanceof IntBuffer) {
                        int pname = (Integer) args[1];
                        IntBuffer params = (IntBuffer) args[args.length - 1];
                        params.put(params.position(),
                                pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    }
                    // Every string query, info logs included, answers empty here, where a real
                    // driver gives text.
                    if (type == String.class) return "";
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == float.class) return 0f;
                    return null;
                });
    }

    public static GL10 gl10() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetString")) {
                        return (Integer) args[0] == GL10.GL_VERSION ? "OpenGL ES 2.0" : "";
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                });
    }
}
