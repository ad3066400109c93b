package com.gun0912.tedpermission;

import java.util.ArrayList;

/** Stand-in for the unserved TedPermission library: the result callback of a permission check. */
public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
