package worker;

import android.os.Message;

import com.example.feedback_client.GetFeedBackService;

import feedback.FeedbackHandler;

/**
 * Runs after a reply arrived: sends message 2, which broadcasts the reply to the chat screen.
 */
public final class FeedbackWorker implements Runnable {
    final FeedbackHandler handler;

    public FeedbackWorker(FeedbackHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // The handler's target must be a GetFeedBackService, or this cast throws.
        GetFeedBackService service = (GetFeedBackService) handler.target;
        // With no reply text there is nothing to show, so no message is sent.
        if (service.responseText == null || service.responseText.isEmpty()) {
            return;
        }
        Message message = Message.obtain();
        message.what = 2;
        handler.sendMessage(message);
    }
}
