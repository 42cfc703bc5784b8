/*
 * Shows a shuffled list of series, taken from one of AppConfig's shared lists according to the
 * "link" extra, in a RecyclerView with native ads mixed in. onCreate fills the static items list
 * and builds the adapter over that same list. The adapter's click handlers open a series, fetch
 * its story, or store it as a favorite. Native ads then load from one network, Facebook before
 * AdMob, and are spliced into items when they arrive, so entry positions shift after loading. The
 * search menu opens a dialog whose query copies matching non-ad entries into
 * AppConfig.favoriteObjects and opens another screen.
 */
package com.dormeren.mycima2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.adapters.SerieAdapter;
import com.dormeren.mycima2.ads.AdManager;
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.ads.SerieDatabaseHelper;
import com.dormeren.mycima2.listeners.ItemClickListener;
import com.dormeren.mycima2.models.FavoriteItem;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class mycima8 extends AppCompatActivity {

    LinearLayout bannerLayout;
    Toolbar toolbar;
    Dialog dialog;
    /**
     * One ad slot per four entries, by integer division: 10 entries give 2 slots, and fewer than 4
     * give 0. It is both the count requested from the Facebook manager and the bound of the
     * placement loop.
     */
    int adSlotCount;

    private com.google.android.gms.ads.AdLoader adLoader;
    private List<UnifiedNativeAd> gmsNativeAds = new ArrayList<>();
    /**
     * Indexed by slot number, so index i holds the ad placed at items index i*3+1.
     */
    private List<NativeAd> fbNativeAds = new ArrayList<>();
    NativeAdsManager fbAdsManager;
    AdManager adManager;
    RecyclerView recyclerView;
    /**
     * Holds FavoriteItem entries and ad objects side by side, so code that walks it must check the
     * type before casting, as searchSeries does.
     */
    public static List<Object> items;
    public SerieAdapter adapter;
    SerieDatabaseHelper favoritesDb;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        bannerLayout = findViewById(R.id.bannerseries);

        toolbar = findViewById(R.id.toolbarSeries);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

        items = new ArrayList<>();

        // The launching intent must carry an extras bundle. A missing "link" key reads as 0 and
        // selects the history list, while values other than 0 to 5 match no case and leave items
        // empty and adSlotCount at 0.
        int link = getIntent().getExtras().getInt("link");
        if (link != 0) {
            switch (link) {
                case 1:
                    // The shuffle reorders the shared AppConfig list in place, so other screens
                    // reading it see the new order; items then copies the references in that
                    // order.
                    Collections.shuffle(AppConfig.downloadObjects);
                    items.addAll(AppConfig.downloadObjects);
                    adSlotCount =  AppConfig.downloadObjects.size() / 4;
                    break;

                case 2:
                    Collections.shuffle(AppConfig.watchObjects);
                    items.addAll(AppConfig.watchObjects);
                    adSlotCount =  AppConfig.watchObjects.size() / 4;
                    break;
                case 3:
                    Collections.shuffle(AppConfig.searchObjects);
                    items.addAll(AppConfig.searchObjects);
                    adSlotCount =  AppConfig.searchObjects.size() / 4;
                    break;
                case 4:
                    Collections.shuffle(AppConfig.recentObjects);
                    items.addAll(AppConfig.recentObjects);
                    adSlotCount =  AppConfig.recentObjects.size() / 4;
                    break;
                case 5:
                    Collections.shuffle(AppConfig.pendingObjects);
                    items.addAll(AppConfig.pendingObjects);
                    adSlotCount =  AppConfig.pendingObjects.size() / 4;
                    break;
            }
        } else {
            Collections.shuffle(AppConfig.historyObjects);
            items.addAll(AppConfig.historyObjects);
            adSlotCount =  AppConfig.historyObjects.size() / 4;
        }


        favoritesDb = new SerieDatabaseHelper(this);
        dialog = new Dialog(this);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same items instance that ad loading later edits, which is why
        // every insert or removal below is followed by a notify call.
        adapter = new SerieAdapter(getApplicationContext(), items, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The cast relies on the tapped row being a series entry, since ad objects share
                // this list.
                FavoriteItem item = (FavoriteItem) items.get(position);
                // The title travels to mycima7 through its static field, while id and picture go
                // as extras.
                mycima7.seriesName = item.getTitle();
                Intent intent = new Intent(getApplicationContext(), mycima7.class);
                intent.putExtra("idSerie", item.getId());
                intent.putExtra("picture_url", item.getImage());
                // adManager is assigned further down in onCreate; clicks can only be delivered
                // after onCreate returns, so it is set by then.
                adManager.showInterstitialThenStart(intent);
            }

            @Override
            public void onStoryClick(View v, int position) {
                FavoriteItem item = (FavoriteItem) items.get(position);
                fetchStory(mycima8.this, item.getId(), item.getTitle(), item.getImage());
            }

            @Override
            public void onFavoriteClick(View v, int position) {
                FavoriteItem item = (FavoriteItem) items.get(position);
                addToFavorites(item); // تمرير الكائن الذي تم النقر عليه
            }
        });
        recyclerView.setAdapter(adapter);

        adManager = new AdManager(this, this);
        if (AppConfig.facebookEnabled) {
            loadFbNativeAds();
        } else if (AppConfig.admobEnabled) {
            // The last id in the AdMob list is the one used, matching the Facebook path, which
            // also takes its last id.
            loadGmsNativeAds(AppConfig.adMobNativeIds.get(AppConfig.adMobNativeIds.size() - 1));
        }
        adManager.showBannerAd(bannerLayout);

        mycima5.showLoadingDialog(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            showSearchDialog();
            return true;
        } else return super.onOptionsItemSelected(item);
    }


    void showSearchDialog() {

        View view = getLayoutInflater().inflate(R.layout.search_dialog, null);

        AlertDialog.Builder sbuilder = new AlertDialog.Builder(this, R.style.MaDialog);
        sbuilder.setView(view);
        sbuilder.setCancelable(true);
        @SuppressLint("InflateParams") final AlertDialog alertDialog = sbuilder.create();

        EditText editText = view.findViewById(R.id.edit_text);
        TextView search_btn = view.findViewById(R.id.btn_search);
        RelativeLayout relativeLayout = view.findViewById(R.id.nativesearch);
        adManager.showNativeAdIntoLayout(relativeLayout);

        alertDialog.show();
        // A whitespace-only query leaves the dialog open and does nothing; otherwise the untrimmed
        // text is searched.
        search_btn.setOnClickListener(v -> onSearchSubmit(editText, alertDialog, v));
    }

    private void onSearchSubmit(EditText editText, AlertDialog alertDialog, View v) {



        String query = editText.getText().toString();

        if (!query.trim().equals("")) {


            alertDialog.dismiss();


            searchSeries(query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_episodes, menu);

        return super.onCreateOptionsMenu(menu);
    }



    private void addToFavorites(FavoriteItem item) {
        // تحقق مما إذا كان العنصر موجودًا بالفعل في المفضلة
        Cursor cursor = favoritesDb.findFavorite(item.getId());
        // Any returned row counts as already stored; only the presence of a row is checked, not
        // its contents.
        boolean itemExists = false;

        while (cursor.moveToNext()) {
            // إذا وجد العنصر، قم بتعيين itemExists إلى true
            itemExists = true;
        }
        // The cursor is closed before the insert so the read is finished before the database is
        // written.
        cursor.close();

        if (itemExists) {
            showToast(getString(R.string.alreadyinfavorite));

        } else {

            boolean insertSuccess = favoritesDb.addFavorite(item.getId(), item.getTitle(), item.getImage());
            if (insertSuccess) {
                showToast(getString(R.string.addedfavorite));

            } else {

                showToast(getString(R.string.notaddtofavorite));
            }
        }
        // Dismissing the shared dialog has no effect when it is not showing.
        dialog.dismiss();
    }



    /**
     * Slot position maps to items index position*3+1. Slot 0 goes to index 1; once it is in, slot
     * 1 goes to index 4, leaving two series rows between consecutive ads.
     */
    private void placeFbAd(int position, NativeAd ad) {
        int pos = (position * 3);
        Log.d("z", "count ads fb 1" + pos);
        // A null ad returns before either list is touched, so that slot gets nothing.
        if (ad == null) return;

        // If this slot already holds an ad, it is unregistered and removed from both lists before
        // the new one takes its place.
        if (fbNativeAds.size() > position && fbNativeAds.get(position) != null) {
            fbNativeAds.get(position).unregisterView();
            items.remove(pos + 1);
            fbNativeAds.remove(position);
            adapter.notifyDataSetChanged();
        }

        // add(position, ...) needs position to be at most the list size, which holds because slots
        // are filled in order from 0.
        fbNativeAds.add(position, ad);

        int m = pos + 1;
        // Insertion happens only at an index strictly inside items, so no ad is appended at the
        // very end. The ad is still kept in fbNativeAds.
        if (items.size() > m) {
            items.add(m, ad);
            adapter.notifyItemInserted(m);
        }
    }


    void loadFbNativeAds() {
        fbAdsManager = new NativeAdsManager(getApplicationContext(), AppConfig.facebookNativeIds.get(AppConfig.facebookNativeIds.size() - 1), adSlotCount);
        fbAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                Log.d("z", "error fb native in recycler :" + adError.getErrorMessage());
            }

            @Override
            public void onAdsLoaded() {
                fbAdsManager.getUniqueNativeAdCount();
                // Slots are walked from 0 upward so each index computed in placeFbAd accounts for
                // the ads already inserted before it.
                for (int i = 0; i < adSlotCount; i++) {
                    NativeAd ad = fbAdsManager.nextNativeAd();
                    placeFbAd(i, ad);
                }
            }
        });
        fbAdsManager.loadAds();
    }


    /**
     * Builds the story dialog with a native ad slot and its name, type and description texts, then
     * loads the picture into the image view with Glide.
     */
    public void showStoryDialog(Activity activity, String name ,String description, String picture, String type) {
        LayoutInflater inflater = LayoutInflater.from(activity); // تمرير السياق

        View view = inflater.inflate(R.layout.story_dialog, null);


        AlertDialog.Builder sbuilder = new AlertDialog.Builder(activity, R.style.MaDialog);
        sbuilder.setView(view);
        sbuilder.setCancelable(true);
        @SuppressLint("InflateParams") final android.app.Dialog storyDialog = sbuilder.create();



        TextView namE = view.findViewById(R.id.name);
        TextView descriptioN = view.findViewById(R.id.story);
        ImageView imageView = view.findViewById(R.id.img);
        TextView typeSerie = view.findViewById(R.id.item_type);
        RelativeLayout relativeLayout = view.findViewById(R.id.nativestory);
        adManager.showNativeAdIntoLayout(relativeLayout);


        namE.setText(name);
        typeSerie.setText(type);
        descriptioN.setText(description);

        // تحميل الصورة باستخدام Glide
        com.bumptech.glide.Glide.with(activity)
                .load(picture) // رابط الصورة
                .into(imageView);

        storyDialog.show();
    }

    private void insertGmsAds() {
        // Returning on an empty list keeps the offset division below from dividing by zero.
        if (gmsNativeAds.size() <= 0) return;

        try {
            // Spreads ads evenly. With 10 entries and 3 ads, offset is 10/3+1 = 4, so ads go in at
            // 1, 5 and 9, with each index counted after the earlier inserts.
            int offset = (items.size() / gmsNativeAds.size()) + 1;
            int index = 1;
            for (UnifiedNativeAd ad : gmsNativeAds) {
                items.add(index, ad);
                index = index + offset;
            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.d("z", "Native not replace correct : " + e);
        }
    }

    private void loadGmsNativeAds(String id) {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, id);

        builder.forUnifiedNativeAd(ad -> {
            gmsNativeAds.add(ad);
            // Each ad is collected as it arrives, but insertion waits until the loader reports it
            // is no longer loading, so all ads are spliced in one pass.
            if (!adLoader.isLoading()) insertGmsAds();
        });

        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("z", "The previous native ad failed to load.");
                // A failure also triggers insertion, placing whatever ads did load.
                if (!adLoader.isLoading()) insertGmsAds();
            }
        });

        adLoader = builder.build();
        // Asks for up to 5 native ads in one request.
        adLoader.loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), 5);
    }


    // جلب القصة من الـ API
    public void fetchStory(Activity activity, String id, String name, String pictureUrl) {
        // إنشاء طلب JSON
        Request<JSONArray> request = new com.android.volley.toolbox.JsonArrayRequest(
                AppConfig.defaultCategoryId + AppConfig.apiBaseUrl + id,
                response -> {
                    // The JSON array is handed to openStoryFromJson on the main thread, where
                    // Volley delivers responses.
                    openStoryFromJson(activity, name, pictureUrl, response);
                },
                error -> {
                }
        );
        // Caching is turned off and the new queue's cache cleared so the story is read from the
        // network each time; every call creates its own queue.
        request.setShouldCache(false);

        // إضافة الطلب إلى قائمة الطلبات
        RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        requestQueue.getCache().clear();
        requestQueue.add(request);
    }

    private void openStoryFromJson(Activity activity, String name, String pictureUrl, JSONArray response) {
        try {
            // Expects the description at index 0 and the type at index 1; a shorter array throws
            // JSONException, which is printed, and no dialog opens.
            showStoryDialog(activity, name, response.getString(0), pictureUrl , response.getString(1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    void searchSeries(String query)  {

        for (int i = 0; i < items.size(); i++) {
            // Both ad types are skipped so that only FavoriteItem entries reach the cast.
            if (!(items.get(i) instanceof UnifiedNativeAd) && !(items.get(i) instanceof NativeAd)) {
                FavoriteItem item = (FavoriteItem) items.get(i);
                // Matching is a case-insensitive substring test: "Dark" matches a title "The Dark
                // Night".
                if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    // A new FavoriteItem copy is appended to the shared list rather than the entry
                    // from items.
                    AppConfig.favoriteObjects.add(new FavoriteItem(item.getTitle(), item.getImage(), item.getId()));
                }
            }
        }

        // The check reads the whole shared list, so entries already in it before this call also
        // count.
        if (AppConfig.favoriteObjects.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.nothingfound), Toast.LENGTH_SHORT).show();
        } else {
            // بناء النية والانتقال إلى النشاط الجديد
            Intent intent = new Intent(getApplicationContext(), mycima3.class);
            // mycima3 is launched with searchIntent set to 1.
            intent.putExtra("searchIntent", 1);
            startActivity(intent);
        }
    }
    void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

}
