/*
 * Feeds autocomplete-style suggestions to a list. getFilter returns a filter that keeps the items
 * starting with the typed prefix, ignoring case. publishResults then swaps that result into
 * suggestions and refreshes the list. getCount, getItem and getView all read suggestions, so the
 * list is empty until the first non-empty query. Rows reuse a view holder stored in each view's
 * tag, and the adapter's icon and single-line setting are applied to every row.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.exitpage.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private String[] items;
    private ArrayList<String> suggestions;
    private LayoutInflater inflater;
    private Drawable icon;
    private boolean singleLine;

    /**
     * גנרטור של מחלקה.
     * @param context - הקונטקסט לאקטיביטי.
     * @param items - רשימת האייטמים לסינון.
     * @param icon - אייקון (אם יש).
     * @param singleLine - קבע שורה אחת.
     */

    public SuggestionAdapter(Context context, String[] items, Drawable icon, boolean singleLine) {
        this.inflater = LayoutInflater.from(context);
        this.suggestions = new ArrayList<>();
        this.items = items;
        this.icon = icon;
        this.singleLine = singleLine;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                 // An empty or null query leaves values null, so publishResults keeps the previous
                 // suggestions instead of clearing them.
                 if (!TextUtils.isEmpty(charSequence)) {
                    List<String> filteredList = new ArrayList<>();
                    // This is a case-insensitive prefix match. For example, the query "ca" keeps
                    // "Casual" and "card" but not "Arcade".
                    for (String item: items)
                        if (item.toLowerCase().startsWith(charSequence.toString().toLowerCase()))
                            filteredList.add(item);
                    // Filtering runs on a worker thread, and the list reaches the adapter only
                    // through publishResults on the UI thread.
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults.values != null) {
                    // The cast holds because performFiltering only ever stores an ArrayList in
                    // values.
                    suggestions = (ArrayList<String>) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int i) {
        return suggestions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the filter result changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SuggestionViewHolder holder;
        // A null view means a new row is needed. Otherwise the holder stored in the view's tag is
        // reused, which skips findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.lib_exit_suggest_item, viewGroup, false);
            holder = new SuggestionViewHolder(view);
            view.setTag(holder);
        } else
            holder = (SuggestionViewHolder) view.getTag();

        String item = (String) getItem(i);
        holder.textView.setText(item);

        // Change single line:
        if (singleLine) {
            // The single-line style is only ever turned on. That is enough because singleLine is
            // fixed for the adapter's lifetime.
            holder.textView.setSingleLine();
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return view;
    }

    class SuggestionViewHolder {
        TextView textView;
        ImageView iconView;

        public SuggestionViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.suggestion_text);

            // With no icon, iconView stays null and the layout's icon view is left as inflated.
            if (icon != null) {
                iconView = (ImageView) view.findViewById(R.id.suggestion_icon);
                iconView.setImageDrawable(icon);
            }
        }
    }
}
