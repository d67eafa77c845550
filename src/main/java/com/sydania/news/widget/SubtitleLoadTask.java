/*
 * Downloads a WebVTT subtitle file on a background thread and parses it with ExoPlayer's
 * WebvttParser. On the main thread the result is stored on the player, subtitlesDone is set and
 * tryStartPlayback is called.
 */
package com.sydania.news.widget;

import android.os.AsyncTask;
import android.util.Log;

import com.sydania.news.net.HttpUtils;
import com.google.android.exoplayer.text.Subtitle;
import com.google.android.exoplayer.text.webvtt.WebvttParser;

import java.io.IOException;

class SubtitleLoadTask extends AsyncTask<Void, Void, Subtitle> {

  final FranklyVideoPlayer player;
  private final String subtitleUrl;

  SubtitleLoadTask(FranklyVideoPlayer player, String subtitleUrl) {
    this.player = player;
    this.subtitleUrl = subtitleUrl;
  }

  @Override
  protected Subtitle doInBackground(Void... voids) {
    // If the download throws IOException, the track stays null, but applySubtitles still runs. The
    // player therefore still gets subtitlesDone and a start attempt, with no subtitles.
    Subtitle track = null;
    try {
      byte[] content = HttpUtils.fetchBytes(subtitleUrl);
      track = new WebvttParser().parse(content, 0, content.length);
    } catch (IOException e) {
      Log.d("FranklyVideoPlayer", "Failed to download subtitle.", e);
    }
    return track;
  }

  @Override
  protected void onPostExecute(Subtitle subtitleTrack) {
    applySubtitles(subtitleTrack);
  }

  protected void applySubtitles(Subtitle subtitleTrack) {
    // Both fields are set before tryStartPlayback so that the call sees the finished state.
    player.subtitlesDone = true;
    player.subtitles = subtitleTrack;
    player.tryStartPlayback();
  }
}
