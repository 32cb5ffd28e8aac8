package config;

/**
 * Posted when a day's usage has been computed; type tells which report it is (1: usage).
 */
public final class ConfigurationHolder {
    /**
     * Set once in the constructor and never changed.
     */
    public final int type;

    public ConfigurationHolder(int type) {
        this.type = type;
    }
}
