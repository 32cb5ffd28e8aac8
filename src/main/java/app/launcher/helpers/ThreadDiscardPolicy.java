/*
 * When TaskExecutor's queue is full, drops the oldest waiting task and retries the new one.
 */
package app.launcher.helpers;

import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadDiscardPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
}
