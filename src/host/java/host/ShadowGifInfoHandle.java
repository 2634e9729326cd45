/*
 * Robolectric shadow for GifInfoHandle: its static setup does nothing and every open by descriptor
 * fails with an IOException.
 */
package host;

import java.io.FileDescriptor;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for GifImageView: its native GIF decoder (an Android .so) cannot load on the
 * JVM, so the handle loads nothing and refuses every file; GifImageView then shows the image as a
 * plain drawable.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
public class ShadowGifInfoHandle {

    /**
     * Replaces the class's static initializer, so no native library is loaded when the class is
     * first used.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor) throws IOException {
        throw new IOException("no native GIF decoder on the JVM");
    }
}
