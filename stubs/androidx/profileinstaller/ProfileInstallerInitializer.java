// Stand-in for androidx.profileinstaller (library not served here; decompiled code that no job reaches); members as the code calls them.
package androidx.profileinstaller;

public class ProfileInstallerInitializer {
}
