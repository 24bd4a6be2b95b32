/*
 * Runs one of two receiver actions, chosen by the kind byte given at construction, and returns
 * UnitValue in every case.
 */
package unnamed;

public final class ClosedCallbackRef extends BaseJob implements BackGestureCallback {
    public final byte kind;

    public ClosedCallbackRef(int i, Object obj, Class cls, String str, String str2, int i2, byte b) {
        super(i, obj, cls, str, str2, i2);
        this.kind = b;
    }

    @Override
    public final Object invoke() {
        byte b = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        // Kinds 0 and 1 both call e on the receiver. Any other kind treats the receiver as a
        // Database and passes it to Database._access$onClosed.
        switch (b) {
            case (byte) 0:
                ((androidx.activity.a) this.receiver).e();
                return unit;
            case (byte) 1:
                ((androidx.activity.a) this.receiver).e();
                return unit;
            default:
                Database._access$onClosed((Database) this.receiver);
                return unit;
        }
    }
}
