/*
 * Carries a value and a code, with an expiry set relative to creation time; toString prints the
 * expiry under the label "expired".
 */
package model;

public final class ValueData {
	
    public String value = null;
    public int code = 0;
    /**
     * Holds absolute epoch milliseconds, not a duration.
     */
    public long expiresAt;

    {
        // cache duration one day
        expiresAt = System.currentTimeMillis() + 86400000;
    }
    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expiresAt +
                '}';
    }
}
