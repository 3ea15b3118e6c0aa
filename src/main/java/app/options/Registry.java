/*
 * Holds the sort dialog's fixed option list, pairing each option's string resource with the
 * SortMode key it stands for.
 */
package app.options;

import app.billing.Item;
import app.sort.SortMode;

import com.blogspot.dranelor.quickstart.R;

/**
 * The sort options of the sort dialog: title and sort key.
 */
public final class Registry {
    /**
     * Each entry's position equals its key: index 0 holds BY_PACKAGE_NAME (0), and index 4 holds
     * BY_USE_COUNT (4), and so on up to index 8.
     */
    public static final Item[] items = {
            new Item(R.string.sort_by_package_name, SortMode.BY_PACKAGE_NAME),
            new Item(R.string.sort_by_label, SortMode.BY_LABEL),
            new Item(R.string.sort_by_size, SortMode.BY_SIZE),
            new Item(R.string.sort_by_update_time, SortMode.BY_UPDATE_TIME),
            new Item(R.string.sort_by_use_count, SortMode.BY_USE_COUNT),
            new Item(R.string.sort_by_install_time, SortMode.BY_INSTALL_TIME),
            new Item(R.string.sort_by_remark, SortMode.BY_REMARK),
            new Item(R.string.sort_by_rate, SortMode.BY_RATE),
            new Item(R.string.sort_by_last_use_time, SortMode.BY_LAST_USE_TIME),
    };
}
