/*
 * Server-side base for AppInstallAdData: subclasses implement the ad's getters and actions, and
 * dispatchTransaction maps codes 2 to 19 onto them. String, list, double, Bundle and boolean
 * results are written right after the no-exception marker and the case returns at once. Calls that
 * yield a binder-backed object (media view, icon, video controller, AdChoices info and AdChoices
 * view) store it in result and fall through to one shared tail. The impression, click and touch
 * calls each read one Bundle from the request.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class NativeAppInstallAdStub extends BinderStubBase implements AppInstallAdData {

    public NativeAppInstallAdStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAppInstallAd");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String text;
        // Assigned only by the cases that break out of the switch; every other case returns or
        // hits default first, so each path reaching the tail has set it.
        IInterface result;
        switch(code) {
            case 2:
                result = this.getMediaView();
                break;
            case 3:
                text = this.getHeadline();
                reply.writeNoException();
                reply.writeString(text);
                return true;
            case 4:
                List images = this.getImages();
                reply.writeNoException();
                reply.writeList(images);
                return true;
            case 5:
                text = this.getBody();
                reply.writeNoException();
                reply.writeString(text);
                return true;
            case 6:
                result = this.getIcon();
                break;
            case 7:
                text = this.getCallToAction();
                reply.writeNoException();
                reply.writeString(text);
                return true;
            case 8:
                double starRating = this.getStarRating();
                reply.writeNoException();
                reply.writeDouble(starRating);
                return true;
            case 9:
                text = this.getStore();
                reply.writeNoException();
                reply.writeString(text);
                return true;
            case 10:
                text = this.getPrice();
                reply.writeNoException();
                reply.writeString(text);
                return true;
            case 11:
                Bundle extras = this.getExtras();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, extras);
                return true;
            case 12:
                // Destroy sends back only the no-exception marker, with no result value.
                this.destroy();
                reply.writeNoException();
                return true;
            case 13:
                result = this.getVideoController();
                break;
            case 14:
                this.recordImpression(ParcelUtils.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                return true;
            case 15:
                // The click result follows the marker, so the caller reads the marker first and
                // then the flag written by ParcelUtils.writeBoolean.
                boolean handled = this.handleClick(ParcelUtils.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                ParcelUtils.writeBoolean(reply, handled);
                return true;
            case 16:
                this.reportTouchEvent(ParcelUtils.readParcelable(data, Bundle.CREATOR));
                reply.writeNoException();
                return true;
            case 17:
                result = this.getAdChoicesInfo();
                break;
            case 18:
                result = this.getAdChoicesView();
                break;
            case 19:
                text = this.getAdvertiser();
                reply.writeNoException();
                reply.writeString(text);
                return true;
            // Codes outside 2 to 19 are not handled here and return false.
            default:
                return false;
        }

        // shared reply for the cases that return a binder interface
        reply.writeNoException();
        ParcelUtils.writeStrongInterface(reply, result);
        return true;
    }
}
