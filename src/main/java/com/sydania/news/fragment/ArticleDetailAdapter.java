/*
 * Builds and binds the rows of an article detail page in a RecyclerView, where each row is a Pair
 * of an integer view type and that row's data. setArticle or setUrl fills the list with a media
 * slideshow, title header and HTML body, or a page loaded from a URL, stores a
 * RecommendationLoader in pendingRunnable and, for articles, starts an AdLoadTask. Web view
 * holders get pendingRunnable as their on-loaded callback, and the recommendation callback it
 * leads to appends header, item and footer rows. The constructor reads brand colours and ad
 * settings from the app manifest and, once per process, builds the shared HTML template from asset
 * files. FullscreenController and the click listeners read and write the package-private fields to
 * share the video player, ad state and activity.
 */
package com.sydania.news.fragment;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.fentario.sdk.model.Recommendation;
import com.sydania.news.App;
import com.sydania.news.ads.ima.ImaAdController;
import com.sydania.news.model.manifest.AdTarget;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.model.manifest.ThemeStyle;
import com.sydania.news.rss.model.ArticleImage;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.Enclosure;
import com.sydania.news.rss.model.Features;
import com.sydania.news.rss.model.Thumbnail;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.support.DateUtils;
import com.sydania.news.support.LocaleUtils;
import com.sydania.news.widget.FranklyVideoPlayer;
import com.sydania.news.widget.SlideshowView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.lang3.text.StrBuilder;

/**
 * Adapter for the recycler view on the detail page
 */
