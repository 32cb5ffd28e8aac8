package app.imageload;

import java.security.MessageDigest;

/**
 * Writes an option's key bytes and value into a {@link MessageDigest}.
 */
public interface DigestUpdater {
    /**
     * keyBytes is the option key already encoded; each implementation decides how value is hashed.
     */
    void update(byte[] keyBytes, Object value, MessageDigest messageDigest);
}
