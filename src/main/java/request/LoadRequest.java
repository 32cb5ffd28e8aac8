package request;

/**
 * One picture load of the wallpaper crop screen. The screen keeps the load it is waiting for as
 * its current request; a delayed step holding an older request compares it by identity and does
 * nothing once a newer load has taken its place.
 */
public final class LoadRequest {
}
