/*
 * Abstract class with no members, adding nothing to ActionDialog.
 */
package app.text;

public abstract class ChainBase extends ActionDialog {}
