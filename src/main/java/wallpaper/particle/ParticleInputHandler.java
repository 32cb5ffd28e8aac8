/*
 * Turns touch input into particle and background behaviour for the wallpaper renderer by writing
 * straight into its public fields. A press restarts every emitter of the renderer's effect and a
 * release lets them finish. Presses and drags store the touch point in y-up coordinates, which
 * render() uses to place the effect. In portrait with scrolling enabled, drag deltas become a
 * short horizontal MoveByAction on the background image, queued only if the image stays within its
 * edge margins.
 */
package wallpaper.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public final class ParticleInputHandler implements InputProcessor {
    /**
     * Shared renderer whose touch, velocity, slide and background fields these handlers read and
     * write; its render() consumes them each frame.
     */
    public final ParticleWallpaperRenderer wallpaper;

    public ParticleInputHandler(ParticleWallpaperRenderer wallpaper) {
        this.wallpaper = wallpaper;
    }

    @Override
    public final boolean touchDown(int x, int y, int pointer, int button) {
        if (wallpaper.particleEffect != null) {
            Array<ParticleEmitter> emitters = wallpaper.particleEffect.getEmitters();
            int n = emitters.size;
            int i = 0;
            while (i < n) {
                ParticleEmitter emitter = (ParticleEmitter)emitters.get(i);
                emitter.start();
                i++;
            }
        }
        wallpaper.touchX = x;
        // libGDX reports y from the top edge, while the batch draws with y up, so the value is
        // flipped: on a 1920 px tall screen a touch at y 100 is stored as 1820.
        wallpaper.touchY = Gdx.graphics.getHeight() - y;
        return false;
    }

    @Override
    public final boolean touchDragged(int x, int y, int pointer) {
        wallpaper.touchX = x;
        wallpaper.touchY = Gdx.graphics.getHeight() - y;
        ParticleWallpaperRenderer wallpaper = this.wallpaper;
        if (wallpaper.screenWidth < wallpaper.screenHeight && wallpaper.scrollEnabled)
            if (wallpaper.backgroundImage != null) {
                // Velocity is the x change since the previous drag event; a lastTouchX of 0 counts
                // as no earlier sample, so the old velocity is kept.
                if (wallpaper.lastTouchX != 0)
                    wallpaper.touchVelocity = x - wallpaper.lastTouchX;
                wallpaper.lastTouchX = x;
                // The raw speed picks a multiplier and a duration; with scale 0.6, a delta of 5 px
                // becomes 5 * 2 * 0.6 = 6 px over 0.5 s.
                if (1F <= Math.abs(wallpaper.touchVelocity) && Math.abs(wallpaper.touchVelocity) <= 10F) {
                    wallpaper.touchVelocity = wallpaper.touchVelocity * 2F * wallpaper.scale;
                    wallpaper.slideAction = Actions.moveBy(wallpaper.touchVelocity, 0F, 0.5F);

                } else if (10F < Math.abs(wallpaper.touchVelocity) && Math.abs(wallpaper.touchVelocity) < 20F) {
                    // With scale 0.6, a delta of 15 px becomes (15 + 5) * 0.6 = 12 px over 0.7 s;
                    // the scaled value stays in touchVelocity until the next drag.
                    wallpaper.touchVelocity = (wallpaper.touchVelocity + wallpaper.touchVelocity / 3F) * wallpaper.scale;
                    wallpaper.slideAction = Actions.moveBy(wallpaper.touchVelocity, 0F, 0.7F);

                } else if (20F < Math.abs(wallpaper.touchVelocity) &&
                        Math.abs(wallpaper.touchVelocity) <= 40F) {
                    wallpaper.touchVelocity = (wallpaper
                            .touchVelocity + wallpaper.touchVelocity / 4F) * wallpaper.scale;

                    wallpaper.slideAction = Actions.moveBy(wallpaper.touchVelocity, 0F, 0.8F);

                } else if (40F < Math.abs(wallpaper.touchVelocity) &&
                        Math.abs(wallpaper.touchVelocity) <= 60F) {
                    wallpaper.touchVelocity = wallpaper.touchVelocity * wallpaper.scale;
                    wallpaper.slideAction = Actions.moveBy(wallpaper.touchVelocity, 0F, 0.9F);

                } else {
                    // Speeds outside the ranges above, including 0, produce a zero-distance move.
                    wallpaper.touchVelocity = 0F;
                    wallpaper.slideAction = Actions.moveBy(wallpaper.touchVelocity, 0F, 0.2F);

                }
                // The slide is queued only if the new X stays strictly between -(imageWidth -
                // screenWidth) + 20 and -20; with imageWidth 1500 and screenWidth 1080, that is
                // between -400 and -20.
                if (wallpaper.backgroundImage.getX() + wallpaper.touchVelocity > -(wallpaper
                        .imageWidth - wallpaper.screenWidth) + 20F) {
                    if (wallpaper.backgroundImage.getX() + wallpaper.touchVelocity < -20F) {
                        wallpaper.backgroundImage.addAction(wallpaper.slideAction);
                    }

                }
            }
        return false;
    }

    @Override
    public final boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean touchUp(int x, int y, int pointer, int button) {
        // Lifting the finger marks every emitter to wind down and restarts its duration timer.
        if (wallpaper.particleEffect != null) {
            Array<ParticleEmitter> emitters = wallpaper.particleEffect.getEmitters();
            int n = emitters.size;
            for (int i = 0; i < n; i++) {
                ParticleEmitter emitter = (ParticleEmitter) emitters.get(i);
                emitter.allowCompletion();
            }
        }
        return false;
    }

    @Override
    public final boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public final boolean scrolled(float x, float y) {
        return false;
    }

    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public final boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public final boolean keyTyped(char character) {
        return false;
    }
}
