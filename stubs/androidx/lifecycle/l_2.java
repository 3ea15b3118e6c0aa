// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package androidx.lifecycle;

public enum l_2 {
    ON_PAUSE, ON_STOP
}
