/*
 * Closes a stream quietly: null is skipped and an IOException from close is swallowed, so finally
 * blocks can call it freely.
 */
package com.socdm.d.adgeneration.nativead.video;

import java.io.Closeable;
import java.io.IOException;

class Streams {
    static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing more to do with it
            }
        }
    }
}
