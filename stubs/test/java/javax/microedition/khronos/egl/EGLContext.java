// Device stand-in (tests only): takes the place of android-all's EGLContext, whose static init
// creates the native EGLImpl, a GPU driver that is not here. getEGL answers an EGL10 with one
// display and one config.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    private static final EGLDisplay DISPLAY = new EGLDisplay() {};
    private static final EGLConfig CONFIG = new EGLConfig() {};

    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglGetDisplay":
                        return DISPLAY;
                    case "eglChooseConfig":
                        EGLConfig[] configs = (EGLConfig[]) args[2];
                        if (configs != null && configs.length > 0) configs[0] = CONFIG;
                        ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglGetError":
                        return EGL10.EGL_SUCCESS;
                    default:
                        Class<?> type = method.getReturnType();
                        if (type == boolean.class) return true;
                        if (type == int.class) return 0;
                        if (type == String.class) return "";
                        return null;
                }
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
