/*
 * Tests ShareActivity after Glob is filled the way the home screen fills it: an 8x8 bitmap saved
 * as IMG_1.jpg under Pictures/<APP_NAME>, with url set to its absolute path. The tests cover the
 * preview, the path text and the banner, viewing the file, sending it to three named apps or
 * through a chooser, and a toast when an app is missing. They also cover Home, back, and the rate
 * dialog shown on start. Each test gets a fresh activity from the @Before method. tap clicks a
 * view and returns the next started intent, or null when nothing was started.
 */
package com.cyrera.hdcemerablur.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrera.hdcemerablur.R;
import com.cyrera.hdcemerablur.other.Glob;
import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The share screen's jobs, with Glob set as the home screen sets it. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
    private ShareActivity share;

    @Before
    public void openWithASavedPhoto() throws Exception {
        // Glob is filled before the activity is built, because ShareActivity reads these fields
        // while it is created.
        Glob.finalBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Glob.APP_NAME);
        // The folder is created first so the FileOutputStream below can create the file inside it.
        dir.mkdirs();
        Glob.file = new File(dir, "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(Glob.file)) {
            Glob.finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Glob.url = Glob.file.getAbsolutePath();
        // setup() also opens the rate dialog, which the last test reads back as the latest dialog.
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheImageItsPathAndTheBanner() {
        ImageView image = share.findViewById(R.id.iv_Share);
        assertSame(Glob.finalBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("File Path :  " + Glob.url, ((TextView) share.findViewById(R.id.ic_path)).getText().toString());
        // The banner is expected as the first child of banner_container.
        assertTrue(((LinearLayout) share.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void fullScreenViewsTheSavedFile() {
        Intent view = tap(share, R.id.full_screen);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Uri.fromFile gives a file Uri, so the equality check pins the exact saved file.
        assertEquals(Uri.fromFile(Glob.file), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void shareButtonsSendTheFileToTheirAppOrSayItIsMissing() {
        int[] ids = {R.id.ivFacebook, R.id.ivInsta, R.id.ivWhatsapp};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        String[] missing = {"Facebook doesn't installed", "Instagram doesn't installed", "WhatsApp doesn't installed"};
        for (int i = 0; i < ids.length; i++) {
            Intent send = tap(share, ids[i]);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertEquals(packages[i], send.getPackage());
            // Each send carries the saved file's Uri as EXTRA_STREAM, along with a caption that
            // starts with a fixed prefix.
            assertEquals(Uri.fromFile(Glob.file), send.getParcelableExtra(Intent.EXTRA_STREAM));
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("DSLR Camera Create By : "));
        }
        Intent chooser = tap(share, R.id.ivMore);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        // The inner send names no package, so the chooser offers every app that accepts it.
        assertNull(inner.getPackage());

        // From here on, startActivity fails when no installed app matches. No intent is recorded,
        // and a toast names the missing app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < ids.length; i++) {
            assertNull(tap(share, ids[i]));
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void homeGoesHomeAfterTheInterstitialFails() {
        // Home starts nothing right away, because it first waits on the interstitial.
        assertNull(tap(share, R.id.txtHome));
        // InterstitialAd.loadAd posts its onError call to the main looper. Idling for 100 ms runs
        // that call, and the failure path then starts the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(WebStudioApp_ThirdSplashActivity.class.getName(), home.getComponent().getClassName());
        // All three flags must be set, and the mask ignores any other flags.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, home.getFlags() & flags);
    }

    @Test
    public void backReportsOkAndCloses() {
        // Back must set RESULT_OK before the screen finishes.
        share.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }

    @Test
    public void rateDialogOpensTheStoreAndClosesOnlyWithClose() {
        // The rate dialog is already showing straight after setup, before any tap.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The store intent for this package. filterEquals compares action, data and target but not
        // extras or flags.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cyrera.hdcemerablur"));
        rate.findViewById(R.id.emoji3).performClick();
        // The store launch from emoji3 appears only after the main looper is idled, so that click
        // posts it instead of starting it at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(market.filterEquals(shadowOf(share).getNextStartedActivity()));
        rate.findViewById(R.id.ic_rate).performClick();
        assertTrue(market.filterEquals(shadowOf(share).getNextStartedActivity()));
        // Once unresolvable intents fail, the rate button shows a toast instead of opening the
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.findViewById(R.id.ic_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());

        // Back doesn't dismiss the dialog; only ic_close closes it.
        rate.onBackPressed();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.ic_close).performClick();
        assertFalse(rate.isShowing());
    }
}
