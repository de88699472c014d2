/*
 * Holds position, velocity and rotation for a moving object; the vectors are final, so updates
 * change their components rather than the references.
 */
package com.draverel.galaxy.note2.objects;

import com.badlogic.gdx.math.Vector2;

public class GameObject {
	public final Vector2 position;
	public final Vector2 velocity;
	public float rotation;
	public float rotationSpeed ;

	public GameObject(final float x, final float y) {
		position = new Vector2(x, y);
		velocity = new Vector2();
	}
}
