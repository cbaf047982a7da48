/*
 * Drives the launcher screen under Robolectric. The package's launch intent must resolve to
 * WebStudioApp_ThirdSplashActivity, and starting it requests the permissions not yet held under
 * code 123. Denying storage under code 121 or 123 closes the screen with a toast. Start runs the
 * pick, blur, save and share path, and Privacy Policy opens WebActivity. Each test builds a fresh
 * screen through launch(), which clears the activities started during setup so
 * getNextStartedActivity sees only what the test triggers. Glob and Globals are static, so the
 * tests reset or check their values explicitly.
 */
package com.cyrera.hdcemerablur.splashexit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrera.hdcemerablur.R;
import com.cyrera.hdcemerablur.other.Glob;
import com.cyrera.hdcemerablur.splashexit.global.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The launcher's jobs: start, permission answers, blur a picked photo, privacy page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    static final String CAMERA = "android.permission.CAMERA";
    /**
     * The toast text expected when a storage permission is denied.
     */
    static final String DENIED = "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, which makes the permission request. Clearing the
     * started activities afterwards leaves the queue empty for the test's own clicks.
     */
    private WebStudioApp_ThirdSplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WebStudioApp_ThirdSplashActivity home = Robolectric.buildActivity(WebStudioApp_ThirdSplashActivity.class, launch).setup().get();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    @Test
    public void startAsksForPermissionsNotYetGranted() {
        // The package name is hard-coded here to check that the manifest's launcher entry points
        // to this activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.cyrera.hdcemerablur");
        assertEquals(WebStudioApp_ThirdSplashActivity.class.getName(), launch.getComponent().getClassName());
        // CAMERA is granted beforehand, so it must be left out of the request, which then lists
        // the other four permissions in this order.
        shadowOf(app).grantPermissions(CAMERA);
        ShadowActivity.PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{WRITE, READ, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO"}, request.requestedPermissions);
    }

    @Test
    public void deniedStorageClosesTheScreenUnderBothCodes() {
        for (int code : new int[]{121, 123}) {
            Activity home = launch();
            // Grant result 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so
            // WRITE is granted and READ is denied.
            home.onRequestPermissionsResult(code, new String[]{WRITE, READ}, new int[]{0, -1});
            assertTrue(home.isFinishing());
            assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void otherDenialsAndCancelledRequestsLeaveTheScreenOpen() {
        WebStudioApp_ThirdSplashActivity home = launch();
        // Only CAMERA is denied here, and with both storage permissions granted the screen stays
        // open.
        home.onRequestPermissionsResult(123, new String[]{WRITE, READ, CAMERA}, new int[]{0, 0, -1});
        // A cancelled request delivers empty arrays, which must not be read as a denial under
        // either code.
        home.onRequestPermissionsResult(123, new String[0], new int[0]);
        home.onRequestPermissionsResult(121, new String[0], new int[0]);
        assertFalse(home.isFinishing());
        // The test calls this directly, and its request replaces the launch-time one as the last
        // requested.
        home.checkStoragePermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(121, request.requestCode);
        assertArrayEquals(new String[]{WRITE, READ}, request.requestedPermissions);
    }

    @Test
    public void startBlursThePickedPhotoSavesItAndOpensTheShareScreen() throws Exception {
        WebStudioApp_ThirdSplashActivity home = launch();
        home.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals("android.intent.action.PICK", pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick and a file that can't be read change nothing.
        Glob.url = null;
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        File missing = new File(app.getCacheDir(), "missing.png");
        // A file Uri to a path that doesn't exist makes openInputStream throw, so the catch shows
        // the toast instead of saving.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(Glob.url);
        assertEquals("Could not blur and save this image", ShadowToast.getTextOfLatestToast());

        // Left half white, right half black: a sharp edge at x = 20.
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF000000);
        // Columns 0 to 19 are white and columns 20 to 39 stay black.
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 40; y++) {
                photo.setPixel(x, y, 0xFFFFFFFF);
            }
        }
        // Saved as PNG so that decoding returns the exact pixel values, without JPEG rounding at
        // the edge.
        File picked = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        File saved = new File(Glob.url);
        assertEquals(Glob.file, saved);
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DSLR Camera"),
                saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        // The low byte is the blue channel. At x = 20 the radius-25 window covers both halves, so
        // the blurred value falls strictly between black 0 and white 255.
        int edge = Glob.finalBitmap.getPixel(20, 20) & 0xFF;
        assertTrue(edge > 0 && edge < 255);
        // x = 19 is still white in selectedBitmap, which shows that the blur did not touch the
        // decoded image.
        assertEquals(0xFFFFFFFF, Glob.selectedBitmap.getPixel(20 - 1, 20));
        assertEquals(ShareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyPolicyOpensTheWebPage() {
        WebStudioApp_ThirdSplashActivity home = launch();
        home.findViewById(R.id.btnPrivacy).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(app.getString(R.string.privacy_policy), Globals.privacyPolicy);

        // WebActivity is built from the captured intent so the test can check which URL it loads.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView page = web.findViewById(R.id.wvPrivacyPolicy);
        assertEquals(Globals.privacyPolicy, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        // An https link returns false, so the WebView loads the link itself.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://example.com/terms"));
        // A mailto link returns true and is handed on as an ACTION_VIEW intent carrying that link.
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:someone@example.com"));
        Intent out = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("mailto:someone@example.com", out.getDataString());
        // With checkActivities(true), startActivity fails when nothing resolves the intent. The
        // client must still return true without the failure reaching the test.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:someone@example.com"));
        // The error's description string is expected as the toast text, exactly as given.
        client.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", Globals.privacyPolicy);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        // The back icon finishes WebActivity.
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
