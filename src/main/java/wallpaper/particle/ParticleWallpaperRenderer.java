/*
 * Renders a live wallpaper made of a scene2d stage, which holds a background image and a particle
 * actor, plus a finger-following ParticleEffect drawn with its own SpriteBatch. create() reads the
 * particle name from shared preferences, builds the actor and effect, picks the slide scale and
 * installs ParticleInputHandler, which writes touch and slide state back into the public fields.
 * resize() rebuilds the stage and batch when the width changes, reloads and sizes the background
 * from a stored path, and decides whether it may scroll. render() clamps the background, steps and
 * draws the stage, then draws the emitters at the last touch point.
 */
package wallpaper.particle;

import android.opengl.GLES20;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.SnapshotArray;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.livewallpaper.particle.FingerParticle;
import com.welrovan.theme.store.livewallpaper.particle.MyParticle;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;

import java.io.File;

public final class ParticleWallpaperRenderer implements ApplicationListener,AndroidWallpaperListener {

    public float touchX;
    public float touchY;
    public final ParticleWallpaperServices service;

    public int            screenWidth;
    public int            lastScreenWidth;
    public int            screenHeight;
    public SpriteBatch    batch;
    public ParticleEffect particleEffect;

    public String backgroundPath;
    public Image backgroundImage;
    public Stage stage;
    public Texture backgroundTexture;
    public float imageWidth;
    public float imageHeight;
    public String particleName;
    public boolean scrollEnabled;
    public boolean scrollLocked;
    public MyParticle particle;
    public boolean drawEffect;
    public boolean particleAdded;
    public boolean redrawPending;
    public boolean particleDirty;
     public int lastTouchX;
    public float touchVelocity;
    public MoveByAction slideAction;
    public float scale;


    public ParticleWallpaperRenderer(ParticleWallpaperServices service) {
        this.service = service;
    }


