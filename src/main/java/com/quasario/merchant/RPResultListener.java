/*
 * Callbacks that RuntimePermissionUtil invokes once for each permission result.
 */
package com.quasario.merchant;

interface RPResultListener {
    void onPermissionGranted();

    void onPermissionDenied();
}
