// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package Z1;

public interface B_2 {
}
