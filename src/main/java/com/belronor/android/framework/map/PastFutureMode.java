/*
 * Maps the two enum constants to the matching TimeDirection values. fromSettingsMode finds the
 * constant for a TimeDirection and falls back to PAST.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.layers.TimeDirection;

public enum PastFutureMode {

  PAST() {
    @Override
    TimeDirection getSettingsMode() {
      return TimeDirection.PAST;
    }
  },
  FUTURE() {
    @Override
    TimeDirection getSettingsMode() {
      return TimeDirection.FUTURE;
    }
  };

  abstract TimeDirection getSettingsMode();

  /**
   * A linear search over values(). A null or unmatched mode leaves the default, so
   * fromSettingsMode(null) returns PAST.
   */
  static PastFutureMode fromSettingsMode(TimeDirection mode) {
    PastFutureMode result = PAST;
    for (PastFutureMode value : values()) {
      if (value.getSettingsMode() == mode) {
        result = value;
        break;
      }
    }
    return result;
  }
}
