/*
 * Base for layout strategies that move the Side edge constants, whose values are shared by every
 * arranger, or Anchor pairs. The constructor chosen fixes mode and the holder type stored in pair,
 * and arrange relies on that pairing when it casts. Subclasses implement resolve; the default
 * arrange adjusts each non-null end with aspect ratio 1.
 */
package app.layout;

import android.graphics.Rect;

import anchor.Anchor;
import common.AnchorPair;
import common.AppRecommendHolder;
import edge.Side;

public abstract class EdgeArranger {
    public final int mode;
    public final Enum<?> first;
    public final Enum<?> second;
    /**
     * Always an AppRecommendHolder when mode is 0 and an AnchorPair when mode is 1.
     */
    public final Object pair;

    // Side 기반 생성자
    public EdgeArranger(Side first, Side second) {
        this.mode = 0;
        this.first = first;
        this.second = second;
        this.pair = new AppRecommendHolder(first, second);
    }

    // Anchor 기반 생성자
    public EdgeArranger(Anchor first, Anchor second) {
        this.mode = 1;
        this.first = first;
        this.second = second;
        this.pair = new AnchorPair(5, first, second);
    }

    // 배치 실행
    public void arrange(float centerX, float centerY, Rect zone, float s) {
        switch (mode) {
            case 0:
                AppRecommendHolder sides = (AppRecommendHolder) pair;
                Side firstSide = (Side)sides.first;
                Side secondSide = (Side)sides.second;
                // Null ends are skipped, so an arranger built with null sides does nothing here.
                if (firstSide != null) firstSide.adjustCoordinate(zone, centerX, centerY, s, 1f);
                if (secondSide != null) secondSide.adjustCoordinate(zone, centerX, centerY, s, 1f);
                break;
            case 1:
                AnchorPair anchors = (AnchorPair) pair;
                Anchor firstAnchor = (Anchor) anchors.first;
                Anchor secondAnchor = (Anchor) anchors.second;
                if (firstAnchor != null) firstAnchor.adjustCoordinate(zone, centerX, centerY, s, 1f);
                if (secondAnchor != null) secondAnchor.adjustCoordinate(zone, centerX, centerY, s, 1f);
                break;
        }
    }

    public abstract void resolve(Rect availableZone, float contentW, float contentH, float canvasAR, float s);
}
