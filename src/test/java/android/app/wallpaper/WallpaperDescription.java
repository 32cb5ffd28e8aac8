package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its
 * signatures, and SDK 35's android-all lacks it, so loading the shadow fails without it.
 * Nothing uses it.
 */
public final class WallpaperDescription {
}
