// Stand-in for the Android 16 (SDK 36) class of this name, which the SDK 35 Android under
// Robolectric lacks: Robolectric 4.18.1's WallpaperManager shadow names it in its methods and
// cannot load without it. The app never uses it.
package android.app.wallpaper;

/**
 * Has no members here, unlike the platform class.
 */
public final class WallpaperDescription {
}