class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order: first is the view type (see onCreateViewHolder) and second is the
     * row's data, such as an ArticleItem, a URL String, a slideshow item list, a Recommendation,
     * or null for the recommendation header and footer.
     */
    final List<Pair<Integer, Object>> items;
    /**
     * Every recommendation received, in arrival order; filled together with the type 9 rows by the
     * recommendation callback.
     */
    final List<Recommendation> recommendations;
    final Fragment fragment;
    final Activity activity;
    /**
     * May be null; then no category pill is shown, ads are not suppressed by section, and
     * analytics use "unknown" as the section id.
     */
    final Section section;
    /**
     * Passed with the article to Analytics.displayName when a recommendation is tapped.
     */
    final String sourceName;
    private final LayoutInflater inflater;
    private final Picasso imageLoader;
    BarVisibilityListener listener;
    /**
     * Created by FullscreenController the first time the player is set up; null until then.
     */
    ImaAdController adController;
    boolean fullscreen;
    boolean adsEnabled;
    /**
     * Holds what the ad controller's stop() returned at the last close of the player; when true,
     * reopening the player requests ads again instead of resuming playback.
     */
    boolean adReady;
    /**
     * Ad request URL built from the manifest's ad behaviour; also sent with pre-roll ad view
     * events.
     */
    String adUnitId;
    /**
     * Ad unit path with its target filled in; assigned only while the shared template is being
     * built, so adapters created after that keep it null.
     */
    String adTargetTemplate;
    /**
     * Every web view holder this adapter created, kept so destroyWebViews and hasReadyHtml reach
     * them even after they leave the screen.
     */
    private final List<WebViewHolder> htmlHolders;
    /**
     * Position of the first recommendation row, the row just after the recommendation header.
     */
    int recommendationStartIndex;
    /**
     * Static, so every header holder reads the colours of the latest adapter whose manifest had a
     * brand theme; with no theme ever seen both stay 0.
     */
    static int categoryTextColor;
    static int categoryBackgroundColor;
    /**
     * On-loaded callback handed to web view holders; setArticle and setUrl each set it to a new
     * RecommendationLoader, which fetches at most once.
     */
    Runnable pendingRunnable;
    ArticleItem article;
    ViewGroup videoContainer;
    /**
     * Must be supplied through setVideoStub before the player is first set up, because
     * FullscreenController inflates it to create videoPlayer and videoContainer.
     */
    ViewStub videoStub;
    FranklyVideoPlayer videoPlayer;
    /**
     * Holder of the most recently bound slideshow row, moved by updateSlideshowPosition.
     */
    public SlideshowViewHolder slideshowHolder;

    /**
     * Set when the ad is skipped or the player enters fullscreen; once true, opening the player
     * loads the content directly without requesting ads.
     */
    boolean videoCompleted = false;

    /**
     * The fragment must already be attached, since its activity is read here and used for the
     * inflater, the image loader, resources and the app manifest.
     */
    public ArticleDetailAdapter(Fragment fragment, Section section,
                                String sourceName, BarVisibilityListener listener) {
        items = new ArrayList<>();
        recommendations = new ArrayList<>();
        htmlHolders = new ArrayList<>();
        adReady = false;

        this.fragment = fragment;
        activity = fragment.getActivity();
        this.section = section;
        this.sourceName = sourceName;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
        imageLoader = Picasso.with(activity);

        App app = (App) activity.getApplicationContext();
        ThemeStyle theme = ((App) activity.getApplicationContext()).getManifest().getBrandCustomization();

        // Without a brand theme the static colours keep whatever an earlier adapter set.
        if (null != theme) {
            categoryBackgroundColor = theme.getPrimaryColor();
            categoryTextColor = theme.getAccentColor();
        }

        // With no ad behaviour config, adsEnabled stays false, adUnitId stays null and the
        // template gets no ad script.
        ManifestConfig config = app.getManifest().getAdBehavior();
        if (config != null) {
            adUnitId = config.buildAdRequestUrl();
            // Ads need isPrerollAdsEnabled, a valid ad URL, and either no section or a section whose
            // isSuppressAds is false.
            adsEnabled = config.isPrerollAdsEnabled() &&
                    ManifestConfig.isNotEmpty(adUnitId) &&
                    (section == null || !section.isSuppressAds());
        }

        // The page is built once per process and kept in the static
        // StoryDetailFragment.articleHtmlTemplate. The config and section of the first adapter
        // therefore decide the ad script for all later articles.
        if (StoryDetailFragment.articleHtmlTemplate == null) {
            AssetManager assets = activity.getAssets();
            String css = readAsset(assets, "article_web/article.css");
            // Example: a font scale of 1.5 gives 30.0, which replaces {{FONT_SIZE}} as the text
            // "30.0".
            float fontSize = activity.getResources().getConfiguration().fontScale * 20;
            String customCss = readAsset(assets, "article_web/android_article.css")
                    .replace("{{FONT_SIZE}}", String.valueOf(fontSize));

            // A failed asset read yields an empty string, so a missing CSS file empties its
            // placeholder and a missing page file leaves an empty template.
            StrBuilder template = new StrBuilder(readAsset(assets, "article_web/FRNArticle.html"))
                    .replaceAll("{{css}}", css)
                    .replaceAll("{{customCss}}", customCss);

            // Inline ads follow the same section suppression rule as pre-roll ads but use their
            // own isInlineAdsEnabled flag.
            if (config != null && config.isInlineAdsEnabled() &&
                    (section == null || !section.isSuppressAds())) {

                adTargetTemplate = config.getManifestLinks().getAdUnit();

                int adLocation = config.getAdLocation();
                int adRefresh = config.getRefreshInterval();
                String adTarget = null;
                AdTarget target = (section != null) ? section.getAdTarget() : null;
                AdTarget globalTarget = config.getAdTarget();

                // A section's ad target overrides the global one; for example a global target
                // "news" and a section target "sports" give "sports".
                if (globalTarget != null) {
                    adTarget = globalTarget.getValue();
                }

                if (target != null) {
                    adTarget = target.getValue();
                }

                // With no target the slash before the placeholder goes too, so "/unit/{AD_TARGET}"
                // becomes "/unit" rather than "/unit/".
                if (!TextUtils.isEmpty(adTarget)) {
                    adTargetTemplate = adTargetTemplate.replace("{AD_TARGET}", adTarget);
                } else {
                    adTargetTemplate = adTargetTemplate
                            .replace("/{AD_TARGET}", "");
                }

                // When the ad unit path is blank, or inline ads are off, the ad placeholders are
                // left in the template unreplaced.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(adTargetTemplate)) {
                    String script = readAsset(assets, "article_web/adplacement.js");
                    // StrBuilder.replaceAll edits the builder in place, so the chained result
                    // needs no reassignment.
                    template.replaceAll("{{adScript}}", script)
                            .replaceAll("{{adLocation}}", String.valueOf(adLocation))
                            .replaceAll("{{adRefresh}}", String.valueOf(adRefresh))
                            .replaceAll("{{adTarget}}", adTargetTemplate);
                }
            }

            // Store this so we don't have to re-parse it every time an article is loaded
            StoryDetailFragment.articleHtmlTemplate = template.build();
        }
    }

    /**
     * Destroys the web view of every holder in htmlHolders, including holders that are no longer
     * on screen.
     */
    public void destroyWebViews() {
        for (WebViewHolder holder : htmlHolders) {
            holder.webView.destroy();
        }
    }

    /**
     * Gives the section name, or "unknown" with no section; used as the section id in the story
     * selection event.
     */
    final String getSectionId() {
        String sectionId;

        if (section != null) {
            sectionId = section.getName();
        } else {
            sectionId = "unknown";
        }
        return sectionId;
    }

    /**
     * Reads a whole asset as text with the IOUtils default charset; on an IOException it prints
     * the trace and returns an empty string, and the stream is closed either way.
     */
    private static String readAsset(AssetManager assets, String filename) {
        InputStream in = null;
        try {
            in = assets.open(filename);
            String data = org.apache.commons.io.IOUtils.toString(in);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            org.apache.commons.io.IOUtils.closeQuietly(in);
        }
    }

    /**
     * Maps each view type to its layout and holder and records web view holders in htmlHolders; an
     * unlisted view type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            // HTML content from a URL or from the article body
            case 7:
            case 6: {
                View view = inflater.inflate(LayoutIds.frn_detailed_story_html_content, parent, false);
                holder = new WebViewHolder(this, view);
                htmlHolders.add((WebViewHolder) holder);
                break;
            }
            // recommendation header
            case 8: {
                View view = inflater.inflate(LayoutIds.frn_recommendation_header, parent, false);
                holder = new RecommendationHeaderHolder(view);
                break;
            }
            // recommendation item
            case 9: {
                View view = inflater.inflate(LayoutIds.frn_list_item_article_recommendation, parent, false);
                RecommendationViewHolder recommendationHolder = new RecommendationViewHolder(view);
                // The listener keeps the holder rather than a position, so each click looks up the
                // row's current position.
                view.setOnClickListener(new RecommendationClickListener(this, recommendationHolder));

                holder = recommendationHolder;
                break;
            }
            // recommendation footer
            case 10: {
                View view = inflater.inflate(LayoutIds.frn_recommendation_footer, parent, false);
                view.setOnClickListener(new OutbrainFooterClickListener(this));

                holder = new FooterViewHolder(view);
                break;
            }
            // widget slideshow
            case 5: {
                View view = inflater.inflate(LayoutIds.frn_detailed_story_widget_slideshow, parent, false);
                holder = new WidgetSlideshowViewHolder(this, view, parent);
                break;
            }
            // slideshow: video and images, video only, photos only
            case 3:
            case 1:
            case 2: {
                View view = inflater.inflate(LayoutIds.frn_detailed_story_slideshow, parent, false);
                holder = new SlideshowViewHolder(this, view);
                break;
            }
            // title and dates
            case 4: {
                View view = inflater.inflate(LayoutIds.frn_detailed_story_title_with_date, parent, false);
                holder = new ArticleHeaderHolder(this, view);
                break;
            }
        }
        return holder;
    }

    /**
     * The view type is the first element of the row's pair.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = items.get(position);
        Pair<Integer, Object> pair = (Pair<Integer, Object>) data;
        return pair.first;
    }

    /**
     * Binds the data of a row according to its view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 6: {
                WebViewHolder webViewHolder = (WebViewHolder) holder;

                ArticleItem article = (ArticleItem) items.get(position).second;

                String url = article.getLink();
                String description = article.getDescription();
                // The description becomes the {{body}} of the shared template, and the article
                // link is the base URL, so relative links and images resolve against the article's
                // page.
                String html = StoryDetailFragment.articleHtmlTemplate.replace("{{body}}", description);

                // Registers pendingRunnable, the recommendation loader, before the load starts.
                webViewHolder.setOnLoadedCallback(pendingRunnable);
                webViewHolder.webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
                break;
            }
            case 7: {
                WebViewHolder webViewHolder = (WebViewHolder) holder;

                String url = (String) items.get(position).second;

                webViewHolder.setOnLoadedCallback(pendingRunnable);
                webViewHolder.webView.loadUrl(url);
                break;
            }
            // Header and footer rows use fixed layouts and carry no data.
            case 10:
                break;
            case 8:
                break;
            case 9: {
                RecommendationViewHolder rec = (RecommendationViewHolder) holder;

                Recommendation r = (Recommendation) items.get(position).second;
                // Picasso's resize takes the layout params' width and height directly, so the
                // thumbnail layout needs fixed pixel sizes; MATCH_PARENT (-1) and WRAP_CONTENT
                // (-2) are not sizes.
                String thumbUrl = r.getImage().getUrl();
                ViewGroup.LayoutParams params = rec.thumbnail.getLayoutParams();

                imageLoader.load(thumbUrl)
                        .centerCrop()
                        .resize(params.width, params.height)
                        .into(rec.thumbnail);

                rec.title.setText(r.getTitle());

                String sourceText = r.getSourceName();
                // The sponsored wording is applied only when r.isCacheable() is true and there is source
                // text to show.
                if (r.isCacheable() && !TextUtils.isEmpty(sourceText)) {
                    Resources resources = activity.getResources();
                    sourceText = resources.getString(ResourceIds.frn_sponsored_by, sourceText);
                }
                rec.sourceName.setText(sourceText);
                break;
            }
            case 1:
            case 3:
            case 2: {
                // Kept for updateSlideshowPosition; binding another slideshow row replaces it.
                slideshowHolder = (SlideshowViewHolder) holder;
                // The local list shadows the items field, hence this.items on the right side.
                List<SlideshowView.Item> items = (List<SlideshowView.Item>) this.items.get(position).second;
                slideshowHolder.setItems(items);
                break;
            }
            case 5: {
                WidgetSlideshowViewHolder slideshow = (WidgetSlideshowViewHolder) holder;
                List items = (List) this.items.get(position).second;
                slideshow.setItems(items);
                break;
            }
            case 4: {
                ArticleHeaderHolder headerHolder = (ArticleHeaderHolder) holder;
                ArticleItem article = (ArticleItem) this.items.get(position).second;
                // The updated date is optional and shown only when present; the posted date is
                // always parsed from the pubDate string.
                Date updatedDate = article.getUpdated();
                String relativeDate = null;
                if (updatedDate != null) {
                    relativeDate = DateUtils.relativeTimeFromDate(updatedDate);
                }
                long publishedDate = DateUtils.parseHttpDate(article.getPubDate());
                String simpleDate = DateUtils.formatDisplay(publishedDate);

                if (section != null) {
                    String pillName = section.getName();
                    headerHolder.categoryPill.setText(pillName);
                    headerHolder.categoryPill.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.categoryPill.setVisibility(View.GONE);
                }

                headerHolder.title.setText(article.getTitle());

                List<String> creators = article.getCreators();
                // getCreators must return a list here; an empty one hides the author line, and two
                // creators show as "A, B".
                if (creators.size() > 0) {
                    String creatorString = TextUtils.join(", ", creators);
                    headerHolder.author.setVisibility(View.VISIBLE);
                    headerHolder.author.setText(creatorString);
                } else {
                    headerHolder.author.setVisibility(View.GONE);
                }

                Resources resources = activity.getResources();
                if (relativeDate != null) {
                    String updated = resources.getString(ResourceIds.frn_updated_full_date, relativeDate);
                    // For a recent update date the ago string is appended to the updated text.
                    if (DateUtils.isRecentDate(updatedDate)) {
                        String ago = resources.getString(ResourceIds.frn_ago);
                        headerHolder.updatedDate.setText(updated + ago);
                    } else {
                        headerHolder.updatedDate.setText(updated);
                    }
                    headerHolder.updatedDate.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.updatedDate.setVisibility(View.GONE);
                }
                String posted = resources.getString(ResourceIds.frn_posted, simpleDate);
                headerHolder.publishedDate.setText(posted);
                break;
            }
            default:
                // do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends at most one media row (type 3 video plus images, 1 video only, 2 images only), then
     * the header (4) and the HTML body (6). The list is not cleared, so rows from a second call
     * would follow the first.
     */
    public void setArticle(ArticleItem article) {
        this.article = article;

        List<SlideshowView.Item> slideshowItems;

        Features features = article.getSurfaceable();

        // The bandwidth flag is passed to both hasClip and findClip, so the clip found matches the
        // check.
        boolean hasVideo = features != null &&
                features.hasClip(LocaleUtils.isHighBandwidth());

        slideshowItems = buildSlideshowItems(article);
        int imageCount = slideshowItems.size();
        boolean hasImages = imageCount > 0;

        if (hasVideo) {
            if (hasImages) {
                VideoItem videoItem = features.findClip(LocaleUtils.isHighBandwidth());
                // The clip's first thumbnail supplies the preview URL of the video slide.
                Thumbnail thumbnail = IterableUtils.get(videoItem.getThumbnails(), 0);

                // item type 1 is a video slide
                SlideshowView.Item videoSlideShowItem = new SlideshowView.Item(
                        1, thumbnail.getUrl(), videoItem);
                // Copied before inserting because buildSlideshowItems can return an immutable
                // list; an article with only an enclosure becomes [video, enclosure image] under
                // type 3.
                slideshowItems = new ArrayList<>(slideshowItems);
                slideshowItems.add(0, videoSlideShowItem);

                items.add(Pair.create(3, slideshowItems));
            } else {
                VideoItem videoItem = features.findClip(LocaleUtils.isHighBandwidth());
                Thumbnail thumbnail = IterableUtils.get(videoItem.getThumbnails(), 0);

                SlideshowView.Item videoSlideShowItem = new SlideshowView.Item(
                        1, thumbnail.getUrl(), videoItem);

                items.add(Pair.create(
                        1, Collections.singletonList(videoSlideShowItem)));

            }
        } else if (hasImages) {
            items.add(Pair.create(2, slideshowItems));
        }

        // Header and body rows come after any slideshow row and both carry the ArticleItem.
        items.add(Pair.create(4, article));
        items.add(Pair.create(6, article));
        // Only the body row's web view receives this loader; a later setUrl replaces it with one
        // for that URL.
        pendingRunnable = new RecommendationLoader(this, article.getLink());

        notifyDataSetChanged();

        // executeParallel runs the task on the thread-pool executor, so the ad load does not queue
        // behind serial AsyncTasks.
        AsyncTaskCompat.executeParallel(new AdLoadTask(this, activity,
                article.getStoryId()), new Void[0]);
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    // Runs the pending recommendation load now, or retries after a delay if it isn't set yet.
    public void runPendingLoad() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
        } else {
            // new Handler() binds to the calling thread's Looper, so this needs a thread with a
            // Looper such as the main thread; after 3000 ms DelayedRunnable runs pendingRunnable
            // if it is set by then and otherwise does nothing.
            Handler h = new Handler();
            h.postDelayed(new DelayedRunnable(this), 3000);
        }
    }

    /**
     * Returns true as soon as any created web view holder reports a visible inline ad, false
     * otherwise, including when no holder exists.
     */
    public boolean hasReadyHtml() {
        boolean ready = false;
        for (WebViewHolder holder : htmlHolders) {
            if (holder.hasVisibleInlineAd()) {
                ready = true;
                break;
            }
        }
        return ready;
    }

    /**
     * One image slide per body image when the body image list is non-null (an empty list gives no
     * slides and no enclosure fallback), otherwise one slide for the enclosure, otherwise none;
     * the last two results are immutable.
     */
    private static List<SlideshowView.Item> buildSlideshowItems(ArticleItem article) {
        List<SlideshowView.Item> items;

        List<ArticleImage> images = article.getBodyImages();
        if (images != null) {
            items = new ArrayList<>();

            for (ArticleImage image : images) {
                List<SlideshowView.Item> slideshowItems = items;

                // item type 0 is an image slide
                SlideshowView.Item item = new SlideshowView.Item(
                        0, image.getFilename(), null, null, image.getCaption(), null);

                slideshowItems.add(item);
            }
        } else {
            Enclosure enclosure = article.getEnclosure();
            if (enclosure != null) {
                items = Collections.singletonList(
                        new SlideshowView.Item(
                                0, enclosure.getUrl(), null, null, null, null));
            } else {
                items = Collections.emptyList();
            }
        }

        return items;
    }

    /**
     * Appends a type 7 row that loads the URL directly and replaces pendingRunnable with a loader
     * for that URL; unlike setArticle it starts no ad load.
     */
    public void setUrl(String url) {
        items.add(Pair.create(7, (Object) url));
        pendingRunnable = new RecommendationLoader(this, url);
        notifyDataSetChanged();
    }

    public int getRecommendationStartIndex() {
        return recommendationStartIndex;
    }

    final List<Recommendation> getRecommendations() {
        return recommendations;
    }

    public void setVideoStub(ViewStub stub) {
        this.videoStub = stub;
    }

    public FranklyVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public List<WebViewHolder> getHtmlHolders() {
        return htmlHolders;
    }

    /**
     * When the bound slideshow's first page is an ad, pages shift by one, so position 0 selects
     * page 1.
     */
    public void updateSlideshowPosition(int position) {
        if (slideshowHolder != null) {
            if (slideshowHolder.firstItemIsAd) {
                slideshowHolder.setCurrentPage(position + 1);
            } else {
                slideshowHolder.setCurrentPage(position);
            }
        }
    }
}
