/*
 * Base for settings classes backed by the app's default SharedPreferences. The constructor
 * registers the instance as a change listener. Each change that has a non-null preferences object
 * and a non-empty key goes to processSharedPreferenceChanged, which subclasses override.
 * saveString writes or removes a key synchronously.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.LayerSettingsBase;
import com.belronor.android.framework.map.settings.ServiceLocator;

abstract class AbstractSettingsPreferences implements SharedPreferences.OnSharedPreferenceChangeListener, BinderSource, LayerSettingsBase {
    
    protected final String logTag = getClass().getSimpleName();
    
    protected final Context context;
    
    protected final SharedPreferences preferences;
    
    protected final ServiceLocator settings;
    
    AbstractSettingsPreferences(final Context context, final ServiceLocator settings) {
        this.context = context;
        
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The listener is registered for the whole default preferences file, so callbacks arrive
        // for every key changed there, not only the keys this class writes.
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        
        this.settings = settings;
    }
    
    /** {@inheritDoc} */
    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (DebugSettings.debugEnabled) Log.d(logTag, "onSharedPreferenceChanged :: sharedPreferences = " + sharedPreferences + "; key = " + key);
        
        // Null preferences and null or empty keys are dropped here, so overrides can rely on both
        // being present; because this method is final, subclasses hook in only through
        // processSharedPreferenceChanged.
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) processSharedPreferenceChanged(sharedPreferences, key);
    }
    
    /**
     * The default implementation only logs, and only when debugging is on.
     */
    protected void processSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        if (DebugSettings.debugEnabled) Log.d(logTag, "processSharedPreferenceChanged :: sharedPreferences = " + sharedPreferences + "; key = " + key);
    }
    
    /**
     * A null value removes the key rather than storing null; commit() writes synchronously on the
     * calling thread.
     */
    protected void saveString(final String key, final String value) {
        if (value != null) this.preferences.edit().putString(key, value).commit();
        else this.preferences.edit().remove(key).commit();
    }
}
