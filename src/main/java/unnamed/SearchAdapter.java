/*
 * Shows search results as a ranked list in which each row's view type is its position. Position 0
 * is a header that reads the search count from the first element, and any element whose app name
 * is exactly "RecomondedCode" becomes a second header; all other elements are app rows. App rows
 * show name, size, rating, update time and version, with medal icons at positions 1 to 3 and the
 * plain position number after that. Tapping an app logs an Answers event with the prefix and opens
 * the store page for its package.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    Context context;
    ArrayList<AppInfo> apps;
    Typeface boldTypeface;
    /**
     * Both faces are loaded once in the constructor and shared by every bind.
     */
    Typeface regularTypeface;
    String prefix = "";
    public SearchAdapter(Context context, ArrayList<AppInfo> apps,String prefix) {
        this.apps = apps;
        this.context = context;
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        this.prefix=prefix;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so onCreateViewHolder can use apps.get(viewType) to pick the
        // layout.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // matches takes a regular expression, but this pattern has no special characters, so only
        // a name exactly equal to "RecomondedCode" becomes a header. The first element is always a
        // header, whatever it holds.
        if (viewType == 0 || apps.get(viewType).getAppName().matches("RecomondedCode")) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_search_extra, parent, false);
            viewHolder = new HeaderHolder(header);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_new_item_layout, parent, false);
            viewHolder = new AppHolder(layoutView);
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder.getItemViewType() == 0) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // The first element carries the result count; for example a count of 12 gives "Search
            // Found 12".
            headerHolder.titleView.setText("Search Found " + apps.get(position).getSearchCount());
            headerHolder.titleView.setTypeface(boldTypeface);


        } else if (apps.get(holder.getItemViewType()).getAppName().matches("RecomondedCode")) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titleView.setText("We Recommended");
            headerHolder.titleView.setTypeface(boldTypeface);

        } else {

            final AppHolder appHolder = (AppHolder) holder;
            // position indexes apps directly, header rows included.
            appHolder.nameView.setText(apps.get(position).getAppName());
            appHolder.sizeView.setText(apps.get(position).getSize());
            appHolder.ratingView.setText(apps.get(position).getRating());
            ((TextView) appHolder.rootView.findViewById(R.id.app_name)).setTypeface(regularTypeface);
            ((TextView) appHolder.rootView.findViewById(R.id.app_download)).setTypeface(regularTypeface);
            ((TextView) appHolder.rootView.findViewById(R.id.app_rating)).setTypeface(regularTypeface);
            ((TextView) appHolder.rootView.findViewById(R.id.app_size)).setTypeface(regularTypeface);
            ((TextView) appHolder.rootView.findViewById(R.id.app_update_time)).setText(apps.get(position).getUpdateTime());
            ((TextView) appHolder.rootView.findViewById(R.id.app_version)).setText(apps.get(position).getVersion());

            // Ranks come from the raw position, so header rows are counted: position 1 is the
            // first app, and after a marker at position 6 the next app shows 7.
            if (position == 1) {
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_first, 0, 0, 0);
                ((ImageView) appHolder.rootView.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setText("");
            } else if (position == 2) {
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_second, 0, 0, 0);
                ((ImageView) appHolder.rootView.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setText("");

            } else if (position == 3) {
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_third, 0, 0, 0);
                ((ImageView) appHolder.rootView.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setText("");

            } else {
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setText("" + (position));
                ((TextView) appHolder.rootView.findViewById(R.id.app_rank)).setTypeface(regularTypeface);
                ((ImageView) appHolder.rootView.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);

            }
            // Any exception from loading the icon is ignored, so a bad URL does not stop the rest
            // of the bind.
            try {
                Picasso.with(context).load(apps.get(position).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(appHolder.iconView);
            } catch (Exception e) {

            }

            // The listener captures the final position, so it opens the app that was bound at that
            // position.
            appHolder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName(prefix + " Click " + apps.get(position).getAppName())
                            .putContentType(prefix + " Click " + apps.get(position).getAppName())
                            .putContentId(prefix + " Click " + apps.get(position).getAppName()));
                    // The market scheme is tried first; without an activity for it, the catch
                    // opens the store's web page for the same package.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                    }

                }
            });
        }

    }

    // return the size of the adapter dynamically
    @Override
    public int getItemCount() {
        // Header rows are elements of apps too, so they are included in this count.
        return apps.size();
    }


    /**
     * Caches the views that are set on every bind; the other views are looked up by id each time.
     */
    class AppHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView nameView, ratingView, sizeView;


        public AppHolder(View v) {
            super(v);
            rootView = v;
            nameView = (TextView) rootView.findViewById(R.id.app_name);
            ratingView = (TextView) rootView.findViewById(R.id.app_rating);
            sizeView = (TextView) rootView.findViewById(R.id.app_size);
            iconView = (ImageView) rootView.findViewById(R.id.app_icon);


        }

    }

    /**
     * Used for both the count header and the recommended header; only titleView is filled.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;

        public HeaderHolder(View v) {
            super(v);
            rootView = v;
            titleView = (TextView) rootView.findViewById(R.id.title);


        }
    }
}
