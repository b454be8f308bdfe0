/*
 * Fills a list with one row per AppInfo, like the grid version but with a download count added.
 * The constructor keeps the list and prefix, resolves the inflater and loads one font asset. After
 * that, getView inflates each row and binds it from apps by position. A tap on a row logs an
 * Answers content-view event, then opens the Play Store entry, trying the market: scheme first and
 * falling back to the web page.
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

class AppListAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list itself, not a copy; getCount, getView and each click listener all index
     * into it, so it must not shrink while rows are shown.
     */
    ArrayList<AppInfo> apps;
    /**
     * Each instance inflates through the context it was created with.
     */
    private LayoutInflater inflater = null;
    Typeface typeface;
    /**
     * Forms the start of every analytics string; the empty default is always overwritten by the
     * constructor.
     */
    String prefix = "";

    public AppListAdapter(Context context, ArrayList<AppInfo> array, String prefix) {
        this.prefix = prefix;
        this.context = context;
        this.apps = array;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One font load per adapter, shared by the four styled text views of every row.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        // Hands back the index, not the AppInfo; getItemId does the same, so ids are just
        // positions.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListItemHolder holder = new ListItemHolder();
        View rowView;

        // Each call inflates a new row and ignores convertView; a null root means the row's layout
        // params are not matched to the list.
        rowView = inflater.inflate(R.layout.lib_exit_item_list, null);

        holder.nameView = (TextView) rowView.findViewById(R.id.app_name);
        holder.ratingView = (TextView) rowView.findViewById(R.id.app_rating);
        holder.sizeView = (TextView) rowView.findViewById(R.id.app_size);
        // The list layout has a download-count view that the grid cell lacks; it is filled from
        // getDownloadNum below.
        holder.downloadNumView = (TextView) rowView.findViewById(R.id.app_download_num);
        holder.iconView = (ImageView) rowView.findViewById(R.id.app_icon);

        ((TextView) rowView.findViewById(R.id.app_name)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_download)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_rating)).setTypeface(typeface);
        ((TextView) rowView.findViewById(R.id.app_size)).setTypeface(typeface);

        holder.nameView.setText(apps.get(position).getTitle());
        holder.sizeView.setText(apps.get(position).getSize());
        holder.ratingView.setText(apps.get(position).getRating());
        holder.downloadNumView.setText(apps.get(position).getDownloadNum());

        // The icon is fetched asynchronously by Picasso, with the default icon shown until the
        // image arrives.
        try {
            Picasso.with(context)
                    .load(apps.get(position).getIconUrl())
                    .placeholder(R.drawable.lib_exit_app_default_icon).into(holder.iconView);
        } catch (Exception e) {
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name, type and id all get the same string, e.g. prefix "Exit" with title "Chess"
                // becomes "Exit Click Chess".
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(prefix + " Click " + apps.get(position).getTitle())
                        .putContentType(prefix + " Click " + apps.get(position).getTitle())
                        .putContentId(prefix + " Click " + apps.get(position).getTitle()));
                // The market: link opens an installed store app; when none can handle it,
                // ActivityNotFoundException switches to the https store page with the same package
                // id.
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
     * A local holder made per row and not kept as a view tag; it only groups the lookups for
     * binding.
     */
    public class ListItemHolder {
        TextView nameView;
        TextView sizeView;
        ImageView iconView;
        TextView ratingView;
        TextView downloadNumView;
    }
}
