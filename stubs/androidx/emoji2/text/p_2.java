// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package androidx.emoji2.text;

import android.content.Context;
import com.google.android.gms.internal.play_billing.C_2;
import font.EmptyClickListener;
import fontprovider.FontProvider;

public class p_2 {
    public Object l;
    public C_2 p;
    public FontProvider k;
    public Context i;

    public EmptyClickListener c() {
        return null;
    }

    public void b() {
    }
}
