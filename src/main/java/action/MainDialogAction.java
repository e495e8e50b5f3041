/*
 * The subject home screen's "去设置" dialog action: opens the app's system settings page.
 */
package action;

import com.alneren.tzzy.MainActivity;

import app.permission.PermissionUtils;

public final class MainDialogAction {
    public static void run(MainActivity activity) {
        PermissionUtils.openAppSettings(activity);
    }
}
