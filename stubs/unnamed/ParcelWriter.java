package unnamed;

import android.os.Parcel;

/**
 * Stands in for Google Play services' writer of field-tagged parcels, in the layout ParcelReader
 * reads: begin an object or a field, write its payload, end it to fill in its size.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    public static int beginObject(Parcel parcel) {
        return beginField(parcel, ParcelReader.OBJECT_TAG);
    }

    /** Writes the id and a size to fill in; gives where the payload starts. */
    public static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        int start = beginField(parcel, id);
        parcel.writeString(value);
        end(parcel, start);
    }

    public static void writeStringArray(Parcel parcel, int id, String[] value) {
        int start = beginField(parcel, id);
        parcel.writeStringArray(value);
        end(parcel, start);
    }

    public static void writeByteArray(Parcel parcel, int id, byte[] value) {
        int start = beginField(parcel, id);
        parcel.writeByteArray(value);
        end(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        int start = beginField(parcel, id);
        parcel.writeInt(value);
        end(parcel, start);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        int start = beginField(parcel, id);
        parcel.writeLong(value);
        end(parcel, start);
    }
}
