/*
 * Runnable that ends the app's own process by killing its PID.
 */
package app.theme.list;

public final class ProcessKillTask implements Runnable {

    @Override
    public void run() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
