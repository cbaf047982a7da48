/*
 * Launcher screen: on Start it opens the system image picker, then decodes the chosen image, blurs
 * it with radius 25 through FastBlur, writes it as a JPEG into a folder under the public Pictures
 * directory and opens ShareActivity. Privacy Policy instead puts the policy text into
 * Globals.privacyPolicy and opens WebActivity, which loads that value. Data reaches the next
 * screen only through static fields on Glob and Globals, so each one is set before that screen is
 * started.
 */
package com.cyrera.hdcemerablur.splashexit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.cyrera.hdcemerablur.R;
import com.cyrera.hdcemerablur.other.FastBlur;
import com.cyrera.hdcemerablur.other.Glob;
import com.cyrera.hdcemerablur.splashexit.global.Globals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Home screen: Start picks a photo, blurs it, saves it and opens the share screen; Privacy Policy
 * opens the web screen.
 */
public class WebStudioApp_ThirdSplashActivity extends BaseActivity {
    /**
     * Checked in onActivityResult so that results for any other request code are ignored.
     */
    static final int REQ_CODE_PICK_IMAGE = 1;
    /**
     * Passed to FastBlur.doBlur; FastBlurTest shows that a radius below 1 returns null instead of
     * a bitmap.
     */
    static final int BLUR_RADIUS = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_splash);
        checkMultiplePermissions();
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An implicit pick action with an image MIME type lets any gallery or file app
                // answer, and its result comes back to onActivityResult under REQ_CODE_PICK_IMAGE.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("image/*");
                startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
            }
        });
        findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before WebActivity starts, because that screen loads this value when it is
                // created.
                Globals.privacyPolicy = getString(R.string.privacy_policy);
                startActivity(new Intent(WebStudioApp_ThirdSplashActivity.this, WebActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (requestCode != REQ_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // try-with-resources closes the stream even when decoding throws. A Uri pointing to a
            // file that doesn't exist makes openInputStream throw, and the outer catch handles it.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Glob.selectedBitmap = BitmapFactory.decodeStream(in);
            }
            // false keeps selectedBitmap unblurred, because doBlur then writes into a copy.
            // HomeScreenTest checks this by reading a pixel that is still white.
            Glob.finalBitmap = FastBlur.doBlur(Glob.selectedBitmap, BLUR_RADIUS, false);
            // The folder is Pictures/<Glob.APP_NAME>. mkdirs returns false when the folder already
            // exists, which is harmless, and a folder that can't be written to fails when the
            // stream below opens.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Glob.APP_NAME);
            dir.mkdirs();
            // The millisecond timestamp gives each save its own file name.
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // 100 is the highest JPEG quality. The try block closes the file before its path
                // is published in Glob.
                Glob.finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // file and url are set only after the save succeeds, so a failed pick leaves the
            // earlier values unchanged.
            Glob.file = file;
            Glob.url = file.getAbsolutePath();
            // ShareActivity reads finalBitmap, file and url from Glob when it is created, so it is
            // started last.
            startActivity(new Intent(this, ShareActivity.class));
        } catch (Exception e) {
            // An unreadable pick (decoded to null) or a failed save stays here.
            Toast.makeText(this, "Could not blur and save this image", Toast.LENGTH_SHORT).show();
        }
    }
}
