/*
 * Plays one media URL in an ExoPlayer view, with a portrait strip and a landscape full-screen
 * layout, a spinner while buffering, and ads. onCreate reads the URL, builds and binds the player
 * through initPlayer, attaches PlayerEventListener, starts playback with playVideo, then wires the
 * fullscreen icon and loads a native ad. toggleFullscreen is shared by the icon and onBackPressed,
 * and the isFullscreen flag decides which layout it applies next. The lifecycle methods pause,
 * resume and finally release the single player field, which the listener's end-of-media handling
 * closes through finish.
 */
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
import com.dormeren.mycima2.ads.AppConfig;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.List;

/**
 * Plays the URL passed as the "url" extra full-screen, with a fullscreen toggle, a native ad and
 * an optional app-open ad.
 */
public class mycima2 extends AppCompatActivity {

    String url;
    SimpleExoPlayer player;
    PlayerView playerView;
    ProgressBar spinner;
    Intent intent;
    FrameLayout fullscreenContainer;
    ImageView fullscreenIcon;
    /**
     * Records which layout toggleFullscreen last applied. It starts false because onCreate leaves
     * the player in the layout from activity_exo_player, and both the icon and onBackPressed
     * branch on it.
     */
    boolean isFullscreen = false;
    RelativeLayout adPlaceholder ;

    /**
     * Built near the end of onCreate, after playback has been requested, and used again by
     * toggleFullscreen for the app-open ad.
     */
    AdManager adHelper ;

    /**
     * Builds a player with default settings and binds it to the view. onCreate calls it before
     * adding the listener, which needs player to be non-null.
     */
    private void initPlayer() {
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

    }

    /**
     * Each branch flips isFullscreen at its end, so consecutive calls alternate between the two
     * layouts. The view argument is not read, which lets the method serve directly as the icon's
     * click listener and also be called from onBackPressed.
     */
    private void toggleFullscreen(View view) {
        if (isFullscreen) {
            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
            // Leaving fullscreen forces portrait and shrinks the player to full width by 300.
            // Layout params are in pixels, so the strip's physical height depends on screen
            // density.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The cast requires the player view's parent to be a FrameLayout; any other parent
            // type throws ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = 300;
            playerView.setLayoutParams(layoutParams);

            isFullscreen = false;
        } else {

            fullscreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_exit));
            // Hides both the status bar and the navigation bar. IMMERSIVE_STICKY lets a swipe show
            // them briefly and then hides them again without clearing these flags.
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

