/*
 * Shows a vertical RecyclerView whose rows SliderSectionAdapter builds from a list of names, a
 * string-to-string map and a source tag. newInstance stores the three values in the arguments
 * Bundle, and onCreateView reads them back from there, so the fragment has to be built through
 * newInstance. With the bare no-argument constructor, getArguments is null. Each time the view is
 * created, the fragment replaces SharedData.appIdMap with its own map, overriding whatever another
 * exit fragment put there.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.support.exitpage.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExitCategoryFragment extends Fragment {

    RecyclerView recyclerView;

    /**
     * The empty default does not last: onCreateView overwrites it with the Bundle value, which is
     * null when newInstance was given a null tag.
     */
    String sourceTag = "";
    HashMap<String,String> appMap = new HashMap<>();
    ArrayList<String> names = new ArrayList<>();
    SliderSectionAdapter adapter;

    public ExitCategoryFragment() {}


    /**
     * newInstance also puts the values into the arguments Bundle, and onCreateView reads them
     * from there, so they are kept when the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public ExitCategoryFragment(final  HashMap<String, String> appMap, ArrayList<String> names, String sourceTag) {

        this.appMap = appMap;
        this.names = names;
        this.sourceTag = sourceTag;

    }

    public static ExitCategoryFragment newInstance( HashMap<String, String> appMap, ArrayList<String> names, String sourceTag) {

        Bundle args = new Bundle();
        // HashMap is Serializable, which is what lets putSerializable carry the map inside the
        // Bundle.
        args.putSerializable("appMap", appMap);
        args.putStringArrayList("names", names);
        args.putString("sourceTag", sourceTag);
        ExitCategoryFragment fragment = new ExitCategoryFragment(appMap, names, sourceTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // This is an unchecked cast of the value that newInstance stored under the "appMap" key.
        appMap = (HashMap<String, String>) getArguments().getSerializable("appMap");
        names = getArguments().getStringArrayList("names");
        sourceTag = getArguments().getString("sourceTag");

        View view = inflater.inflate(R.layout.lib_exit_fargment_home, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);


        // The adapter is rebuilt from the Bundle values each time the view is created.
        adapter = new SliderSectionAdapter(getActivity(), names,  appMap, sourceTag);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The shared map ends up belonging to whichever exit fragment most recently created its
        // view.
        SharedData.appIdMap =  appMap;

        return view;
    }
}
