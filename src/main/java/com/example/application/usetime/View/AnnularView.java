/*
 * Draws a ring chart of per-app usage time. setViewData turns the times into sweep angles and the
 * total minutes, and onMeasure fixes the centre and the ring size. onDraw then draws one coloured
 * wedge per entry, going clockwise from the top and labelling each wedge with its app name. It
 * folds every later or too-small entry into one "other" wedge, covers the middle with a white disc
 * and writes the total time there. onDraw and its helpers share state through fields: startAngle
 * and sweepAngle are set per slice before drawLabel reads them, and visibleCount can be lowered
 * during a draw. Every wedge angle is multiplied by scale/arcScale, so a scale below 150 draws a
 * partial ring.
 */
package com.example.application.usetime.View;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.DateFormats;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.MessageHandler;
import com.weather.widget.DarkerOverlayDismissListener;

import java.util.ArrayList;

public class AnnularView extends View {

    public long timestamp;

    /**
     * Animation factor applied in onDraw as angle * scale / arcScale: at 1 a 360-degree ring draws
     * as 2.4 degrees, and at 150 it draws in full. setViewData sets it to 150 unless it starts the
     * worker.
     */
    public int scale;

    public final Paint fillPaint;

    public final Paint centerPaint;

    /**
     * White outline drawn over every filled wedge, which marks the border between neighbouring
     * slices.
     */
    public final Paint strokePaint;

    // 半径
    public float radius;

    // 直径
    public float diameter;

    // 饼内角比率
    public final int arcScale = 150;

    // 内环 与 饼之间的间隔
    public int ringOffset;

    public final Context context;

    /**
     * Large text for the total time in the centre; detailPaint draws the third, underlined centre
     * line.
     */
    public final Paint titlePaint;

    public final Paint detailPaint;

    /**
     * Paint for slice labels and the second centre line; textBounds is a scratch rectangle that
     * each getTextBounds call overwrites.
     */
    public final Paint textPaint;

    public final Rect textBounds;

    /**
     * A Thread can be started only once, so setViewData checks that it is still NEW before
     * starting it.
     */
    public final Thread worker;

    /**
     * Set to true when setViewData starts the worker; after that, animated calls take the
     * full-scale branch.
     */
    public Boolean isRunning = false;

    // 控件宽
    public int viewWidth;

    // 控件高
    public int viewHeight;

    // Pie 块的颜色
    public final String[] colors = {"#FF5885C1", "#FFB14643", "#FFECB831",
            "#FF319A6E", "#FF884F90", "#FFE27F61", "#FF29A9B5",
            "#FF9EA449", "#FF04F414","#FFEDD606","#cccccc" };

    public final MessageHandler loader;

    public int sampleCount = 5;

    /**
     * Largest number of named slices. It starts at 0, which puts every entry into the "other"
     * slice. onDraw lowers it, and the change persists, when it meets a slice under 17 degrees.
     */
    public int visibleCount;

    /**
     * Times in milliseconds as Number objects; packageNames holds the package for each entry at
     * the same index.
     */
    public ArrayList usageList;

    public ArrayList packageNames;

    /**
     * Degrees per entry, parallel to usageList and summing to 360 when the total is above zero;
     * null until setViewData runs, which makes onDraw draw nothing.
     */
    public Float[] sweepAngles;

    /**
     * Unscaled angles of the slice being drawn; drawLabel reads these fields, not its parameters,
     * so onDraw must set them first.
     */
    public Float startAngle = 0f;

    public Float sweepAngle = 0f;

    public int currentColor;

    public float otherSweep;

    /**
     * Total usage in whole minutes, truncated, shown in the centre.
     */
    public int useMinutes;

    /**
     * Builds only paints and helper objects; sizes arrive in onMeasure and data in setViewData.
     */
    public AnnularView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.scale = 1;
        loader = new MessageHandler(this, 5);
        worker = new Thread(new DarkerOverlayDismissListener(this, 9));
        this.context = context;

