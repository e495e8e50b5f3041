/*
 * What a PermissionRequester calls back: grantedListener when every permission is granted,
 * dialogHandler with the denied ones otherwise.
 */
package app.permission;

public final class PermissionCallbacks {
    public PermissionUtils.GrantedCallback grantedListener;
    public PermissionUtils.DeniedCallback dialogHandler;
}
