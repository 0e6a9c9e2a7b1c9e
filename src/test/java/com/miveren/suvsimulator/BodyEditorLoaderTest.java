/*
 * Writes a shapes file with one body to a temporary folder and loads it. It then attaches the
 * body's fixtures at scale 10 to a body in a new Box2D world. Finally it checks the polygon's
 * bounds, the circle's centre and radius, the shape fd is left holding, the scaled origin and the
 * error for an unknown name.
 */
package com.miveren.suvsimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Robolectric's runner, so that Box2D's natives load in the same sandbox as the game's tests.
@RunWith(RobolectricTestRunner.class)
public class BodyEditorLoaderTest
{
	/**
	 * TemporaryFolder deletes the written file after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void attachesEachPolygonAndCircleScaledAroundTheOrigin() throws IOException
	{
		File file = folder.newFile("shapes.json");
		// Body box: a 1 by 0.5 rectangle from (0, 0), with its origin at the rectangle's centre
		// (0.5, 0.25), and a circle of radius 0.25 centred at (0.5, 1).
		Files.writeString(file.toPath(), "{\"rigidBodies\":[{\"name\":\"box\",\"origin\":{\"x\":0.5,\"y\":0.25},"
			+ "\"polygons\":[[{\"x\":0,\"y\":0},{\"x\":1,\"y\":0},{\"x\":1,\"y\":0.5},{\"x\":0,\"y\":0.5}]],"
			+ "\"circles\":[{\"cx\":0.5,\"cy\":1,\"r\":0.25}]}]}");
		BodyEditorLoader loader = new BodyEditorLoader(new FileHandle(file));
		// A default BodyDef makes a static body; fixtures still attach, and their shapes can be
		// read back.
		Body body = new World(new Vector2(0, -10), true).createBody(new BodyDef());
		FixtureDef fd = new FixtureDef();

		loader.attachFixture(body, "box", fd, 10);

		assertEquals(2, body.getFixtureList().size);
		PolygonShape polygon = (PolygonShape) body.getFixtureList().get(0).getShape();
		assertEquals(4, polygon.getVertexCount());
		// PolygonShape.set builds a convex hull and may reorder the vertices, so bounds are
		// compared instead of positions by index.
		Vector2 min = new Vector2(Float.MAX_VALUE, Float.MAX_VALUE), max = new Vector2(-Float.MAX_VALUE, -Float.MAX_VALUE);
		for (int i = 0; i < 4; i++)
		{
			Vector2 vertex = new Vector2();
			polygon.getVertex(i, vertex);
			min.set(Math.min(min.x, vertex.x), Math.min(min.y, vertex.y));
			max.set(Math.max(max.x, vertex.x), Math.max(max.y, vertex.y));
		}
		// The corners span 0..10 by 0..5 after scaling; minus the origin (5, 2.5) they span -5..5
		// by -2.5..2.5.
		assertEquals(new Vector2(-5, -2.5f), min);
		assertEquals(new Vector2(5, 2.5f), max);
		CircleShape circle = (CircleShape) body.getFixtureList().get(1).getShape();
		// Centre (0.5 * 10 - 5, 1 * 10 - 2.5) = (0, 7.5); radius 0.25 * 10 = 2.5.
		assertEquals(new Vector2(0, 7.5f), circle.getPosition());
		assertEquals(2.5f, circle.getRadius(), 1e-6f);
		// Circles are attached after polygons, so fd.shape ends up holding the circle.
		assertTrue(fd.shape instanceof CircleShape);
		assertEquals(new Vector2(5, 2.5f), loader.getOrigin("box", 10));

		// The lookup throws before any fixture is added, and the message carries the missing name.
		GdxRuntimeException unknown = assertThrows(GdxRuntimeException.class, () -> loader.attachFixture(body, "level9", fd, 1));
		assertTrue(unknown.getMessage().contains("level9"));
	}
}
