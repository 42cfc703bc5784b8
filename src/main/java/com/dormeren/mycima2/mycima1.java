/*
 * Lists the episodes of one season and opens the player screen for the episode tapped. onCreate
 * wires the adapter to the titles list before any data arrives, so the list starts empty. A single
 * network request then refills titles and urls together and notifies the adapter. Both lists share
 * indices, which lets the tap handler take the url at the tapped row's position.
 */
package com.dormeren.mycima2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.adapters.EpisodeAdapter;
import com.dormeren.mycima2.listeners.ClickListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Episodes of one season. Started by mycima7 with the "saison" extra; the episode list is read
 * from mycima7.seriesUrl + "." + saison as an array of [title, url] rows, and a click opens the
 * player with that row's url.
 */
public class mycima1 extends AppCompatActivity {
    TextView titleView;
    RecyclerView episodeList;
    EpisodeAdapter adapter;
    String saison;
    /**
     * Kept parallel to urls: titles at index i and urls at index i describe the same episode.
     */
    List<String> titles = new ArrayList<>();
    List<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episodes);

        titleView = findViewById(R.id.episodes_title);
        episodeList = findViewById(R.id.episodes_list);
        episodeList.setLayoutManager(new LinearLayoutManager(this));

        saison = getIntent().getStringExtra("saison");
        // The series name is kept in the static mycima7.seriesName; without it the season is shown.
        titleView.setText(mycima7.seriesName != null ? mycima7.seriesName : saison);

        adapter = new EpisodeAdapter(this, titles, new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String url = urls.get(position);
                startActivity(new Intent(getApplicationContext(), mycima2.class).putExtra("url", url));
            }
        });
        episodeList.setAdapter(adapter);

        // With a seriesUrl of "s" and a saison of "2", the request goes to "s.2".
        loadEpisodes(mycima7.seriesUrl + "." + saison);
    }

    private void loadEpisodes(String url) {
        RequestQueue requestQueue;
        Request<JSONArray> request = new JsonArrayRequest(url,
                response -> onEpisodesLoaded(response),
                error -> Log.d("z", " error episodes " + error.getMessage()));

        // Caching is off and the queue's cache is cleared, so each opening of the screen fetches
        // the list again instead of reusing a stored response.
        request.setShouldCache(false);
        // A new queue is made on every call.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    /**
     * Rows are added in order; a malformed row stops the parsing, and the rows read before it are
     * still shown.
     */
    private void onEpisodesLoaded(JSONArray response) {
        // Both lists are cleared together so that their indices keep matching.
        titles.clear();
        urls.clear();
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONArray row = response.getJSONArray(i);
                String title = row.getString(0);
                String url = row.getString(1);
                // Both strings are read before either is added, so a row without a url adds
                // neither. For example, [["E1","u1"],["E2"]] leaves titles as [E1] and urls as
                // [u1].
                titles.add(title);
                urls.add(url);
            }
        } catch (JSONException e) {
            Log.d("z", "Exception episodes " + e.getMessage());
        }
        adapter.notifyDataSetChanged();
    }
}
