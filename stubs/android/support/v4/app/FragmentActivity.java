// Stand-in for support-v4's android.support.v4.app.FragmentActivity: the platform Activity (the app uses no support fragments).
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
