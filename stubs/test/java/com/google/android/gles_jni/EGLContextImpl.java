// Device stand-in (tests only): android-all's EGLContextImpl creates the native GLImpl when EGL10
// builds EGL_NO_CONTEXT; this one creates nothing.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {

    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
