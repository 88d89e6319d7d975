/*
 * Uses the same SafeParcel layout as the extras parcel but without the video controller: field 1
 * holds the start-muted flag and field 2 the media-content binder. MediaContentParcelCreator
 * rebuilds instances from exactly these ids. The binder is stored unwrapped and converted only on
 * request.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.d50;
import com.google.android.gms.internal.ads.e50;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class MediaContentParcel extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<MediaContentParcel> CREATOR = new MediaContentParcelCreator();
    private final boolean startMuted;
    private final IBinder mediaContentBinder;

    MediaContentParcel(boolean startMuted, IBinder mediaContentBinder) {
        this.startMuted = startMuted;
        this.mediaContentBinder = mediaContentBinder;
    }

    public boolean getStartMuted() {
        return this.startMuted;
    }

    /**
     * Returns null when field 2 was absent on read or a null binder was passed in.
     */
    public final e50 getMediaContent() {
        if (this.mediaContentBinder == null) {
            return null;
        }
        return d50.d5(this.mediaContentBinder);
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false for the last argument omits field 2 when the binder is null, which the
        // creator reads back as null.
        SafeParcelWriter.writeBoolean(parcel, 1, getStartMuted());
        SafeParcelWriter.writeIBinder(parcel, 2, this.mediaContentBinder, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
