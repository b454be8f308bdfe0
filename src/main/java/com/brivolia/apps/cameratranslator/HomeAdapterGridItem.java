/*
 * Backs a grid of promoted apps. Each cell is built from one AdModel in the list and shows its
 * name, size, rating and icon in a bundled font. Tapping a cell logs an Answers content-view event
 * and then opens that app's store page. The adapter keeps the constructor's list by reference, so
 * getCount and every cell read its current contents.
 */
package com.brivolia.apps.cameratranslator;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

class HomeAdapterGridItem extends BaseAdapter {
    Context context;

    ArrayList<AdModel> apps;
    private LayoutInflater inflater = null;
    Typeface typeface;
    public HomeAdapterGridItem(Context context,ArrayList<AdModel> apps) {
        this.context = context;
        this.apps = apps;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is read from assets once here, so every cell reuses the same Typeface instead
        // of loading the file per row.
        typeface = Typeface.createFromAsset(context.getAssets(),"fonts/TitilliumWeb-Regular.ttf");

    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the AdModel. Callers that need the model must index apps
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
        ImageView img;
        TextView tvRate,tvSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored. The Holder is never
        // stored as a tag, so it only names this call's views.
        Holder holder = new Holder();
        View rowView = inflater.inflate(R.layout.lib_exit_item_grid, null);

        holder.tv = (TextView) rowView.findViewById(R.id.app_name);
        holder.img = (ImageView) rowView.findViewById(R.id.app_icon);
        holder.tvRate = (TextView) rowView.findViewById(R.id.app_rating);
        holder.tvSize = (TextView) rowView.findViewById(R.id.app_size);
        ((TextView) rowView.findViewById(R.id.app_name)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_download)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_rating)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_size)).setTypeface(typeface);
        holder.tv.setText(apps.get(position).getAppName());
        holder.tvSize.setText(apps.get(position).getAppSize());
        holder.tvRate.setText(apps.get(position).getAppRate());


        // Only exceptions thrown while setting up the load are caught here. The image then stays
        // empty, or keeps the placeholder if Picasso got that far.
        try {
            Picasso.with(context).load(apps.get(position).getAppIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(holder.img);
        }catch (Exception e){

        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, type and id all carry the same "ExitActivity Click" string plus the app
                // name.
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName("ExitActivity Click "+apps.get(position).getAppName())
                        .putContentType("ExitActivity Click "+apps.get(position).getAppName())
                        .putContentId("ExitActivity Click "+apps.get(position).getAppName()));
                // Tries the market: URI first. If no activity can handle it,
                // ActivityNotFoundException falls through to the https store page for the same
                // package.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + apps.get(position).getAppPkg())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + apps.get(position).getAppPkg())));
                }


            }

        });

        return rowView;
    }

}
