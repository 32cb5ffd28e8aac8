package app.text;

/** The hexadecimal digits, lower case, for writing bytes as text. */
public final class CharUtils {
    /**
     * Indexed by a nibble 0..15. For example, byte 0x3c gives CHARS[3] and CHARS[12], which write
     * "3c".
     */
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private CharUtils() {
    }
}
