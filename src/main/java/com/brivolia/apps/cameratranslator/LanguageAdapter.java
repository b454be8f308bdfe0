/*
 * Spinner adapter for TextNumberPair items. Each pair's text goes into the namelanguage view, and
 * its number is used as a drawable resource id drawn to the left of that text. The dropdown rows
 * reuse getView, so the closed spinner and its list look the same.
 */
package com.brivolia.apps.cameratranslator;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class LanguageAdapter extends ArrayAdapter<TextNumberPair> {

    ArrayList<TextNumberPair> items;

    LayoutInflater inflater;
    int layoutResId;


    /**
     * Two layout ids are taken: layoutResId is what getView inflates, while resource only goes to
     * the ArrayAdapter superclass.
     */
    public LanguageAdapter(Activity context, int layoutResId, int resource, ArrayList<TextNumberPair> items) {
        super(context, resource, items);

        this.items = items;

        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        Log.i("i1313133===>",""+layoutResId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        Log.i("i12122===>",""+position);
        return getView(position, convertView, parent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {


        Log.i("i===>",""+position);

        // Inflates a new row on every call without reusing convertView. Passing parent with false
        // applies the layout's params without attaching the row.
        View view = inflater.inflate(layoutResId, parent, false);



        try {

            TextView textlanguage = ((TextView)view.findViewById(R.id.namelanguage));
            textlanguage.setText(items.get(position).getText());

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            // The pair's number must be a drawable resource id. An invalid id throws, is caught
            // below, and the row shows text only.
            Drawable img = getContext().getResources().getDrawable( items.get(position).getNumber() );
            // setCompoundDrawables draws with the bounds as given, so they are set by hand to 50
            // by 40 pixels.
            img.setBounds( 0, 0, 50, 40 );

            ( ( TextView ) view.findViewById(R.id.namelanguage) ).setCompoundDrawables( img, null, null, null );

        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }

}
