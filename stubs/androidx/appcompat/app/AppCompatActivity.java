// Stand-in for androidx.appcompat's AppCompatActivity, which no registry here serves: a plain
// android.app.Activity whose support action bar is the framework's own.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar abrFramework = getActionBar();
        return abrFramework == null ? null : new ActionBar(abrFramework);
    }
}
