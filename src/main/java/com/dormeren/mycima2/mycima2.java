package com.dormeren.mycima2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dormeren.mycima2.ads.AdManager;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.t;
import com.google.android.exoplayer2.upstream.y;

import d.b.b.b.i1;
import d.b.b.b.j2.v0;
import d.b.b.b.k1;
import d.b.b.b.l1;
import d.b.b.b.l2.l;
import d.b.b.b.m2.n0;
import d.b.b.b.p0;
import d.b.b.b.v1;
import d.b.b.b.x1;
import d.b.b.b.z0;

import java.io.IOException;
import java.util.List;

/**
 * Plays the URL passed as the "url" extra full-screen, with a fullscreen toggle, a native ad and
 * an optional interstitial.
 */
public class mycima2 extends AppCompatActivity {

    String url;
    v1 player;
    PlayerView playerView;
    ProgressBar spinner;
    Intent intent;
    FrameLayout fullscreenContainer;
    ImageView fullscreenIcon;
    boolean isFullscreen = false;
    RelativeLayout adPlaceholder ;

    AdManager adHelper ;

    /**
     * The player is also built lazily in playVideo, so this is the only place the view is bound at
     * startup.
     */
    private void initPlayer() {
        player = new v1.b_2(this).w();
        playerView.setPlayer(player);

    }

    /**
     * Each call flips between the portrait layout and the immersive landscape layout; isFullscreen
     * records which one is showing.
     */
    private void toggleFullscreen(View view) {
        if (isFullscreen) {
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Layout params are in pixels, so the portrait player is 300 px tall on every screen
            // density.
            layoutParams.height = 300;
            playerView.setLayoutParams(layoutParams);

            isFullscreen = false;
        } else {

            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            // IMMERSIVE_STICKY makes the bars hidden here reappear only briefly on a swipe, so the
            // video keeps the whole screen.
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(option);
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);
            isFullscreen = true;

            // The interstitial is shown only when entering fullscreen, never when leaving it.
            if (com.dormeren.mycima2.ads.AppConfig.admobEnabled)
            adHelper.showAdMobInterstitial(false);
        }

    }

    /**
     * Nulling the field makes a second call a no-op and lets playVideo build a new player if it
     * runs again.
     */
    private void releasePlayer() {
        if (player != null) {
            player.M0();
            player = null;
        }

    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press only resets orientation and the flag; a later one
        // finishes the activity.
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullscreen = false;
        } else {
            finish();
        }
    }

    /**
     * A null URL is logged and then ignored. If the player was released, a new one is built and
     * bound before the item is set.
     */
    void playVideo(String videoUrl) {
        Log.d("urlvideo","urlvideo "+videoUrl);
        if (videoUrl != null) {
            z0 mediaItem = z0.b(videoUrl);
            if (player == null) {
                player = new v1.b_2(this).w();
                playerView.setPlayer(player);
            }
            new t(this, n0.i0(this,getString(R.string.app_name)));
            player.t(mediaItem);
            player.S();
            player.s();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);


        // The "url" extra may be absent; playVideo then receives null and nothing plays.
        intent = getIntent();
            url = intent.getStringExtra("url");

            fullscreenContainer = findViewById(R.id.exolayout);
            // Keeps the display from sleeping while this activity is in front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            spinner = (ProgressBar) findViewById(R.id.spinnerVideoDetails);
            playerView = findViewById(R.id.videoFullScreenPlayer);
            // Must run before the icon lookup and addListener below, because both use the player
            // and its view.
            initPlayer();
            fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);

            // The listener is attached before playVideo so it receives the first state changes.
            player.c0(new PlayerEventListener());
            playVideo(url);


        fullscreenIcon.setOnClickListener(this::toggleFullscreen);



        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        adHelper = new AdManager(this,this);

         adHelper.showNativeAdIntoLayout(adPlaceholder);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


    @Override
    protected void onPause() {
        player.r();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(! player.isPlaying()){
            player.s();
        }
        super.onResume();

    }


    /**
     * Listens to player's events
     */
    private class PlayerEventListener implements l1.a_2 {




        /**
         * Only errors whose type field is 0 are inspected. Other error types are not logged.
         */
        @Override
        public void m(p0 error) {
            // source error
            if (error.c == 0) {
                IOException cause = error.g();
                Log.d("onPlayerError"," Error "+error.g());
                // HTTP failures get an extra log line with the cause's message.
                if (cause instanceof y.c_2) {
                    // An HTTP error occurred.
                    Log.d("onPlayerError", "An HTTP error occurred");
                        Log.d("onPlayerError",((y.c_2) cause).getMessage()+" "+error.getMessage());


                }
            }
        }

        @Override
        public void v(int playbackState) {
            // Cases 1 to 4 match the state names they log: idle, buffering, ready, ended.
            switch (playbackState) {
                case 1:
                    Log.d("statestate","STATE_IDLE");

                    Toast.makeText(getApplicationContext(), "not working",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Log.d("statestate","STATE_BUFFERING");
                    // The spinner is visible only between buffering and ready.
                    spinner.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    spinner.setVisibility(View.GONE);
                    Log.d("statestate","STATE_READY");
                    break;
                case 4:
                    Toast.makeText(getApplicationContext(), "End",
                            Toast.LENGTH_SHORT).show();
                    // Reaching the end closes the player screen.
                    finish();
                    break;

            }
        }

        /**
         * Each override from here on passes its arguments unchanged to a static k1 method,
         * together with this listener.
         */
        @Override
        public void t(x1 timeline, int reason) {
            k1.s(this, timeline, reason);
        }

        @Override
        public void H(x1 timeline, Object manifest, int reason) {
            k1.t(this, timeline, manifest, reason);
        }

        @Override
        public void Q(v0 trackGroups, l trackSelections) {
            k1.u(this, trackGroups, trackSelections);
        }

        @Override
        public void f(boolean isLoading) {
            k1.f(this, isLoading);
        }

        @Override
        public void O(boolean playWhenReady, int reason) {
            k1.h(this, playWhenReady, reason);
        }

        @Override
        public void B(l1 player, l1.b_2 events) {
            k1.a(this, player, events);
        }

        @Override
        public void e(int repeatMode) {
            k1.k(this, repeatMode);
        }

        @Override
        public void D(boolean modeEnabled) {
            k1.c(this, modeEnabled);
        }

        @Override
        public void k(List cues) {
            k1.r(this, cues);
        }

        @Override
        public void g(int state) {
            k1.n(this, state);
        }

        @Override
        public void A(boolean p) {
            k1.q(this, p);
        }

        @Override
        public void E(boolean playbackError, int state) {
            k1.m(this, playbackError, state);
        }

        @Override
        public void I(z0 mediaItem, int reason) {
            k1.g(this, mediaItem, reason);
        }

        @Override
        public void d(i1 playbackParameters) {
            k1.i(this, playbackParameters);
        }

        @Override
        public void p(boolean shuffleModeEnabled) {
            k1.d(this, shuffleModeEnabled);
        }

        @Override
        public void T(boolean enabled) {
            k1.b(this, enabled);
        }

        @Override
        public void Y(boolean shuffleModeEnabled) {
            k1.e(this, shuffleModeEnabled);
        }

        @Override
        public void r() {
            k1.p(this);
        }

        @Override
        public void H0(int error) {
            k1.o(this, error);
        }

    }

}
