/*
 * Gives the Nordic local log provider its content URI, built from an authority that must match the
 * one declared in the manifest.
 */
package com.syrovan.cirobluetoothcontroldemo;

import android.net.Uri;

import no.nordicsemi.android.log.localprovider.LocalLogContentProvider;

public class UARTLocalLogContentProvider extends LocalLogContentProvider {
    /**
     * The manifest provider authority must match this exactly.
     */
    public static final String AUTHORITY = "com.syrovan.cirobluetoothcontroldemo.log";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    @Override
    protected Uri getAuthorityUri() {
        return AUTHORITY_URI;
    }
}
