package com.sydania.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.ads.ima.ImaAdController;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.support.CaptionUtils;
import com.sydania.news.widget.FranklyVideoPlayer;

/**
 * The full-screen video screen: plays one clip from the given position, with its captions and,
 * when ads are on, a preroll first. The position it stopped at goes back as "stopPosition".
 */
public class FranklyVideoActivity extends BaseActivity {
    static final String EXTRA_SECTION = "section";
    static final String EXTRA_CLIP_ID = "clip_id";
    static final String EXTRA_URL = "url";
    static final String EXTRA_DISPLAY_NAME = "display_name";
    static final String EXTRA_THUMBNAIL_URL = "thumbnail_url";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_POSITION = "position";
    static final String EXTRA_CAPTION_URL = "caption_url";
    static final String EXTRA_AD_ENABLED = "ad_enabled";

    int startPosition;
    Section section;
    boolean adEnabled;
    String adUnitId;
    String trackId;
    String videoTitle;
    FranklyVideoPlayer videoPlayer;
    private ImaAdController adController;

    public static Intent createIntent(Context context, Section section, Integer clipId, String url, String displayName,
                                      String thumbnailUrl, String title) {
        return new Intent(context, FranklyVideoActivity.class)
                .putExtra(EXTRA_SECTION, section)
                .putExtra(EXTRA_CLIP_ID, clipId)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_DISPLAY_NAME, displayName)
                .putExtra(EXTRA_THUMBNAIL_URL, thumbnailUrl)
                .putExtra(EXTRA_TITLE, title);
    }

    public static Intent createIntentWithOptions(Activity activity, Section section, Integer clipId, String url,
                                                 String displayName, int position, String captionUrl, boolean adEnabled,
                                                 String thumbnailUrl, String title) {
        return createIntent(activity, section, clipId, url, displayName, thumbnailUrl, title)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_CAPTION_URL, captionUrl)
                .putExtra(EXTRA_AD_ENABLED, adEnabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        section = intent.getParcelableExtra(EXTRA_SECTION);
        Integer clipId = (Integer) intent.getSerializableExtra(EXTRA_CLIP_ID);
        String url = intent.getStringExtra(EXTRA_URL);
        trackId = intent.getStringExtra(EXTRA_DISPLAY_NAME);
        videoTitle = intent.getStringExtra(EXTRA_TITLE);
        startPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        // Without a caption URL from the caller, the section's captions template is used.
        String captionUrl = intent.hasExtra(EXTRA_CAPTION_URL) ? intent.getStringExtra(EXTRA_CAPTION_URL)
                : CaptionUtils.buildSectionMediaUrl(section, clipId);

        // Same rule as the article player: preroll on, an ad URL, and a section that does not suppress ads.
        ManifestConfig config = ((App) getApplicationContext()).getManifest().getAdBehavior();
        if (config != null) {
            adUnitId = config.buildAdRequestUrl();
            adEnabled = intent.getBooleanExtra(EXTRA_AD_ENABLED, true) && config.isPrerollAdsEnabled()
                    && ManifestConfig.isNotEmpty(adUnitId) && (section == null || !section.isSuppressAds());
        }
        setContentView(LayoutIds.frn_activity_captioned_video);
        setTitle(videoTitle);

        videoPlayer = (FranklyVideoPlayer) findViewById(ViewIds.frn_video_player);
        videoPlayer.setFullscreenButtonEnabled(true);
        videoPlayer.setIsPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        videoPlayer.addPlaybackListener();
        videoPlayer.setPreparedListener(new VideoPreparedListener(this));
        videoPlayer.setIsActive(true);
        if (adEnabled) {
            adController = new ImaAdController(this, videoPlayer,
                    (ViewGroup) videoPlayer.findViewById(ViewIds.frn_video_container), this);
            adController.requestAds(adUnitId, url, captionUrl);
            // the content resumes after the preroll where the caller left it
            videoPlayer.setContentSource(url, captionUrl, startPosition);
        } else {
            videoPlayer.playContent(url, captionUrl, startPosition);
        }
        if (!videoPlayer.isPortrait()) {
            videoPlayer.setFullscreenMode(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        videoPlayer.setIsPortrait(portrait);
        videoPlayer.setFullscreenMode(!portrait);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer.isPlaying()) {
            videoPlayer.togglePlayback();
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putExtra("stopPosition", videoPlayer == null ? 0 : videoPlayer.getCurrentPosition()));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (adController != null) {
            adController.stop();
        }
        videoPlayer.releasePlayer();
        super.onDestroy();
    }
}
