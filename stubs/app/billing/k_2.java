// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package app.billing;

public class k_2 {
    public Object l;
    public byte[] k;

    public void M(String name) {
    }

    public Object j() {
        return null;
    }
}
