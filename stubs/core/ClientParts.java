// Stand-in for the Play Billing client's broadcast-receiver pair (the stand-in registers none).
package core;

import android.content.Context;

public final class ClientParts {
    public Context context;
    public ServiceBinder primaryBinder;
    public ServiceBinder secondaryBinder;
}
