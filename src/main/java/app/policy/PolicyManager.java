/*
 * Shared holder for the launch consent flow; SplashActivity creates the one instance and receives
 * the user's answer through Callback.
 */
package app.policy;

public final class PolicyManager {
    public static volatile PolicyManager instance;

    public interface Callback {
        void onPolicyResult(boolean passed);
    }
}
