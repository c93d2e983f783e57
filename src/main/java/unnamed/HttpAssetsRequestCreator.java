/*
 * Rebuilds an HttpCacheRequest from a parcel by walking tagged fields until the object's end:
 * field 1 is the URL, field 2 the header names and field 3 the header values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.HttpCacheRequest;

public final class HttpAssetsRequestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String url = null;
        // validateObjectHeader returns the end position of this object's data, which bounds the
        // loop and is checked again by ensureAtEnd.
        int end = ParcelReader.validateObjectHeader(parcel);
        String[] headerValues = null;
        String[] headerNames = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    url = ParcelReader.createString(parcel, header);
                    break;
                case 2:
                    headerNames = ParcelReader.createStringArray(parcel, header);
                    break;
                case 3:
                    headerValues = ParcelReader.createStringArray(parcel, header);
                    break;
                // Unknown field ids are skipped rather than failing, and fields absent from the
                // parcel stay null.
                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new HttpCacheRequest(url, headerNames, headerValues);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HttpCacheRequest[size];
    }
}
