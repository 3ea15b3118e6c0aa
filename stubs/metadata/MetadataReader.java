// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package metadata;

import java.nio.MappedByteBuffer;

public class MetadataReader {
    public static Object read(MappedByteBuffer buffer) {
        return null;
    }
}
