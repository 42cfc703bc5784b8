/*
 * Shows either the user's favorite series or search results held in the shared static
 * AppConfig.favoriteObjects list, with native ads mixed into it. onCreate reads the searchIntent
 * extra: 0 loads favorites from the database helper first, and 1 shows the list as it already is.
 * In both cases the same static list goes to SerieAdapter, whose callbacks open details, fetch a
 * story over Volley into a dialog, or toggle the favorite. Ads come from AdMob when enabled,
 * batched and spread evenly, or else from Facebook, one per index near every third slot. Because
 * the list is static, every insert or removal is paired with an adapter notify call, and
 * onBackPressed clears it for the next visit.
 */
package com.dormeren.mycima2;

import static com.dormeren.mycima2.ads.AppConfig.adMobNativeIds;
import static com.dormeren.mycima2.ads.AppConfig.admobEnabled;
import static com.dormeren.mycima2.ads.AppConfig.facebookEnabled;
import static com.dormeren.mycima2.ads.AppConfig.facebookNativeIds;
import static com.dormeren.mycima2.ads.AppConfig.favoriteObjects;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormeren.mycima2.adapters.SerieAdapter;
import com.dormeren.mycima2.ads.AdManager;
import com.dormeren.mycima2.ads.AppConfig;
import com.dormeren.mycima2.ads.SerieDatabaseHelper;
import com.dormeren.mycima2.listeners.ItemClickListener;
import com.dormeren.mycima2.models.FavoriteItem;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class mycima3 extends AppCompatActivity {

    RecyclerView recyclerView ;

    SerieDatabaseHelper dbHelper;
    /**
     * One ad per four list items, rounded down; for example, 13 items give 3. It is computed in
     * onCreate after the list is filled, and used as the Facebook request size and loop count.
     */
    int adCount;

    SerieAdapter adapter;

    AdManager adHelper ;

    NativeAdsManager nativeAdsManager;

    /**
     * Holds AdMob ads as they arrive, so they can be inserted together once the loader stops
     * loading.
     */
    private List<UnifiedNativeAd> pendingAdmobAds = new ArrayList<>();
    private com.google.android.gms.ads.AdLoader admobNativeLoader;

    /**
     * Holds Facebook ads by request index, so an ad being replaced can be unregistered from its
     * view.
     */
    private List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Ad number index is placed just after list position index*3, at index*3+1: index 0 goes to
     * position 1 and index 2 to position 7. An ad already held at the same index is first
     * unregistered and removed from both lists. The new ad joins the visible list only when the
     * list is longer than the target position; otherwise it is kept in nativeAds but not shown.
     */
    private void insertNativeAd(int index, NativeAd  ad) {
        int pos = index*3;
        Log.d("z","count ads fb 1"+pos);
        if (ad == null) {
            return;
        }
        if (nativeAds.size()> index && nativeAds.get(index) != null) {
            nativeAds.get(index).unregisterView();
            favoriteObjects.remove(pos+1);
            nativeAds.remove(index);
            adapter.notifyDataSetChanged();
        }
        nativeAds.add(index, ad);
        if (favoriteObjects.size() >pos+1) {
            favoriteObjects.add(pos + 1, ad);
            adapter.notifyItemInserted(pos+1);

        }
    }



    /**
     * Spreads the pending ads evenly. With 12 items and 3 ads, part is 4 and space 5, so the ads
     * land at 1, 6 and 11, each index counted in the list as it grows. The size check keeps the
     * division from dividing by zero. An exception is logged, and the ads inserted before it stay
     * in the list without a notify call.
     */
    private void insertPendingAdmobAds()  {
        if(pendingAdmobAds.size()<=0)
            return;

        try {
            int index = 1;
            int size = favoriteObjects.size();
            int part = size / pendingAdmobAds.size();
            int space = part+1;

            for (UnifiedNativeAd ad : pendingAdmobAds){
                favoriteObjects.add(index,ad);
                index+=space;

            }
            adapter.notifyDataSetChanged();

        }catch (Exception e){
            Log.d("z","Native not replace correct : "+e);
        }



    }


    /**
     * Appends one FavoriteItem per database row, reading title, image and id from columns 1, 2 and
     * 3. It appends rather than replaces, so favoriteObjects must be empty on entry to avoid
     * duplicates. An empty result shows a toast and finishes the activity.
     */
    void loadFavorites(){
        Cursor cursor = dbHelper.getAllFavorites();
        while (cursor.moveToNext()){
            FavoriteItem favoriteItem = new FavoriteItem();
            String idCat = cursor.getString(3);
            String title = cursor.getString(1);
            String img = cursor.getString(2);
            favoriteItem.setId(idCat);
            favoriteItem.setTitle(title);
            favoriteItem.setImage(img);
            favoriteObjects.add(favoriteItem);
        }
        cursor.close();
        if (favoriteObjects.isEmpty()) {
            showToast(getString(R.string.favorite_empty));
            finish();
        }

    }
    /**
     * The adapter is given categoryList, but the click callbacks read favoriteObjects by position.
     * onCreate passes favoriteObjects itself, so both refer to the same list.
     */
    void setupAdapter(List<Object> categoryList){
        Log.d("z","size list object inside set adapter "+ favoriteObjects.size());
        adapter = new SerieAdapter(getApplicationContext(),categoryList, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The cast requires the tapped row to hold a FavoriteItem rather than one of the
                // ad objects inserted into the same list.
                FavoriteItem item = (FavoriteItem) favoriteObjects.get(position);
                // The static mycima7.seriesName is set before the intent is started.
                mycima7.seriesName= item.getTitle();
               final Intent intent = new Intent(getApplicationContext(), mycima7.class);
                intent.putExtra("idSerie",item.getId());
                intent.putExtra("picture_url",item.getImage());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adHelper.showInterstitialThenStart(intent);



            }

            @Override
            public void onStoryClick(View v, int position) {
                FavoriteItem item = (FavoriteItem) favoriteObjects.get(position);
                fetchStory(mycima3.this,item.getId(),item.getTitle(),item.getImage());



            }

            @Override
            public void onFavoriteClick(View v, int position) {
                if (!favoriteObjects.isEmpty()){
                    FavoriteItem item = (FavoriteItem) favoriteObjects.get(position);
                    toggleFavorite(position,item);
                }else {
                    FavoriteItem item = (FavoriteItem) favoriteObjects.get(position);
                    addToFavorites(item);
                }

            }
        });

        recyclerView.setAdapter(adapter);


    }


    /**
     * The helper's boolean result only picks which toast to show; the displayed list is not
     * changed.
     */
    void addToFavorites(FavoriteItem favoriteModel) {
        boolean boo = dbHelper.addFavorite(favoriteModel.getId(),
                favoriteModel.getTitle(), favoriteModel.getImage());
        if (boo) {
            showToast(getString(R.string.addedfavorite));

       }else{
            showToast(getString(R.string.notaddtofavorite));
        }

    }

    /**
     * Deletes the favorite by id from the database, then removes the same position from the list
     * and notifies the adapter, keeping rows and positions in step. Removing the last item shows a
     * toast and finishes the activity.
     */
    void removeFavorite(int pos ,FavoriteItem item) {
        String itemid = item.getId();
        dbHelper.deleteFavorite(itemid);
        favoriteObjects.remove(pos);
        adapter.notifyItemRemoved(pos);
        if (favoriteObjects.isEmpty()) {
            showToast(getString(R.string.favorite_empty));
            finish();
        }
    }

    /**
     * Any row returned for the id counts as present. Present items are removed and absent ones are
     * added back. The cursor is closed before either branch touches the database again.
     */
    void toggleFavorite(int pos , FavoriteItem item){
        Cursor cursor = dbHelper.findFavorite(item.getId());
        boolean hasRecords =false;
        while (cursor.moveToNext()) {
            hasRecords = true;
        }
        cursor.close();
        if (hasRecords){
            removeFavorite(pos ,item);
        }else {
            addToFavorites(item);
        }

    }


    /**
     * The URL is the concatenation of defaultCategoryId, apiBaseUrl and the id, in that order. A
     * new queue is created on each call, caching is off and the queue's cache is cleared, so every
     * tap goes to the network. The error listener does nothing, so a failed request shows no
     * dialog.
     */
    public void fetchStory(final Activity activity, String idStory,String name,String image) {
        Request<JSONArray> serieDetailsRequest =
                new com.android.volley.toolbox.JsonArrayRequest(AppConfig.defaultCategoryId + AppConfig.apiBaseUrl +idStory,
                        response -> {
                            showStoryFromJson(activity,name,image,response);
                        },error -> { });


        serieDetailsRequest.setShouldCache(false);
        RequestQueue requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        requestQueue.getCache().clear();
        requestQueue.add(serieDetailsRequest);
    }
        /**
         * Expects the story text at array index 0 and the type at index 1. A shorter array makes
         * getString throw; that is caught and printed, and no dialog appears.
         */
        private void showStoryFromJson(Activity activity ,String name,String image,JSONArray jsonArray){
            try {
                String story = jsonArray.getString(0);
                String type = jsonArray.getString(1);
                showStoryDialog(activity,name,story,image,type);

            } catch (JSONException e) {
                e.printStackTrace();

            }


        }
    public void showStoryDialog(Activity activity ,String name,String story , String image , String type){

        // Inflated without a parent because the dialog supplies its own frame through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.story_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.MaDialog);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog  dialog = builder.create();
        TextView textName = dialogView.findViewById(R.id.name);
         TextView textStory = dialogView.findViewById(R.id.story);
        ImageView img = dialogView.findViewById(R.id.img);
        TextView item_type = dialogView.findViewById(R.id.item_type);
        RelativeLayout nativeDialog  = dialogView.findViewById(R.id.nativestory);

         adHelper.showNativeAdIntoLayout(nativeDialog);
        textName.setText(name);
        item_type.setText(type);
        textStory.setText(story);
        // Glide loads the image asynchronously, so the dialog can appear before the picture does.
        Glide.with(activity).load(image).into(img);

        dialog.show();
}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_and_search);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSearchAndFavorite);

          Log.d("z","size  "+favoriteObjects.size());
           recyclerView.setLayoutManager(new LinearLayoutManager(this));
           dbHelper = new SerieDatabaseHelper(this);
        Bundle bundle = getIntent().getExtras();
           // The intent must carry extras, since getExtras returns null otherwise. Any value other
           // than 0 or 1 sets no adapter.
           int x = bundle.getInt("searchIntent");
        if ( x == 0){
              loadFavorites();
              setupAdapter(favoriteObjects);
              Log.d("z","from favorite");
        }else if(x==1){
            Log.d("z","from search");
            setupAdapter(favoriteObjects);
        }

        // Computed only after the list has been filled for either mode, so ad counts reflect what
        // is shown.
        adCount = favoriteObjects.size()/4;
        adHelper = new AdManager(this,this);

        if(admobEnabled){
            // AdMob is asked for ads only when more than 5 items are listed, using the last unit
            // id in adMobNativeIds. Facebook is used only when AdMob is disabled, with no size
            // check, so fewer than 4 items give an adCount of 0.
            if (favoriteObjects.size()>5)
              loadAdmobNativeAds(adMobNativeIds.get(adMobNativeIds.size()-1));
        }else if(facebookEnabled){
            loadFacebookNativeAds();
        }

        mycima5.showLoadingDialog(this);


    }
    void loadFacebookNativeAds(){
        nativeAdsManager = new NativeAdsManager(getApplicationContext(), facebookNativeIds.get(facebookNativeIds.size()-1), adCount);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdError(AdError adError) {
                Log.d("z","error fb native in recycler :"+adError.getErrorMessage());


            }

            @Override
            public void onAdsLoaded() {
                nativeAdsManager.getUniqueNativeAdCount();
                // Asks for adCount ads whatever the loaded count is; insertNativeAd returns at
                // once for a null ad.
                for (int i = 0; i < adCount; i++) {
                    NativeAd ad = nativeAdsManager.nextNativeAd();
                    insertNativeAd(i, ad);
                }



            }
        });
        nativeAdsManager.loadAds();
    }


    private void loadAdmobNativeAds(String adUnitKey) {
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitKey);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                pendingAdmobAds.add(nativeAd);

                // While the loader is still loading, ads only accumulate. The pending list is
                // inserted after a callback that finds loading finished, whether that callback is
                // a success or the failure handler below.
                if (!admobNativeLoader.isLoading()) {
                    insertPendingAdmobAds();
                }

            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                Log.e("z", "The previous native ad failed to load.");
                if (!admobNativeLoader.isLoading()) {
                    insertPendingAdmobAds();
                }
            }
        });

         // The field is assigned before loadAds, so it is already set when the callbacks above
         // read it.
         admobNativeLoader = builder.build();
        final AdRequest adRequest = new AdRequest.Builder().build();
         // Requests up to 5 ads in one batch.
         admobNativeLoader.loadAds(adRequest,5);


    }


    @Override
    public void onBackPressed() {
        // Clears the static list so the next visit, from favorites or search, starts empty instead
        // of appending to old items.
        favoriteObjects.clear();
        super.onBackPressed();
    }


    void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

    }
}
