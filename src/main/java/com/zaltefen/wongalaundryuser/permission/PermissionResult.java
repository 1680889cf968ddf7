package com.zaltefen.wongalaundryuser.permission;

/**
 * Outcome of ActivityManagePermission.askCompactPermissions.
 */
public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    // Denied with "don't ask again": only the app's settings page can grant it now.
    void permissionForeverDenied();
}
