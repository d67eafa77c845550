/*
 * Reads an action's last-fired time in ms, which Action.markFired writes under the action id, and
 * returns 0 if the action never fired.
 */
package com.elnotec.sdk.actions;

import android.preference.PreferenceManager;

import com.elnotec.sdk.ELNOTECService;

public final class FrequencyStore
{
  public static long getLastFired(String id)
  {
    return PreferenceManager.getDefaultSharedPreferences(ELNOTECService.appContext).getLong(id, 0L);
  }
}
