/*
 * Loads the wallpaper's images and sound into static fields that the whole app reads. load reads
 * the seed sheet, cuts the three seed sizes out of it and opens the sound, and loadbg fills the
 * three background textures. Call load before anything reads these fields; dispose frees them all.
 */
package com.draverel.galaxy.note2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Assets {

    public static TextureRegion seedSmall,seedMedium,seedLarge,region;
    public static Texture seedsSprite;
    /**
     * Three backgrounds in slots 0 to 2, chosen in the renderer by Settings.backgroundId values 1
     * to 3.
     */
    public static Texture[] texture = new Texture[3];
    public static Sound sound;


    public static  void load(){
        loadbg();
        seedsSprite = new Texture(Gdx.files.internal("data/sheet.png"));
        /*target the changing of dandelion seed size*/
        seedSmall = new TextureRegion(seedsSprite, 51,140,45, 51);
        // Pixel rectangles on the sheet, given as x, y, width, height; the widths and heights
        // match the draw sizes used for each seed size.
        seedMedium = new TextureRegion(seedsSprite, 120,5,71, 79);
        seedLarge = new TextureRegion(seedsSprite, 5,5,107, 117);

        sound = Gdx.audio.newSound(Gdx.files.internal("data/bubble.mp3"));
    }

    public  static void loadbg(){
        texture[0] = new Texture(Gdx.files.internal("data/rain01.jpg"));
        // Linear filtering smooths the image when the water mesh stretches and bends the texture
        // coordinates.
        texture[0].setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear );

        texture[1]  = new Texture(Gdx.files.internal("data/rain02.jpg"));
        texture[1].setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear );

        texture[2]  = new Texture(Gdx.files.internal("data/rain03.jpg"));
        texture[2].setFilter( Texture.TextureFilter.Linear, Texture.TextureFilter.Linear );
    }

    /**
     * Each slot must have been filled by loadbg first, since any empty slot would throw here.
     */
    public static void dispose(){
        for (int i = 0; i < texture.length; i++) {
            texture[i].dispose();
        }
        seedsSprite.dispose();
        sound.dispose();
    }
}
