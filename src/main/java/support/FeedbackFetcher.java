package support;

import com.example.feedback_client.GetFeedBackService;

/**
 * One request for new feedback replies: posts the service's request (uid, product name, time of
 * the last reply seen) and lets the handler go on with message 1.
 */
public final class FeedbackFetcher extends Thread {
    final GetFeedBackService service;
    final int kind;

    public FeedbackFetcher(GetFeedBackService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Runs the request off the main thread; the handler continues with message 1.
        service.sendRequest(1, service.requestJson.toString());
    }
}
