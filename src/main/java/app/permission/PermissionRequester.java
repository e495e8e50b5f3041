/*
 * Asks for runtime permissions on behalf of an activity and reports through callbacks.
 * BaseActivity.onRequestPermissionsResult is final, so the result is taken from the activity's
 * ActivityResultRegistry (which that method's super call feeds) instead of an override.
 * labels and reasons are accepted as the caller passes them; the caller's denial dialog tells the
 * user what is missing, so the requester shows nothing itself.
 */
package app.permission;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PermissionRequester {
    public ComponentActivity activity;
    public final PermissionCallbacks callbacks = new PermissionCallbacks();

    public void request(String[] permissions, String[] labels, String[] reasons) {
        if (PermissionUtils.hasPermissions(activity, permissions)) {
            callbacks.grantedListener.onGranted();
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("PermissionRequester",
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        List<String> denied = new ArrayList<>();
                        for (String permission : permissions) {
                            if (!Boolean.TRUE.equals(result.get(permission))) denied.add(permission);
                        }
                        if (denied.isEmpty()) {
                            callbacks.grantedListener.onGranted();
                        } else {
                            callbacks.dialogHandler.onDenied(denied);
                        }
                    }
                });
        launcher[0].launch(permissions);
    }
}
