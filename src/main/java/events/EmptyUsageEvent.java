package events;

/**
 * Posted when the day asked for has no usage events or stats.
 */
public final class EmptyUsageEvent {
}
