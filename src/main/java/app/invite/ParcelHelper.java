package app.invite;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

final class ParcelHelper {
    private ParcelHelper() {
    }

    /**
     * Reads an int flag, 0 for null, else the object the creator reads next.
     */
    static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // This must match the writer, which puts 0 for null or a non-zero flag before the object.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        // A null interface is written as a null binder, which the reading side gets back as null.
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
