// Stand-in for an internal interface of the Google Mobile Ads SDK (an ad service, not available here): the video controller of a native ad, seen through a binder.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface kx extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IVideoController";
}
