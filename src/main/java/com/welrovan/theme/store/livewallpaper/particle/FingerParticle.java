package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

/**
 * The effect that follows the finger, read from finger.p in the wallpaper's folder and scaled
 * to the screen (designed for a 1080 pixel wide screen).
 */
public class FingerParticle {

    private final ParticleEffect particleEffect;

    public FingerParticle(String name, int width, int height) {
        // Without finger.p an empty effect is used, so getParticleEffect never returns null.
        ParticleEffect effect = MyParticle.load(name, "finger.p");
        if (effect == null) {
            effect = new ParticleEffect();
        } else {
            // Scaled by the shorter side. For example, 720x1280 gives 720 / 1080, about 0.67.
            effect.scaleEffect(Math.min(width, height) / 1080f);
        }
        particleEffect = effect;
    }

    public ParticleEffect getParticleEffect() {
        return particleEffect;
    }
}
