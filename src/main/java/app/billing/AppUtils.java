package app.billing;

/**
 * Diagnostics under the name the list's data classes use.
 */
public abstract class AppUtils extends Diagnostics {

    /**
     * The private constructor means no instance can be made, so only the inherited static members
     * are usable.
     */
    private AppUtils() {
        super(null);
    }
}
