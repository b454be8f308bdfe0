/*
 * Drives a vertical RecyclerView of app sections in the same way as the list-and-grid adapter,
 * except that position 2 shows a sliding carousel. Each position is its own view type. Position 0
 * and the last position get spacers, 2 gets the slider, 4 gets a list, and the others get a grid.
 * On bind, the JSON array under "key" plus the position is parsed into AppInfo objects with random
 * labels from SharedData. They feed bindSlider, a nested AppListAdapter or an AppGridAdapter.
 * Slide taps log to Answers and open the store. Header taps fill SharedData fields, then start
 * MoreAppActivity.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.R;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SliderSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Gives both the item count and, through its last index, which position becomes the
     * extra-space spacer.
     */
    ArrayList<String> titles;
    /**
     * Holds the JSON array text for each section under "key" plus position; the same map object is
     * later set on SharedData.appIdMap.
     */
    HashMap<String, String> jsonByKey = new HashMap<String, String>();
    Typeface titleFont;
    int lastPosition = 0;
    /**
     * Shared with bindSlider and the nested adapters, so all analytics strings from this screen
     * start with it.
     */
    String analyticsPrefix = "";

    public SliderSectionAdapter(Context context, ArrayList<String> titles,
                                HashMap<String,
                                        String> jsonByKey, String analyticsPrefix) {
        this.jsonByKey = jsonByKey;
        this.titles = titles;
        this.context = context;
        this.titleFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/TitilliumWeb-Bold.ttf");
        // Computed once from the titles present now; an empty list gives -1, which no position
        // matches.
        this.lastPosition = titles.size() - 1;
        this.analyticsPrefix = analyticsPrefix;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        // The last-position check comes first, so with three titles position 2 becomes extra space
        // instead of the slider.
        if (viewType != lastPosition) {
            // viewType is the position itself, as getItemViewType returns it unchanged.
            switch (viewType) {
                case 4:
                    View promotionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                    itemHolder = new ListHolder(promotionView);
                    break;
                case 2:
                    // Only position 2 uses the slider layout, which must contain the slider and
                    // custom_indicator views that bindSlider looks up.
                    View gameSliderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_game_slider, parent, false);
                    itemHolder = new SliderHolder(gameSliderView);
                    break;
                case 0:
                    View topSpaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
                    itemHolder = new TopSpaceHolder(topSpaceView);
                    break;
                default:
                    View trendingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_grid, parent, false);
                    itemHolder = new GridHolder(trendingView);
            }
        } else {
            View extraSpaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_extra_space, parent, false);
            itemHolder = new ExtraSpaceHolder(extraSpaceView);
        }
        return itemHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own type lets onCreateViewHolder pick a layout by position and
        // keeps holders from being reused across positions.
        return position;
    }

    /**
     * Replaces the slides of the SliderLayout found in view with one slide per app, so binding the
     * same view again shows each app once.
     */
    public void bindSlider(final Context context, View view, final ArrayList<AppInfo> apps) {
        SliderLayout sliderShow = (SliderLayout)view.findViewById(R.id.slider);
        sliderShow.removeAllSliders();
        // The indicator is taken from the same layout and attached before any slide is added.
        PagerIndicator indicator = (PagerIndicator) view.findViewById(R.id.custom_indicator);
        sliderShow.setCustomIndicator(indicator);

        // One slide per app in list order; an empty list leaves the slider with no slides.
        for (int positionSlider = 0; positionSlider < apps.size(); positionSlider++) {
            SliderCardView slide = new SliderCardView(context, apps.get(positionSlider));

            // A final copy of the index for the listener, since the loop variable itself keeps
            // changing.
            final int position = positionSlider;
            // The slide image comes from the icon URL, and the description is the index as text,
            // e.g. "0" for the first app.
            slide.image(apps.get(positionSlider).getIconUrl())
                    .description(positionSlider + "").setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView sliderView) {
                    // The same string goes into name, type and id; for example, prefix "Exit" and
                    // title "Chess" give "Exit Click Chess".
                    Answers.getInstance().logContentView(new ContentViewEvent()
                            .putContentName(analyticsPrefix + " Click " + apps.get(position).getTitle())
                            .putContentType(analyticsPrefix + " Click " + apps.get(position).getTitle())
                            .putContentId(analyticsPrefix + " Click " + apps.get(position).getTitle()));
                    // Opens the market: link first; if no activity resolves it, the catch opens
                    // the https Play Store page for the same package.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(position).getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(position).getPackageName())));
                    }
                }

            });

            sliderShow.addSlider(slide);
        }

    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Positions 0 and the last one hold only spacers and get no data; with six titles only 1
        // to 4 continue.
        if (position != lastPosition && position != 0) {
            ArrayList<AppInfo> list = new ArrayList<AppInfo>();
            JSONArray jarray = null;
            try {
                if (jsonByKey.get("key" + position) != null) {
                    jarray = new JSONArray(jsonByKey.get("key" + position));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // One Random per bind picks each app's size, rating, download and version labels, so
            // they can change every time a section is rebound; an empty SharedData array would
            // make nextInt throw.
            Random r = new Random();
            for (int i = 0; jarray != null && i < jarray.length(); i++) {
                JSONObject obj = null;
                try {
                    // Element parsing is tried apart from field reading; on failure, continue
                    // moves to the next element, so obj is never used while null.
                    obj = new JSONObject(jarray.get(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                try {
                    // A missing field throws here and only that element is dropped; the apps
                    // parsed so far stay in the list.
                    list.add(new AppInfo(obj.getString("app_name"),
                            obj.getString("icon_url"),
                            obj.getString("banner_url"),
                            obj.getString("pkg_name"),
                            obj.getString("app_desc"),
                            obj.getString("app_tag"),
                            SharedData.sizeLabels[r.nextInt(SharedData.sizeLabels.length)],
                            SharedData.ratingLabels[r.nextInt(SharedData.ratingLabels.length)],
                            SharedData.downloadCounts[r.nextInt(SharedData.downloadCounts.length)],
                            SharedData.versionLabels[r.nextInt(SharedData.versionLabels.length)]
                    ));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The cast in each case relies on the type equalling the position, so it matches the
            // holder built for that position.
            switch (holder.getItemViewType()) {
                case 2:
                    SliderHolder sliderHolder = (SliderHolder) holder;
                    // Only the slides are filled here; this branch sets no title, font, header
                    // click or touch handling.
                    bindSlider(context, sliderHolder.itemView, list);
                    break;
                case 4:
                    ListHolder promotionHolder = (ListHolder) holder;
                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout)promotionHolder.itemView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedData.sectionTitle = titles.get(position) + "";
                            // Copies the title, the section's JSON and the whole map into
                            // SharedData, then starts the activity.
                            SharedData.sectionAppsJson = jsonByKey.get("key" + holder.getItemViewType());
                            SharedData.appIdMap = jsonByKey;
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    promotionHolder.titleView.setText(titles.get(position) + "");
                    promotionHolder.titleView.setTypeface(titleFont);
                    // While the nested list is touched, ancestors are told not to intercept;
                    // returning false still lets the list handle the event.
                    promotionHolder.listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    promotionHolder.listView.setExpanded(true);
                    // A new list adapter is made on every bind, so the rows show the labels chosen
                    // in this bind.
                    promotionHolder.listView.setAdapter(new AppListAdapter(context, list, analyticsPrefix));
                    break;
                default:
                    // Covers every position other than 2 and 4 that reaches this switch, including
                    // those above 4.
                    final GridHolder categoryHolder = (GridHolder) holder;
                    MaterialRippleLayout categoryRippleLayout = (MaterialRippleLayout)categoryHolder.itemView.findViewById(R.id.header_view);
                    categoryRippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedData.sectionTitle = titles.get(position) + "";
                            SharedData.sectionAppsJson = jsonByKey.get("key" + holder.getItemViewType());
                            SharedData.appIdMap = jsonByKey;
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    categoryHolder.titleView.setText(titles.get(position) + "");
                    categoryHolder.titleView.setTypeface(titleFont);
                    categoryHolder.gridView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    categoryHolder.gridView.setExpanded(true);
                    // The grid adapter gets this bind's parsed list and the shared prefix.
                    categoryHolder.gridView.setAdapter(new AppGridAdapter(context, list, analyticsPrefix));
            }
        } else
            return;
    }

    @Override
    public int getItemCount() {
        // Includes both spacer positions, because every title index is an item.
        return titles.size();
    }

    /**
     * Has no lookups of its own; bindSlider finds the slider and indicator through itemView.
     */
    class SliderHolder extends RecyclerView.ViewHolder {
        View itemView;

        public SliderHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

        }
    }

    /**
     * Caches the title and the expandable grid from the common grid layout.
     */
    class GridHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ExpandableHeightGridView gridView;
        View itemView;

        public GridHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            gridView = (ExpandableHeightGridView) itemView.findViewById(R.id.gv);
        }

    }

    /**
     * Caches the title and the expandable list from the common list layout used at position 4.
     */
    class ListHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ExpandableHeightListView listView;
        View itemView;

        public ListHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.title);
            listView = (ExpandableHeightListView) itemView.findViewById(R.id.lv);
        }
    }

    /**
     * Spacer holder for the last position, never passed to any bind code.
     */
    class ExtraSpaceHolder extends RecyclerView.ViewHolder {
        View itemView;

        public ExtraSpaceHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Spacer holder for position 0, which onBindViewHolder returns from at once.
     */
    class TopSpaceHolder extends RecyclerView.ViewHolder {
        View itemView;

        public TopSpaceHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

}
