// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package view;

public class ViewAnimationListener {
    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
    }

    public void onAnimationCancel() {
    }
}
