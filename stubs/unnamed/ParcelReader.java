package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Stands in for Google Play services' reader of field-tagged parcels. An object is a header (tag,
 * size) followed by its fields; each field is its id, its payload size, its payload. ParcelWriter
 * writes this layout.
 */
public final class ParcelReader {
    static final int OBJECT_TAG = 0x4f424a;

    private ParcelReader() {
    }

    /** Reads the object header and gives the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        int start = parcel.dataPosition();
        int tag = readHeader(parcel);
        int size = parcel.readInt();
        int end = parcel.dataPosition() + size;
        if (tag != OBJECT_TAG || size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException("No object header at " + start);
        }
        return end;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header;
    }

    public static String createString(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readString();
    }

    public static String[] createStringArray(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.createStringArray();
    }

    public static byte[] createByteArray(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.createByteArray();
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        return readInt(parcel, header) != 0;
    }

    public static int readInt(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readLong();
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Object ends at " + end + ", reading stopped at " + parcel.dataPosition());
        }
    }
}
