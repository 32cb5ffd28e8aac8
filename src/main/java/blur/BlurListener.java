package blur;

/**
 * Something drawn from a blurred copy of the wallpaper, registered with {@link BlurManager} to be
 * blurred again when the wallpaper changes.
 */
public interface BlurListener {
}
