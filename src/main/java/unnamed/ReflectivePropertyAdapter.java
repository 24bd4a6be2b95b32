/*
 * Function reference that also acts as a property. computeReflected returns this instance itself.
 */
package unnamed;

public final class ReflectivePropertyAdapter extends FunctionReferenceBase implements KProperty2, Function2 {
    public ReflectivePropertyAdapter(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }

    public final void callReflected() {
        ((ReflectivePropertyAdapter) getReflected()).callReflected();
    }

    @Override
    public final KCallable computeReflected() {
        Reflection.FACTORY.getClass();
        return this;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke never returns normally: after callReflected, throw null raises
        // NullPointerException.
        callReflected();
        throw null;
    }
}
