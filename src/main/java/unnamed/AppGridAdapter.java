/*
 * Fills a grid with one cell per AppInfo in the list it is given, showing title, size, rating and
 * an icon, and opens the app's store page when a cell is tapped. The constructor keeps the list,
 * resolves the inflater and loads a font asset once. After that, getView builds each cell from
 * apps by position. Each tap first logs an Answers content-view event tagged with the prefix and
 * the title, then launches the store intent.
 */
package unnamed;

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

import com.android.support.exitpage.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppGridAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference as passed in, not copied, and read on every getView and every click, so
     * its size must match what getCount reported to the grid.
     */
    ArrayList<AppInfo> apps;
    /**
     * Each instance inflates through the context it was created with.
     */
    private LayoutInflater inflater = null;
    Typeface typeface;
    /**
     * Put in front of each Answers event string; the constructor always replaces this empty
     * default.
     */
    String prefix = "";

    public AppGridAdapter(Context context, ArrayList<AppInfo> array, String prefix) {
        this.prefix = prefix;
        this.context = context;
        this.apps = array;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once per adapter and then set on the four text views of every cell.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    public int getCount() {
        return apps.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the AppInfo, so the cell code reads
        // apps.get(position) directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final GridItemHolder holder = new GridItemHolder();
        View rowView;

        // A fresh cell is inflated on every call and convertView is not reused, so nothing carries
        // over between cells; with a null root, the layout's root params are not resolved against
        // the grid.
        rowView = inflater.inflate(R.layout.lib_exit_item_grid, null);

        holder.nameView = (TextView) rowView.findViewById(R.id.app_name);
        holder.iconView = (ImageView) rowView.findViewById(R.id.app_icon);
        holder.ratingView = (TextView) rowView.findViewById(R.id.app_rating);
        holder.sizeView = (TextView) rowView.findViewById(R.id.app_size);

        ((TextView) rowView.findViewById(R.id.app_name)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_download)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_rating)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_size)).setTypeface(typeface);

        holder.nameView.setText(apps.get(position).getTitle());
        holder.sizeView.setText(apps.get(position).getSize());
        holder.ratingView.setText(apps.get(position).getRating());

        // Picasso loads the icon asynchronously and shows the default icon until the download
        // completes.
        try {
            Picasso.with(context)
                    .load(apps.get(position).getIconUrl())
                    .placeholder(R.drawable.lib_exit_app_default_icon).into(holder.iconView);
        } catch (Exception e) {
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same string fills name, type and id; for example, prefix "Exit" and title
                // "Chess" give "Exit Click Chess".
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(prefix + " Click " + apps.get(position).getTitle())
                        .putContentType(prefix + " Click " + apps.get(position).getTitle())
                        .putContentId(prefix + " Click " + apps.get(position).getTitle()));
                // Tries the market: scheme first; if no installed activity handles it, the
                // ActivityNotFoundException leads to the https Play Store page for the same
                // package id.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                }
            }
        });
        return rowView;
    }

    /**
     * Built anew for each cell and never stored on the view as a tag.
     */
    public class GridItemHolder {
        TextView nameView;
        TextView sizeView;
        ImageView iconView;
        TextView ratingView;
    }
}
