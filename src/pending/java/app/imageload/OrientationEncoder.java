/*
 * File encoder that also reports an orientation for given options.
 */
package app.imageload;

public interface OrientationEncoder extends FileEncoder {

    public int getOrientation(Options options);
}
