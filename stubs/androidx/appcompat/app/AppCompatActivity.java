// Stand-in for androidx.appcompat's AppCompatActivity: a plain Activity (no action bar).
package androidx.appcompat.app;

import android.app.Activity;

/**
 * No getSupportActionBar or setSupportActionBar here, unlike AppCompatActivity.
 */
public class AppCompatActivity extends Activity {
}
