/*
 * Moves right while spinning, and re-enters at a random height after passing the window's right
 * edge.
 */
package com.draverel.galaxy.note2.objects;

import com.draverel.galaxy.note2.GalaxyNoteDrops;

public class Feather extends GameObject {
	
	public Feather(float x, float y) {
		super(x, y);
		
		velocity.x = getRandom(0.5f,1.5f);
		rotationSpeed = getRandom(-1f, 2);
	}
	
	public void update() {
		position.x += velocity.x;
		rotation += rotationSpeed;
		
		// wrap around to just past the left edge
		if(position.x > GalaxyNoteDrops.window_Width) {
			position.x= -107.0f;
			position.y = getRandom(GalaxyNoteDrops.window_Height*0.02f, GalaxyNoteDrops.window_Height*0.9f);
			rotationSpeed = getRandom(0.5f, 1.5f);
		}
	}

	   public static float getRandom(float min, float max) {
	        // Adds up to max - min + 1 to min, so the result lies in [min, max + 1); e.g. (0.5,
	        // 1.5) yields 0.5 up to below 2.5.
	        return (float) (min + Math.random() * (max - min + 1));
	    }

}
