/*
 * Bundles several unrelated callbacks in one class: the kind chosen at construction picks which
 * branch a() runs, and target holds the object that each method casts and works on. The a()
 * branches run SQL upkeep on event tables inside transactions. onActivityResult stores the chosen
 * theme and recreates the activity. sendRequest posts a gzip-compressed JSON body over HTTP and
 * maps every outcome to a status result. commitContent turns input-method content into a clip, and
 * onSuccess reacts to an app update check. Each method needs target to be the type it casts to, or
 * it throws ClassCastException.
 */
package app.billing;

import I.O_2;

import android.content.ClipData;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.blogspot.dranelor.quickstart.MainActivity;
import com.blogspot.dranelor.quickstart.R;
import com.blogspot.dranelor.quickstart.share.PageSelectThemeColor;
import com.google.android.gms.internal.play_billing.C_2;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ActionDialog implements androidx.activity.result.ActivityResultCallback, R0.b, OnSuccessListener {
    /**
     * Picks the branch of a(). Only 4, 5 and 6 have their own cases; any other value takes the
     * default branch.
     */
    public final int kind;
    /**
     * Each method casts this to a different type, so it must match the method that will be called
     * on this instance.
     */
    public final Object target;

    public ActionDialog(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object a() {
        Object t = target;
        switch (kind) {
            // Reads every log_event_dropped row. The cursor goes, with an O0.b holding store,
            // bySource and builder, to Q0.h_2.i, and that result is cast to M0.a_2 and returned.
            case 4: {
                Q0.h_2 store = (Q0.h_2) t;
                store.getClass();
                int ignored = M0.a_2.e;
                X0.i_2 builder = new X0.i_2();
                builder.i = null;
                builder.j = new ArrayList();
                builder.k = null;
                builder.l = "";
                HashMap bySource = new HashMap();
                SQLiteDatabase db = store.b();
                // endTransaction in the finally block rolls back unless setTransactionSuccessful
                // was reached, so an exception while mapping rows commits nothing.
                db.beginTransaction();
                try {
                    M0.a_2 metrics = (M0.a_2) Q0.h_2.i(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new O0.b(store, bySource, builder, 3));
                    db.setTransactionSuccessful();
                    return metrics;
                } finally {
                    db.endTransaction();
                }
            }
            // Counts the events older than a cutoff per transport_name and records each count with
            // reason MESSAGE_TOO_OLD. Then it deletes those rows, all in one transaction, so the
            // recorded drops match the deleted rows.
            case 5: {
                Q0.h_2 store = (Q0.h_2) t;
                // The cutoff is store.j.a() minus store.l.d. For example, 1,000,000 minus 600,000
                // gives 400,000, so only rows with timestamp_ms below 400,000 are counted and
                // deleted.
                long cutoff = store.j.a() - store.l.d;
                SQLiteDatabase db = store.b();
                db.beginTransaction();
                try {
                    // One argument array feeds both the count query and the delete, so both use
                    // the same cutoff.
                    String[] args = {String.valueOf(cutoff)};
                    Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String backendName = cursor.getString(1);
                            store.f(count, M0.c_2.MESSAGE_TOO_OLD, backendName);
                        }
                    } finally {
                        // The cursor is closed before the delete runs, even when recording a count
                        // throws.
                        cursor.close();
                    }
                    int delete = db.delete("events", "timestamp_ms < ?", args);
                    db.setTransactionSuccessful();
                    // Returns the number of deleted rows, which is 0 when no event is older than
                    // the cutoff.
                    return delete;
                } finally {
                    db.endTransaction();
                }
            }
            // Here target is a P0.l_2, and its field i is cast to the store. Clearing the
            // dropped-event table and stamping last_metrics_upload_ms with store.j.a() commit
            // together or not at all.
            case 6: {
                Q0.h_2 store = (Q0.h_2) ((P0.l_2) t).i;
                SQLiteDatabase db = store.b();
                db.beginTransaction();
                try {
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.j.a()).execute();
                    db.setTransactionSuccessful();
                    return null;
                } finally {
                    db.endTransaction();
                }
            }
            // Any other kind passes a TransportContextLoader of kind 5, whose b() lists the
            // contexts that have events, to store.d. It then calls initializer.c.a with 1 and
            // false for each context returned.
            default: {
                P0.m_2 initializer = (P0.m_2) t;
                Iterable<J0.i_2> contexts = (Iterable<J0.i_2>) ((Q0.h_2) initializer.b).d(new TransportContextLoader(5));
                for (final J0.i_2 transportContext : contexts) {
                    initializer.c.a(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        // The result is not inspected, so any return from the launched activity applies
        // PageSelectThemeColor.themeIndex.
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
        int themeIndex = PageSelectThemeColor.themeIndex;
        MainActivity mainActivity = (MainActivity) this.target;
        // The theme picked on the colour page (the stored one when none was picked) is written
        // before recreation, so the key always exists afterwards.
        int readIntPref = Diagnostics.readIntPref(mainActivity, R.string.prefkey_theme, 9);
        Diagnostics.writeIntPref(mainActivity, R.string.prefkey_theme, themeIndex);
        Diagnostics.recreateApp(mainActivity, "change color theme");
    }

    /**
     * Returns an H0.c_2 of status code, redirect URL and a long value taken from the parsed body.
     * A failed connection gives 500 and a failed encode or write gives 400, without throwing. A
     * 301, 302 or 307 gives the Location header as a URL, and any other non-200 code is returned
     * with no URL and 0. Only a 200 reads the body.
     */
    public H0.c_2 sendRequest(Object obj) throws IOException {
        H0.b httpRequest = (H0.b) obj;
        H0.d_2 backend = (H0.d_2) this.target;
        URL url = httpRequest.a;
        String tag = C_2.B("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) httpRequest.a.openConnection();
        // The connect timeout is fixed at 30 seconds, while the read timeout comes from backend.g.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        // Redirects are not followed by the connection, so 301, 302 and 307 reach the Location
        // branch below.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // These headers declare a gzip-compressed JSON body and accept a gzip-compressed reply.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = httpRequest.c;
        // The key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try {
            OutputStream outputStream = connection.getOutputStream();
            try {
                GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                try {
                    j1.g_2 encoder = backend.a;
                    I0.i_2 requestBody = httpRequest.b;
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
                    o2.d_2 config = (o2.d_2) encoder.j;
                    // The encoder is built from config fields a to d and writes requestBody
                    // through the buffered writer into the gzip stream. After e and g, the writer
                    // is flushed so buffered text reaches the gzip stream before it is closed.
                    o2.e encoderContext = new o2.e(bufferedWriter, config.a, config.b, config.c, config.d);
                    encoderContext.e(requestBody);
                    encoderContext.g();
                    encoderContext.b.flush();
                } catch (Throwable writeError) {
                    try {
                        gzipStream.close();
                    } catch (Throwable closeError) {
                        writeError.addSuppressed(closeError);
                    }
                    throw writeError;
                }
                // Closing the gzip stream finishes the compressed data and also closes the output
                // stream beneath it.
                gzipStream.close();
            } catch (Throwable streamError) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Throwable closeError) {
                        streamError.addSuppressed(closeError);
                    }
                }
                throw streamError;
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (ConnectException | UnknownHostException e) {
            C_2.w("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new H0.c_2(500, null, 0L);
        } catch (m2.b | IOException e) {
            C_2.w("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new H0.c_2(400, null, 0L);
        }
        // The response code is read outside the try, so an IOException here reaches the caller
        // instead of becoming 400 or 500.
        int responseCode = connection.getResponseCode();
        Integer statusCode = responseCode;
        String statusTag = C_2.B("CctTransportBackend");
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", statusCode));
        }
        C_2.v("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        C_2.v("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new H0.c_2(responseCode, new URL(location), 0L);
        } else if (responseCode != 200) {
            return new H0.c_2(responseCode, null, 0L);
        } else {
            InputStream inputStream = connection.getInputStream();
            try {
                // The reply is unzipped only when Content-Encoding is exactly gzip; otherwise the
                // raw stream is read.
                InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream;
                try {
                    H0.c_2 response = new H0.c_2(responseCode, null, I0.m_2.a(new BufferedReader(new InputStreamReader(responseStream))).a);
                    // The wrapping stream is closed before the underlying one, and on error each
                    // close failure is added as suppressed.
                    if (responseStream != null) {
                        responseStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    return response;
                } catch (Throwable readError) {
                    if (responseStream != null) {
                        try {
                            responseStream.close();
                        } catch (Throwable closeError) {
                            readError.addSuppressed(closeError);
                        }
                    }
                    throw readError;
                }
            } catch (Throwable inputError) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        inputError.addSuppressed(closeError);
                    }
                }
                throw inputError;
            }
        }
    }

    /**
     * Hands the built payload, with target, to O_2.h and returns true only when that call returns
     * null. It returns false when the first call on j_3 throws.
     */
    public boolean commitContent(A.g_2 inputContent, int flags, Bundle opts) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean result = false;
        // On API 25 or later with flag bit 1 set, j_3.b() is called first. If it throws, the
        // failure is logged and false is returned before any clip is built.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((N.g_2) inputContent.j_3).b();
            } catch (Exception exc) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", exc);
                return result;
            }
            Parcelable parcelable = (Parcelable) ((N.g_2) inputContent.j_3).e();
            // A null opts becomes a new bundle, and a given one is copied, so the caller's bundle
            // never gets the extra.
            if (opts == null) {
                opts = new Bundle();
            } else {
                opts = new Bundle(opts);
            }
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        I.c_2 builder;
        ClipData clipData = new ClipData(((N.g_2) inputContent.j_3).a(), new ClipData.Item(((N.g_2) inputContent.j_3).f()));
        // API 31 and later use A.g_2 with the clip and 2. Older versions fill an I.d_2 with the
        // same clip and 2, and both then get the same two setters.
        if (sdkInt >= 31) {
            builder = new A.g_2(clipData, 2);
        } else {
            I.d_2 compatBuilder = new I.d_2();
            builder = compatBuilder;
            compatBuilder.j = clipData;
            compatBuilder.k = 2;
        }
        builder.d(((N.g_2) inputContent.j_3).c());
        builder.b(opts);
        if (O_2.h((j.u_2) this.target, builder.l()) == null) {
            result = true;
        }
        return result;
    }

    /**
     * When an update is available, this logs it and stores false under a version-specific key in
     * the default preferences. It then shows a dialog whose StoreClickListener opens the store
     * listing. Otherwise it only logs.
     */
    @Override
    public void onSuccess(Object obj) {
        AppUpdateInfo updateInfo = (AppUpdateInfo) obj;
        BaseActivity baseActivity = (BaseActivity) this.target;
        baseActivity.getClass();
        // Only UPDATE_AVAILABLE (2) counts as a new version.
        if (updateInfo.updateAvailability() == 2) {
            BaseActivity.logInfo("New version found");
            BaseActivity.logInfo("currentVersion:121 newVersion:" + updateInfo.availableVersionCode());
            // Appending 121, the version logged as current, ties the stored flag to that version.
            String key = baseActivity.getString(2131820547) + "121";
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(baseActivity);
            // A null preferences object is reported instead of written, and the dialog is still
            // shown.
            if (preferences == null) {
                Diagnostics.reportAssert(null, null);
            } else {
                preferences.edit().putBoolean(key, false).apply();
            }
            StoreClickListener storeListener = new StoreClickListener(baseActivity);
            BaseActivity.showAlertDialog(baseActivity, baseActivity.getString(2131820677), baseActivity.getString(2131820696), storeListener, BaseActivity.EMPTY_LISTENER, false);
        } else {
            BaseActivity.logInfo("No new version found");
        }
    }
}
