/*
 * Login screen that checks the typed username and password against the pair stored by
 * AdPreferences and, on a match, opens mycima5 after an interstitial; the register and
 * forgot-password links open mycima6. onCreate also fills the ad containers according to which ad
 * networks AppConfig enables. When both networks are on, it alternates the banner network between
 * launches. It also gives each of the first six shared menu categories a random picture from its
 * matching list.
 */
package com.dormeren.mycima2;

import static com.dormeren.mycima2.ads.AppConfig.admobEnabled;
import static com.dormeren.mycima2.ads.AppConfig.downloadObjects;
import static com.dormeren.mycima2.ads.AppConfig.facebookEnabled;
import static com.dormeren.mycima2.ads.AppConfig.historyObjects;
import static com.dormeren.mycima2.ads.AppConfig.menuItems;
import static com.dormeren.mycima2.ads.AppConfig.pendingObjects;
import static com.dormeren.mycima2.ads.AppConfig.recentObjects;
import static com.dormeren.mycima2.ads.AppConfig.searchObjects;
import static com.dormeren.mycima2.ads.AppConfig.watchObjects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dormeren.mycima2.ads.AdManager;
import com.dormeren.mycima2.ads.AdPreferences;
import com.dormeren.mycima2.models.Category;
import com.dormeren.mycima2.models.FavoriteItem;

import java.util.Random;

public class mycima4 extends AppCompatActivity {

TextView loginButton,registerLink ,forgetPasswordLink;
    EditText usernameField,passwordField;
    AdManager adHelper;
    RelativeLayout bannerAdContainer ,nativeAdContainer ;
    AdPreferences prefs ;
    /**
     * Both fields must equal the stored pair: index 0 holds the username and 1 the password. The
     * non-short-circuit & evaluates both comparisons. A mismatch preloads an interstitial and
     * shows a toast.
     */
    private void onLoginClicked(View v) {

        boolean isSaved = usernameField.getText().toString().equals(prefs.getCredentials().get(0)) &
        passwordField.getText().toString().equals(prefs.getCredentials().get(1));


        if (isSaved) {

            final Intent intent = new Intent(getApplicationContext(), mycima5.class);
            adHelper.showInterstitialThenFinish(intent);
        }else{
            adHelper.preloadInterstitial();
            Toast.makeText(getApplicationContext(), "Username or Password are incorrect", Toast.LENGTH_SHORT).show();

        }

    }
    private void onRegisterClicked(View v) {
        final Intent intent = new Intent(getApplicationContext(), mycima6.class);
        adHelper.showInterstitialThenFinish(intent);

    }

    /**
     * Unlike register, this adds the from=forget extra and calls showInterstitialThenStart rather
     * than showInterstitialThenFinish.
     */
    private void onForgetPasswordClicked(View v) {
        final Intent intent = new Intent(getApplicationContext(), mycima6.class).putExtra("from","forget");
        adHelper.showInterstitialThenStart(intent);
    }

    /**
     * For menu positions 0 to 5, rebuilds the Category with the same name and url but with the
     * image of a random item from the history, download, watch, search, recent and pending lists
     * respectively. Positions 6 and up are left alone. Each list used must be non-empty, since
     * Random.nextInt(0) throws IllegalArgumentException, and its items must be FavoriteItem.
     */
    public void randomizeMenuImages(){

        int x = 0;

        for (x = 0; x < menuItems.size(); x++) {

            switch (x){

                case 0:
                    FavoriteItem item1 = (FavoriteItem) historyObjects.get(new Random().nextInt(historyObjects.size()));
                    menuItems.set(0,new Category(x, menuItems.get(x).getName(), menuItems.get(x).getUrl(),item1.getImage()));

                    break;
                case 1:
                    FavoriteItem item2 = (FavoriteItem) downloadObjects.get(new Random().nextInt(downloadObjects.size()));
                    menuItems.set(1,new Category(x, menuItems.get(x).getName(), menuItems.get(x).getUrl(),item2.getImage()));

                    break;
                case 2:
                    FavoriteItem item3 = (FavoriteItem) watchObjects.get(new Random().nextInt(watchObjects.size()));
                    menuItems.set(2,new Category(x, menuItems.get(x).getName(), menuItems.get(x).getUrl(),item3.getImage()));

                    break;
                case 3:
                    FavoriteItem item4 = (FavoriteItem) searchObjects.get(new Random().nextInt(searchObjects.size()));
                    menuItems.set(3,new Category(x, menuItems.get(x).getName(), menuItems.get(x).getUrl(),item4.getImage()));

                    break;
                case 4:
                    FavoriteItem item5 = (FavoriteItem) recentObjects.get(new Random().nextInt(recentObjects.size()));
                    menuItems.set(4,new Category(x, menuItems.get(x).getName(), menuItems.get(x).getUrl(),item5.getImage()));

                    break;
                case 5:
                    FavoriteItem item6 = (FavoriteItem) pendingObjects.get(new Random().nextInt(pendingObjects.size()));
                    menuItems.set(5,new Category(x, menuItems.get(x).getName(), menuItems.get(x).getUrl(),item6.getImage()));

                    break;

            }

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = new AdPreferences(getApplicationContext());
        adHelper = new AdManager(getApplicationContext(),this);

        passwordField = findViewById(R.id.password);
        usernameField = findViewById(R.id.username);
        registerLink = findViewById(R.id.register);
        loginButton = findViewById(R.id.login);
        forgetPasswordLink = findViewById(R.id.forgetpassword);

        bannerAdContainer = findViewById(R.id.nativebannerlogin);
        nativeAdContainer = findViewById(R.id.nativelogin);


        adHelper.showNativeAdIntoLayout(nativeAdContainer);

        // With both networks on, the app-open ad and Facebook banner always load, and the stored
        // network value alternates per launch. "adsfan" switches to "adsadmb"; "adsadmb" also
        // loads a native ad into the same container and switches back to "adsfan". Any other
        // stored value changes nothing.
        if (facebookEnabled & admobEnabled){
            adHelper.showAdMobAppOpenAd(true);
            adHelper.loadFacebookNativeBanner(bannerAdContainer);
              if (prefs.getAdNetwork().equals("adsfan")) {
                prefs.setAdNetwork("adsadmb");
                }else if(prefs.getAdNetwork().equals("adsadmb")){
                adHelper.showNativeAdIntoLayout(bannerAdContainer);
                  prefs.setAdNetwork("adsfan");
                }
            }else if(facebookEnabled){
            adHelper.loadFacebookNativeBanner(bannerAdContainer);
        }
        else if (admobEnabled){
            adHelper.showAdMobAppOpenAd(true);
            adHelper.showNativeAdIntoLayout(bannerAdContainer);
        }


        loginButton.setOnClickListener(this::onLoginClicked);
        registerLink.setOnClickListener(this::onRegisterClicked);
        forgetPasswordLink.setOnClickListener(this::onForgetPasswordClicked);
        // Runs each time this screen is created, so the menu pictures change on every visit.
        randomizeMenuImages();
        mycima5.showLoadingDialog(this);
    }
}
