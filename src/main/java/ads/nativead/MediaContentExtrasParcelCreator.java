package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a MediaContentExtrasParcel from the safe-parcel form of its three fields.
 */
public final class MediaContentExtrasParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Reads the ids that MediaContentExtrasParcel writes (1 muted, 2 controller, 3 media) and
        // skips any other.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields missing from the parcel keep these defaults: not muted and null binders.
        boolean startMuted = false;
        IBinder videoController = null;
        IBinder mediaContent = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                startMuted = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 2) {
                videoController = SafeParcelReader.readIBinder(parcel, header);
            } else if (fieldId == 3) {
                mediaContent = SafeParcelReader.readIBinder(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails when reading did not stop exactly at the end given by the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MediaContentExtrasParcel(startMuted, videoController, mediaContent);
    }

    @Override
    public final Object[] newArray(int size) {
        // Parcelable.Creator needs this for typed arrays; every entry starts as null.
        return new MediaContentExtrasParcel[size];
    }
}
