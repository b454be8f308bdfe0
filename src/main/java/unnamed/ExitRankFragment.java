/*
 * Shows a vertical RecyclerView whose rows ExitPageAdapter builds from a list of names, a
 * string-to-string map and a source tag. newInstance stores the three values in the arguments
 * Bundle, and onCreateView always reads them back from there, so the fragment has to be created
 * through newInstance. The no-argument constructor alone leaves getArguments null. Each time its
 * view is created, the fragment publishes its map to SharedData.appIdMap, replacing any map set by
 * another exit fragment.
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

public class ExitRankFragment extends Fragment {

    RecyclerView recyclerView;

    HashMap<String,String> appMap = new HashMap<>();
    ArrayList<String> names = new ArrayList<>();
    String sourceTag;
    ExitPageAdapter adapter;

    public ExitRankFragment() {}


    /**
     * newInstance also puts the state into the arguments Bundle, and onCreateView reads it from
     * there, so it survives system recreation.
     */
    @SuppressLint("ValidFragment")
    public ExitRankFragment(final  HashMap<String, String> appMap, ArrayList<String> names, String sourceTag) {

        this.appMap = appMap;
        this.names = names;
        this.sourceTag = sourceTag;

    }

    public static ExitRankFragment newInstance( HashMap<String, String> appMap, ArrayList<String> names, String sourceTag) {

        Bundle args = new Bundle();
        // HashMap is Serializable, so the map can be stored in the arguments Bundle with
        // putSerializable.
        args.putSerializable("appMap", appMap);
        args.putStringArrayList("names", names);
        args.putString("sourceTag", sourceTag);
        ExitRankFragment fragment = new ExitRankFragment(appMap, names, sourceTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        // This is an unchecked cast of the value that newInstance put under the "appMap" key.
        appMap = (HashMap<String, String>) getArguments().getSerializable("appMap");
        names = getArguments().getStringArrayList("names");
        sourceTag = getArguments().getString("sourceTag");

        View view = inflater.inflate(R.layout.lib_exit_fargment_home,
                container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // The adapter is rebuilt from the Bundle values each time the view is created.
        adapter = new ExitPageAdapter(getActivity(), names, appMap, sourceTag);

        //set adapter into recycler view

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The last fragment to create its view decides the shared map.
        SharedData.appIdMap  = appMap;

        return view;
    }
}
