package com.syrovan.cirobluetoothcontroldemo;

import android.net.Uri;

import no.nordicsemi.android.log.localprovider.LocalLogContentProvider;

public class UARTLocalLogContentProvider extends LocalLogContentProvider {
    /**
     * Java does not expand ${applicationId}, so the authority is this literal text; the manifest
     * provider authority must match it exactly.
     */
    public static final String AUTHORITY = "${applicationId}.provider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    @Override
    protected Uri getAuthorityUri() {
        return AUTHORITY_URI;
    }
}
