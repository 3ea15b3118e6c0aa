/*
 * Implements several callbacks, with kind picking the behaviour of a(). a() forwards an item to
 * one of the handler's methods and b() reads transport contexts from a database. The task
 * listeners log completion or report a failed update check.
 */
package app.billing;

import Z1.B_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public final class TransportContextLoader implements OnCompleteListener, OnFailureListener, Q0.f, B_2 , k0.k_2{
    /**
     * Only a() reads this: 7, 8, 9 and 10 call f, b, e and a on the handler, and any other value
     * calls c.
     */
    public final int kind;

    public TransportContextLoader(int kind) {
        this.kind = kind;
    }

    @Override
    public void a(k0.j_2 handler, k0.l_2 item) {
        switch (kind) {
            case 7:
                handler.f(item);
                return;
            case 8:
                handler.b(item);
                return;
            case 9:
                handler.e(item);
                return;
            case 10:
                handler.a();
                return;
            default:
                handler.c();
                return;
        }
    }

    @Override
    public Object b(Object obj) {
        SQLiteDatabase db = (SQLiteDatabase) obj;
        // The join with events keeps only contexts that have at least one event, and distinct
        // yields one row per context however many events it has.
        Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        try {
            ArrayList list = new ArrayList();
            while (cursor.moveToNext()) {
                k_2 builder = J0.i_2.a();
                builder.M(cursor.getString(1));
                builder.l = T0.a_2.b(cursor.getInt(2));
                String string = cursor.getString(3);
                // Extras stored as Base64 text are decoded to bytes, and a null column leaves the
                // extras null.
                builder.k = string == null ? null : Base64.decode(string, 0);
                list.add(builder.j());
            }
            // Returns an empty list when no context has events. The cursor is closed even if
            // decoding throws.
            return list;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onComplete(Task task) {
        BaseActivity.logInfo("Completed");
    }

    @Override
    public void onFailure(Exception e) {
        Diagnostics.report(e, "update check failed");
    }
}
