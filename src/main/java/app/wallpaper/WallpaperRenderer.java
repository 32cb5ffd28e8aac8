/*
 * Draws a libGDX live wallpaper: a tinted background image loaded from the SD card path, with a
 * layer of additively blended bubbles on top. create must run before render, because it builds the
 * bubble texture and gestureHandler that render uses, then sets state 1. While state is 1, render
 * rebuilds the camera, batch, scene and bubbles, then switches to state 2. In state 2, each frame
 * reads the accelerometer, eases the background toward scene.scroll.x, moves and fades each
 * bubble, and sleeps to cap the frame rate. resize returns to state 1 when orientation or size
 * changes, while offsetChange and GestureHandler set the scroll target through the public fields.
 */
package app.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import app.util.AppUtils;
import model.TaggedHolder;

import java.io.File;
import java.util.Random;

@SuppressWarnings("deprecation")
public final class WallpaperRenderer extends InputAdapter implements ApplicationListener, AndroidWallpaperListener {

	public final AndroidLiveWallpaperService service;
	/**
	 * value1 names the background file relative to sdCardPath, and value2 holds the colour choice
	 * read in create.
	 */
	public final TaggedHolder settings;

	public OrthographicCamera camera;
	public SpriteBatch batch;
	public Vector3 touchPoint;
	public GridPickerConfirmListener scene;

	public GestureHandler gestureHandler;
	public Bubble[] bubbles;
	public boolean renderBubbles = true;
	public boolean canDrag = true;
	public boolean animate = true;
	public int bubbleCount = 20; 
	public final float touchScale = 6.0f; 
	public float sizeScale = 1.0f;
	public float timeScale = 1.0f;
	/**
	 * Stays true for the first four offsetChange calls in state 2; the fifth call clears it, which
	 * ends GestureHandler's pan scrolling.
	 */
	public boolean settling;
	public int frameCount = 0;
	/**
	 * 1 means rebuild everything on the next render, 2 means running.
	 */
	public int state = 1;
	public boolean visible = false;
	public float offset = 0.0f;
	
	public final TextureHolder textureHolder = new TextureHolder();
	
	public int fps = 30;
	public int frameDelayMs = 0;
	public long lastFrameTime = 0L;

	public float scrollOffset = 0.0f;
	/**
	 * Set only by create, so the background file is reloaded on the first rebuild and not on
	 * rebuilds caused by resize.
	 */
	public boolean needsInit = false;
	public boolean parallax = true;

	public final Vector2 touchDelta = new Vector2();
	public final Vector2 lastTouch = new Vector2();
	
