/*
 * A PathShape that keeps its path so getOutline can give the view system a convex outline of the
 * same triangle for elevation shadows; setConvexPath expects a convex path and API 21.
 */
package com.torrovex.launcher.setting;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;
import android.os.Build;

import androidx.annotation.RequiresApi;

public final class TriangleShape extends PathShape {
    public static final int DEFAULT_VALUE = 0;
    private final Path mTriangularPath;

    public TriangleShape(Path mTriangularPath, float mStdWidth, float mStdHeight) {
        super(mTriangularPath, mStdWidth, mStdHeight);
        this.mTriangularPath = mTriangularPath;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void getOutline(Outline outline) {
        outline.setConvexPath(mTriangularPath);
    }
}
