/*
 * Runs the live wallpaper: a 51 by 51 vertex grid drawn as a textured mesh whose texture
 * coordinates are bent by a water height field, with dandelion seeds drawn on top by a
 * SpriteBatch. Touches are projected onto the z=0 plane and push the field down. render advances
 * the simulation in fixed 0.045 s ticks that swap the curr and last buffers, then blends the two
 * into intp and rebuilds the vertices from it. Preference flags live in static fields of
 * GalaxyNoteInit and are read every frame. create must run before render.
 */
package com.draverel.galaxy.note2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;
import com.draverel.galaxy.note2.objects.Feather;

import java.util.ArrayList;

public class GalaxyNoteDrops implements ApplicationListener {




	static final short world_height = 50;
	static final short world_width = 50;



	/**
	 * last holds the newest height field after each swap, curr the one before it, and intp the
	 * blend of the two that is drawn.
	 */
	float[][] last;
	float[][] curr;
	float[][] intp;
	Context context;
	ShaderProgram program;
    Mesh mesh;

	/**
	 * Divisor of the four-neighbour sum in updateWater; 2 averages the neighbours and then doubles
	 * the result.
	 */
	public int n = 2;
	public static int radii = 2;

	/**
	 * Peak push of a touch, and also the clamp that keeps every height within -40 to 40.
	 */
	public static float displacement_factor = -40.0f;



	float[] vertices;

     float stateTime;


	static final float time_is_ticking = 0.045f; // drop per 0.045 second
	public float x_offset = 0.0f;

	Vector3 touchPoint;

    // add number of feather into ArrayList
    ArrayList<Feather> dandelionArrayList;

    // height of different devices
	public static float window_Height;

    //width of difference devices
	public static float window_Width;

	/**
	 * Grid units to texture units: vertex x of 50 gives u of 1.0.
	 */
	static final float inverse_Width = 1.0f / world_width;

	static final float inverse_Height = 1.0f / world_height;

	public static boolean init;

	/**
	 * Highest start height for a seed, as a fraction of the screen height.
	 */
	static final float max_start_fraction = 0.90f;

	public static SpriteBatch batcher;
	public static PerspectiveCamera perspectiveCamera;



    /**
     * Reads the same three preferences as GalaxyNoteInit, so the flags are set even before the
     * service copies them again.
     */
    public GalaxyNoteDrops(Context context){
        this.context = context;
        initPrefs();
    }

    private void initPrefs(){
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        GalaxyNoteInit.checkBoxPrefsWaterSound = prefs.getBoolean("dropSound", true);
        GalaxyNoteInit.checkBoxPrefs = prefs.getBoolean("checkBox", false);
        GalaxyNoteInit.waterTailSettings = prefs.getBoolean("tailSettings", true);
    }

	@Override
	public void create() {
        perspectiveCamera = new PerspectiveCamera(90,Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        invertedCamera();
        // Camera placed over the centre of the 50 by 50 grid.
        perspectiveCamera.position.set(25,25,25);
        perspectiveCamera.near = 0.1f;
        perspectiveCamera.far = 1000f;

		last = new float[world_width + 1][world_height + 1];
		curr = new float[world_width + 1][world_height + 1];
		intp = new float[world_width + 1][world_height + 1];
		vertices = new float[(world_width + 1) * (world_height + 1) * 5];

        // The mesh, shader, indices and first vertices are built only once per instance, so a
        // second create reuses them.
        if(mesh == null){
            mesh = new Mesh(false, (world_width + 1) * (world_height + 1),
                    world_width * world_height * 2 * 3, new VertexAttribute(
                    VertexAttributes.Usage.Position, 3, "v_pos"),
                    new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "v_tex"));
            Assets.load();
            loadShader();
            createIndices();
            updateVertices(curr);
        }
		touchPoint = new Vector3();


		window_Height = Gdx.graphics.getHeight();
		// Width is widened by 40 pixels beyond the screen.
		window_Width = Gdx.graphics.getWidth() + 40;

		batcher = new SpriteBatch();
        dandelionArrayList = new ArrayList<Feather>();

		// different devices have different screen size and display density
        int lastSeed = 0;
        // The loop runs to lastSeed inclusive, giving 19, 10 or 8 seeds.
        if (window_Height>=854)
            lastSeed = 18;
        else if(window_Height>=480)
            lastSeed = 9;
        else
            lastSeed = 7;

        // -50 on the first parameter will guide the dandelion release at the left of background
		for (int i = 0; i <= lastSeed; i++) {
			// y comes from Feather.getRandom with bounds from window_Height / 50 up to 0.9 of the
			// screen height.
			dandelionArrayList.add(new Feather(-50f, Feather.getRandom(
					inverse_Height * window_Height, max_start_fraction * window_Height)));

		}

		// Set only after every seed exists.
		init = true;
	}

