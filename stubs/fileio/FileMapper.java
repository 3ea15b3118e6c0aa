// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package fileio;

import android.content.Context;
import android.net.Uri;
import java.nio.MappedByteBuffer;

public class FileMapper {
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        return null;
    }
}
