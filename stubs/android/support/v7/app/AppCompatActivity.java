package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for the support library's AppCompatActivity, over the served support-v4 r7
 * FragmentActivity; it takes the framework theme's action bar.
 */
public class AppCompatActivity extends FragmentActivity {
}
