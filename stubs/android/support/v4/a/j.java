package android.support.v4.a;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support library's FragmentActivity under its shrunk name; it is the served
 * support-v4 r7 FragmentActivity.
 */
public class j extends FragmentActivity {
}
