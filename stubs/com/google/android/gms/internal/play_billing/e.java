// Stand-in for the Play Billing library's internal holder of the empty list.
package com.google.android.gms.internal.play_billing;

public final class e {
    public static final c_2 b_2 = i_2.e;

    private e() {}
}
