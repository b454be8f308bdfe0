package android.app.wallpaper;

/**
 * Test-only placeholder. Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in
 * its method signatures, so under SDK 35 (which lacks it) WallpaperManager fails to load with
 * NoClassDefFoundError. This empty class only lets the shadow link; no SDK 35 call uses it.
 */
public class WallpaperDescription {
}
