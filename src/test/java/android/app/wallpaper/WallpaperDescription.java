// Test stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class, which the SDK 35
// android-all jar lacks, so WallpaperManager fails to load without it. Nothing here uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
