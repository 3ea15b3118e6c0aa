// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package k0;

public interface k_2 {
    void a(j_2 handler, l_2 item);
}
