/*
 * Plays the video of an Enrichment passed in the intent under ELink's key. If getYouTubeId finds
 * an id in the first item's URL, the embedded YouTube player plays it; otherwise the VideoView
 * plays the URL, with a media controller. In both paths the progress bar is hidden only once the
 * player reports it is ready or prepared.
 */
package it.taldalor.flipper.enrichments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import it.libero.rest.model.arricchimenti.Enrichment;
import it.taldalor.sfogliatore.R;
import it.taldalor.sfogliatore.databinding.ActivityEvideoBinding;

/**
 * Video enrichment: a YouTube link in the first item plays in the YouTube player, any other URL in
 * the VideoView.
 */
public class EVideo extends AppCompatActivity {

    /**
     * Kept as a field because the player listeners read it after onCreate has returned.
     */
    private ActivityEvideoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEvideoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry an Enrichment with at least one item; only the first item's URL is
        // ever played.
        Enrichment enrichment = (Enrichment) getIntent().getSerializableExtra(ELink.ARG_ENRICHMENT);
        String url = enrichment.getItems().get(0).getUrl();
        final String youTubeId = getYouTubeId(url);

        if (youTubeId != null) {
            binding.mediaVideo.setVisibility(View.GONE);
            YouTubePlayerView player = findViewById(R.id.player);
            player.setVisibility(View.VISIBLE);
            getLifecycle().addObserver(player);
            player.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    binding.progressBar.setVisibility(View.GONE);
                    youTubePlayer.loadVideo(youTubeId, 0f);
                }
            });
        } else {
            binding.mediaVideo.setMediaController(new MediaController(this));
            binding.mediaVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    binding.progressBar.setVisibility(View.GONE);
                    binding.mediaVideo.start();
                }
            });
            // Setting the URI starts preparation; playback begins in onPrepared above, not here.
            binding.mediaVideo.setVideoURI(Uri.parse(url));
        }
    }

    /**
     * The video id of a youtube.com/watch?v=ID, youtube.com/embed/ID or youtu.be/ID link, else null.
     */
    static String getYouTubeId(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !host.contains("youtu"))
            return null;
        String id = uri.getQueryParameter("v");
        // A watch link keeps the id in the v parameter; embed and short links have it as the last
        // path segment, e.g. youtu.be/abc gives abc.
        return id != null ? id : uri.getLastPathSegment();
    }
}