	private void loadShader() {
        FileHandle fileHandle = Gdx.files.internal("data/shader.glsl");
        // The file is read twice and prefixed with VERTEX or FRAGMENT, so one source file yields
        // both shader stages.
        String vertexShader = "#define VERTEX \n"+fileHandle.readString();
        String fragmentShader = "#define FRAGMENT \n"+fileHandle.readString();
        program = new ShaderProgram(vertexShader, fragmentShader);
        if(program.isCompiled())
            System.out.println("compiled Successfully");
        else{
            System.out.println(program.getLog());
            // If compiling fails, the log is printed and the low-precision file is built the same
            // way.
            fileHandle = Gdx.files.internal("data/lowpshader.glsl");
            vertexShader = "#define VERTEX \n"+fileHandle.readString();
            fragmentShader = "#define FRAGMENT \n"+fileHandle.readString();
            program = new ShaderProgram(vertexShader, fragmentShader);
        }
	}

    @Override
    public void resize(int width, int height) {

    }

    @Override
	public void render() {
		 processTouch();

		    GL20 gl = Gdx.graphics.getGL20();
		    gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		    perspectiveCamera.update();
		    gl.glEnable(GL20.GL_TEXTURE_2D);
		    stateTime += Gdx.graphics.getDeltaTime();
		    // Fixed-step loop: a 0.1 s frame runs two ticks (0.1 to 0.055 to 0.01) and keeps 0.01
		    // s for the next frame.
		    while (stateTime  > time_is_ticking) {
		     updateWater();

		     // Swap so last gets the new heights and curr the older ones, which updateWater then
		     // overwrites next tick.
		     float[][] l = curr;

		     curr = last;
		     last = l;
		     stateTime  -= time_is_ticking;
		    }

		    // Fraction of the next tick already elapsed; with 0.01 s left, alpha is about 0.22.
		    float alpha = stateTime / time_is_ticking;
		    disturbWater(alpha);
		    updateVertices(intp);
             // Run every frame so a changed preference takes effect at once.
             invertedCamera();


		    program.begin();
		    // A backgroundId other than 1, 2 or 3 binds no texture in this method.
		    if (Settings.backgroundId == 1) {

                Assets.texture[0].bind();
            }else if(Settings.backgroundId == 2){
                Assets.texture[1].bind();
            }else if (Settings.backgroundId == 3) {
                Assets.texture[2].bind();
            }
		    program.setUniformMatrix("combined", perspectiveCamera.combined);
		    mesh.render(program, GL20.GL_TRIANGLES);
		    program.end();

        batcher.enableBlending();
        updateDandelion();

        batcher.begin();
        renderDandelion();
        batcher.end();
	}

	/**
	 * The z=0 plane spanned by the x and y axes, where the grid lies.
	 */
	Plane plane = new Plane(new Vector3(), new Vector3(1, 0, 0), new Vector3(0,
			1, 0));
	Vector3 point = new Vector3();

	public void processTouch() {
		// With tails on, a held finger keeps disturbing the water; with them off, only the first
		// touch does.
		if (GalaxyNoteInit.waterTailSettings) {
			if (Gdx.input.isTouched()) {

				Intersector.intersectRayPlane(
						perspectiveCamera.getPickRay(Gdx.input.getX(), Gdx.input.getY()),
						plane, point);
				touchSurface(point);
			}
		} else {
			if (Gdx.input.justTouched()) {
				Intersector.intersectRayPlane(
						perspectiveCamera.getPickRay(Gdx.input.getX(), Gdx.input.getY()),
						plane, point);
				touchSurface(point);
			}

		}

		if (GalaxyNoteInit.checkBoxPrefsWaterSound) {

			// The sound plays once per new touch, even while dragging.
			if (Gdx.input.justTouched()) {
				Assets.sound.play();
			}
		}
	}

    // update each feather on the screen
    private void updateDandelion() {
        for (Feather a : dandelionArrayList) {

            a.update();
        }
    }

    // render dandelion seeds from the array
    private void renderDandelion() {
        for (Feather a : dandelionArrayList) {
            // dandelion seed size 1
            if(Settings.dandelion_size_id == 1){
                batcher.draw(Assets.seedSmall, a.position.x, a.position.y,
                        0, 0, 45f,51f, 1, 1, a.rotation);
            }
            // dandelion seed size 2
            else if(Settings.dandelion_size_id == 2){
                batcher.draw(Assets.seedMedium, a.position.x, a.position.y,
                        0, 0, 71f,79f, 1, 1, a.rotation);
            }
            // dandelion seed size 3
            else if(Settings.dandelion_size_id == 3){
                batcher.draw(Assets.seedLarge, a.position.x, a.position.y,
                        0, 0, 107f,117f, 1, 1, a.rotation);
            }
        }
    }
	/**
	 * Each grid cell becomes two triangles, giving 50 * 50 * 6 = 15000 indices. The extra i++ per
	 * row skips the last vertex of each 51-wide row, so no triangle wraps across rows; the largest
	 * index is 2600, which fits in a short.
	 */
	private void createIndices() {
		short j = 0;
		short[] indices = new short[world_width * world_height * 2 * 3];
		for (int i = 0, y = 0; y < world_height; y++, i++) {
			for (int x = 0; x < world_width; x++, i++) {
				indices[j++] = (short) i;
				indices[j++] = (short) (i + 1);
				indices[j++] = (short) (i + (world_width + 1));

				indices[j++] = (short) (i + 1);
				indices[j++] = (short) (i + (world_width + 1) + 1);
				indices[j++] = (short) (i + (world_width + 1));
			}
		}
		mesh.setIndices(indices);
	}

