package util;

/**
 * The string helpers under the name the About page uses.
 */
public abstract class ExtendedUtility extends Formatter {
}
