/*
 * Parcelable saved state that adds an error text and an error flag to the superclass state. The
 * parcel constructor reads the fields in the same order writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class SavedState extends BaseSavedState {
    /**
     * Parcelable needs this static CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator((byte) 8);
    public CharSequence errorText;
    public boolean hasError;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    public SavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // Read after the superclass state, matching the write order: text first, then flag.
        errorText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        hasError = parcel.readInt() == 1;
    }

    @Override
    public final String toString() {
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + errorText + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        TextUtils.writeToParcel(errorText, parcel, flags);
        // The flag goes into the parcel as int 1 or 0, and reading treats only 1 as true.
        parcel.writeInt(hasError ? 1 : 0);
    }
}
