// Device stand-in for tests (not the real device): Robolectric has no EGL, and javax classes load outside its
// sandbox, so this replaces the platform's EGLContext. Its EGL10 reports one config and answers true or null.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext
{
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
		// Only num_config is filled; the configs array stays null, unlike real EGL.
		if (method.getName().equals("eglChooseConfig"))
			((int[]) args[4])[0] = 1;
		return method.getReturnType() == boolean.class ? true : null;
	});

	public static EGL getEGL()
	{
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
