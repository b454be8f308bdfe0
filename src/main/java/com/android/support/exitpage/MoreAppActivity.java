package com.android.support.exitpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.RankedAppListAdapter;
import unnamed.SharedData;

/**
 * Shows one section of the exit page as a ranked list: its title from SharedData.sectionTitle and
 * its apps from SharedData.sectionAppsJson, with the tab's other sections as recommended apps.
 */
public class MoreAppActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_exit_activity_more_app);

        ((TextView) findViewById(R.id.title)).setText(SharedData.sectionTitle);

        // RankedAppListAdapter shows position 0 as its top space and position 4 as the recommended
        // grid and never reads the entries there, so those two are empty placeholders.
        ArrayList<AppInfo> apps = readApps(SharedData.sectionAppsJson);
        apps.add(0, null);
        if (apps.size() >= 4) {
            apps.add(4, null);
        }

        ArrayList<AppInfo> recommendedApps = new ArrayList<>();
        for (String section : SharedData.appIdMap.values()) {
            if (!section.equals(SharedData.sectionAppsJson)) {
                recommendedApps.addAll(readApps(section));
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RankedAppListAdapter(this, apps, recommendedApps, "MoreAppActivity"));
    }

    /**
     * Reads a section's JSON array of apps; like the section adapters, the size, rating, download
     * and version labels are random picks from SharedData.
     */
    ArrayList<AppInfo> readApps(String json) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        Random r = new Random();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                try {
                    // An entry that lacks a field is skipped; the later ones are still read.
                    JSONObject obj = array.getJSONObject(i);
                    apps.add(new AppInfo(obj.getString("app_name"), obj.getString("icon_url"),
                            obj.getString("banner_url"), obj.getString("pkg_name"),
                            obj.getString("app_desc"), obj.getString("app_tag"),
                            SharedData.sizeLabels[r.nextInt(SharedData.sizeLabels.length)],
                            SharedData.ratingLabels[r.nextInt(SharedData.ratingLabels.length)],
                            SharedData.downloadCounts[r.nextInt(SharedData.downloadCounts.length)],
                            SharedData.versionLabels[r.nextInt(SharedData.versionLabels.length)]));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return apps;
    }
}
