/*
 * Rebuilds an HttpCacheResponse from a parcel by reading tagged fields up to the end position
 * returned by validateObjectHeader. Field ids 1 to 8 map in order to failed, errorMessage,
 * statusCode, data, headerNames, headerValues, notModified and networkTimeMs. Other ids are
 * skipped, and ensureAtEnd checks the final position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.HttpCacheResponse;

public final class HttpAssetsResponseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // Defaults apply to any field the parcel omits. A parcel carrying only field 3 with 404
        // yields failed false, a null message, null body and header arrays, notModified false and
        // networkTimeMs 0.
        boolean failed = false;
        String errorMessage = null;
        int statusCode = 0;
        byte[] data = null;
        String[] headerNames = null;
        String[] headerValues = null;
        boolean notModified = false;
        long networkTimeMs = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    failed = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    errorMessage = ParcelReader.createString(parcel, header);
                    break;
                case 3:
                    statusCode = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    data = ParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    headerNames = ParcelReader.createStringArray(parcel, header);
                    break;
                case 6:
                    headerValues = ParcelReader.createStringArray(parcel, header);
                    break;
                case 7:
                    notModified = ParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    networkTimeMs = ParcelReader.readLong(parcel, header);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new HttpCacheResponse(failed, errorMessage, statusCode, data, headerNames, headerValues, notModified, networkTimeMs);
    }

    /**
     * Gives a typed HttpCacheResponse array of the requested size, as the Parcelable.Creator
     * contract expects.
     */
    @Override
    public final Object[] newArray(int size) {
        return new HttpCacheResponse[size];
    }
}
