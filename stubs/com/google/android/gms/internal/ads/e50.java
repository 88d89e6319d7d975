// Stand-in for an internal interface of the Google Mobile Ads SDK (an ad service, not available here): the media content of a native ad, seen through a binder.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface e50 extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.IMediaContent";
}
