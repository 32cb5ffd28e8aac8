package support;

import com.example.feedback_client.GetFeedBackService;

/**
 * While the chat screen is bound to the service, asks for new replies at once and then every
 * timeoutMs until unbound.
 */
public final class FeedbackLoader extends Thread {
    final GetFeedBackService service;
    final int kind;

    public FeedbackLoader(GetFeedBackService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Ends when unbound or when a newer loader has replaced this one, so only one polls.
        while (service.bound && service.feedbackLoader == this) {
            service.sendRequest(1, service.requestJson.toString());
            try {
                Thread.sleep(service.timeoutMs);
            } catch (InterruptedException e) {
                // Interrupting the thread ends polling at once.
                return;
            }
        }
    }
}
