package app.sort;

/**
 * The list's sort keys, as stored in the sort preference.
 */
public final class SortMode {
    /**
     * These numbers are stored in the sort preference. Renumbering changes the meaning of saved
     * choices.
     */
    public static final int BY_PACKAGE_NAME = 0;
    public static final int BY_LABEL = 1;
    public static final int BY_SIZE = 2;
    public static final int BY_UPDATE_TIME = 3;
    public static final int BY_USE_COUNT = 4;
    public static final int BY_INSTALL_TIME = 5;
    public static final int BY_REMARK = 6;
    public static final int BY_RATE = 7;
    public static final int BY_LAST_USE_TIME = 8;
}
