package feedback;

/**
 * One feedback message; time is when it was sent, in milliseconds. The chat list shows its content.
 */
public class FeedbackItem {
    public long time;
    public String content;

    @Override
    public String toString() {
        // Returns null when content is unset.
        return content;
    }
}
