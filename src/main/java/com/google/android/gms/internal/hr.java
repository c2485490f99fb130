package com.google.android.gms.internal;

/**
 * A round over the shared state (zzbz) that its implementation holds.
 */
interface hr {
    /**
     * The interface fixes no length for either array.
     */
    void a(byte[] input, byte[] output);
}