    @Override
    public final void render() {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.5F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // In portrait with scrolling, the image's X is clamped between -(imageWidth - screenWidth)
        // + 20 and -20, so before the stage acts the image reaches at least 20 px past each screen
        // edge; with imageWidth 1500 and screenWidth 1080, an X of -410 snaps to -400.
        if(screenWidth < screenHeight)
             if(scrollEnabled)
                if(backgroundImage != null) {
                    if(backgroundImage.getX() < -(imageWidth - screenWidth) + 20F)
                        backgroundImage.setX(-(imageWidth - screenWidth) + 20F);
                    else if(backgroundImage.getX() > -20F)
                        backgroundImage.setX(-20F);

                }
        Stage stage = this.stage;
        // Frame time is capped at 1/30 s, so a long stall does not advance stage actions such as
        // the slides in one large jump.
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.033333335F);
        stage.act(delta);
        this.stage.draw();
        // The effect follows the last touch point stored by the input handler; each emitter's draw
        // call with the raw frame delta also advances it.
        if(drawEffect || redrawPending) {
            particleEffect.setPosition(touchX, touchY);
            batch.begin();
            if(drawEffect) {
                float frameDelta = Gdx.graphics.getDeltaTime();
                Array<ParticleEmitter> emitters = particleEffect.getEmitters();
                int count = emitters.size;
                for (int index = 0; index < count; index++)
                    ((ParticleEmitter) emitters.get(index)).draw(batch, frameDelta);
            }

            batch.end();
        }
    }

    @Override
    public final void resize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        drawEffect = true;
        redrawPending = true;

        // A width change, including the first call while lastScreenWidth is still 0, replaces the
        // stage and batch; particleAdded is cleared so the particle actor gets added to the new
        // stage below.
        if(width != lastScreenWidth) {
            particleDirty = true;
            if(stage != null) {
                stage.dispose();
                  stage = null;
            }
             if(batch != null) {
                batch.dispose();
                    batch = null;
            }
            stage = new Stage();
             batch = new SpriteBatch();
               if(particleDirty)
                 particleAdded = false;

        }
        scrollEnabled = true;
        String path = service.getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", 4).getString("particle_wallpaper_background_path", "");
         // The background is reloaded when the stored path differs from the loaded one or the
         // width changed; the old image is removed from the stage and its texture disposed before
         // a new one is made.
         if(!path.equals(backgroundPath) || screenWidth != lastScreenWidth) {
             if(backgroundImage != null)
                 backgroundImage.remove();
             backgroundImage = null;
            if(backgroundTexture != null) {
                 backgroundTexture.dispose();
                 backgroundTexture = null;
            }
            File file = new File((new StringBuilder(String.valueOf(KKStoreTabHostActivity.sdCardPath))).append(File.separator).append(path).toString());
            // If the file is absent, the background stays null and backgroundPath keeps its old
            // value, so the next resize tries again.
            if(file.exists() && !file.isDirectory()) {
                backgroundPath = path;
                backgroundTexture = new Texture(Gdx.files.absolute(file.getPath()));
                 backgroundImage = new Image(new TextureRegionDrawable(new TextureRegion(backgroundTexture)));
                // Portrait fits the image to the screen height, keeping its aspect ratio: a
                // 2000x1000 texture on a 1080x1920 screen becomes 3840x1920. If that is narrower
                // than the screen, it is fitted to the width instead.
                if(screenWidth < screenHeight) {
                    imageHeight = height;
                    imageWidth = ((float)backgroundTexture.getWidth() / (float)backgroundTexture.getHeight()) * (float)height;
                    if(imageWidth < (float)screenWidth) {
                        imageWidth = screenWidth;
                        imageHeight = ((float)backgroundTexture.getHeight() / (float)backgroundTexture.getWidth()) * (float)screenWidth;
                    }
                } else {
                    // Landscape fits the width, centres the image vertically and turns scrolling
                    // off; a 2000x1000 texture on a 1920x1080 screen becomes 1920x960 at Y 60.
                    imageWidth = width;
                    imageHeight = ((float)backgroundTexture.getHeight() / (float)backgroundTexture.getWidth()) * (float)width;
                    backgroundImage.setX(0.0F);
                    backgroundImage.setY(-(imageHeight - (float)screenHeight) / 2.0F);
                    scrollEnabled = false;
                }
                backgroundImage.setWidth(imageWidth);
                backgroundImage.setHeight(imageHeight);
                // The background goes below every other actor of the stage
                SnapshotArray children = stage.getRoot().getChildren();
                if(children.size == 0)
                    stage.addActor(backgroundImage);
                else
                    stage.getRoot().addActorAt(0, backgroundImage);
             }
        }
        // Scrolling needs more than 60 px of overflow, which leaves room beyond the 20 px margins
        // that render() keeps on both sides.
        if(imageWidth <= (float)(60 + screenWidth))
            scrollEnabled = false;
        // The image is centred when it cannot scroll in portrait, or whenever the preview lock is
        // on; imageWidth 1500 on a 1080 px screen puts X at -210.
        if(!scrollEnabled && backgroundImage != null && screenWidth < screenHeight && !scrollLocked || scrollLocked) {
            if(backgroundImage != null)
                backgroundImage.setX(-(imageWidth - (float)screenWidth) / 2.0F);

        }
        particleDirty = true;
            // The particle actor is added only if the stage does not already hold it, compared by
            // identity.
            if(particleDirty != particleAdded && !stage.getRoot().getChildren().contains(particle, true))
            stage.addActor(particle);

        if(particleDirty)
            particle.CheckParticleAttributes();

        particleAdded = particleDirty;
        // Lets the next call tell whether the stage must be rebuilt.
        lastScreenWidth = screenWidth;
    }


    @Override
    public final void create() {
        particleName = service.getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", 4).getString("particle_wallpaper_name", "");
        // resize() adds this actor to the stage, so it must exist first; libGDX calls create()
        // before resize().
        particle = new MyParticle(particleName);
        particleEffect = new ParticleEffect();
        particleEffect = (new FingerParticle(particleName, Gdx.graphics.getWidth(), Gdx.graphics.getHeight())).getParticleEffect();
        // Slide speed factor picked from the long side of the screen
         if(Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            // A portrait height of 1920 matches only the last test, giving 0.8, and a height of
            // 1280 gives 0.6; later tests override earlier ones.
            if(Gdx.graphics.getHeight() <= 1280 && Gdx.graphics.getHeight() < 1920)
                scale = 0.6F;
            if(Gdx.graphics.getHeight() < 1280)
                scale = 0.4F;
            if(Gdx.graphics.getHeight() > 1920)
                scale = 1.5F;
            if(Gdx.graphics.getHeight() == 1920)
                scale = 0.8F;
        } else {
            if(Gdx.graphics.getWidth() <= 1280 && Gdx.graphics.getHeight() < 1920)
                scale = 0.6F;
            if(Gdx.graphics.getWidth() < 1280)
                scale = 0.45F;
            if(Gdx.graphics.getWidth() > 1920)
                scale = 1.5F;
            if(Gdx.graphics.getWidth() == 1920)
                scale = 0.8F;
        }
        ParticleInputHandler ih = new ParticleInputHandler(this);
        // From here on, touches go to the handler, which changes this renderer's fields directly.
        Gdx.input.setInputProcessor(ih);
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final void pause() {
       System.out.println("pause()");
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void previewStateChange(boolean isPreview) {
        // The preview flag also makes offsetChange() ignore launcher scrolling and recentres a
        // portrait background.
        scrollLocked = isPreview;
        if(scrollLocked && screenWidth < screenHeight && backgroundImage != null)
            backgroundImage.setX(-(imageWidth - (float)screenWidth) / 2.0F);
    }

    @Override
    public final void offsetChange(float offset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // Launcher offsets 0 to 1 map to X from 0 to -(imageWidth - screenWidth) over 0.7 s;
        // offset 0.5 with imageWidth 1500 on a 1080 px screen gives -210. render() then clamps the
        // ends into the 20 px margins, so offset 0 ends at -20.
        if(scrollEnabled && offset <= 1.0f)
            if(screenWidth < screenHeight) {
                if(backgroundImage != null) {
                    if(scrollLocked)
                        return;
                     backgroundImage.addAction(Actions.moveTo((imageWidth - (float)screenWidth) * -offset, backgroundImage.getY(), 0.7F));
                }
            }
    }

    @Override
    public final void iconDropped(int x, int y) {
    }
}
