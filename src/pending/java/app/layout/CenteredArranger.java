/*
 * Moves the shared edge rectangle, keeping its size, so its center lands on a target point, then
 * pulls it back inside the zone margin.
 */
package app.layout;

import android.graphics.Rect;

import edge.Side;

public final class CenteredArranger extends EdgeArranger {
    public CenteredArranger() {
        // The casts pick the Side constructor, since two bare nulls would match both base
        // constructors.
        super((Side) null, (Side) null);
    }

    @Override
    public final void resolve(Rect availableZone, float contentW, float contentH, float canvasAR, float s) {
        // contentW and contentH are passed on as the target center.
        arrange(contentW, contentH, availableZone, s);
    }

    @Override
    public final void arrange(float centerX, float centerY, Rect zone, float s) {
        Side left = Side.LEFT;
        Side top = Side.TOP;
        Side right = Side.RIGHT;
        Side bottom = Side.BOTTOM;

        float centerX0 = (left.value + right.value) / 2f;
        float centerY0 = (top.value + bottom.value) / 2f;

        // E.g. left 100 and right 300 center at 200; a target of 250 gives dx 50, moving them to
        // 150 and 350.
        float dx = centerX - centerX0;
        float dy = centerY - centerY0;

        left.offset(dx);
        top.offset(dy);
        right.offset(dx);
        bottom.offset(dy);

        // 영역을 벗어나면 스냅하고 반대쪽 변도 같은 거리만큼 이동
        if (left.isOutsideMargin(zone, s)) right.offset(left.snapToRect(zone));
        else if (right.isOutsideMargin(zone, s)) left.offset(right.snapToRect(zone));

        if (top.isOutsideMargin(zone, s)) bottom.offset(top.snapToRect(zone));
        else if (bottom.isOutsideMargin(zone, s)) top.offset(bottom.snapToRect(zone));
    }
}
