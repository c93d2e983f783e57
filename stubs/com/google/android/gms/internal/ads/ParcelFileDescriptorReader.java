package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the Mobile Ads SDK's reader of a parcelable sent as the contents of a file
 * descriptor.
 */
public final class ParcelFileDescriptorReader {
    private final ParcelFileDescriptor fd;

    public ParcelFileDescriptorReader(ParcelFileDescriptor fd) {
        this.fd = fd;
    }

    /** Reads the descriptor to its end (closing it) and makes the value from those bytes. */
    public <T> T read(Parcelable.Creator<T> creator) {
        byte[] bytes;
        try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd)) {
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the parcel from its file descriptor", e);
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
