// Stand-in for androidx.appcompat's ActionBar: passes the calls the app makes on to the
// framework's android.app.ActionBar.
package androidx.appcompat.app;

/**
 * Unlike AppCompat's ActionBar, which is abstract, this stub is a concrete class that forwards
 * each call.
 */
public class ActionBar {

    private final android.app.ActionBar abrFramework;

    ActionBar(android.app.ActionBar abrFramework) {
        this.abrFramework = abrFramework;
    }

    public void setLogo(int intResId) { abrFramework.setLogo(intResId); }
    public void setDisplayShowHomeEnabled(boolean blnShow) { abrFramework.setDisplayShowHomeEnabled(blnShow); }
    public void setDisplayUseLogoEnabled(boolean blnUse) { abrFramework.setDisplayUseLogoEnabled(blnUse); }
    public void setDisplayHomeAsUpEnabled(boolean blnUp) { abrFramework.setDisplayHomeAsUpEnabled(blnUp); }
    public void setSubtitle(CharSequence chsSubtitle) { abrFramework.setSubtitle(chsSubtitle); }
    public void setTitle(CharSequence chsTitle) { abrFramework.setTitle(chsTitle); }
    public void setHomeAsUpIndicator(int intResId) { abrFramework.setHomeAsUpIndicator(intResId); }
}
