/*
 * Abstract class with no members, adding nothing to BillingBase.
 */
package app.text;

public abstract class ExtendedBillingBase extends BillingBase {}
