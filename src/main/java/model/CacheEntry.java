/*
 * Holds a fixed key paired with a mutable etag and timestamp.
 */
package model;

public final class CacheEntry {
	public final String key;
	public String etag;
	public long timestamp;

	public CacheEntry(String key) {
		this.key = key;
	}
}
