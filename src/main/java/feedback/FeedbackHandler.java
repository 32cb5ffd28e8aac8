/*
 * Routes each message either to a wrapped Handler or to a GetFeedBackService, depending on which
 * constructor built it. For the service, message 1 starts a FeedbackWorker thread when the service
 * holds response text, and otherwise stops the service. Message 2 broadcasts that text to the
 * service's own package.
 */
package feedback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;

import com.example.feedback_client.GetFeedBackService;

import worker.FeedbackWorker;

public final class FeedbackHandler extends Handler {
	/**
	 * 0 means target is a Handler and 1 means it is a GetFeedBackService; handleMessage casts
	 * target by this value.
	 */
	public final int kind;
	public final Object target;

	public FeedbackHandler(Handler target) {
		super();
		kind = 0;
		this.target = target;
	}

	public FeedbackHandler(GetFeedBackService target) {
		super();
		kind = 1;
		this.target = target;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (kind) {
			case 0:
				try {
					((Handler) target).handleMessage(msg);
				} catch (WindowManager.BadTokenException e) {
					// ignore.
				}
				break;
			default:
				int what = msg.what;
				GetFeedBackService obj = (GetFeedBackService) target;
				if(what == 1) {
					if(!TextUtils.isEmpty(obj.responseText)) {
						new Thread(new FeedbackWorker(this)).start();
					} else {
						obj.stopSelf();
					}
				} else {
					if(what == 2) {
						Intent intent = new Intent(GetFeedBackService.UPDATE_ACTION);
						String str = obj.responseText;
						if(str != null && !str.equals("")) {
							intent.putExtra("data", obj.responseText);
							// Restricting the intent to the service's package keeps receivers in
							// other apps from getting the data.
							intent.setPackage(obj.getPackageName());
							obj.sendBroadcast(intent);
						}
					}
				}
				break;
		}
	}
}
