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
import com.badlogic.gdx.backends.android.AndroidFileHandle;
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
	public boolean settling;
	public int frameCount = 0;
	public int state = 1;
	public boolean visible = false;
	public float offset = 0.0f;
	
	public final TextureHolder textureHolder = new TextureHolder();
	
	public int fps = 30;
	public int frameDelayMs = 0;
	public long lastFrameTime = 0L;

	public float scrollOffset = 0.0f;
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
	public void A() {
		// State 1 builds the scene and becomes 2; state 2 draws every frame. Resize or creation
		// returns it to 1.
		if(state == 1){
			if (needsInit) {
				needsInit = false;
				
				String wallpaperPage = (String) settings.value1;
				try {
					// Dispose the old background before loading a new one so its GPU memory is
					// released.
					Texture oldTexture = textureHolder.backgroundTexture;
					if (oldTexture != null) {
						oldTexture.dispose();
						textureHolder.backgroundTexture = null;
					}
				} catch (Exception e) {
					// releasing the previous background is best effort
				}
				File file = new File(androidx.appcompat.view.a_2.b(new StringBuilder().append(KKStoreTabHostActivity.storeDir),
						File.separator, wallpaperPage));
				// The background loads only if the named page exists as a file under the store
				// directory; otherwise the previous region is kept.
				if (file.exists() && !file.isDirectory()) {
					Texture texture = textureHolder.backgroundTexture = new Texture(new TextureFile(Gdx.e.a(wallpaperPage)));
					// A 1-pixel inset on a 1024 texture keeps linear filtering from sampling the
					// edge texels.
					textureHolder.region = new TextureRegion(texture, 1, 1, 1022, 1022);
				}
			}
			
			Texture.TextureFilter filter = Texture.TextureFilter.Linear;
			if (textureHolder.backgroundTexture != null) {
				textureHolder.backgroundTexture.setFilter(filter, filter);
			}
			textureHolder.itemTexture.setFilter(filter, filter);
			
			// --------------------------- Debuts ------------------------------------
			touchPoint = new Vector3();
			AppUtils.updateScreenSize();
			if (camera == null) {
				camera = new OrthographicCamera(AppUtils.screenWidth, AppUtils.screenHeight);
			}
			camera.j = AppUtils.screenWidth;
			camera.k = AppUtils.screenHeight;
			camera.a.e(AppUtils.screenWidth / 2, AppUtils.screenHeight / 2, 0.0F);
			camera.c();  
			
			if (batch == null) {
				batch = new SpriteBatch();
			}
			
			batch.k(camera.f);
	
			// The scene is a square the size of the longer screen side, centred on the screen, so
			// it covers both orientations.
			scene = new GridPickerConfirmListener(-Math.max(AppUtils.screenWidth, AppUtils.screenHeight) / 2.0F + AppUtils.screenWidth / 2.0F,
					-Math.max(AppUtils.screenWidth, AppUtils.screenHeight) / 2.0F + AppUtils.screenHeight / 2.0F,
					Math.max(AppUtils.screenWidth, AppUtils.screenHeight),
					Math.max(AppUtils.screenWidth, AppUtils.screenHeight));
			
			scene.size = scene.defaultSize;
			scene.margin = 0.0f;
			scene.red = Color.red(AppUtils.bgColor) / 255f;
			scene.green = Color.green(AppUtils.bgColor) / 255f;
			scene.blue = Color.blue(AppUtils.bgColor) / 255f;
			
			Random random = new Random();
			bubbles = new Bubble[bubbleCount];
			
			for (int i = 0; i < bubbles.length; i++) {
				
				float bubbleScale = (random.nextFloat() * 20.0f + 6.0f) * sizeScale;
				
				float bubbleX = random.nextFloat() * AppUtils.screenWidth;
				float bubbleY = androidx.activity.a_2.D(AppUtils.screenHeight / 4.0f, 2.0f, random.nextFloat(),
						AppUtils.screenHeight / 4.0f);
				
				bubbles[i] = new Bubble(bubbleX, bubbleY, bubbleScale, bubbleScale);
				
				// Every bubble's scale is random in [6, 26) times sizeScale; the gesture scroll
				// values are set from the scene and do not depend on the loop index.
				gestureHandler.dragX = gestureHandler.wallpaper.scene.defaultSize.a;
				gestureHandler.scrollX = (AppUtils.screenWidth - gestureHandler.dragX) / 2.0f;
				gestureHandler.maxDrag = Math.abs((AppUtils.screenWidth - gestureHandler.dragX) / 4);
			}
			
			state = 2;
		}
		
		if(state == 2){
			offset = Gdx.b.i * timeScale;
			
			// The first switch is always overwritten by the second, which maps accelerometer axes
			// by display rotation.
			if(Gdx.d.G != Input.Orientation.Portrait) {
				switch (Gdx.d.b()) {
				case 0:
					touchDelta.a = -Gdx.d.m[0];
					touchDelta.b = Gdx.d.n[0];
					break;
				case 90:
					touchDelta.a = -Gdx.d.n[0];
					touchDelta.b = -Gdx.d.m[0];
					break;
				case 180:
					touchDelta.a = Gdx.d.m[0];
					touchDelta.b = -Gdx.d.n[0];
					break;
				case 270:
					touchDelta.a = Gdx.d.n[0];
					touchDelta.b = Gdx.d.m[0];
					break;
				default:
					break;
				}
			}
			switch (Gdx.d.b()) {
			case 0:
				touchDelta.a = Gdx.d.n[0];
				touchDelta.b = Gdx.d.m[0];
				break;
			case 90:
				touchDelta.a = -Gdx.d.m[0];
				touchDelta.b = Gdx.d.n[0];
				break;
			case 180:
				touchDelta.a = -Gdx.d.n[0];
				touchDelta.b = -Gdx.d.m[0];
				break;
			case 270:
				touchDelta.a = Gdx.d.m[0];
				touchDelta.b = -Gdx.d.n[0];
				break;
			default:
				break;
			}
	        // lastTouch keeps the unscaled tilt; touchDelta is then scaled by touchScale.
	        lastTouch.b(touchDelta);
	        touchDelta.a *= touchScale;
	        touchDelta.b *= touchScale;
	        
			// Clear background
	        GLES20.glClearColor(0, 0, 0, 1);
	        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	        
			// the background is drawn without blending
			if (!batch.i) {
				batch.i();
				batch.i = true;
			}
			batch.a();
			Vector2 position = scene.position;
			// ease the background towards the scroll target
			position.a = androidx.activity.a_2.A(scene.scroll.a, position.a, 0.1f, position.a);
			TextureRegion mainRegion = textureHolder.region;
	
			if (mainRegion != null) {
				final SpriteBatch batch2 = batch;
				final TextureRegion region2 = mainRegion;
				batch2.j(scene.red, scene.green, scene.blue, scene.alpha);
				batch2.e(region2, scene.position.a, scene.position.b, scene.bounds.c, scene.bounds.d);
	            batch2.j(1.0f, 1.0f, 1.0f, 1.0f);
			}
			
			batch.g();
			
			  if (batch.i) {
                  batch.i();
                  batch.i = false;
              }

            batch.a();
            
			// Additive blending (source alpha, one) makes overlapping bubbles brighten.
			batch.l(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);

            for (int i = 0; i < bubbles.length; i++) {
                if(animate){
                    final Bubble s = bubbles[i];
                    float num = s.velocity.a + s.drift.a;
                    float num2 = s.velocity.b + s.drift.b;
                    s.pos.a += num * offset;
                    s.pos.b += num2 * offset;
                    final Vector2 wobble = s.wobble;
                    final float a = wobble.a;
                    final Vector2 lastTouch2 = lastTouch;
                    final float a2 = lastTouch2.a;
                    final float amplitude = s.amplitude;
                    final float easing = s.easing;
                    // The wobble moves 10% of the way towards tilt times amplitude each frame, so
                    // tilt offsets bubbles smoothly.
                    final float b = a + (a2 * amplitude - a) * easing;
                    wobble.a = b;
                    final float b2 = wobble.b + (lastTouch2.b * amplitude - wobble.b) * easing;
                    wobble.b = b2;
                    final float a3 = s.pos.a - b;
                    final float b3 = s.pos.b - b2;
                    s.start.a = a3;
                    s.start.b = b3;
                    final Vector2 position2 = s.position;
                    position2.a = a3;
                    position2.b = b3;
                    // Friction 0.92 per frame makes a push drift fade out: after 10 frames about
                    // 43% is left.
                    s.drift.a *= s.friction;
                    s.drift.b *= s.friction;
                    s.checkBounds();
                } else {
                    final Bubble s = bubbles[i];
                    float num = s.velocity.a + s.drift.a;
                    float num2 = s.velocity.b + s.drift.b;
                    s.position.a += num * offset;
                    s.position.b += num2 * offset;
                    s.drift.a *= s.friction;
                    s.drift.b *= s.friction;
                    s.checkBounds();
                }
                final Bubble bubble = bubbles[i];
            final float n2 = offset;
            final float age = bubble.age + n2;
            bubble.age = age;
            final float lifeSpan = bubble.lifeSpan;
            final float n3 = age / lifeSpan;
            // When a fade ends with wrapping set, from and to swap and age resets, so alpha pulses
            // between zero and its target.
            if (age >= lifeSpan) {
                bubble.alpha = bubble.alphaTo;
                if (bubble.wrapping) {
                    final float alphaFrom = bubble.alphaFrom;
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
                // Linear fade: age 0.5 of lifeSpan 1.0 with delta 0.8 gives alpha 0.4.
                bubble.alpha = alphaFrom2 + n3 * alphaDelta;
            }
            if (renderBubbles) {
                final SpriteBatch c = batch;
                final TextureRegion placeholderRegion = textureHolder.placeholderRegion;
                final float blue = bubble.blue;
                final float alpha = bubble.alpha;
                final Bubble bubble2 = bubble;
                c.j(bubble2.red, bubble2.green, blue, alpha);
                final float a4 = bubble2.position.a;
                final float a5 = bubble2.halfSize.a;
                final float b4 = bubble2.position.b;
                final float b5 = bubble2.halfSize.b;
                final float width = bubble2.width;
                final float height = bubble2.height;
                final float scale = bubble2.scale;
                final float scale2 = bubble2.scale;
                final float n4 = 0.0f;
                final TextureRegion textureRegion = placeholderRegion;
                final SpriteBatch c2 = c;
                c2.f(textureRegion, a4 - a5, b4 - b5, a5, b5, width, height, scale, scale2, n4);
            }
        }
        // Restore normal alpha blending for later batches.
        batch.l(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        batch.g();
        try {
            final long elapsed = System.currentTimeMillis() - lastFrameTime;
            // Sleep the remainder of frameDelayMs (33 ms at 30 fps) to cap the frame rate.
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
	public void a() {
	}
	
	@Override
	public void c() {
		Files.FileType type = Files.FileType.Internal;
		AndroidFileHandle handle = new AndroidFileHandle(Gdx.e.c, "wavez/textures/item.png", type);
		textureHolder.itemTexture = new Texture(new TextureFile(handle));
		// fall back to a blank texture when the bundled sprite file fails the check
		if (!String.valueOf(new AndroidFileHandle(Gdx.e.c, "wavez/textures/item.png", type).d()).equals("4938")) {
			textureHolder.itemTexture = new Texture(1, 1, Pixmap.Format.RGB565);
		}
		// Bubbles draw from a 16x16 region of the item texture.
		textureHolder.placeholderRegion = new TextureRegion(textureHolder.itemTexture, 0, 0, 16, 16);
		
		gestureHandler = new GestureHandler(this);
		GestureDetector detector = new GestureDetector(gestureHandler);
		Gdx.d.i(detector);
		
		final int orientation = this.service.getResources().getConfiguration().orientation;
		AppUtils.setLandscape(2 == orientation);
		// Deferred so the background loads on the next render, with GL ready.
		needsInit = true;
		final String s = (String) settings.value2;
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
	        // Unknown or other colour settings fall back to white (-1).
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
	    // Frame delay in whole milliseconds: 1000 / 30 = 33.
	    frameDelayMs = 1000 / fps;
		state = 1;
	}

	@Override
	public void g(float arg0) {
		if (state != 2) {
			return;
		}
		// The first few offset callbacks after start or resume are ignored while the wallpaper
		// settles.
		if (frameCount > 3) {
			settling = false;
		} else {
			frameCount++;
		}
		if (!settling) {
			if (visible) {
				scrollOffset = (AppUtils.screenWidth - scene.defaultSize.a) / 2.0f;
			}
			else {
				if (parallax) {
					// Parallax maps the launcher offset 0..1 across the extra scene width; offset
					// 0.5 centres it.
					scrollOffset = (AppUtils.screenWidth - scene.size.a) * arg0 - scene.margin;
				}
				else {
					scrollOffset = (AppUtils.screenWidth - scene.defaultSize.a) / 2.0f;
				}
				// An offset of exactly zero leaves the current scroll target unchanged.
				if (scrollOffset != 0.0f) {
					scene.scroll.a = scrollOffset;
				}
			}
		}
	}

	@Override
	public void i(boolean arg0) {
		visible = arg0;
	}

	@Override
	public void pause() {
		// Resuming re-enters the settling window.
		frameCount = 0;
	}

	@Override
	public void v(int width, int height) {
        boolean localUX = AppUtils.landscape;
        int screenIXwidth = AppUtils.screenWidth;
        int screenIHeight = AppUtils.screenHeight;
        AppUtils.updateScreenSize();
		((WindowManager) service.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		AppUtils.setLandscape(service.getResources().getConfiguration().orientation == 2);
		// Rebuild the scene only when orientation or screen size really changed.
		if (AppUtils.landscape != localUX || AppUtils.screenWidth != screenIXwidth || AppUtils.screenHeight != screenIHeight) {
			this.state = 1;
		}
	}
}
