/*
 * Fits the edge rectangle to a canvas aspect ratio: one side is placed first, the other follows
 * the ratio, and if it crosses the margin it is snapped and the first refitted.
 */
package app.layout;

import android.graphics.Rect;

import common.AppRecommendHolder;
import edge.Side;

public final class OrderedPairArranger extends EdgeArranger {
    public OrderedPairArranger(Side first, Side second) {
        super(first, second);
    }

    @Override
    public final void resolve(Rect availableZone, float contentW, float contentH, float canvasAR, float s) {
        Side left = Side.LEFT;
        Side top = Side.TOP;
        Side right = Side.RIGHT;
        Side bottom = Side.BOTTOM;

        // Provisional edges: contentW replaces the second side if it is left or right, contentH
        // the first if it is top or bottom.
        float left0 = second == left ? contentW : left.value;
        float top0 = first == top ? contentH : top.value;
        float right0 = second == right ? contentW : right.value;
        float bottom0 = first == bottom ? contentH : bottom.value;

        // 원래 비율 계산
        float originalAspectRatio = (right0 - left0) / (bottom0 - top0);

        // 방향 결정
        AppRecommendHolder rel = (AppRecommendHolder) pair;
        // Reads the final first and second fields, so each call starts from constructor order;
        // e.g. a 400 by 200 box (ratio 2) with canvasAR 1.5 lets second lead.
        rel.first = originalAspectRatio > canvasAR ? second : first;
        rel.second = originalAspectRatio > canvasAR ? first : second;
        Side sideA = (Side)rel.first;
        Side sideB = (Side)rel.second;

        sideA.adjustCoordinate(availableZone, contentW, contentH, s, canvasAR);
        sideB.adjustToAspectRatio(canvasAR);

        // 경계 검사 및 리사이즈
        if (sideB.isOutsideMargin(availableZone, s)) {
            sideB.snapToRect(availableZone); // 경계에 맞춰 스냅
            sideA.adjustToAspectRatio(canvasAR);
        }
    }
}
