/*
 * Models a video clip entry and picks its playback stream. chooseStream maps the quality flag to a
 * target bitrate of 2000 for high or 400 for low. findStream then scans the media contents for the
 * MP4 whose normalised bitrate is nearest that target, possibly swapping in an HLS entry.
 */
package com.sydania.news.rss.model;

import com.google.gson.annotations.SerializedName;

public class VideoItem extends FeedItem {
   @SerializedName("wn:clipid")
   private Integer clipId;

   public Integer getClipId() {
      return clipId;
   }

   public String getPlaybackUrl(boolean hq) {
      MediaContent mediaContent = chooseStream(hq);
      return mediaContent != null ? mediaContent.getUrl() : null;
   }

   public MediaContent chooseStream(boolean hq) {
      return hq ? getHighStream() : getLowStream();
   }

   // picks the mp4 whose bitrate is closest to the target; falls back to HLS when that mp4 has no bitrate
   public MediaContent findStream(int target) {
      MediaContent preferredType = null;
      MediaContent mp4 = null;
      MediaGroup group = getMediaGroup();
      if (group != null) {
         for (MediaContent mediaContent : group.getContents()) {
            if ("application/x-mpegURL".equals(mediaContent.getType())) {
               preferredType = mediaContent;
            } else if ("video/mp4".equals(mediaContent.getType()) || mediaContent.getUrl().contains(".mp4")) {
               // For target 2000 with MP4 bitrates 800 and 2,500,000, the second normalises to
               // 2500 and wins, being 500 away rather than 1200. On a tie the earlier entry stays.
               if (mp4 == null || isCloser(target, normalizeBitrate(mp4.getBitrate()), normalizeBitrate(mediaContent.getBitrate()))) {
                  mp4 = mediaContent;
               }
            }
         }
         // With no MP4 at all, the result is null even if an HLS entry exists. When several HLS
         // entries exist, the last one seen is used.
         if (mp4 != null && preferredType != null && mp4.getBitrate() == null) {
            mp4 = preferredType;
         }
      }
      return mp4;
   }

   // values above 100000 are taken as bit/s and scaled to kbit/s
   private static Integer normalizeBitrate(Integer bitrate) {
      if (bitrate == null)
         return null;
      // Exactly 100000 is left as is; 150000 becomes 150.
      if (bitrate > 100 * 1000) {
         bitrate /= 1000;
      }
      return bitrate;
   }

   private static boolean isCloser(int target, Integer value, Integer other) {
      // A candidate without a bitrate never replaces the current pick. A current pick without a
      // bitrate is replaced by any candidate that has one.
      if (other == null)
         return false;
      if (value == null)
         return true;
      return Math.abs(target - value) > Math.abs(target - other);
   }

   public MediaContent getHighStream() {
      return findStream(2000);
   }

   public MediaContent getLowStream() {
      return findStream(400);
   }

   @Override
   public ItemType getType() {
      return ItemType.VIDEO_CLIP;
   }
}
