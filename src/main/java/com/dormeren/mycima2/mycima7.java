/*
 * Shows a series picture, its story and a list of seasons fetched as a JSON array from a URL built
 * from AppConfig and the idSerie extra. The response carries the story at index 0 and the season
 * names at index 2. The names fill the static seasons list, which drives a SeasonAdapter whose
 * clicks open mycima1 with the chosen season, or close the screen when playing is off.
 */
package com.dormeren.mycima2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.adapters.SeasonAdapter;
import com.dormeren.mycima2.ads.AdManager;
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.listeners.ClickListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class mycima7 extends AppCompatActivity {
    RecyclerView seasonList;
    TextView storyView;
    ImageView pictureView;
    String serieId;
    /**
     * Static, so the last values set here stay visible to other classes after this screen closes.
     */
    public static String seriesUrl, pictureUrl, seriesName;
    public static List<String> seasons;
    Intent intent;
    AdManager adHelper;
    RelativeLayout adPlaceholder;


    private void loadSeasons(String url) {
        RequestQueue requestQueue;
        // On a network error only a log line is written and the season list never gets an adapter.
        Request<JSONArray> request = new JsonArrayRequest(url,
                response -> onSeasonsLoaded(response),
                error -> Log.d("z", " error saison " + error.getMessage()));

        // Caching is disabled and the queue's cache cleared so each load fetches fresh data; a new
        // queue is created on every call.
        request.setShouldCache(false);
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    private void onSeasonsLoaded(JSONArray response) {


        try {

            storyView.setText(response.getString(0));
            JSONArray saisons = response.getJSONArray(2);
            for (int i = 0; i < saisons.length(); i++) {
                seasons.add(saisons.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, showing whatever seasons were added before it.
        setupSeasonList();

    }

    private void setupSeasonList() {
        SeasonAdapter adapter = new SeasonAdapter(this, seasons, pictureUrl, new ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (AppConfig.playEnabled) {
                    adHelper.showInterstitialThenStart(new
                            Intent(getApplicationContext(), mycima1.class).putExtra("saison", seasons.get(position)));
                } else {
                    finish();
                }
            }
        });
        seasonList.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saison);
        mycima5.showLoadingDialog(this);

        pictureView = findViewById(R.id.episode_picture);
        // Reset on every create because the list is static and would otherwise keep a previous
        // series' seasons.
        seasons = new ArrayList<>();
        seasonList = findViewById(R.id.RecyclerView);
        storyView = findViewById(R.id.story);
        intent = getIntent();
        pictureUrl = intent.getStringExtra("picture_url");
        serieId = intent.getStringExtra("idSerie");
        // The URL is AppConfig.defaultCategoryId, then apiBaseUrl, then the series id, joined in
        // that order.
        seriesUrl =AppConfig.defaultCategoryId+ AppConfig.apiBaseUrl + serieId;


        seasonList.setHasFixedSize(true);
        seasonList.setLayoutManager(new LinearLayoutManager(this));
        Glide.with(getApplicationContext())
                .load(pictureUrl)

                .into(pictureView);

        loadSeasons(seriesUrl);

        // native ad
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        // adHelper is assigned after the request starts; Volley delivers responses on the main
        // thread only after onCreate returns, so season clicks find it set.
        adHelper = new AdManager(this, this);

        adHelper.showNativeAdIntoLayout(adPlaceholder);
    }
}
