// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package progress;

import android.animation.ValueAnimator;

public class IndeterminateAnimator {
    public ValueAnimator animator;

    public void reset() {
    }
}
