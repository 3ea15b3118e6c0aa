/*
 * Shows one row per theme colour and records the user's pick. onCreate loads the stored index into
 * themeIndex, reads the colour values and names from resources, and fills a ListView through
 * ColorAdapter. A tap puts the row's position in themeIndex, sets RESULT_OK and closes the page.
 * Storing the choice is left to whoever reads themeIndex.
 */
package com.blogspot.dranelor.quickstart.share;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.Diagnostics;

import com.blogspot.dranelor.quickstart.R;

import style.ThemeHelper;

/**
 * Lists the theme colours; a pick is kept in themeIndex, which the main screen stores, and
 * finishes with RESULT_OK.
 */
public class PageSelectThemeColor extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /** The index of the chosen theme colour. */
    public static int themeIndex = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyWindowStyle(this);
        setTitle(R.string.title_theme_color);
        // themeIndex starts as the stored choice, or 9 when none is stored, so leaving without a
        // pick keeps it.
        themeIndex = Diagnostics.getIntPref(this, R.string.prefkey_theme, 9);

        // The colours are copied into a plain array so the TypedArray can be recycled at once. An
        // undefined entry falls back to dark grey.
        TypedArray array = getResources().obtainTypedArray(R.array.theme_colors);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, Color.DKGRAY);
        }
        array.recycle();
        String[] names = getResources().getStringArray(R.array.theme_color_names);

        ListView listView = new ListView(this);
        listView.setAdapter(new ColorAdapter(this, names, colors));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position serves as the theme index because rows follow the names array, which is
        // matched to the colours by position.
        themeIndex = position;
        setResult(RESULT_OK);
        finish();
    }

    /**
     * One row per colour: its name in white on the colour itself.
     */
    static final class ColorAdapter extends ArrayAdapter<String> {

        final int[] colors;

        ColorAdapter(Context context, String[] names, int[] colors) {
            super(context, android.R.layout.simple_list_item_1, names);
            this.colors = colors;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            // Rows beyond the end of the colour array get dark grey, so names and colours of
            // different lengths cannot index out of bounds.
            view.setBackgroundColor(position < colors.length ? colors[position] : Color.DKGRAY);
            view.setTextColor(Color.WHITE);
            return view;
        }
    }
}
