/*
 * Parcels a SparseArray of Parcelable values after the superclass state. The size goes first, then
 * all keys as one int array, then all values as one array. The parcel constructor reads them back
 * in the same order. A null array is written as size 0 and read back as an empty array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseArraySavedState extends SavedStateBase {
   public static final Parcelable.Creator<SparseArraySavedState> CREATOR = new SavedStateCreator((byte)3);
   public SparseArray sparseArray;

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      int size = 0;
      SparseArray array = this.sparseArray;
      if (array != null) {
         size = array.size();
      }

      out.writeInt(size);
      // Keys and values are copied in index order, so keys[i] and values[i] always belong
      // together.
      int[] keys = new int[size];
      Parcelable[] values = new Parcelable[size];

      for (int index = 0; index < size; index++) {
         keys[index] = this.sparseArray.keyAt(index);
         values[index] = (Parcelable)this.sparseArray.valueAt(index);
      }

      out.writeIntArray(keys);
      out.writeParcelableArray(values, flags);
   }

   public SparseArraySavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      int size = source.readInt();
      int[] keys = new int[size];
      // readIntArray expects the array length to equal the written length, which is why the size
      // is read first.
      source.readIntArray(keys);
      Parcelable[] values = source.readParcelableArray(loader);
      this.sparseArray = new SparseArray<>(size);

      for (int index = 0; index < size; index++) {
         // keyAt returns keys in ascending order, so append always adds at the end.
         this.sparseArray.append(keys[index], values[index]);
      }

   }

   /**
    * Leaves sparseArray null, so writeToParcel writes size 0.
    */
   public SparseArraySavedState(Parcelable superState) {
      super(superState);
   }
}
