// Stand-in for the Play Billing library's internal empty immutable list.
package com.google.android.gms.internal.play_billing;

public final class i_2 extends c_2 {
    public static final i_2 e = new i_2();

    private i_2() {}

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
    }

    @Override
    public int size() {
        return 0;
    }
}
