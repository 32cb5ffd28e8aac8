package com.weather.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose children shift with the tilt of the device: each child moves by up to its
 * layout params' translationX / translationY pixels, in the direction the device leans, so
 * layers with different amounts seem to lie at different depths.
 */
public class ParallaxLayout extends FrameLayout implements SensorEventListener {
    private final SensorManager sensorManager;
    private float tiltX;
    private float tiltY;

    public ParallaxLayout(Context context) {
        this(context, null);
    }

    public ParallaxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sensorManager != null) {
            // The gravity sensor is preferred because it leaves out the device's own motion. The
            // accelerometer fallback also picks up shakes.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensor != null) {
                // With neither sensor, no events arrive and the children keep their current
                // translation.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sensorManager != null) {
            // Unregistered on detach so the sensor does not keep running for a layout that is off
            // screen.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Gravity along x and y, as a fraction of g, limited to -1..1.
        tiltX = Math.max(-1f, Math.min(1f, -event.values[0] / SensorManager.GRAVITY_EARTH));
        // The 0.5 offset moves the rest point. Lying flat (y = 0) gives -0.5, upright (y = 9.81)
        // gives 0.5, and about 30° from flat gives 0.
        tiltY = Math.max(-1f, Math.min(1f, event.values[1] / SensorManager.GRAVITY_EARTH - 0.5f));
        applyParallax();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void applyParallax() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children with plain FrameLayout params never move.
            if (child.getLayoutParams() instanceof ParallaxLayoutParams) {
                ParallaxLayoutParams lp = (ParallaxLayoutParams) child.getLayoutParams();
                // For example, translationX 40 at tiltX 0.5 shifts the child 20 px.
                child.setTranslationX(lp.translationX * tiltX);
                child.setTranslationY(lp.translationY * tiltY);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Defaults fill the parent, with a shift of 0 until set.
        return new ParallaxLayoutParams();
    }

    /** A child's size and place, and how far it may shift each way with the tilt. */
    public static class ParallaxLayoutParams extends FrameLayout.LayoutParams {
        public int translationX;
        public int translationY;

        public ParallaxLayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }
    }
}
