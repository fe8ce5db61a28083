// Stand-in for support-v4's android.support.v4.view.ViewCompat: hands on to the platform View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }
}