            // The app-open ad is shown only when entering fullscreen, never when leaving it.
            if (AppConfig.admobEnabled)
            adHelper.showAdMobAppOpenAd(false);
        }

    }

    /**
     * Frees the player's resources and nulls the field, so a second call does nothing and a later
     * playVideo builds a fresh player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }

    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press restores the portrait layout as the icon does; a later
        // one finishes the activity.
        if (isFullscreen) {
            toggleFullscreen(fullscreenIcon);
        } else {
            finish();
        }
    }

    /**
     * A null URL is logged and otherwise ignored. If player is null, a new one is built and bound
     * to the view in the same way initPlayer does it.
     */
    void playVideo(String videoUrl) {
        Log.d("urlvideo","urlvideo "+videoUrl);
        if (videoUrl != null) {
            MediaItem mediaItem = MediaItem.fromUri(videoUrl);
            if (player == null) {
                player = new SimpleExoPlayer.Builder(this).build();
                playerView.setPlayer(player);
            }
            new DefaultDataSourceFactory(this, Util.getUserAgent(this,getString(R.string.app_name)));
            // setMediaItem replaces anything queued, prepare starts loading, and play sets
            // play-when-ready, so playback begins once enough is buffered. Meanwhile the listener
            // sees BUFFERING and then READY.
            player.setMediaItem(mediaItem);
            player.prepare();
            player.play();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This window flag hides the status bar for the whole activity, separately from the system
        // UI flags that toggleFullscreen sets on the decor view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exo_player);


        intent = getIntent();
            // A missing extra gives null. In that case playVideo only logs it and nothing plays.
            url = intent.getStringExtra("url");

            fullscreenContainer = findViewById(R.id.exolayout);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            spinner = findViewById(R.id.spinnerVideoDetails);
            playerView = findViewById(R.id.videoFullScreenPlayer);
            initPlayer();
            // The icon is looked up inside the player view, so the player's control layout must
            // contain exo_fullscreen_icon; otherwise this is null and setting its click listener
            // below throws.
            fullscreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);

            // The listener is added before playVideo so the first BUFFERING and READY changes
            // reach the spinner.
            player.addListener(new PlayerEventListener());
            playVideo(url);


        fullscreenIcon.setOnClickListener(this::toggleFullscreen);



        adPlaceholder = findViewById(R.id.fl_adplaceholder);

        adHelper = new AdManager(this,this);

         adHelper.showNativeAdIntoLayout(adPlaceholder);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause and onResume use player without a null check, so they depend on the field
        // staying set from onCreate until this release.
        releasePlayer();
    }


    @Override
    protected void onPause() {
        player.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Playback restarts whenever it is not playing, including after the user paused it before
        // leaving. On the first onResume after onCreate, play was already requested but buffering
        // may keep isPlaying false; calling play again only sets play-when-ready once more.
        if(! player.isPlaying()){
            player.play();
        }
        super.onResume();

    }


    /**
     * Listens to player's events
     */
    private class PlayerEventListener implements Player.EventListener {




        /**
         * Only source errors are inspected. Other error types are not logged.
         */
        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // source error
            if (error.type == ExoPlaybackException.TYPE_SOURCE) {
                // getSourceException is only valid because the type was checked as TYPE_SOURCE;
                // for other types ExoPlayer throws IllegalStateException.
                IOException cause = error.getSourceException();
                Log.d("onPlayerError"," Error "+error.getSourceException());
                if (cause instanceof HttpDataSource.HttpDataSourceException) {
                    // An HTTP error occurred.
                    Log.d("onPlayerError", "An HTTP error occurred");
                        Log.d("onPlayerError",cause.getMessage()+" "+error.getMessage());


                }
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Any change into IDLE shows the toast. BUFFERING and READY show and hide the spinner,
            // and ENDED closes the screen once the media finishes.
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.d("statestate","STATE_IDLE");

                    Toast.makeText(getApplicationContext(), "not working",
                            Toast.LENGTH_SHORT).show();
                    break;
                case Player.STATE_BUFFERING:
                    Log.d("statestate","STATE_BUFFERING");
                    spinner.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY:
                    spinner.setVisibility(View.GONE);
                    Log.d("statestate","STATE_READY");
                    break;
                case Player.STATE_ENDED:
                    Toast.makeText(getApplicationContext(), "End",
                            Toast.LENGTH_SHORT).show();
                    // finish leads to onDestroy, which releases the player.
                    finish();
                    break;

            }
        }

        /**
         * Each override from here on passes its arguments unchanged to the interface's default
         * method.
         */
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, reason);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Player.EventListener.super.onLoadingChanged(isLoading);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            Player.EventListener.super.onPlayWhenReadyChanged(playWhenReady, reason);
        }

        @Override
        public void onEvents(Player player, Player.Events events) {
            Player.EventListener.super.onEvents(player, events);
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            Player.EventListener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
        }

        @Override
        public void onStaticMetadataChanged(List<Metadata> metadataList) {
            Player.EventListener.super.onStaticMetadataChanged(metadataList);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Player.EventListener.super.onPositionDiscontinuity(reason);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Player.EventListener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Player.EventListener.super.onPlayerStateChanged(playWhenReady, playbackState);
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            Player.EventListener.super.onMediaItemTransition(mediaItem, reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Player.EventListener.super.onPlaybackParametersChanged(playbackParameters);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            Player.EventListener.super.onIsLoadingChanged(isLoading);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            Player.EventListener.super.onIsPlayingChanged(isPlaying);
        }

        @Override
        public void onSeekProcessed() {
            Player.EventListener.super.onSeekProcessed();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Player.EventListener.super.onRepeatModeChanged(repeatMode);
        }

    }

}
