/*
 * Launches AndroidLauncher through Device under Robolectric and checks what the activity builds: a
 * fullscreen window, the game view with a banner over its top-left corner, and level one with the
 * car at rest on the ground. The second test drives only the main looper, with no frames drawn, to
 * check how the interstitial timer treats GameScreen's static ad counter.
 */
package com.miveren.suvsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest
{
	// The start: README's start command runs this test.
	@Test
	public void launchShowsGameViewAndBannerAndSettlesCarOnLevelOne()
	{
		Device device = new Device();
		// 360 frames of 16 ms, about six seconds, give the car time to fall and come to rest.
		device.frames(360);

		assertTrue((device.launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup content = device.launcher.findViewById(android.R.id.content);
		// The game view is child 0 and the banner child 1; RelativeLayout draws later children on
		// top, so the banner covers the game.
		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		assertSame(((AndroidGraphics) device.launcher.getGraphics()).getView(), layout.getChildAt(0));
		AdView banner = (AdView) layout.getChildAt(1);
		int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
		assertEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", banner.getAdUnitId());
		assertEquals(Color.BLACK, ((ColorDrawable) banner.getBackground()).getColor());

		GameScreen game = device.game();
		assertEquals(1, game.currentlevel);
		assertTrue(game.car.chassis.getPosition().y < 270);
		// A speed within 0.1 of zero shows the car has settled rather than still falling.
		assertEquals(0, game.car.chassis.getLinearVelocity().len(), 0.1f);
		assertTrue(touchesGround(game, game.car.leftWheel) && touchesGround(game, game.car.rightWheel));
	}

	private boolean touchesGround(GameScreen game, Body wheel)
	{
		// Box2D lists contacts whose bounding boxes overlap even when the shapes do not touch,
		// hence the isTouching check.
		for (Contact contact : game.world.getContactList())
		{
			Body a = contact.getFixtureA().getBody(), b = contact.getFixtureB().getBody();
			// Both fixture orders are checked, since Box2D does not fix which body is A.
			if (contact.isTouching() && (a == wheel && b == game.terenBody || b == wheel && a == game.terenBody))
				return true;
		}
		return false;
	}

	@Test
	public void timerAsksForInterstitialFirstPastOneThenPastFive()
	{
		Device device = new Device();
		AndroidLauncher launcher = device.launcher;
		// 200 ms of main-looper time lets the launcher's timer callbacks run.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertFalse(launcher.firstshown);

		// A count of 2 is past one, so the first interstitial is requested and the counter is
		// reset to 0.
		GameScreen.isgameoveradshowntimes = 2;
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertTrue(launcher.firstshown);
		assertEquals(0, GameScreen.isgameoveradshowntimes);

		// After the first ad, 3 is not past five, so the count stays.
		GameScreen.isgameoveradshowntimes = 3;
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(3, GameScreen.isgameoveradshowntimes);

		// 6 is past five, so another request resets it to 0.
		GameScreen.isgameoveradshowntimes = 6;
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(0, GameScreen.isgameoveradshowntimes);
	}
}
