package dock;

/**
 * The dock background shapes the guide previews: one that keeps the icons at full size, and
 * fourteen presets.
 */
public enum DockShape {
    /**
     * Preset numbers follow declaration order, so PRESET_n has ordinal n.
     */
    NO_REDUCE_TYPE,
    PRESET_1,
    PRESET_2,
    PRESET_3,
    PRESET_4,
    PRESET_5,
    PRESET_6,
    PRESET_7,
    PRESET_8,
    PRESET_9,
    PRESET_10,
    PRESET_11,
    PRESET_12,
    PRESET_13,
    PRESET_14
}
