package feedback;

/**
 * One feedback message; time is when it was sent, in milliseconds.
 */
public class FeedbackItem {
    public long time;
}
