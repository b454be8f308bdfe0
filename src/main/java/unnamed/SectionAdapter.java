/*
 * Drives a vertical RecyclerView of app sections, where each position is its own view type.
 * Position 0 and the last position get spacer layouts, positions 2 and 4 get a list section, and
 * all others get a grid section. When binding a section, the JSON array stored under "key" plus
 * the position is parsed into AppInfo objects, which go to a nested AppListAdapter or
 * AppGridAdapter. Tapping a section header copies the title and JSON into SharedData fields, then
 * starts MoreAppActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * One entry per position, spacers included; its size sets getItemCount and the last index.
     */
    ArrayList<String> titles;
    /**
     * Maps "key" plus position to a JSON array text of apps; the reference is kept as given and
     * later handed whole to SharedData.appIdMap.
     */
    HashMap<String, String> jsonByKey = new HashMap<String, String>();
    Typeface titleFont;
    int lastPosition = 0;
    /**
     * Passed on to every nested adapter it creates, so their analytics strings share this prefix.
     */
    String analyticsPrefix = "";

    public SectionAdapter(Context context, ArrayList<String> titles, HashMap<String, String> jsonByKey, String analyticsPrefix) {
        this.jsonByKey = jsonByKey;
        this.titles = titles;
        this.context = context;
        this.titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        // Worked out once here, so later changes to titles do not move it; with an empty list it
        // is -1 and matches no position.
        this.lastPosition = titles.size() - 1;
        this.analyticsPrefix = analyticsPrefix;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder = null;
        // The last-position test runs before the switch, so with five titles position 4 gets the
        // extra-space layout instead of the list, and with one title position 0 gets extra space
        // instead of top space.
        if (viewType != lastPosition) {
            // viewType is the position, because getItemViewType returns it unchanged.
            switch (viewType) {
                case 4:
                    View promotionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                    itemHolder = new ListHolder(promotionView);
                    break;
                case 2:
                    View gameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                    itemHolder = new ListHolder(gameView);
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
        // Every position gets a distinct type, so no holder is shared between positions and
        // onCreateViewHolder can switch on the position.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Spacer positions get no data; with six titles only positions 1 to 4 pass this check.
        if (position != lastPosition && position != 0) {
            ArrayList<AppInfo> list = new ArrayList<AppInfo>();
            JSONArray jarray = null;
            try {

                // A missing key or text that is not a JSON array leaves jarray null, and the loop
                // below adds nothing, leaving the section empty.
                if (jsonByKey.get("key" + position) != null) {
                    jarray = new JSONArray(jsonByKey.get("key" + position));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new Random per bind chooses size, rating, download and version labels from
            // SharedData arrays, so an app can show different values each time its section is
            // bound; an empty array there would make nextInt throw IllegalArgumentException.
            Random r = new Random();
            for (int i = 0; jarray != null && i < jarray.length(); i++) {
                try {
                    // Each element is turned to text and parsed again as an object; a parse
                    // failure or any missing field makes the whole catch skip just that element,
                    // and the loop goes on.
                    JSONObject obj = new JSONObject(jarray.get(i).toString());
                    list.add(new AppInfo(obj.getString("app_name"), obj.getString("icon_url"),
                            obj.getString("banner_url"), obj.getString("pkg_name"),
                            obj.getString("app_desc"), obj.getString("app_tag"),
                            SharedData.sizeLabels[r.nextInt(SharedData.sizeLabels.length)],
                            SharedData.ratingLabels[r.nextInt(SharedData.ratingLabels.length)],
                            SharedData.downloadCounts[r.nextInt(SharedData.downloadCounts.length)],
                            SharedData.versionLabels[r.nextInt(SharedData.versionLabels.length)]
                    ));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The switch is on the holder's type, which equals the position, so the cast matches
            // the layout chosen in onCreateViewHolder; positions other than 2 and 4 take the grid
            // branch.
            switch (holder.getItemViewType()) {
                case 4:
                    ListHolder promotionHolder = (ListHolder) holder;
                    MaterialRippleLayout rippleLayout = (MaterialRippleLayout)promotionHolder.itemView.findViewById(R.id.header_view);
                    rippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The title, the section's raw JSON and the whole map are stored in
                            // SharedData before the activity starts; the key uses getItemViewType,
                            // which equals position.
                            SharedData.sectionTitle = titles.get(position) + "";
                            SharedData.sectionAppsJson = jsonByKey.get("key" + holder.getItemViewType());
                            SharedData.appIdMap = jsonByKey;
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    promotionHolder.titleView.setText(titles.get(position) + "");
                    promotionHolder.titleView.setTypeface(titleFont);
                    // While the nested list is touched, ancestors are asked not to intercept the
                    // gesture; returning false leaves the event to the list's own handling.
                    promotionHolder.listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    promotionHolder.listView.setExpanded(true);
                    // A new adapter is built on every bind from the freshly parsed list, so
                    // earlier random labels are replaced.
                    promotionHolder.listView.setAdapter(new AppListAdapter(context, list, analyticsPrefix));
                    break;
                case 2:
                    ListHolder gameHolder = (ListHolder) holder;
                    MaterialRippleLayout gameRippleLayout = (MaterialRippleLayout)gameHolder.itemView.findViewById(R.id.header_view);
                    gameRippleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedData.sectionTitle = titles.get(position) + "";
                            SharedData.sectionAppsJson = jsonByKey.get("key" + holder.getItemViewType());
                            SharedData.appIdMap = jsonByKey;
                            Intent intent = new Intent(context, MoreAppActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    gameHolder.titleView.setText(titles.get(position) + "");
                    gameHolder.titleView.setTypeface(titleFont);
                    gameHolder.listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });
                    gameHolder.listView.setExpanded(true);
                    gameHolder.listView.setAdapter(new AppListAdapter(context, list, analyticsPrefix));
                    break;
                default:
                    // Also reached for any position outside the cases above, including those past
                    // 4 when there are more titles.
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
                    // The grid gets the same parsed list and prefix as the list sections would.
                    categoryHolder.gridView.setAdapter(new AppGridAdapter(context, list, analyticsPrefix));
            }
        } else
            return;
    }

        @Override
        public int getItemCount() {
            // Counts every title, including the two spacer positions.
            return titles.size();
        }

        /**
         * Looks up the title and the expandable grid once, from the common grid layout.
         */
        class GridHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public ExpandableHeightGridView gridView;
            /**
             * Hides the itemView field of RecyclerView.ViewHolder, but holds the same view passed
             * to super.
             */
            View itemView;

            public GridHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = (TextView) itemView.findViewById(R.id.title);
                gridView = (ExpandableHeightGridView) itemView.findViewById(R.id.gv);
            }

        }

        /**
         * Looks up the title and the expandable list from the common list layout, which positions
         * 2 and 4 both use.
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
     * Holds the spacer for the last position; onBindViewHolder returns before touching it.
     */
    class ExtraSpaceHolder extends RecyclerView.ViewHolder {
        View itemView;

        public ExtraSpaceHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

        /**
         * Holds the spacer at position 0, which is never bound with data.
         */
        class TopSpaceHolder extends RecyclerView.ViewHolder {
            View itemView;

            public TopSpaceHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
            }
        }

}
