/*
 * Models one drifting, fading bubble. The constructor and respawn pick the same random values:
 * velocity x in [10,80) and y in [5,20), and an alpha fade from 0 up to a target in [0.6,1.0) over
 * a span in [0.4,2.0) seconds. The constructor also picks a wobble amplitude from 6 to 11.
 * WallpaperRenderer moves the bubble each frame with velocity plus drift and advances age to
 * interpolate alpha. It then calls checkBounds, which respawns the bubble once it leaves the
 * screen. Screen size is read from AppUtils, so it must be current before these methods run.
 */
package app.wallpaper;

import com.badlogic.gdx.math.Vector2;
import app.util.AppUtils;

import java.util.Random;

public final class Bubble extends Body {

	public final float scale;
	public final float gain;
	public final float friction;
	public final Vector2 start;
	public final Vector2 pos;
	/**
	 * In the animated path this is eased toward the scaled tilt and subtracted from pos to give
	 * the drawn position.
	 */
	public final Vector2 wobble = new Vector2();
	public float amplitude = 10;
	/**
	 * This is the fraction of the remaining gap closed per frame. With amplitude 10, tilt 1 and
	 * wobble 0, wobble becomes 1 after one frame and 1.9 after two.
	 */
	public final float easing = 0.1f;
	public final Vector2 halfSize;
	public final Vector2 baseVelocity; 
	/**
	 * A touch push sets this extra velocity, and friction shrinks it every frame, e.g. 100, 92,
	 * 84.64.
	 */
	public final Vector2 drift = new Vector2();
	public float red = 1f, green = 1f, blue = 1f, alpha = 1f;
	/**
	 * While age is below lifeSpan, alpha is alphaFrom + (age / lifeSpan) * alphaDelta.
	 */
	public float alphaFrom = 1f, alphaTo = 1f, alphaDelta = 0f;
	public float lifeSpan = 0f, age = 0f;
	/**
	 * When true, the renderer swaps alphaFrom and alphaTo at the end of each span, so the bubble
	 * keeps fading in and out.
	 */
	public boolean wrapping = false;
	public double angle;

	public Bubble(float x, float y, float w, float h) {
		super(x, y, w, h);
		this.gain = 2f;
		this.friction = 0.92f;
		this.scale = 1f;
		start = new Vector2(x, y);
		pos = new Vector2(x, y);
		baseVelocity = new Vector2(0, 0);
		halfSize = new Vector2(w / 2f, h / 2f);
		
		Random random = new Random();
		
		pos.x = this.position.x;
		pos.y = this.position.y;
        // This maps nextFloat's [0,1) onto [10,80), so 0.5 gives 45 units per second.
        float posX1 = random.nextFloat() * (80.0f - 10.0f) + 10.0f;
        float posX2 = random.nextFloat() * (20.0f - 5.0f) + 5.0f;
        velocity.x = posX1;
        velocity.y = posX2;
		baseVelocity.x = posX1;
		baseVelocity.y = posX2;
		amplitude = 6.0f + random.nextInt(6);
		
        float opt1 = random.nextFloat() * (1.0f - 0.4f) + 0.4f;
        float opt2 = random.nextFloat() * 0.4f + 0.6f;
        float opt3 = random.nextFloat() * (2.0f - 0.4f) + 0.4f;
		
        alpha = opt1;
        float sMax = opt2;
		lifeSpan =  opt3;
		
		// Each fade starts fully transparent and rises to the target picked above.
		alpha = 0f;
		float target = sMax;
		alphaFrom = alpha;
		alphaTo = target;
		alphaDelta = target - alpha;
		age = 0.0f;
		lifeSpan = opt3;
		wrapping = true;
	}	

	/**
	 * The side limits are 1.5 half-widths past the screen edges, so a 20-wide bubble on a
	 * 1080-wide screen respawns left of -15 or right of 1095. The top limit is one half-height
	 * above the screen.
	 */
	public void checkBounds(){
        if (this.position.x < -this.halfSize.x * this.scale * 1.5f)
        	respawn();
        else if (this.position.x > this.halfSize.x * this.scale * 1.5f + AppUtils.screenWidth) {
        	respawn();
        }
        if (this.position.y > AppUtils.screenHeight + this.halfSize.y * this.scale)
        	respawn();
	}	
	
	public void respawn() {
		Random random = new Random();

		float resX = random.nextFloat() * AppUtils.screenWidth;
		this.position.x = resX;
		// This puts the new y in the middle half of the screen: a height of 1600 gives 400 to
		// 1200.
		float resY = AppUtils.screenHeight / 4.0f * 2.0f * random.nextFloat()
				+ AppUtils.screenHeight / 4.0f;
		this.position.y = resY;

		this.pos.x = this.position.x;
		this.pos.y = this.position.y;

		float aVar = random.nextFloat() * (80.0f - 10.0f) + 10.0f;
		float bVar = random.nextFloat() * (20.0f - 5.0f) + 5.0f;
		 
		this.velocity.x = aVar;
		this.velocity.y = bVar;

		this.baseVelocity.x = this.velocity.x;
		this.baseVelocity.y = this.velocity.y;

		// Clearing drift stops a push from before the respawn from carrying over.
		this.drift.x = 0.0f;
		this.drift.y = 0.0f;

		float Gmin = random.nextFloat() * (1.0f - 0.4f) + 0.4f;
		float Lmin = random.nextFloat() * 0.4f + 0.6f;
		float lifespanOption = random.nextFloat() * (2.0f - 0.4f) + 0.4f;

		this.alpha = Gmin;
		float startOption = Lmin;
		this.lifeSpan = lifespanOption;
		this.alpha = 0.0f;
		float statOption = startOption;
		this.alphaFrom = this.alpha;
		this.alphaTo = statOption;
		this.alphaDelta = statOption - this.alpha;
		this.age = 0.0f;
		this.lifeSpan = lifespanOption;
		this.wrapping = true;
	}

}
