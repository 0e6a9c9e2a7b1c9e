/*
 * Parses the JSON once at construction and keeps only its rigidBodies array, and each later call
 * finds a body by name with a linear scan, throwing GdxRuntimeException when none matches.
 * attachFixture multiplies every stored point by scale and subtracts the scaled origin, so the
 * editor's origin point lands at the Box2D body's local zero.
 */
package com.miveren.suvsimulator;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

// Reads the rigid bodies of a Physics Body Editor file: polygons and circles in units where the body is 1 wide.
public class BodyEditorLoader
{
	private JsonValue rigidBodies;

	public BodyEditorLoader(FileHandle file)
	{
		// JsonValue.get gives null for a missing key, so a file without rigidBodies fails on the
		// first lookup, not here.
		rigidBodies = new JsonReader().parse(file).get("rigidBodies");
	}

	// Creates a fixture on the body for each polygon and circle of the named shape; fd.shape keeps the last one.
	public void attachFixture(Body body, String name, FixtureDef fd, float scale)
	{
		JsonValue rigidBody = getRigidBody(name);
		Vector2 origin = getOrigin(name, scale);
		
		for (JsonValue polygon : rigidBody.get("polygons"))
		{
			float[] vertices = new float[polygon.size * 2];
			for (int i = 0; i < polygon.size; i++)
			{
				// Example: x 1 at scale 10 with origin x 0.5, scaled to 5, gives 1 * 10 - 5 = 5.
				vertices[i * 2] = polygon.get(i).getFloat("x") * scale - origin.x;
				vertices[i * 2 + 1] = polygon.get(i).getFloat("y") * scale - origin.y;
			}
			// A new shape for each polygon; Box2D's createFixture copies the shape, so fd can be
			// reused.
			PolygonShape polygonShape = new PolygonShape();
			polygonShape.set(vertices);
			fd.shape = polygonShape;
			body.createFixture(fd);
		}
		
		for (JsonValue circle : rigidBody.get("circles"))
		{
			CircleShape circleShape = new CircleShape();
			circleShape.setPosition(new Vector2(circle.getFloat("cx") * scale - origin.x, circle.getFloat("cy") * scale - origin.y));
			// Only the radius is scaled; the origin shift moves the centre alone.
			circleShape.setRadius(circle.getFloat("r") * scale);
			fd.shape = circleShape;
			body.createFixture(fd);
		}
	}

	public Vector2 getOrigin(String name, float scale)
	{
		JsonValue origin = getRigidBody(name).get("origin");
		// The origin is stored unscaled, so it is multiplied here; each call repeats the name
		// scan.
		return new Vector2(origin.getFloat("x"), origin.getFloat("y")).scl(scale);
	}

	private JsonValue getRigidBody(String name)
	{
		for (JsonValue rigidBody : rigidBodies)
		{
			// If two bodies share a name, the first one in the file wins.
			if (rigidBody.getString("name").equals(name))
				return rigidBody;
		}
		throw new GdxRuntimeException("Rigid body not found in the shapes file: " + name);
	}
}
