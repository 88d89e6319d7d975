/*
 * Tests of the invitation path. The AppInviteHostService binder answers registerCallbacks with
 * whatever static invitation the test set. Splash keeps the result in RemoteCache, and the
 * AppInvite API can start the invitation as an activity. Both the host's invitation and the cache
 * are static, so reset() clears them before each test to keep one test's invitation from reaching
 * the next.
 */
package com.welnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.appinvite.AppInviteHostService;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.invitation.AppInvite;
import app.invite.AppInviteCallbacksStub;
import remote.RemoteCache;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    /**
     * A VIEW intent whose referral bundle holds the link under "link", which is the key the
     * assertions read back.
     */
    private static Intent referral(String link) {
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        return new Intent(Intent.ACTION_VIEW).putExtra("com.google.android.gms.appinvite.REFERRAL_BUNDLE", bundle);
    }

    @Before
    public void reset() {
        AppInviteHostService.setInvitation(null);
        RemoteCache.store(null);
    }

    @Test
    public void splashStoresTheInvitationTheServiceAnswersWith() {
        Intent invitation = referral("https://link.example/invite");
        AppInviteHostService.setInvitation(invitation);
        Robolectric.buildActivity(Splash.class).setup();
        // The service answers with a success status and this intent, and Splash stores it in
        // RemoteCache.
        assertEquals("https://link.example/invite", RemoteCache.getInvitationIntent().getBundleExtra("com.google.android.gms.appinvite.REFERRAL_BUNDLE").getString("link"));
    }

    @Test
    public void withoutAnInvitationNothingIsStored() {
        Robolectric.buildActivity(Splash.class).setup();
        // With no invitation the service answers with a canceled status and no intent, so nothing
        // reaches the cache.
        assertNull(RemoteCache.getInvitationIntent());
    }

    @Test
    public void aReferralInTheLaunchIntentAnswersAtOnce() {
        // setClass needs a Context, and a plain set-up Activity provides one.
        Intent launch = referral("https://link.example/launch").setClass(Robolectric.setupActivity(Activity.class), Splash.class);
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // assertSame proves the cache holds the launch intent object itself, not one rebuilt from
        // a service reply.
        assertSame(splash.getIntent(), RemoteCache.getInvitationIntent());
    }

    @Test
    public void showAfterSaveReopensTheInvitation() {
        AppInviteHostService.setInvitation(referral("https://link.example/again"));
        Activity activity = Robolectric.setupActivity(Activity.class);
        GoogleApiClient client = new GoogleApiClient.Builder(activity).addApi(AppInvite.API).build();
        // getInvitation is called before connect(); the request is answered once the client
        // connects, and true makes the invitation start as an activity from this one.
        AppInvite.AppInviteApi.getInvitation(client, activity, true);
        client.connect();
        assertEquals("https://link.example/again", shadowOf(activity).getNextStartedActivity().getBundleExtra("com.google.android.gms.appinvite.REFERRAL_BUNDLE").getString("link"));
    }

    @Test
    public void callbacksRefuseAnUnknownTransaction() throws Exception {
        // Both callbacks are empty because only transact's dispatch is under test.
        AppInviteCallbacksStub callbacks = new AppInviteCallbacksStub() {
            public void onStatusResult(Status status) {
            }

            public void onIntentResult(Status status, Intent intent) {
            }
        };
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.appinvite.internal.IAppInviteCallbacks");
        // The interface token is correct, yet code 9 is not one the callbacks handle, so transact
        // returns false instead of throwing.
        assertFalse(callbacks.transact(9, data, Parcel.obtain(), 0));
    }
}
