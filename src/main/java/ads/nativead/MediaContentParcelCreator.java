package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

public final class MediaContentParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Reads fields by id until the recorded end, so the order of fields does not matter and
        // unknown ids are skipped.
        int end = ParcelReader.readHeaderEnd(parcel);
        IBinder iBinder = null;
        // Defaults apply when a field is absent: not muted and no binder.
        boolean startMuted = false;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                startMuted = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                iBinder = ParcelReader.readBinder(parcel, header);
            }
        }
        // Checks the read position landed exactly on the recorded end, rejecting a malformed
        // payload.
        ParcelReader.ensureAtEnd(parcel, end);
        return new MediaContentParcel(startMuted, iBinder);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new MediaContentParcel[size];
    }
}
