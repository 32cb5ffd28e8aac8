package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.File;
import java.util.Random;
import java.util.Timer;

import wallpaper.particle.ParticleUpdateTask;

/**
 * The ambient effect of a particle wallpaper, read from particle.p in the wallpaper's folder
 * (.ThemePlay/wallpaper/LiveWallpaper/&lt;name&gt;). A timer moves a finished burst to a new random
 * spot of the screen and starts it again.
 */
public class MyParticle extends Actor {

    /**
     * Relative to KKStoreTabHostActivity.sdCardPath.
     */
    public static final String FOLDER = ".ThemePlay/wallpaper/LiveWallpaper";

    public final String name;
    public ParticleEffect effect;
    private final Random random = new Random();
    /**
     * Exists only when particle.p loaded; it is cancelled in remove.
     */
    private Timer timer;

    public MyParticle(String name) {
        this.name = name;
        effect = load(name, "particle.p");
        if (effect != null) {
            effect.start();
            // A daemon thread, so it never keeps the process alive.
            timer = new Timer("particle-" + name, true);
            // The first check comes after 500 ms, then one every 500 ms.
            timer.schedule(new ParticleUpdateTask(this), 500L, 500L);
        }
    }

    /** Loads an effect file of the named wallpaper folder, with its images beside it; null if absent. */
    static ParticleEffect load(String name, String fileName) {
        File dir = new File(KKStoreTabHostActivity.sdCardPath + File.separator + FOLDER + File.separator + name);
        File file = new File(dir, fileName);
        // An empty or null name, or a missing file, gives null and no effect.
        if (name == null || name.isEmpty() || !file.isFile()) {
            return null;
        }
        ParticleEffect particleEffect = new ParticleEffect();
        // The effect's images are looked up in the same wallpaper folder.
        particleEffect.load(new FileHandle(file), new FileHandle(dir));
        return particleEffect;
    }

    /** Due when the current burst has finished. */
    public static boolean shouldUpdate(MyParticle particle) {
        // The timer thread and the render thread share effect, so every access holds the
        // particle's lock.
        synchronized (particle) {
            return particle.effect != null && particle.effect.isComplete();
        }
    }

    public static void update(MyParticle particle) {
        synchronized (particle) {
            // A random point within the actor's bounds. Before setBounds both sides are 0, and the
            // max keeps the range at 0..1.
            float x = particle.random.nextFloat() * Math.max(1f, particle.getWidth());
            float y = particle.random.nextFloat() * Math.max(1f, particle.getHeight());
            particle.effect.setPosition(x, y);
            particle.effect.reset();
        }
    }

    /** Spans the actor over the screen and centres the effect on it. */
    public void CheckParticleAttributes() {
        // Sets the bounds that update picks random points inside.
        setBounds(0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        synchronized (this) {
            if (effect != null) {
                effect.setPosition(getWidth() / 2f, getHeight() / 2f);
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        synchronized (this) {
            if (effect != null) {
                effect.update(delta);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        synchronized (this) {
            if (effect != null) {
                effect.draw(batch);
            }
        }
    }

    @Override
    public boolean remove() {
        // Stops the timer thread once the actor leaves the stage.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        return super.remove();
    }
}
