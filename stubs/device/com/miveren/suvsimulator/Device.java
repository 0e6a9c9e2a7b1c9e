// Device stand-in for tests (not the real device): Robolectric hosts Android but has no GPU and no GL thread.
// This launches AndroidLauncher as Robolectric does, then plays the GPU (a GL that draws nothing), the GL thread
// (surface created, changed to 1280x720, one draw a frame), the finger, the accelerometer and the media player.
package com.miveren.suvsimulator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

public class Device
{
	public static final int WIDTH = 1280, HEIGHT = 720;

	public final AndroidLauncher launcher;
	private final AndroidGraphics graphics;
	private final GL10 gl;
	private Sensor accelerometer;

	public Device(boolean withAccelerometer)
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		if (withAccelerometer)
		{
			accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
			shadowOf(sensorManager()).addSensor(accelerometer);
		}
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		graphics = (AndroidGraphics) launcher.getGraphics();
		// Unlike a real GL, this draws nothing: each call writes 1 into a trailing IntBuffer
		// argument and returns 1 for int, false for boolean, OpenGL ES 2.0 for String and null
		// otherwise.
		gl = (GL10) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {GL10.class, GL20.class}, (proxy, method, args) -> {
			if (args != null && args[args.length - 1] instanceof IntBuffer)
				((IntBuffer) args[args.length - 1]).put(0, 1);
			Class<?> type = method.getReturnType();
			return type == String.class ? "OpenGL ES 2.0" : type == int.class ? 1 : type == boolean.class ? false : null;
		});
		graphics.onSurfaceCreated(gl, null);
		graphics.setGL20((GL20) gl);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	public Device()
	{
		this(false);
	}

	public GameScreen game()
	{
		return ((MyGdxGame3) launcher.getApplicationListener()).Game_Screen;
	}

	public void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			graphics.onDrawFrame(gl);
		}
	}

	public void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	public void tilt(float x, float y, float z)
	{
		shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
			.setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	private SensorManager sensorManager()
	{
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
