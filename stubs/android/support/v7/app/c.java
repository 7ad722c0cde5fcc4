package android.support.v7.app;

import android.support.v4.a.j;
import android.support.v4.app.FragmentManager;

/**
 * Stand-in for the support library's AppCompatActivity under its shrunk name; it takes the
 * framework theme's action bar, and c() is the support fragment manager.
 */
public class c extends j {
    public final FragmentManager c() {
        return getSupportFragmentManager();
    }
}
