/*
 * Carries a start-muted flag, an optional video controller and an optional media-content binder
 * across a Parcel in the SafeParcel field format. The controller binder is wrapped once in the
 * constructor and turned back into a binder by writeToParcel. The media binder is kept raw and is
 * only passed to d50.d5 when getMediaContent is called.
 */
package ads.nativead;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.ads.d50;
import com.google.android.gms.internal.ads.e50;
import com.google.android.gms.internal.ads.jx;
import com.google.android.gms.internal.ads.kx;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@Deprecated
public final class MediaContentExtrasParcel extends AbstractSafeParcelable {
    @RecentlyNonNull
    public static final Parcelable.Creator<MediaContentExtrasParcel> CREATOR = new MediaContentExtrasParcelCreator();
    private final boolean startMuted;
    private final kx videoController;
    private final IBinder mediaContentBinder;

    MediaContentExtrasParcel(boolean startMuted, IBinder videoControllerBinder, IBinder mediaContentBinder) {
        this.startMuted = startMuted;
        // A null binder leaves videoController null, which writeToParcel then emits as an absent
        // field 2.
        this.videoController = videoControllerBinder != null ? jx.d5(videoControllerBinder) : null;
        this.mediaContentBinder = mediaContentBinder;
    }

    public final boolean getStartMuted() {
        return this.startMuted;
    }

    public final kx getVideoController() {
        return this.videoController;
    }

    public final e50 getMediaContent() {
        // Returns null when no media binder was supplied, instead of handing null to d50.d5.
        if (this.mediaContentBinder == null) {
            return null;
        }
        return d50.d5(this.mediaContentBinder);
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        // Field ids 1, 2 and 3 are what a reader matches on, so renumbering them breaks reading.
        // Passing false as the last writeIBinder argument leaves a null binder out entirely, so
        // the reader keeps its default.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.startMuted);
        SafeParcelWriter.writeIBinder(parcel, 2, this.videoController == null ? null : this.videoController.asBinder(), false);
        SafeParcelWriter.writeIBinder(parcel, 3, this.mediaContentBinder, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
