// Device stand-in for tests (not the real device): EGL10.EGL_NO_CONTEXT is one of these, and the platform's
// own needs GL natives that the test JVM lacks.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext
{
	public EGLContextImpl(long context)
	{
	}

	@Override
	public GL getGL()
	{
		return null;
	}
}
