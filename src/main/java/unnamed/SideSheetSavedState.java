/*
 * Saves a side sheet's state int in a parcel after the superclass data. The parcel constructor
 * reads the fields in the same order as writeToParcel writes them, so any added field must be
 * written and read at the same position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetSavedState extends SavedStateBase {
   public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SavedStateCreator((byte)7);
   public final int state;

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.state);
   }

   public SideSheetSavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      this.state = source.readInt();
   }

   public SideSheetSavedState(SideSheetBehavior sideSheetBehavior) {
      // No inherited view state is kept; only the behavior's h value is saved.
      super(AbsSavedState.EMPTY_STATE);
      this.state = sideSheetBehavior.h;
   }
}
