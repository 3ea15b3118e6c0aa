// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package drawable;

import android.graphics.drawable.Drawable;
import java.util.ArrayList;
import widget.TintCallback;

public abstract class AnimatedDrawable extends Drawable {
    public ArrayList<TintCallback> callbacks;
}
