package app.billing;

/**
 * Diagnostics under the name the speech and dialog classes use.
 */
public abstract class Diagnostic extends Diagnostics {

    private Diagnostic() {
        super(null);
    }

    /**
     * It is named assert_ because assert is a Java keyword. A false condition is only logged.
     */
    public static void assert_(boolean condition) {
        check(condition);
    }

    public static void reportError(Exception e, String message) {
        report(e, message);
    }
}
