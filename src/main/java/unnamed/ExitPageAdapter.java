/*
 * Builds a vertical page of app sections from a list of titles and a map of JSON strings keyed
 * "key0", "key1" and so on, where each row's view type is its own position. Position 0 is a top
 * spacer, the last position is a trailing spacer, position 1 is a three-app card, position 4 is a
 * list, and every other position is a grid. On bind, the JSON under "key"+position is turned into
 * AppInfo objects and handed to bindSpecialCard or to an AppListAdapter or AppGridAdapter. Tapping
 * a section header writes its title, its JSON and the whole map into SharedData before starting
 * MoreAppActivity. Tapping an app logs an Answers event and opens the store page for its package.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.MoreAppActivity;
import com.android.support.exitpage.R;
import com.android.support.exitpage.view.ExpandableHeightGridView;
import com.android.support.exitpage.view.ExpandableHeightListView;
import com.balysv.materialripple.MaterialRippleLayout;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    Context context;
    /**
     * Maps "key"+position to a JSON array string of app objects; the constructor replaces this
     * initial empty map, and the same map is later stored in SharedData.appIdMap on header taps.
     */
    HashMap<String, String> sectionJson = new HashMap<>();
    /**
     * One title per row with both spacers included, so its size sets getItemCount and the trailing
     * spacer index.
     */
    ArrayList<String> titles;
    Typeface boldTypeface;
    /**
     * Put in front of every click event name and passed on to the list and grid adapters.
     */
    String sourcePrefix = "";
    /**
     * The last position, fixed at construction from titles.size()-1; getItemCount reads the live
     * size, so the spacer stays at this index even if titles later changes length. Example: six
     * titles give index 5.
     */
    int extraSpaceIndex=0;
    public ExitPageAdapter(Context context, ArrayList<String> titles, HashMap<String, String> sectionJson,String sourcePrefix) {
        this.sectionJson = sectionJson;
        this.titles = titles;
        this.context = context;
        // Loaded once here and reused for list and grid titles, while bindSpecialCard loads its
        // own copy on each bind.
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");
        this.extraSpaceIndex=titles.size()-1;
        this.sourcePrefix=sourcePrefix;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Checked before the switch, so the last position is always a spacer even when it equals
        // 0, 1 or 4. Example: six titles give 0 top spacer, 1 special card, 2 and 3 grids, 4 list,
        // 5 trailing spacer.
        if (viewType==extraSpaceIndex){
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_item_extra_space, parent, false);
            viewHolder = new SpaceHolder(layoutView);
        }else {
            switch (viewType) {
                case 0:
                    View layoutView0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_top_space_layout, parent, false);
                    viewHolder = new TopSpaceHolder(layoutView0);
                    break;
                // Position 1 is always the three-app special card. bindSpecialCard hides the
                // places that the section has no app for.
                case 1://Special
                    View layoutView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_special_card, parent, false);
                    viewHolder = new SpecialHolder(layoutView1);
                    break;
                // Only position 4 gets the list layout; a list at any other position needs its own
                // case here and in onBindViewHolder.
                case 4:
                    View layoutView4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_list, parent, false);
                    viewHolder = new ListHolder(layoutView4);
                    break;
                // Every position not handled above, such as 2, 3 or 5 when there are enough
                // titles, becomes a grid.
                default:
                    View layoutView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_exit_layout_comon_grid, parent, false);
                    viewHolder = new GridHolder(layoutView2);
                    break;

            }

        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so both onCreateViewHolder and onBindViewHolder can
        // switch on the position, and a holder is only ever reused for the same position.
        return position;
    }


    /**
     * Holds the top spacer row at position 0; onBindViewHolder binds nothing to it.
     */
    class TopSpaceHolder extends RecyclerView.ViewHolder {

        View rootView;


        public TopSpaceHolder(View v) {
            super(v);
            rootView = v;


        }
    }


    /**
     * Holds the special card's root view, which bindSpecialCard searches by id on every bind.
     */
    class SpecialHolder extends RecyclerView.ViewHolder {

        View rootView;


        public SpecialHolder(View v) {
            super(v);
            rootView = v;


        }
    }



    /**
     * Fills the special card. The header text comes from titles.get(1) and the "see more" target
     * comes from "key1", so this card only ever works for position 1. A place with no app in the
     * list is hidden.
     */
    public void bindSpecialCard(final Context context, final View convertView, final ArrayList<AppInfo> apps) {


        // The three slots are fixed, so apps after the third are never shown.
        final View app1 = convertView.findViewById(R.id.app1);
        final View app2 = convertView.findViewById(R.id.app2);
        final View app3 = convertView.findViewById(R.id.app3);
        // Both faces are read from assets again on every bind of the card.
        final Typeface regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        final Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TitilliumWeb-Bold.ttf");

        ((TextView) convertView.findViewById(R.id.header_title)).setTypeface(boldTypeface);
        ((TextView) convertView.findViewById(R.id.header_title)).setText("" + titles.get(1));
        // Each slot gets its own colored background in a fixed order.
        app1.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_red);
        app2.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_blue);
        app3.setBackgroundResource(R.drawable.lib_exit_home_special_item_bg_violet);
        // With fewer than three apps, apps.get throws IndexOutOfBoundsException, which is
        // swallowed here; the visibility lines below then hide the empty slot.
        try {
            Picasso.with(context).load(apps.get(0).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(((ImageView) app1.findViewById(R.id.app_icon)));
        } catch (Exception e) {

        }
        try {
            Picasso.with(context).load(apps.get(1).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(((ImageView) app2.findViewById(R.id.app_icon)));
        } catch (Exception e) {

        }
        try {
            Picasso.with(context).load(apps.get(2).getIconUrl()).placeholder(R.drawable.lib_exit_app_default_icon).into(((ImageView) app3.findViewById(R.id.app_icon)));
        } catch (Exception e) {

        }
        // INVISIBLE rather than GONE keeps the empty slots' space, so the remaining apps stay in
        // their places. Example: two apps show slots 1 and 2 and leave slot 3 blank.
        app1.setVisibility(apps.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        app2.setVisibility(apps.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        app3.setVisibility(apps.size() > 2 ? View.VISIBLE : View.INVISIBLE);
        // Text is set only when the app exists, because these calls have no try block to absorb an
        // out-of-range get.
        if (apps.size() > 0) ((TextView) app1.findViewById(R.id.app_name)).setText(apps.get(0).getAppName());
        if (apps.size() > 1) ((TextView) app2.findViewById(R.id.app_name)).setText(apps.get(1).getAppName());
        if (apps.size() > 2) ((TextView) app3.findViewById(R.id.app_name)).setText(apps.get(2).getAppName());

        if (apps.size() > 0) ((TextView) app1.findViewById(R.id.app_rating)).setText(apps.get(0).getRating());
        if (apps.size() > 1) ((TextView) app2.findViewById(R.id.app_rating)).setText(apps.get(1).getRating());
        if (apps.size() > 2) ((TextView) app3.findViewById(R.id.app_rating)).setText(apps.get(2).getRating());

        if (apps.size() > 0) ((TextView) app1.findViewById(R.id.app_size)).setText(apps.get(0).getSize());
        if (apps.size() > 1) ((TextView) app2.findViewById(R.id.app_size)).setText(apps.get(1).getSize());
        if (apps.size() > 2) ((TextView) app3.findViewById(R.id.app_size)).setText(apps.get(2).getSize());


        ((TextView) app1.findViewById(R.id.app_name)).setTypeface(regularTypeface);
        ((TextView) app2.findViewById(R.id.app_name)).setTypeface(regularTypeface);
        ((TextView) app3.findViewById(R.id.app_name)).setTypeface(regularTypeface);
        ((TextView) app1.findViewById(R.id.app_download)).setTypeface(regularTypeface);
        ((TextView) app2.findViewById(R.id.app_download)).setTypeface(regularTypeface);
        ((TextView) app3.findViewById(R.id.app_download)).setTypeface(regularTypeface);
        ((TextView) app1.findViewById(R.id.app_rating)).setTypeface(regularTypeface);
        ((TextView) app2.findViewById(R.id.app_rating)).setTypeface(regularTypeface);
        ((TextView) app3.findViewById(R.id.app_rating)).setTypeface(regularTypeface);
        ((TextView) app1.findViewById(R.id.app_size)).setTypeface(regularTypeface);
        ((TextView) app2.findViewById(R.id.app_size)).setTypeface(regularTypeface);
        ((TextView) app3.findViewById(R.id.app_size)).setTypeface(regularTypeface);

        // Each listener reads apps at click time; an invisible slot receives no taps, so get(0) is
        // reached only when the list has that app.
        app1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The same string fills the event's name, type and id; for example prefix "Exit"
                // and app "Foo" give "Exit Click Foo".
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(sourcePrefix+" Click "+ apps.get(0).getAppName())
                        .putContentType(sourcePrefix+" Click " + apps.get(0).getAppName())
                        .putContentId(sourcePrefix + " Click " + apps.get(0).getAppName()));
                // The market scheme opens an installed store app; when no activity handles it, the
                // catch opens the store's web page for the same package instead.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(0).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(0).getPackageName())));
                }
            }
        });
        app2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(sourcePrefix+" Click "+ apps.get(1).getAppName())
                        .putContentType(sourcePrefix+" Click " + apps.get(1).getAppName())
                        .putContentId(sourcePrefix + " Click " + apps.get(1).getAppName()));
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(1).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(1).getPackageName())));
                }
            }
        });
        app3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Answers.getInstance().logContentView(new ContentViewEvent()
                        .putContentName(sourcePrefix+" Click "+ apps.get(2).getAppName())
                        .putContentType(sourcePrefix+" Click " + apps.get(2).getAppName())
                        .putContentId(sourcePrefix + " Click " + apps.get(2).getAppName()));
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + apps.get(2).getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + apps.get(2).getPackageName())));
                }
            }
        });
        ((MaterialRippleLayout) convertView.findViewById(R.id.header_view)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The title, the section JSON and the whole map travel through SharedData because
                // the intent below carries no extras, so they are written before the activity
                // starts.
                SharedData.sectionTitle = "" + titles.get(1);
                SharedData.sectionAppsJson = sectionJson.get("key" + 1);
                SharedData.appIdMap = sectionJson;
                Intent intent = new Intent(context, MoreAppActivity.class);
                context.startActivity(intent);
            }
        });


    }
    /**
     * Looks up the title and list views once per holder so each bind does not search by id.
     */
    class ListHolder extends RecyclerView.ViewHolder {
        View rootView;
        public TextView titleView;
        public ExpandableHeightListView listView;


        public ListHolder(View v) {
            super(v);
            rootView = v;
            titleView = (TextView) v.findViewById(R.id.title);
            listView = (ExpandableHeightListView) v.findViewById(R.id.lv);

        }
    }
    /**
     * Same lookup as ListHolder, but with a grid for the apps.
     */
    class GridHolder extends RecyclerView.ViewHolder {
        View rootView;
        public TextView titleView;
        public ExpandableHeightGridView gridView;


        public GridHolder(View v) {
            super(v);
            rootView = v;
            titleView = (TextView) v.findViewById(R.id.title);
            gridView = (ExpandableHeightGridView) v.findViewById(R.id.gv);

        }
    }
    /**
     * Holds the trailing spacer at the last position; onBindViewHolder binds nothing to it.
     */
    class SpaceHolder extends RecyclerView.ViewHolder {
        View rootView;

        public SpaceHolder(View v) {
            super(v);
            rootView = v;



        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The first and last positions are spacers and need no data.
        if (position!=extraSpaceIndex) {
            if (position!= 0) {
                // A new list is built on every bind, so a section scrolled back into view parses
                // its JSON again.
                ArrayList<AppInfo> appsList = new ArrayList<>();
                JSONArray jsonArray = null;
                try {
                    // A missing key or text that is not a JSON array leaves jsonArray null, and the
                    // loop below adds nothing.
                    if (sectionJson.get("key" + position) != null) {
                        jsonArray = new JSONArray(sectionJson.get("key" + position));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Size, rating, download count and version are not in the JSON; each is drawn at
                // random from SharedData arrays, so they can change every time the row is rebound.
                Random rn = new Random();
                JSONObject jsonObject;
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    jsonObject = null;
                    try {
                        // Each element is parsed again from its string form. An element that is
                        // not a JSON object is skipped.
                        jsonObject = new JSONObject(jsonArray.get(i).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        // getString throws when any of the six keys is missing, and the catch
                        // skips only that app; the rest of the section still shows.
                        appsList.add(new AppInfo(jsonObject.getString("app_name"), jsonObject.getString("icon_url"), jsonObject.getString("banner_url"), jsonObject.getString("pkg_name"), jsonObject.getString("app_desc"), jsonObject.getString("app_tag"), SharedData.sizeLabels[rn.nextInt(SharedData.sizeLabels.length)], SharedData.ratingLabels[rn.nextInt(SharedData.ratingLabels.length)], SharedData.downloadCounts[rn.nextInt(SharedData.downloadCounts.length)], SharedData.versionLabels[rn.nextInt(SharedData.versionLabels.length)]));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The view type equals the position, so these cases line up with
                // onCreateViewHolder's choice of holder class for the same row.
                switch (holder.getItemViewType()) {
                    case 1://Special
                        SpecialHolder specialHolder = (SpecialHolder) holder;
                        bindSpecialCard(context, specialHolder.rootView, appsList);
                        break;
                    case 4:

                        final ListHolder listHolder = (ListHolder) holder;
                        ((MaterialRippleLayout) listHolder.rootView.findViewById(R.id.header_view)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedData.sectionTitle = "" + titles.get(position);
                                // holder.getItemViewType() equals position here, so this opens the
                                // same section that was bound.
                                SharedData.sectionAppsJson = sectionJson.get("key" + holder.getItemViewType());
                                SharedData.appIdMap = sectionJson;
                                Intent intent = new Intent(context, MoreAppActivity.class);
                                context.startActivity(intent);
                            }
                        }); listHolder.titleView.setText("" + titles.get(position));
                        listHolder.titleView.setTypeface(boldTypeface);
                        listHolder.listView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Disallow the touch request for parent scroll on touch of child view
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                // Returning false leaves the event unconsumed, so the list still
                                // scrolls and handles taps itself.
                                return false;
                            }
                        });
                        listHolder.listView.setExpanded(true);
                        // A new adapter per bind, given sourcePrefix so its click events carry the
                        // same prefix.
                        listHolder.listView.setAdapter(new AppListAdapter(context, appsList, sourcePrefix));
                        break;
                    default:
                        // Positions other than 1 and 4 land here and were created as GridHolder by
                        // the default case of onCreateViewHolder, which keeps this cast valid.
                        final GridHolder gridHolder = (GridHolder) holder;
                        ((MaterialRippleLayout) gridHolder.rootView.findViewById(R.id.header_view)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedData.sectionTitle = "" + titles.get(position);
                                SharedData.sectionAppsJson = sectionJson.get("key" + holder.getItemViewType());
                                SharedData.appIdMap = sectionJson;
                                Intent intent = new Intent(context, MoreAppActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        gridHolder.titleView.setText("" + titles.get(position));
                        gridHolder.titleView.setTypeface(boldTypeface);
                        gridHolder.gridView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Disallow the touch request for parent scroll on touch of child view
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                // As in the list case, the grid keeps the touch while still
                                // handling it.
                                return false;
                            }
                        });
                        gridHolder.gridView.setExpanded(true);
                        gridHolder.gridView.setAdapter(new AppGridAdapter(context, appsList, sourcePrefix));
                        break;
                }
            }

        }
    }

    // return the size of the adapter dynamically
    @Override
    public int getItemCount() {
        // Counts both spacers, so the number of sections that show apps is titles.size() minus
        // two.
        return titles.size();
    }


}
