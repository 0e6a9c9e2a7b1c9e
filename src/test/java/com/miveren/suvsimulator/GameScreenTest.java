/*
 * Every test launches a new Device, lets 120 frames pass, and then drives the game. Its inputs are
 * touches at y 400 on the left or right half of the 1280-wide screen, tilts and main-looper time.
 * It then reads GameScreen and Car state: camera and sprite placement, motor and brakes, music and
 * engine pitch, the level timer, the move to the next level, the reload button and gravity. The ad
 * counter is static and outlives each test, so launch sets it to zero first.
 */
package com.miveren.suvsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

// The game's jobs, through AndroidLauncher on the device stand-in. A phone has an accelerometer,
// which holds the car down with the game's strong gravity; the launch test runs without one.
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest
{
	/**
	 * The tint a hand sprite shows while its side is held; Color.equals compares every channel.
	 */
	private static final Color GREEN = new Color(0.2f, 1, 0.2f, 1);

	private Device device;
	private GameScreen game;

	private void launch(boolean withAccelerometer)
	{
		GameScreen.isgameoveradshowntimes = 0;
		device = new Device(withAccelerometer);
		game = device.game();
		// 120 frames, about two seconds, let the car land before the test acts.
		device.frames(120);
	}

	private void hold(float x, int frames)
	{
		device.touch(MotionEvent.ACTION_DOWN, x, 400);
		device.frames(frames);
		device.touch(MotionEvent.ACTION_UP, x, 400);
		// libGDX queues touch events and handles them on the next frame, so one frame is drawn
		// before the caller reads state.
		device.frames(1);
	}

	@Test
	public void frameFollowsTheCarAndDrawsItsSprites()
	{
		launch(true);
		Vector2 chassis = game.car.chassis.getPosition();
		// A tolerance of 2 world units shows that the camera tracks the chassis.
		assertEquals(chassis.x, game.camera.position.x, 2);
		assertEquals(chassis.y, game.camera.position.y, 2);
		// Because the camera tracks the chassis, the car sprite's centre stays within 16 pixels of
		// the screen centre.
		assertEquals(Device.WIDTH / 2, game.carSprite.getX() + game.carSprite.getWidth() / 2, 16);
		assertEquals(Device.HEIGHT / 2, game.carSprite.getY() + game.carSprite.getHeight() / 2, 16);
		assertEquals(3, game.tirebatch.renderCalls);
		// The timer text reads 0.0 until the first touch starts the timer.
		assertEquals("Time Left: 0.0", game.timingtext);
	}

	@Test
	public void rightHalfDrivesForwardLeftHalfBackAndReleaseBrakes()
	{
		launch(true);
		float start = game.car.chassis.getPosition().x;
		// x 1000 lies on the right half of the 1280-pixel width.
		device.touch(MotionEvent.ACTION_DOWN, 1000, 400);
		device.frames(60);
		// About one second of driving must carry the chassis more than 20 units forward.
		assertTrue(game.car.chassis.getPosition().x > start + 20);
		assertEquals(GREEN, game.righthandsprite.getColor());

		device.touch(MotionEvent.ACTION_UP, 1000, 400);
		device.frames(1);
		// On release the motors switch off and wheel friction rises to 20, which acts as the
		// brake.
		assertFalse(game.car.ismoving);
		assertFalse(game.car.leftAxis.isMotorEnabled() || game.car.rightAxis.isMotorEnabled());
		assertEquals(20f, game.car.leftWheel.getFixtureList().get(0).getFriction(), 0);
		assertEquals(Color.WHITE, game.righthandsprite.getColor());

		// x 200 lies on the left half; after two seconds the car must be backing at more than 20
		// units a second.
		device.touch(MotionEvent.ACTION_DOWN, 200, 400);
		device.frames(120);
		assertEquals(GREEN, game.lefthandsprite.getColor());
		assertTrue(game.car.chassis.getLinearVelocity().x < -20);
	}

	@Test
	public void musicLoopsAndEnginePitchRisesWithWheelSpeed() throws Exception
	{
		launch(true);
		assertTrue(game.car.sound_bgmusic.isPlaying());
		assertTrue(game.car.sound_bgmusic.isLooping());
		assertTrue(carField("engineplaying", Boolean.class));
		// At idle the engine pitch equals basemotorsoundpitch.
		assertEquals(game.car.basemotorsoundpitch, carField("enginepitch", Float.class), 0.01f);

		device.touch(MotionEvent.ACTION_DOWN, 1000, 400);
		device.frames(60);
		assertTrue(carField("enginepitch", Float.class) > game.car.basemotorsoundpitch + 0.1f);
	}

	private <T> T carField(String name, Class<T> type) throws Exception
	{
		// getDeclaredField finds only fields declared on Car itself, and setAccessible lifts the
		// private check; Field.get boxes primitives, hence Boolean.class and Float.class.
		java.lang.reflect.Field field = Car.class.getDeclaredField(name);
		field.setAccessible(true);
		return type.cast(field.get(game.car));
	}

	@Test
	public void firstTouchStartsTimerAndTimeUpEndsTheGame()
	{
		launch(true);
		assertFalse(game.levelstarted);
		// The first press and release starts the level.
		hold(1000, 30);
		assertTrue(game.levelstarted);

		// Idles past level one's limit, leveltimers[1] seconds, plus one; the 40 frames then let
		// the game act on the expired timer.
		ShadowLooper.idleMainLooper(game.leveltimers[1] + 1, TimeUnit.SECONDS);
		device.frames(40);
		assertTrue(game.isGameOver);
		// Game over raises the static counter from the 0 that launch set to 1.
		assertEquals(1, GameScreen.isgameoveradshowntimes);

		// Once the game is over, holding the right half no longer drives the car.
		device.touch(MotionEvent.ACTION_DOWN, 1000, 400);
		device.frames(30);
		assertFalse(game.car.ismoving);
	}

	@Test
	public void passingTheFinishLineThenATapLoadsTheNextLevel()
	{
		launch(true);
		device.touch(MotionEvent.ACTION_DOWN, 1000, 400);
		// Drives for at most 60 * 50 = 3000 frames, about 50 seconds, stopping on the frame the
		// finish line is passed.
		for (int frame = 0; frame < 60 * 50 && !game.levelpassed; frame++)
			device.frames(1);
		device.touch(MotionEvent.ACTION_UP, 1000, 400);
		assertTrue(game.levelpassed);
		assertFalse(game.isGameOver);

		// The body count is saved to show that loading level 2 adds no bodies.
		int bodies = game.world.getBodyCount();
		device.tap(1000, 400);
		assertEquals(2, game.currentlevel);
		assertEquals(bodies, game.world.getBodyCount());
		// level 2's seven ground pieces, and the fixture that CreateMap and LoadNewMap add after the loader's
		assertEquals(8, game.terenBody.getFixtureList().size);
		assertFalse(game.levelpassed);
		// The car is put back within 5 units of its starting point.
		assertEquals(game.car.initx, game.car.chassis.getPosition().x, 5);
		assertEquals(game.car.inity, game.car.chassis.getPosition().y, 5);
	}

	@Test
	public void reloadButtonPutsTheCarBackAndClearsGameOverAndTimer()
	{
		launch(true);
		hold(1000, 60);
		ShadowLooper.idleMainLooper(game.leveltimers[1] + 1, TimeUnit.SECONDS);
		device.frames(40);
		assertTrue(game.isGameOver);

		// Tap point: the reload sprite's centre, with the sprite 40 pixels in from the right edge
		// and 30 from y 0.
		float buttonX = Device.WIDTH - 40 - game.reloadlevelsprite.getWidth() / 2;
		float buttonY = 30 + game.reloadlevelsprite.getHeight() / 2;
		device.tap(buttonX, buttonY);
		assertFalse(game.isGameOver);
		assertFalse(game.levelstarted);
		// The reload raises the counter from 1 to 2.
		assertEquals(2, GameScreen.isgameoveradshowntimes);
		assertTrue(game.car.sound_bgmusic.isPlaying());
		assertEquals(game.car.initx, game.car.chassis.getPosition().x, 5);
		assertEquals(game.car.inity, game.car.chassis.getPosition().y, 5);
	}

	@Test
	public void tiltSetsGravityAndMovesTheDot()
	{
		launch(true);
		device.tilt(0, 1.35f, 9.8f);
		device.frames(1);
		// The expected x gravity comes from the reading the game sees; for 1.35 it is (1.35 -
		// 0.35) * 10 = 10.
		float tilt = (Gdx.input.getAccelerometerY() - 0.35f) * 10;
		assertEquals(new Vector2(tilt, -110), game.world.getGravity());
		// The dot starts 15 pixels left of centre and moves 7.5 pixels per unit of tilt, so a tilt
		// of 10 gives 640 - 15 + 75 = 700.
		assertEquals(Device.WIDTH / 2 - 15 + tilt * 7.5f, game.acceldotsprite.getX(), 0.01f);

		device.tilt(0, 9, 0);
		device.frames(1);
		// A reading of 9 would give (9 - 0.35) * 10 = 86.5, but the x gravity stops at 25.
		assertEquals(new Vector2(25, -110), game.world.getGravity());
	}

	@Test
	public void withoutAccelerometerGravityStaysDown()
	{
		launch(false);
		// Without an accelerometer, gravity stays at the plain (0, -9.8) and never becomes the
		// strong -110.
		assertEquals(new Vector2(0, -9.8f), game.world.getGravity());
	}
}
