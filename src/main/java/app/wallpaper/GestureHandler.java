/*
 * Turns touch gestures into wallpaper motion, but only while the renderer is in its running state
 * 2. On touch-down, each bubble whose squared distance to the touch is under 36000 gets a drift
 * pointing away from the touch, scaled by its gain. On pan, while the renderer is still settling,
 * the background scroll target is moved. dragX, scrollX and maxDrag are filled in by the renderer
 * when it builds the scene. Every boolean handler returns false, so events are never marked as
 * consumed.
 */
package app.wallpaper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import app.util.AppUtils;

public final class GestureHandler implements GestureDetector.GestureListener {

	public final WallpaperRenderer wallpaper;
	public float dragX = 0;
	public float scrollX = 0, dragAccum = 0, maxDrag = 0;

	public GestureHandler(WallpaperRenderer wallpaper) {
		this.wallpaper = wallpaper;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer) {
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		if (wallpaper.state != 2)
			return false;
		dragAccum = 0;
		if(wallpaper.canDrag && wallpaper.renderBubbles){
			wallpaper.touchPoint.set(x, y, 0);
			// This converts screen pixels, whose y grows downward, into the camera's world
			// coordinates, where the bubbles live.
			wallpaper.camera.unproject(wallpaper.touchPoint, 0f, 0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			float mx = wallpaper.touchPoint.x;
			float my = wallpaper.touchPoint.y;
			for(Bubble s : wallpaper.bubbles){
				float deltaX = mx - s.position.x;
				float deltaY = my - s.position.y;
	
				// only bubbles close to the touch point get pushed away
				if (deltaX * deltaX + deltaY * deltaY >= 36000.0f) {
	                continue;
	            }
				s.angle = Math.atan2(deltaY, deltaX);
				// The push points from the touch toward the bubble. For a bubble at (100,100)
				// touched at (130,140), the angle has cos 0.6 and sin 0.8, so drift becomes
				// (-58.8, -78.4) with gain 2.
				s.drift.x = (float)(s.gain * (s.position.x + Math.cos(s.angle) - mx));
				s.drift.y = (float)(s.gain * (s.position.y + Math.sin(s.angle) - my));
			}
		}
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public boolean zoom(float deltaX, float deltaY) {
		return false;
	}

	@Override
	public boolean pan(float x, float y, float velocityX, float velocityY) {
		if (wallpaper.state != 2)
			return false;
		if (wallpaper.settling) {
			if (!wallpaper.visible && wallpaper.parallax) {
				if (velocityX != 0) {
					// Each pan event moves the scroll by a fixed 6 units in the pan direction,
					// whatever its speed.
					float velocity = (velocityX > 0) ? 6 : -6;
					dragAccum += velocity;
					if (velocity < 0) {
						// Reversing direction resets dragAccum to 0. Once dragAccum passes maxDrag
						// in either direction, scrollX stays where it is, so a maxDrag of 60
						// allows ten steps.
						if (dragAccum > 0) {
							dragAccum = 0;
						} else if (dragAccum < (-maxDrag)) {
						} else {
							scrollX += velocity;
						}
					} else if (velocity > 0) {
						if (dragAccum < 0) {
							dragAccum = 0;
						} else if (dragAccum > maxDrag) {
						} else {
							scrollX += velocity;
						}
					}
					// This clamps scrollX between screenWidth - size.x - margin and -margin. With
					// width 1080, size 1920 and margin 0, the range is -840 to 0.
					if (scrollX >= -wallpaper.scene.margin) {
						scrollX = -wallpaper.scene.margin;
					} else if (scrollX <= AppUtils.screenWidth
							- wallpaper.scene.size.x - wallpaper.scene.margin) {
						scrollX = AppUtils.screenWidth - wallpaper.scene.size.x - wallpaper.scene.margin;
					}
					wallpaper.scene.scroll.x = scrollX;
				}
			} else {
				// Outside parallax, or in preview, the scene is centred horizontally instead.
				scrollX = (AppUtils.screenWidth - dragX) / 2f;
				wallpaper.scene.scroll.x = scrollX;
			}
		}
		return false;
	}

	@Override
	public boolean fling(float initialDistance, float distance, int pointer) {
		return false;
	}

}
