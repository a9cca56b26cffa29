// Stand-in for Glide's file descriptor rewinder: seeks a ParcelFileDescriptor back to its start.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

/**
 * Rewinds a file descriptor so it can be read again from the start.
 */
public final class ParcelFileDescriptorRewinder {
    private ParcelFileDescriptor parcelFileDescriptor;

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    /**
     * Seeks the descriptor to offset 0 and returns it. A descriptor that the host closed along with
     * a stream read from it (the JVM's FileInputStream does) is opened again first.
     */
    public ParcelFileDescriptor rewindAndGet() throws IOException {
        if (!parcelFileDescriptor.getFileDescriptor().valid()) {
            parcelFileDescriptor = parcelFileDescriptor.dup();
        }
        try {
            Os.lseek(parcelFileDescriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            throw new IOException(e);
        }
        return parcelFileDescriptor;
    }
}