	/**
	 * Each vertex packs five floats: x, y, z=0, u, v. Inner vertices shift u and v by the height
	 * difference of their neighbours, which bends the texture like refraction; edge vertices get
	 * none. Example: at (1,1) with left height 2 and right height 0, xd is 2, so u = (1 + 2) / 50
	 * = 0.06.
	 */
	private void updateVertices(float[][] heightmap) {
		float xd = 0.f;
		float yd = 0.f;

		int idx = 0;
		for (int y = 0; y <= world_height; y++) {
			for (int x = 0; x <= world_width; x++, idx++) {
				if (x > 0 && x < world_width && y > 0 && y < world_height) {
					xd = (heightmap[x - 1][y] - heightmap[x + 1][y]);
					yd = (heightmap[x][y - 1] - heightmap[x][y + 1]);
				} else {
					xd = 0;
					yd = 0;
				}
				vertices[idx++] = x;
				vertices[idx++] = y;
				vertices[idx++] = 0.f;
				vertices[idx++] = (x + xd) * inverse_Width;
				// No idx++ here because the loop header advances past this fifth float.
				vertices[idx] = (y + yd) * inverse_Height;
			}
		}
		mesh.setVertices(vertices);
	}

	/**
	 * Wave step: the new height is the neighbours of last divided by n, minus the older height
	 * still in curr, then damped by 0.9 each tick. Edge cells are never computed, only damped, so
	 * they fade to zero.
	 */
	private void updateWater() {
		for (int y = 0; y < world_height + 1; y++) {
			for (int x = 0; x < world_width + 1; x++) {
				if (x > 0 && x < world_width && y > 0 && y < world_height) {
					curr[x][y] = ((last[x - 1][y] + last[x + 1][y]
							+ last[x][y + 1] + last[x][y - 1]) / n - curr[x][y]);
				}
				curr[x][y] *= .9f;
			}
		}
	}

	/**
	 * Blends the newest heights (last) with the older ones (curr) by alpha. Only indices below 50
	 * are written, so the last row and column of intp stay as they were.
	 */
	private void disturbWater(float alpha) {
		for (int y = 0; y < world_height; y++) {
			for (int x = 0; x < world_width; x++) {
				intp[x][y] = last[x][y] * alpha + curr[x][y] * (1 - alpha);
			}
		}
	}

	// push the surface down around the touch point, clamped to +/- displacement_factor
	private void touchSurface(Vector3 touchpoint) {
		// Covers cells from 2 below to 1 above the touch on each axis, clipped to 0..49.
		for (int y = Math.max(0, (int) touchpoint.y - radii); y < Math.min(
				world_height, (int) touchpoint.y + radii); y++) {
			for (int x = Math.max(0, (int) touchpoint.x - radii); x < Math.min(
					world_width, (int) touchpoint.x + radii); x++) {
				// Cosine falloff over radii: distance 0 gives the full -40, distance 1 gives
				// cos(pi/4) * -40 = about -28.3, and distance 2 or more gives 0.
				curr[x][y] += displacement_factor
						* (Math.max(
								0,
								(float) Math.cos((Math.sqrt(touchpoint.dst2(x,
										y, 0)) * (Math.PI / 2)) / radii)));

                if (curr[x][y]<displacement_factor) {curr[x][y]=displacement_factor;}
                else if (curr[x][y]>-displacement_factor) {curr[x][y]=-displacement_factor;}
			}
		}
	}

    /**
     * A true checkBox preference gives a 90 degree field of view; otherwise it is 270.
     */
    public void invertedCamera(){
        if (GalaxyNoteInit.checkBoxPrefs){
            perspectiveCamera.fieldOfView = 90f;
        }else if (!GalaxyNoteInit.checkBoxPrefs){
            perspectiveCamera.fieldOfView = 270f;
        }

    }
	@Override
	public void pause() {

	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	    	Assets.dispose();
	    	batcher.dispose();
	    	mesh.dispose();
	    	program.dispose();
	}

	/**
	 * Inclusive integer range: min 2, max 5 scales random by 4 and adds 2, giving 2.0 up to 6.0,
	 * which truncates to 2 to 5.
	 */
	int getRandom(int min, int max) {
		return (int) ((Math.random() * ((max - min) + 1)) + min);
	}
}
