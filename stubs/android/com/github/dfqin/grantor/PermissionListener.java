package com.github.dfqin.grantor;

/**
 * Stand-in for grantor (com.github.dfqin:grantor, not served): the answer to a permission request.
 */
public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
