// Stand-in for a library internal (decompiled code that no job reaches); members as the code calls them.
package support;

import android.content.Intent;

public class IntentHandler {
    public void handleIntent(Intent intent) {
    }
}
