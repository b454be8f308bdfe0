package com.brivolia.apps.cameratranslator;

import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the saved translations. Each row has both language names and texts, a control that speaks
 * the translation in the output locale (the entry's value) and a control that deletes the row and
 * its database record.
 */
public class HistoryAdapter extends BaseAdapter {

    private final Nova_MainActivity activity;
    private final ArrayList<AppEntry> entries;
    private final LayoutInflater inflater;
    private TextToSpeech textToSpeech;
    private boolean ttsReady;

    public HistoryAdapter(Nova_MainActivity activity, ArrayList<AppEntry> entries) {
        this.activity = activity;
        this.entries = entries;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public AppEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return entries.get(position).getCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.nova_row_history, parent, false);
        final AppEntry entry = entries.get(position);
        ((TextView) view.findViewById(R.id.txt_list_textin)).setText(entry.getName() + ": " + entry.getUrl());
        ((TextView) view.findViewById(R.id.txt_list_textout)).setText(entry.getDescription() + ": " + entry.getImageUrl());
        view.findViewById(R.id.btn_speak_history).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                speak(entry);
            }
        });
        view.findViewById(R.id.btn_delete_history).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                entries.remove(entry);
                TranslateDatabase database = new TranslateDatabase(activity);
                database.deleteTranslation(entry);
                database.close();
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void addEntry(AppEntry entry, int index) {
        entries.add(index, entry);
        notifyDataSetChanged();
    }

    /**
     * The engine is started on the first tap and speaks that entry once it reports ready; taps
     * before then are dropped.
     */
    private void speak(final AppEntry entry) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                public void onInit(int status) {
                    ttsReady = status == TextToSpeech.SUCCESS;
                    // The engine may have been released before it got ready.
                    if (ttsReady && textToSpeech != null) {
                        say(entry);
                    }
                }
            });
        } else if (ttsReady) {
            say(entry);
        }
    }

    private void say(AppEntry entry) {
        textToSpeech.setLanguage(new Locale(entry.getValue()));
        textToSpeech.speak(entry.getImageUrl(), TextToSpeech.QUEUE_FLUSH, null);
    }

    public void release() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
