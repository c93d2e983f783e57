/*
 * Checks the native-ad binder interfaces inside one process. A proxy class writes each call into a
 * Parcel and transacts on a local stub, whose dispatch reads the Parcel back and invokes the
 * stub's method. The anonymous stubs log what they receive into the shared calls list as a name
 * followed by the unwrapped object, so a test can compare the exact sequence of arguments that
 * arrived. The call helper sends raw transaction codes, which ties each method of the app-install
 * interface to its code. The last test checks that a code a stub does not handle makes transact
 * return false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Native ad binder interfaces: each proxy's call crosses transact and its stub's dispatch. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdBinderTest {
    /**
     * Prefix of the interface descriptors; a raw call writes this prefix plus the interface name
     * as its token, the same form creator builds its stubs with.
     */
    private static final String CLIENT = "com.google.android.gms.ads.internal.formats.client.";
    private final List<Object> calls = new ArrayList<>();
    private final ColorDrawable drawable = new ColorDrawable(0xff00ff00);
    /**
     * ImageItem is itself a binder: appInstallAd hands it back, and the tests compare the binder
     * read from the reply with assertSame.
     */
    private final ImageItem image = new ImageItem(drawable, Uri.parse("https://ads.test/i.png"), 2.5);

    /**
     * Sends one raw two-way transaction the way a proxy would: interface token, then an optional
     * Bundle, then transact with flags 0. assertTrue fails when the stub leaves the code
     * unhandled. readException rethrows anything the stub wrote as an exception, so the returned
     * reply sits at the result.
     */
    private static Parcel call(IBinder binder, String descriptor, int code, Bundle arg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(CLIENT + descriptor);
        if (arg != null) {
            ParcelUtils.writeParcelable(data, arg);
        }
        assertTrue(binder.transact(code, data, reply, 0));
        reply.readException();
        return reply;
    }

    /**
     * Logs a call as two entries, the name and the object inside the wrapper (null for a null
     * wrapper), and returns the wrapper so getAssetView can hand it back.
     */
    private ObjectWrapper record(String name, ObjectWrapper view) {
        calls.add(name);
        calls.add(view == null ? null : ObjectWrapperHelper.unwrap(view));
        return view;
    }

    private final AttributionInfoStub attribution = new AttributionInfoStub() {
        public String getAttributionText() {
            return "AdChoices";
        }

        public List<NativeAdImage> getAttributionList() {
            return Collections.singletonList(image);
        }
    };

    @Test
    public void imageAndAttributionCrossTheBinder() {
        // The image passes through its proxy and then the adapter; assertSame shows the drawable
        // arrives as the very same instance, not a copy.
        NativeAd.Image adapted = new NativeAdImageAdapter(new NativeAdImageProxy(image));
        assertSame(drawable, adapted.getDrawable());
        assertEquals(Uri.parse("https://ads.test/i.png"), adapted.getUri());
        assertEquals(2.5, adapted.getScale(), 0);

        // AdChoicesInfoImpl reads the text and images over the attribution binder; the single
        // image from getAttributionList still yields the original drawable.
        NativeAd.AdChoicesInfo info = new AdChoicesInfoImpl(new AttributionInfoProxy(attribution));
        assertEquals("AdChoices", info.getText());
        assertEquals(1, info.getImages().size());
        assertSame(drawable, info.getImages().get(0).getDrawable());
    }

    /**
     * Each method logs through record, so a test sees the name, any visibility number and the
     * unwrapped view that reached the stub.
     */
    private final NativeAdViewDelegateStub viewDelegate = new NativeAdViewDelegateStub() {
        public ObjectWrapper getAssetView(String name) {
            return record("get " + name, ObjectWrapperHelper.wrap(drawable));
        }
        public void destroy() {
            calls.add("destroy");
        }
        public void setAsset(String name, ObjectWrapper view) {
            record("set " + name, view);
        }
        public void trackView(ObjectWrapper view) {
            record("track", view);
        }
        public void setVisibility(ObjectWrapper view, int visibility) {
            record("visibility " + visibility, view);
        }
        public void untrackView(ObjectWrapper view) {
            record("untrack", view);
        }
    };

    private final NativeAdViewHolderDelegateStub holderDelegate = new NativeAdViewHolderDelegateStub() {
        public void destroy() {
            calls.add("destroy");
        }
        public void trackView(ObjectWrapper view) {
            record("track", view);
        }
        public void untrackView(ObjectWrapper view) {
            record("untrack", view);
        }
    };

    @Test
    public void viewDelegatesCarryNamesWrappersAndCodes() throws RemoteException {
        NativeAdViewDelegate delegate = new NativeAdViewDelegateProxy(viewDelegate);
        delegate.setAsset("headline", ObjectWrapperHelper.wrap("h"));
        assertSame(drawable, ObjectWrapperHelper.unwrap(delegate.getAssetView("icon")));
        delegate.trackView(ObjectWrapperHelper.wrap("v"));
        delegate.setVisibility(ObjectWrapperHelper.wrap("v"), 4);
        delegate.untrackView(ObjectWrapperHelper.wrap("v"));
        delegate.destroy();
        // "h" shows the wrapper passed to setAsset, drawable is what the stub side wrapped and
        // returned from getAssetView, 4 crossed as the visibility int, and destroy logs only its
        // name.
        assertEquals(Arrays.asList("set headline", "h", "get icon", drawable, "track", "v", "visibility 4", "v", "untrack", "v", "destroy"), calls);

        calls.clear();
        NativeAdViewHolderDelegate holder = new NativeAdViewHolderDelegateProxy(holderDelegate);
        holder.trackView(ObjectWrapperHelper.wrap("v"));
        // A null view must cross as a null binder and reach the stub as a null wrapper, which
        // record logs as null.
        holder.untrackView(null);
        holder.destroy();
        assertEquals(Arrays.asList("track", "v", "untrack", null, "destroy"), calls);
    }

    /** A creator service: takes three wrappers (and a version when sent) and answers a new binder. */
    private BinderStubBase creator(String descriptor, boolean versioned, IBinder created) {
        return new BinderStubBase(CLIENT + descriptor) {
            // Reads exactly three strong binders and turns each into a wrapper, with null staying
            // null. It then reads an int only when versioned and replies with the created binder.
            // Because it returns code == 1, transact reports any other code as unhandled.
            protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                for (int i = 0; i < 3; i++) {
                    record("wrapper", ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                }
                if (versioned) {
                    // The version is logged as an Integer, so the expected list ends with 1.
                    calls.add(data.readInt());
                }
                // The exception header goes first, matching the readException a caller performs
                // before reading the binder.
                reply.writeNoException();
                reply.writeStrongBinder(created);
                return code == 1;
            }
        };
    }

    @Test
    public void creatorsSendThreeWrappersAndReturnTheBinder() throws RemoteException {
        Binder created = new Binder();
        // A null third wrapper and version 1 show that nulls and the version cross in argument
        // order.
        IBinder delegate = new NativeAdViewDelegateCreatorProxy(creator("INativeAdViewDelegateCreator", true, created))
                .newNativeAdViewDelegate(ObjectWrapperHelper.wrap("a"), ObjectWrapperHelper.wrap("b"), null, 1);
        // The binder the creator wrote comes back as the same local object.
        assertSame(created, delegate);
        assertEquals(Arrays.asList("wrapper", "a", "wrapper", "b", "wrapper", null, 1), calls);

        calls.clear();
        // The holder creator sends no version, so the log ends at the third wrapper, and here the
        // null sits in the middle position.
        IBinder holder = new NativeAdViewHolderDelegateCreatorProxy(creator("INativeAdViewHolderDelegateCreator", false, created))
                .newNativeAdViewHolderDelegate(ObjectWrapperHelper.wrap("a"), null, ObjectWrapperHelper.wrap("c"));
        assertSame(created, holder);
        assertEquals(Arrays.asList("wrapper", "a", "wrapper", null, "wrapper", "c"), calls);
    }

    /**
     * Only the methods the raw-code test reaches return data; the rest return null or do nothing.
     */
    private final NativeAppInstallAdStub appInstallAd = new NativeAppInstallAdStub() {
        public String getHeadline() { return "Radio"; }
        public void recordImpression(Bundle bundle) { calls.add(bundle.getString("k")); }
        public List getImages() { return Collections.singletonList(image); }
        public boolean handleClick(Bundle bundle) { return bundle.getBoolean("click"); }
        public String getBody() { return null; }
        public void reportTouchEvent(Bundle bundle) { }
        public NativeAdImage getIcon() { return image; }
        public String getCallToAction() { return null; }
        public double getStarRating() { return 4.5; }
        public String getStore() { return null; }
        public String getPrice() { return null; }
        public VideoController getVideoController() { return null; }
        public ObjectWrapper getMediaView() { return null; }
        public Bundle getExtras() { return null; }
        public ObjectWrapper getAdChoicesView() { return null; }
        public String getAdvertiser() { return null; }
        public AttributionInfo getAdChoicesInfo() { return null; }
        public void destroy() { }
    };

    @Test
    public void appInstallAdAnswersByCode() throws RemoteException {
        // Codes used below: 3 headline, 8 star rating, 6 icon, 4 images, 15 handleClick and 14
        // recordImpression. Each reply is read with the type its method returns.
        assertEquals("Radio", call(appInstallAd, "INativeAppInstallAd", 3, null).readString());
        assertEquals(4.5, call(appInstallAd, "INativeAppInstallAd", 8, null).readDouble(), 0);
        // The icon comes back as the image's own binder, so assertSame on readStrongBinder holds.
        assertSame(image, call(appInstallAd, "INativeAppInstallAd", 6, null).readStrongBinder());
        // getImages is written as a list whose single element is again the image binder.
        assertSame(image, call(appInstallAd, "INativeAppInstallAd", 4, null).readArrayList(null).get(0));
        Bundle click = new Bundle();
        click.putBoolean("click", true);
        // handleClick's boolean travels as an int, 1 for true.
        assertEquals(1, call(appInstallAd, "INativeAppInstallAd", 15, click).readInt());
        click.putString("k", "seen");
        // recordImpression returns nothing, so only its effect is checked: the stub read "seen"
        // from the Bundle that crossed.
        call(appInstallAd, "INativeAppInstallAd", 14, click);
        assertEquals(Collections.singletonList("seen"), calls);
    }

    @Test
    public void unknownCodesAreUnhandled() throws RemoteException {
        // Each row holds a stub, its interface name and a code it does not handle; the app-install
        // interface is tried with both 1 and 20, below and above the codes used above.
        Object[][] stubs = {{image, "INativeAdImage", 4}, {appInstallAd, "INativeAppInstallAd", 1},
                {appInstallAd, "INativeAppInstallAd", 20},
                {viewDelegate, "INativeAdViewDelegate", 7}, {holderDelegate, "INativeAdViewHolderDelegate", 4}, {attribution, "IAttributionInfo", 1}};
        for (Object[] stub : stubs) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(CLIENT + stub[1]);
            // A false return is all that is checked, so the reply Parcel is never read.
            assertFalse(stub[1] + " " + stub[2], ((IBinder) stub[0]).transact((Integer) stub[2], data, Parcel.obtain(), 0));
        }
    }
}
