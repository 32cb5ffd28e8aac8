/*
 * Moves one given side, then grows or shrinks height evenly about the middle to match the canvas
 * aspect ratio, and shifts the box back in when top or bottom crosses the margin.
 */
package app.layout;

import android.graphics.Rect;

import edge.Side;

public final class SingleEdgeArranger extends EdgeArranger {
    public final Side edge;

    public SingleEdgeArranger(Side edge) {
        // The null first slot with a Side-typed edge selects the Side constructor.
        super(null, edge);
        this.edge = edge;
    }

    @Override
    public final void resolve(Rect availableZone, float contentW, float contentH, float canvasAR, float s) {
        // 주 변부터 조정
        edge.adjustCoordinate(availableZone, contentW, contentH, s, canvasAR);
        Side left = Side.LEFT;
        Side top = Side.TOP;
        Side right = Side.RIGHT;
        Side bottom = Side.BOTTOM;
        float dw = right.value - left.value;
        float dh = bottom.value - top.value;

        // Half the height change: width 300, height 100, canvasAR 1.5 wants height 200, so ds is
        // 50 and top and bottom each move 50 outward.
        float ds = (dw / canvasAR - dh) / 2f;

        top.value -= ds;
        bottom.value += ds;

        boolean outside = top.isOutsideMargin(availableZone, s);
        if(outside && !edge.isNewRectOutOfBounds(top, availableZone, canvasAR)) { // Top 검사
            bottom.offset(-top.snapToRect(availableZone));
            edge.adjustToAspectRatio(canvasAR);
        }

        outside = bottom.isOutsideMargin(availableZone, s);
        if(outside && !edge.isNewRectOutOfBounds(bottom, availableZone, canvasAR)) { // Bottom 검사
            top.offset(-bottom.snapToRect(availableZone));
            edge.adjustToAspectRatio(canvasAR);
        }
    }
}
