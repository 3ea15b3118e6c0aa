package app.common;

import util.Formatter;

/**
 * The string helpers under the name the base activity uses.
 */
public abstract class TextUtil extends Formatter {
}
