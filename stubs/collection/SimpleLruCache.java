// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package collection;

public class SimpleLruCache {
    public SimpleLruCache(int maxSize) {
    }

    public Object get(Object key) {
        return null;
    }

    public void put(Object key, Object value) {
    }
}
