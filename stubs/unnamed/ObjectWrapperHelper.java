package unnamed;

/** Stands in for Google Play services' object wrapper helpers: wrap an object, unwrap it again. */
public final class ObjectWrapperHelper {
    private ObjectWrapperHelper() {
    }

    public static ObjectWrapper wrap(Object value) {
        return new ObjectWrapper.Stub(value);
    }

    /** Gives the object held by a wrapper made in this process. */
    public static Object unwrap(ObjectWrapper wrapper) {
        return ((ObjectWrapper.Stub) wrapper.asBinder()).value;
    }
}