        fillPaint = new Paint();
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1F);
        fillPaint.setAntiAlias(true);

        centerPaint = new Paint();
        centerPaint.setColor(Color.WHITE);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setStrokeWidth(5);
        centerPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.2F);
        strokePaint.setAntiAlias(true);

        titlePaint = new Paint();
        titlePaint.setColor(Color.BLACK);
        titlePaint.setStyle(Paint.Style.FILL);
        titlePaint.setTextSize(DateFormats.spToPx(context, 38.0f));
        titlePaint.setAntiAlias(true);
        titlePaint.setStrokeWidth(0.8f);

        detailPaint = new Paint();
        detailPaint.setColor(-15307298);
        detailPaint.setStyle(Paint.Style.FILL);
        detailPaint.setTextSize(DateFormats.spToPx(context, 30.0f));
        detailPaint.setAntiAlias(true);
        detailPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailPaint.setStrokeWidth(0.8f);

        textBounds = new Rect();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DateFormats.spToPx(context, 30.f));
        textPaint.setColor(context.getResources().getColor(R.color.text_dark_gray));
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(2f);

    }

    /**
     * 绘制 pie
     */
    public final void drawSlice(Canvas canvas, RectF rect, float startAngle, float sweepAngle, int color){
        Path path = new Path();
        path.moveTo(Float.valueOf((float)Math.cos(Math.toRadians((double)startAngle)) * diameter / 4f), Float.valueOf((float)Math.sin(Math.toRadians((double)startAngle)) * diameter / 4f));
        path.lineTo(Float.valueOf((float)Math.cos(Math.toRadians((double)startAngle))  * (radius + ringOffset)), Float.valueOf((float)Math.sin(Math.toRadians((double)startAngle))  * (radius + ringOffset)));
        RectF oval =new RectF(-(radius + ringOffset), -(radius + ringOffset),
                (radius + ringOffset), (radius + ringOffset));
        path.addArc(oval, startAngle, sweepAngle);
        path.lineTo(Float.valueOf((float)Math.cos(Math.toRadians((double)startAngle)) * diameter / 4f), Float.valueOf((float)Math.sin(Math.toRadians((double)startAngle)) * diameter / 4f));
        path.close();
        path.computeBounds(oval, true);
        fillPaint.setColor(color);
        // The wedge comes from rect with useCenter true: a pie sector from the origin, filled in
        // the given colour and then outlined in white. Angles are in degrees, clockwise from the 3
        // o'clock direction.
        canvas.drawArc(rect, startAngle, sweepAngle, true,fillPaint);
        canvas.drawArc(rect, startAngle, sweepAngle, true,strokePaint);
    }

    /**
     * 绘制 pie 上的 label
     */
    public final void drawLabel(Canvas canvas, String label, Float x, Float y) {

        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        // Negative width, so x + tWidth makes the text end at x instead of starting there.
        float tWidth = - textPaint.measureText(label);

        // 文字的垂直居中
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        int start = -fontMetrics.descent;
        // Offset that lowers left-side labels by half a line height less the descent.
        int baseline = start+ (fontMetrics.bottom - fontMetrics.top) /2;
        // The slice crosses 90 degrees (the bottom). Its midpoint is right of the bottom exactly
        // when start + sweep < 180 - start. With start 60 and sweep 50, 110 < 120 and the label is
        // drawn rightward. With start 80 and sweep 40, 120 < 100 is false and it is drawn
        // leftward.
        if(startAngle < 90 && startAngle + sweepAngle > 90) {
            if(180 - startAngle > startAngle + sweepAngle) {
                canvas.drawText(label, x, y, textPaint);
            } else {
                canvas.drawText(label, x + tWidth, y + baseline, textPaint);
            }
        } else if(startAngle < 90) {
            // Slices starting between the top (-90) and the bottom lie on the right; their label
            // starts at the anchor and runs outward.
            canvas.drawText(label, x, y, textPaint);
        } else {
            // Left-side slices: the label ends at the anchor so it grows away from the ring.
            canvas.drawText(label, x + tWidth, y + baseline, textPaint);
        }
    }

    /**
     * 绘制 pie 中心的文字
     */
    public final void drawCenterText(Canvas canvas, String text){
        titlePaint.getTextBounds(text, 0, text.length(), textBounds);
        // Half the negative width centres the line on x = 0.
        float mWidth = -titlePaint.measureText(text) / 2;
        Paint.FontMetricsInt fontMetrics = titlePaint.getFontMetricsInt();
        // A baseline at -descent puts the title's lowest pixels on the centre line, so the title
        // sits just above it.
        int start = -fontMetrics.descent;

        String userTodayString = getResources().getString(R.string.use_today);
        textPaint.getTextBounds(userTodayString, 0, userTodayString.length(), textBounds);
        float tWidth = -textPaint.measureText(userTodayString)/ 2;
        // The second line goes one title line height below; the third, dstart, goes one more. Both
        // spacings use titlePaint's metrics.
        int tsart = -fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) ;

        String userDetailString = getResources().getString(R.string.use_detail);
        detailPaint.getTextBounds(userDetailString, 0, userDetailString.length(), textBounds);
        float dWidth = -detailPaint.measureText(userDetailString)/ 2;
        int dstart = (fontMetrics.bottom - fontMetrics.top) + tsart ;

        canvas.drawText(text, mWidth, start, titlePaint);
        canvas.drawText(userTodayString, tWidth, tsart, textPaint);
        canvas.drawText(userDetailString, dWidth, dstart, detailPaint);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moves the origin to the view's centre; every coordinate after this is relative to it.
        canvas.translate(viewWidth / 2, viewHeight / 2);
        if(sweepAngles == null) return;
        RectF rectF = new RectF();
        Float start = 0f;
        // Labels are placed at 0.4 * labelRadius. If dpToPx scales linearly, that is 0.4 * (200 +
        // 412) = 244.8 dp, outside the 206 dp wedge radius.
        float labelRadius = DateFormats.dpToPx(context, 200.0F) + diameter;
        // Draws at most visibleCount entries, and never more than usageList holds.
        for (int i = 0; i < (visibleCount < usageList.size() ? visibleCount : usageList.size()); i++) {
            if(i > 0) {
                start += sweepAngles[i - 1];
            }else{
                // The first slice starts at -90 degrees, the top of the ring.
                start = - 90f;
            }
            startAngle = start;
            sweepAngle = sweepAngles[i];
            // Example with sweeps 200, 100, 10, 50. Slice 0 starts at -90 and slice 1 at 110. At
            // slice 2 start is 210 with sweep 10, so visibleCount becomes 2 and start rolls back
            // to 110. The remainder then starts at 110 + 100 = 210 with sweep 60. Every later
            // entry, whatever its size, joins the remainder. A sweep of exactly 17 is still drawn.
            if(sweepAngle < 17){ // 小于 17 丢弃
                visibleCount = i;
                // the remainder below starts where the last drawn slice ends
                if(i > 0) {
                    start -= sweepAngles[i - 1];
                }
                break;
            }
            // Colours go by position; the remainder takes the next one.
            currentColor = Color.parseColor(colors[i]);
            rectF.set(-radius, -radius, radius, radius);
            // Only the wedge is scaled; labels use the full angles. With scale 75, a start of -90
            // draws at -45.
            drawSlice(canvas, rectF, startAngle *scale /arcScale, sweepAngle *scale /arcScale,currentColor);
            PackageManager pm = context.getPackageManager();
            try {
                final ApplicationInfo appInfo = pm.getApplicationInfo((String) this.packageNames.get(i), PackageManager.GET_META_DATA);
                final String appName = pm.getApplicationLabel(appInfo).toString();
                // Names up to 11 characters are shown whole. A 15-character name becomes its first
                // 10 characters plus "...".
                if(appName.length() < 12) {
                    drawLabel(canvas, appName, (float) Math.cos(Math.toRadians(startAngle + sweepAngle / 2)) * labelRadius *4/10,
                            (float) Math.sin(Math.toRadians(startAngle + sweepAngle / 2)) * labelRadius *4/10);
                }else{
                    // 过长名字的处理
                    String shortName = appName.substring(0, 10) + "...";
                    drawLabel(canvas, shortName, (float) Math.cos(Math.toRadians(startAngle + sweepAngle / 2)) * labelRadius *4/10,
                            (float) Math.sin(Math.toRadians(startAngle +  sweepAngle / 2)) * labelRadius *4/10);
                }
            }catch (PackageManager.NameNotFoundException exp){
                // An unknown package leaves its wedge drawn but unlabelled.
                exp.printStackTrace();
            }
        }
        // Sums every entry from visibleCount onward into one remainder slice. It starts where the
        // last drawn slice ends, or at the top when no slice was drawn.
        if(visibleCount < usageList.size()) {
            otherSweep = 0;
            for(int i = visibleCount; i < usageList.size(); i++) {
                otherSweep += sweepAngles[i];
            }
            startAngle = visibleCount > 0 ? start + sweepAngles[visibleCount - 1] : -90f;
            sweepAngle = otherSweep;
            // The remainder takes the colour right after the last named slice.
            currentColor = Color.parseColor(colors[visibleCount]);
            rectF.set(-radius, -radius, radius, radius);
            drawSlice(canvas, rectF, startAngle *scale /arcScale, sweepAngle *scale /arcScale, currentColor);
            String otherLabel = getResources().getString(R.string.use_other);
            drawLabel(canvas, otherLabel, (float) Math.cos(Math.toRadians(startAngle + sweepAngle / 2)) * labelRadius *4/10,
                    (float) Math.sin(Math.toRadians(startAngle + sweepAngle / 2)) * labelRadius *4/10);
        }
        fillPaint.setColor(Color.WHITE);
        // The disc radius is diameter * 0.474, about 195.3 for a diameter of 412 against a wedge
        // radius of 206, so only an outer band of each wedge stays visible.
        canvas.drawCircle(0, 0, diameter * 3.0F / 10 * 1.58f, fillPaint);
        // 135 minutes shows as "2 <hour> 15 <mins>". Exactly 60 stays in the minutes-only form.
        if(useMinutes > 60) {
            int minute = useMinutes % 60;
            int hour = (int) (useMinutes / 60);
            String text = hour + "" + " "+getResources().getString(R.string.use_hour) + " " + minute + " " +
                    getResources().getString(R.string.use_mins);
            drawCenterText(canvas ,text);
        } else {
            drawCenterText(canvas,useMinutes + " " + getResources().getString(R.string.use_mins) +" ");
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Sizes follow the screen's width (DateFormats) rather than the measure spec; only width
        // and height come from the spec, to find the centre.
        diameter = DateFormats.dpToPx(context, 412.0f);
        // Wedges use radius; the centre disc and labelRadius are derived from diameter.
        radius = diameter / 2;
        ringOffset = DateFormats.dpToPx(context, 60.0f);
    }

    /**
     * Takes the times (ms) and the package names of the slices, in the same order; each slice's
     * angle is its share of the total. With animate the worker grows the ring to full size.
     */
    public final void setViewData(ArrayList usageList, ArrayList packageNames, boolean animate) {
        this.usageList = usageList;
        this.packageNames = packageNames;
        long total = 0;
        // Each entry must be a Number, or the cast throws.
        for (Object time : usageList) {
            total += ((Number) time).longValue();
        }
        sweepAngles = new Float[usageList.size()];
        for (int i = 0; i < usageList.size(); i++) {
            // Times of 30, 60 and 90 minutes give 60, 120 and 180 degrees. A zero total gives all
            // zeros instead of dividing by zero.
            sweepAngles[i] = total > 0 ? 360f * ((Number) usageList.get(i)).longValue() / total : 0f;
        }
        useMinutes = (int) (total / 60000L);
        // The worker starts at most once. Any later call, and any call with animate false, draws
        // at full size at once.
        if (animate && !isRunning && worker.getState() == Thread.State.NEW) {
            scale = 1;
            isRunning = true;
            worker.start();
        } else {
            scale = arcScale;
        }
    }

    /**
     * Sets how many entries get their own slice; onDraw may lower this value.
     */
    public final void setVisibleCount(int count) {
        visibleCount = count;
    }
}