	public WallpaperRenderer(AndroidLiveWallpaperService service, TaggedHolder settings) {
		this.service = service;
		this.settings = settings;
		this.settling = true;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void render() {
		if(state == 1){
			if (needsInit) {
				needsInit = false;
				
				String wallpaperPage = (String) settings.value1;
				try {
					// The old texture is disposed before loading a new one so its GPU memory is
					// released.
					Texture oldTexture = textureHolder.backgroundTexture;
					if (oldTexture != null) {
						oldTexture.dispose();
						textureHolder.backgroundTexture = null;
					}
				} catch (Exception e) {
					// releasing the previous background is best effort
				}
				File file = new File(new StringBuilder().append(KKStoreTabHostActivity.sdCardPath)
						.append(File.separator).append(wallpaperPage).toString());
				if (file.exists() && !file.isDirectory()) {
					Texture texture = textureHolder.backgroundTexture = new Texture(new TextureFile(Gdx.files.absolute(file.getPath())));
					// The region crops the image to 1022x1022 starting at pixel (1,1), leaving a
					// one-pixel border.
					textureHolder.region = new TextureRegion(texture, 1, 1, 1022, 1022);
				}
			}
			
			Texture.TextureFilter filter = Texture.TextureFilter.Linear;
			if (textureHolder.backgroundTexture != null) {
				textureHolder.backgroundTexture.setFilter(filter, filter);
			}
			// itemTexture is assigned in create, so this line needs create to have run first.
			textureHolder.itemTexture.setFilter(filter, filter);
			
			// --------------------------- Debuts ------------------------------------
			touchPoint = new Vector3();
			AppUtils.updateScreenSize();
			if (camera == null) {
				camera = new OrthographicCamera(AppUtils.screenWidth, AppUtils.screenHeight);
			}
			camera.viewportWidth = AppUtils.screenWidth;
			camera.viewportHeight = AppUtils.screenHeight;
			// Centring the camera on half the screen makes world units match pixels, with the
			// origin at the bottom-left.
			camera.position.set(AppUtils.screenWidth / 2, AppUtils.screenHeight / 2, 0.0F);
			camera.update();  
			
			if (batch == null) {
				batch = new SpriteBatch();
			}
			
			batch.setProjectionMatrix(camera.combined);
	
			// The scene is a square sized to the longer screen side and centred on the screen. For
			// 1080x1920, the side is 1920 and the corner is (-420, 0), so it overflows 420 on each
			// side horizontally.
			scene = new GridPickerConfirmListener(-Math.max(AppUtils.screenWidth, AppUtils.screenHeight) / 2.0F + AppUtils.screenWidth / 2.0F,
					-Math.max(AppUtils.screenWidth, AppUtils.screenHeight) / 2.0F + AppUtils.screenHeight / 2.0F,
					Math.max(AppUtils.screenWidth, AppUtils.screenHeight),
					Math.max(AppUtils.screenWidth, AppUtils.screenHeight));
			
			scene.size = scene.defaultSize;
			scene.margin = 0.0f;
			// Color.red and its siblings extract 0-255 channels, so dividing by 255 gives the 0-1
			// tint the batch expects.
			scene.red = Color.red(AppUtils.bgColor) / 255f;
			scene.green = Color.green(AppUtils.bgColor) / 255f;
			scene.blue = Color.blue(AppUtils.bgColor) / 255f;
			
			Random random = new Random();
			bubbles = new Bubble[bubbleCount];
			
			for (int i = 0; i < bubbles.length; i++) {
				
				// Bubble sizes range from 6 to 26, times sizeScale.
				float bubbleScale = (random.nextFloat() * 20.0f + 6.0f) * sizeScale;
				
				float bubbleX = random.nextFloat() * AppUtils.screenWidth;
				float bubbleY = AppUtils.screenHeight / 4.0f * 2.0f * random.nextFloat()
						+ AppUtils.screenHeight / 4.0f;
				
				bubbles[i] = new Bubble(bubbleX, bubbleY, bubbleScale, bubbleScale);
				
				// These values depend only on the scene, so each loop pass stores the same result.
				// If defaultSize.x were 1920 on a 1080-wide screen, scrollX would be -420 and
				// maxDrag 210.
				gestureHandler.dragX = gestureHandler.wallpaper.scene.defaultSize.x;
				gestureHandler.scrollX = (AppUtils.screenWidth - gestureHandler.dragX) / 2.0f;
				gestureHandler.maxDrag = Math.abs((AppUtils.screenWidth - gestureHandler.dragX) / 4);
			}
			
			state = 2;
		}
		
		if(state == 2){
			// Velocities are in units per second, so at 30 fps a velocity of 45 moves about 1.5
			// units per frame.
			offset = Gdx.graphics.getDeltaTime() * timeScale;
			
			// On devices whose natural orientation is not portrait, this remaps the accelerometer
			// axes according to the current rotation.
			if(Gdx.input.getNativeOrientation() != Input.Orientation.Portrait) {
				switch (Gdx.input.getRotation()) {
				case 0:
					touchDelta.x = -Gdx.input.getAccelerometerX();
					touchDelta.y = Gdx.input.getAccelerometerY();
					break;
				case 90:
					touchDelta.x = -Gdx.input.getAccelerometerY();
					touchDelta.y = -Gdx.input.getAccelerometerX();
					break;
				case 180:
					touchDelta.x = Gdx.input.getAccelerometerX();
					touchDelta.y = -Gdx.input.getAccelerometerY();
					break;
				case 270:
					touchDelta.x = Gdx.input.getAccelerometerY();
					touchDelta.y = Gdx.input.getAccelerometerX();
					break;
				default:
					break;
				}
			}
			// This maps raw accelerometer axes onto screen x and y for the current rotation.
			switch (Gdx.input.getRotation()) {
			case 0:
				touchDelta.x = Gdx.input.getAccelerometerY();
				touchDelta.y = Gdx.input.getAccelerometerX();
				break;
			case 90:
				touchDelta.x = -Gdx.input.getAccelerometerX();
				touchDelta.y = Gdx.input.getAccelerometerY();
				break;
			case 180:
				touchDelta.x = -Gdx.input.getAccelerometerY();
				touchDelta.y = -Gdx.input.getAccelerometerX();
				break;
			case 270:
				touchDelta.x = Gdx.input.getAccelerometerX();
				touchDelta.y = -Gdx.input.getAccelerometerY();
				break;
			default:
				break;
			}
	        // The unscaled tilt is kept here because the bubble wobble reads lastTouch.
	        lastTouch.set(touchDelta);
	        touchDelta.x *= touchScale;
	        touchDelta.y *= touchScale;
	        
			// Clear background
	        GLES20.glClearColor(0, 0, 0, 1);
	        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	        
			// the background is drawn without blending
			if (batch.isBlendingEnabled()) {
				batch.disableBlending();
			}
			batch.begin();
			Vector2 position = scene.position;
			// ease the background towards the scroll target
			position.x = (scene.scroll.x - position.x) * 0.1f + position.x;
			TextureRegion mainRegion = textureHolder.region;
	
			if (mainRegion != null) {
				final SpriteBatch batch2 = batch;
				final TextureRegion region2 = mainRegion;
				batch2.setColor(scene.red, scene.green, scene.blue, scene.alpha);
				batch2.draw(region2, scene.position.x, scene.position.y, scene.bounds.width, scene.bounds.height);
	            // The colour is reset to white so the tint does not leak into later draws.
	            batch2.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
			
			batch.end();
			
			  if (!batch.isBlendingEnabled()) {
                  batch.enableBlending();
              }

            batch.begin();
            
			// Additive blending adds bubble colour to what lies beneath, so overlapping bubbles
			// brighten.
			batch.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

            for (int i = 0; i < bubbles.length; i++) {
                // The animated path moves pos, eases wobble toward tilt times amplitude, and draws
                // at pos minus wobble. With tilt 2, amplitude 10 and easing 0.1, wobble.x goes 0,
                // 2, 3.8.
                if(animate){
                    final Bubble s = bubbles[i];
                    float num = s.velocity.x + s.drift.x;
                    float num2 = s.velocity.y + s.drift.y;
                    s.pos.x += num * offset;
                    s.pos.y += num2 * offset;
                    final Vector2 wobble = s.wobble;
                    final float a = wobble.x;
                    final Vector2 lastTouch2 = lastTouch;
                    final float a2 = lastTouch2.x;
                    final float amplitude = s.amplitude;
                    final float easing = s.easing;
                    final float b = a + (a2 * amplitude - a) * easing;
                    wobble.x = b;
                    final float b2 = wobble.y + (lastTouch2.y * amplitude - wobble.y) * easing;
                    wobble.y = b2;
                    final float a3 = s.pos.x - b;
                    final float b3 = s.pos.y - b2;
                    s.start.x = a3;
                    s.start.y = b3;
                    final Vector2 position2 = s.position;
                    position2.x = a3;
                    position2.y = b3;
                    s.drift.x *= s.friction;
                    s.drift.y *= s.friction;
                    s.checkBounds();
                } else {
                    // This path moves position directly, with no wobble; it is the one taken with
                    // animate false as create sets it.
                    final Bubble s = bubbles[i];
                    float num = s.velocity.x + s.drift.x;
                    float num2 = s.velocity.y + s.drift.y;
                    s.position.x += num * offset;
                    s.position.y += num2 * offset;
                    s.drift.x *= s.friction;
                    s.drift.y *= s.friction;
                    s.checkBounds();
                }
                final Bubble bubble = bubbles[i];
            final float n2 = offset;
            final float age = bubble.age + n2;
            bubble.age = age;
            final float lifeSpan = bubble.lifeSpan;
            // This is the fraction of the span elapsed. With alphaFrom 0, alphaDelta 0.8, lifeSpan
            // 1 and age 0.25, alpha is 0.2.
            final float n3 = age / lifeSpan;
            if (age >= lifeSpan) {
                bubble.alpha = bubble.alphaTo;
                if (bubble.wrapping) {
                    final float alphaFrom = bubble.alphaFrom;
                    // At the end of a span the endpoints swap: a fade from 0 to 0.8 becomes 0.8 to
                    // 0, with delta -0.8 and age reset to 0.
                    bubble.alpha = bubble.alphaTo;
                    bubble.alphaFrom = bubble.alphaTo;
                    bubble.alphaTo = alphaFrom;
                    bubble.alphaDelta = alphaFrom - bubble.alphaFrom;
                    bubble.age = 0.0f;
                    bubble.lifeSpan = lifeSpan;
                }
            }
            else {
                final float alphaFrom2 = bubble.alphaFrom;
                final float alphaDelta = bubble.alphaDelta;
                bubble.alpha = alphaFrom2 + n3 * alphaDelta;
            }
            if (renderBubbles) {
                final SpriteBatch c = batch;
                final TextureRegion placeholderRegion = textureHolder.placeholderRegion;
                final float blue = bubble.blue;
                final float alpha = bubble.alpha;
                final Bubble bubble2 = bubble;
                c.setColor(bubble2.red, bubble2.green, blue, alpha);
                final float a4 = bubble2.position.x;
                final float a5 = bubble2.halfSize.x;
                final float b4 = bubble2.position.y;
                final float b5 = bubble2.halfSize.y;
                final float width = bubble2.width;
                final float height = bubble2.height;
                final float scale = bubble2.scale;
                final float scale2 = bubble2.scale;
                final float n4 = 0.0f;
                final TextureRegion textureRegion = placeholderRegion;
                final SpriteBatch c2 = c;
                // The origin is set to halfSize so scaling happens around the centre, and the
                // sprite is drawn from its lower-left corner at position minus halfSize.
                c2.draw(textureRegion, a4 - a5, b4 - b5, a5, b5, width, height, scale, scale2, n4);
            }
        }
        // SpriteBatch flushes pending sprites when the blend function changes, so every bubble is
        // drawn additively before the normal alpha blend is restored.
        batch.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        batch.end();
        try {
            // This caps the frame rate: if 10 ms have passed and the delay is 33, the thread
            // sleeps 23 ms.
            final long elapsed = System.currentTimeMillis() - lastFrameTime;
            if (elapsed < frameDelayMs) {
                Thread.sleep((long)frameDelayMs - elapsed);
                lastFrameTime = System.currentTimeMillis();
            } else
                lastFrameTime = System.currentTimeMillis();
        } catch (Throwable t) {
            t.printStackTrace();
      }
		}
	}
	
	@Override
	public void resume() {
	}
	
	@Override
	public void create() {
		Files.FileType type = Files.FileType.Internal;
		FileHandle handle = Gdx.files.getFileHandle("wavez/textures/item.png", type);
		textureHolder.itemTexture = new Texture(new TextureFile(handle));
		// fall back to a blank texture when the bundled sprite file fails the check
		if (!String.valueOf(Gdx.files.getFileHandle("wavez/textures/item.png", type).length()).equals("4938")) {
			textureHolder.itemTexture = new Texture(1, 1, Pixmap.Format.RGB565);
		}
		// The bubble sprite is the 16x16 region at the top-left of the item texture.
		textureHolder.placeholderRegion = new TextureRegion(textureHolder.itemTexture, 0, 0, 16, 16);
		
		gestureHandler = new GestureHandler(this);
		GestureDetector detector = new GestureDetector(gestureHandler);
		// Making the detector the input processor routes touches to gestureHandler.
		Gdx.input.setInputProcessor(detector);
		
		final int orientation = this.service.getResources().getConfiguration().orientation;
		// A configuration orientation of 2 is Android's landscape value.
		AppUtils.setLandscape(2 == orientation);
		needsInit = true;
		final String s = (String) settings.value2;
	    // value2 must not be null here, since equals is called on it.
	    if (s.equals("1")) {
	        AppUtils.bgColor = 16721703;
	    }
	    else if (s.equals("2")) {
	        AppUtils.bgColor = 65280;
	    }
	    else if (s.equals("3")) {
	        AppUtils.bgColor = 65520;
	    }
	    else if (s.equals("4")) {
	        AppUtils.bgColor = 16732140;
	    }
	    else {
	        // For any other value, Color.red, Color.green and Color.blue each read 255 from -1, so
	        // the tint is 1,1,1.
	        AppUtils.bgColor = -1;
	    }
	    parallax = true;
	    renderBubbles = true;
	    bubbleCount = 20;
	    sizeScale = 1.0f;
	    timeScale = 1.0f;
	    canDrag = true;
	    animate = false;
	    lastFrameTime = System.currentTimeMillis();
	    fps = 30;
	    // At 30 fps this gives 33 ms, since integer division drops the fraction.
	    frameDelayMs = 1000 / fps;
		state = 1;
	}

	@Override
	public void offsetChange(float arg0, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
		if (state != 2) {
			return;
		}
		if (frameCount > 3) {
			settling = false;
		} else {
			frameCount++;
		}
		if (!settling) {
			if (visible) {
				scrollOffset = (AppUtils.screenWidth - scene.defaultSize.x) / 2.0f;
			}
			else {
				if (parallax) {
					// arg0 is the launcher's horizontal page offset from 0 to 1. With width 1080,
					// size 1920, margin 0 and an offset of 0.5, the target is -420.
					scrollOffset = (AppUtils.screenWidth - scene.size.x) * arg0 - scene.margin;
				}
				else {
					scrollOffset = (AppUtils.screenWidth - scene.defaultSize.x) / 2.0f;
				}
				// An offset of exactly 0 leaves the previous scroll target unchanged.
				if (scrollOffset != 0.0f) {
					scene.scroll.x = scrollOffset;
				}
			}
		}
	}

	@Override
	public void previewStateChange(boolean arg0) {
		visible = arg0;
	}

	@Override
	public void iconDropped(int x, int y) {
	}

	@Override
	public void pause() {
		// This only resets the count; it does not set settling back to true.
		frameCount = 0;
	}

	@Override
	public void resize(int width, int height) {
        // The old values are saved before updateScreenSize so a change can be detected.
        boolean localUX = AppUtils.landscape;
        int screenIXwidth = AppUtils.screenWidth;
        int screenIHeight = AppUtils.screenHeight;
        AppUtils.updateScreenSize();
		((WindowManager) service.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		AppUtils.setLandscape(service.getResources().getConfiguration().orientation == 2);
		if (AppUtils.landscape != localUX || AppUtils.screenWidth != screenIXwidth || AppUtils.screenHeight != screenIHeight) {
			// Returning to state 1 rebuilds the camera, scene and bubbles on the next render.
			// needsInit stays false, so the background is not reloaded.
			this.state = 1;
		}
	}
}
