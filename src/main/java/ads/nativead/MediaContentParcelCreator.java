/*
 * Rebuilds a MediaContentParcel from a SafeParcel by walking field headers up to the object's end
 * offset. It keeps field 1 as the muted flag and field 2 as the media binder.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MediaContentParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        IBinder mediaContent = null;
        boolean startMuted = false;
        // Missing fields keep their defaults of false and null, and a repeated id overwrites the
        // earlier value. Unknown ids are skipped, so parcels carrying extra fields still parse.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                startMuted = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                mediaContent = SafeParcelReader.readIBinder(parcel, header);
            }
        }
        // Throws if the reads did not land exactly on the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MediaContentParcel(startMuted, mediaContent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MediaContentParcel[size];
    }
}
