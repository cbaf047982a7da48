package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity, which can't be built here (see README).
 * The app calls nothing of it beyond android.app.Activity.
 */
public class AppCompatActivity extends Activity {
}
