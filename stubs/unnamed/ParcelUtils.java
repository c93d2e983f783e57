/*
 * Writes nullable parcelables behind a 0-or-1 int flag, booleans as 1 or 0, and interface binders;
 * reads back parcelables and untyped lists.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** Stands in for Google Play services' parcel helpers: nullable parcelables, booleans, binders, lists. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** A 0 marks null; a 1 is followed by the value. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> readArrayList(Parcel parcel) {
        return parcel.readArrayList(ParcelUtils.class.getClassLoader());
    }
}
