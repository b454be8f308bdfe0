/*
 * Lays out a ranked app list in a RecyclerView, with three row kinds chosen purely by position.
 * Position 0 is an empty top spacer. Position 4 holds a grid of recommended apps with a loading
 * spinner. Every other position shows the app at the same index in the apps list. Positions 1 to 3
 * show medal drawables instead of a rank number, and only position 1 shows the label_new_hot
 * image. Tapping an app row logs an analytics event tagged with the source tag and opens the app's
 * store page. The row count is apps.size(), so entries 0 and 4 of apps are never shown as apps.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.support.exitpage.R;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RankedAppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    Context context;
    ArrayList<AppInfo> apps;
    String sourceTag = "";
    /**
     * The constructor replaces this empty list with the caller's list, so it is a placeholder only
     * until construction.
     */
    ArrayList<AppInfo> recommendedApps = new ArrayList<>();

    Typeface boldFont;
    Typeface regularFont;

    public RankedAppListAdapter(Context context, ArrayList<AppInfo> appsList, ArrayList<AppInfo> recommendedApps, String sourceTag) {
        this.apps = appsList;
        this.recommendedApps = recommendedApps;
        this.context = context;
        this.sourceTag = sourceTag;

        // Both fonts are loaded from assets once per adapter and reused for every bound row.
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");

    }

    /**
     * Appends the app and refreshes the whole list. The app lands at index apps.size()-1 and shows
     * as an app row unless that index is 0 or 4.
     */
    public void addApp(AppInfo appItem){
        apps.add(appItem);
        notifyDataSetChanged();

    }
    class TopSpaceViewHolder extends RecyclerView.ViewHolder {

        View view;


        public TopSpaceViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }

    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        View view;

        TextView nameText;
        TextView ratingText;
        TextView sizeText;
        ImageView iconView;

        public AppViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            nameText = (TextView) view.findViewById(R.id.app_name);
            ratingText = (TextView) view.findViewById(R.id.app_rating);
            sizeText = (TextView) view.findViewById(R.id.app_size);

            iconView = (ImageView) view.findViewById(R.id.app_icon);

        }

    }

    class RecommendedViewHolder extends RecyclerView.ViewHolder {

        View view;

      public  ExpandableHeightGridView gridView;
        public ProgressBar progressBar;

        public RecommendedViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            gridView = (ExpandableHeightGridView) view.findViewById(R.id.gv);
            progressBar = (ProgressBar) view.findViewById(R.id.loadingView);

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // viewType equals the position, so 0 gives the spacer, 4 gives the recommended grid, and
        // every other value gives an app row.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
            viewHolder =  new TopSpaceViewHolder(view);
        }else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_recomonded_item_layout, parent, false);
            viewHolder =  new RecommendedViewHolder(view);
        }  else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_new_item_layout, parent, false);
            viewHolder =  new AppViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type makes every position its own type. A holder is
        // therefore never rebound at a different position, so position-specific settings such as
        // the medal and label are not carried into other rows.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Position 0 needs no binding because the spacer layout is static.
        if (position == 0 || position == 4){
            if (position == 4) {

                RecommendedViewHolder recommendedViewHolder = (RecommendedViewHolder) holder;

                recommendedViewHolder.gridView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops the enclosing list from taking over touch gestures that start on
                        // the grid, and returning false still lets the grid handle the event
                        // itself.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });

                recommendedViewHolder.gridView.setExpanded(true);
                // A new AppGridAdapter is set on every bind. It reads the same list object passed
                // to the constructor, so apps added to that list later appear when this row is
                // bound again.
                recommendedViewHolder.gridView.setAdapter(new AppGridAdapter(context, recommendedApps, sourceTag));

                // The spinner stays visible while the recommended list is empty and hides once the
                // list has at least one app.
                if (recommendedApps.size() > 0) {
                    Log.w("msg", "RecomndedApps true" + recommendedApps.size());
                    recommendedViewHolder.progressBar.setVisibility(View.GONE);
                } else {
                    Log.w("msg", "RecomndedApps false" + recommendedApps.size());
                    recommendedViewHolder.progressBar.setVisibility(View.VISIBLE);
                }

            }
        } else {

            AppViewHolder appHolder = (AppViewHolder) holder;

            // The row at position p shows apps.get(p). Since positions 0 and 4 hold other rows,
            // apps indexes 1 to 3 and 5 onward are the ones displayed.
            appHolder.nameText.setText(apps.get(position).getAppName());
            appHolder.sizeText.setText(apps.get(position).getSize());
            appHolder.ratingText.setText(apps.get(position).getRating());

            ((TextView)appHolder.view.findViewById(R.id.app_name)).setTypeface(regularFont);
            ((TextView)appHolder.view.findViewById(R.id.app_download)).setTypeface(regularFont);
            ((TextView)appHolder.view.findViewById(R.id.app_rating)).setTypeface(regularFont);
            ((TextView)appHolder.view.findViewById(R.id.app_size)).setTypeface(regularFont);

            ((TextView)appHolder.view.findViewById(R.id.app_update_time)).setText(apps.get(position).getUpdateTime());
            ((TextView)appHolder.view.findViewById(R.id.app_version)).setText(apps.get(position).getVersion());

            // The medal rows clear the rank text so only the drawable shows. Other rows show the
            // position as text, so position 5 reads "5". Each branch sets the label's visibility
            // explicitly.
            if (position == 1) {

                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_first,0,0,0);
                ((ImageView)appHolder.view.findViewById(R.id.label_new_hot)).setVisibility(View.VISIBLE);
                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setText("");

            } else if (position == 2){

                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_second,0,0,0);
                ((ImageView)appHolder.view.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setText("");

            }else if (position == 3){

                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.lib_exit_third,0,0,0);
                ((ImageView)appHolder.view.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setText("");

            }else {
                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setText(""+position);
                ((TextView)appHolder.view.findViewById(R.id.app_rank)).setTypeface(regularFont);
                ((ImageView)appHolder.view.findViewById(R.id.label_new_hot)).setVisibility(View.GONE);
            }

            // Any exception thrown while starting the icon load is ignored. Otherwise the default
            // icon shows until the image arrives.
            try {
                Picasso.with(context).load(apps.get(position).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(appHolder.iconView);
            }catch (Exception ignored){}

            appHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same string, built as the source tag, " Click " and the app name, fills
                    // the event's name, type and id. For example, tag "Exit" and app "Foo" give
                    // "Exit Click Foo".
                    Answers.getInstance().logContentView(new ContentViewEvent().putContentName( sourceTag+" Click "+apps.get(position).getAppName())
                            .putContentType( sourceTag+" Click "+apps.get(position).getAppName())

                            .putContentId( sourceTag+" Click "+apps.get(position).getAppName()));

                    try {
                        // The market URI opens the store app. If no activity handles it, the same
                        // package id is opened through the store's https page instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                    }

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // The count includes indexes 0 and 4. A list with fewer than five entries therefore never
        // reaches position 4 and never shows the recommended grid.
        return apps.size();
    }

}
