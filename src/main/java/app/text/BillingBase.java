/*
 * Abstract class with no members of its own, extending C_2 only.
 */
package app.text;

import com.google.android.gms.internal.play_billing.C_2;

public abstract class BillingBase extends C_2 {}
