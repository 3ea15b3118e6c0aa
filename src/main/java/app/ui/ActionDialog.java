/*
 * Builds and shows a dialog with a single text field. show creates a fresh EditText filled with
 * defaultText and wraps it in a layout. It then passes the layout to BaseActivity along with two
 * InputDialogClickListeners and a DialogCancelListener, each given this dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.billing.BaseActivity;
import app.billing.DialogCancelListener;
import app.billing.InputDialogClickListener;

/**
 * A dialog with one text field. mode tells InputDialogClickListener what the text is for: 0 remark,
 * 1 search, 2 rate, 3 recognised speech to edit.
 */
public final class ActionDialog {
    public final Object owner;
    public final Context context;
    public int mode;
    public String title;
    public String message;
    public int icon;
    public String defaultText;
    public boolean searchMode;
    public EditText input;

    public ActionDialog(Object owner, Context context, int mode) {
        this.owner = owner;
        this.context = context;
        this.mode = mode;
    }

    /**
     * title, message, icon, defaultText and searchMode must be set before show, which reads them
     * once. Each call replaces input with a new field.
     */
    public void show() {
        input = new EditText(context);
        input.setText(defaultText);
        input.setSingleLine(searchMode);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // An icon of 0 means no icon and is passed as null. The two click listeners are told apart
        // by indexes 0 and 1.
        AlertDialog.Builder builder = BaseActivity.createAlertBuilder(context, icon == 0 ? null : icon, title, message,
                layout, new InputDialogClickListener(this, 0), new InputDialogClickListener(this, 1), true,
                new DialogCancelListener(0, this));
        // A null builder means no dialog is shown.
        if (builder != null) {
            BaseActivity.showDialogSafely(context, builder.create(), input);
        }
    }
}
