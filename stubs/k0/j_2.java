// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package k0;

public class j_2 {
    public void f(l_2 item) {
    }

    public void b(l_2 item) {
    }

    public void e(l_2 item) {
    }

    public void a() {
    }

    public void c() {
    }
}
