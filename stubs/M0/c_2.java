// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package M0;

public enum c_2 {
    MESSAGE_TOO_OLD
}
