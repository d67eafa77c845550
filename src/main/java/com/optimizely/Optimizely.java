package com.optimizely;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.analytics.AnalyticsTracker;
import com.optimizely.storage.EventSender;
import com.optimizely.analytics.TrackerHandler;
import com.optimizely.async.AsyncOnComplete;
import com.optimizely.async.AsyncResult;
import com.optimizely.async.ErrorReporter;
import com.optimizely.async.EventStore;
import com.optimizely.async.EventTracker;
import com.optimizely.analytics.EventType;
import com.optimizely.async.EventsManager;
import com.optimizely.utils.AppUtils;
import com.optimizely.data.ExperimentManager;
import com.optimizely.data.ModuleRegistry;
import com.optimizely.data.PrefsEditor;
import com.optimizely.data.PrefsManager;
import com.optimizely.data.SettingsStore;
import com.optimizely.editor.EditorBridge;
import com.optimizely.integration.ExperimentInfo;
import com.optimizely.integration.ExperimentIntegrations;
import com.optimizely.integration.Integration;
import com.optimizely.integration.ModuleLoader;
import com.optimizely.integration.PreviewManager;
import com.optimizely.network.CacheManager;
import com.optimizely.network.DownloadCallback;
import com.optimizely.network.KillSwitch;
import com.optimizely.network.NetworkDebugInterceptor;
import com.optimizely.plugin.PluginLoader;
import com.optimizely.plugin.PluginValue;
import com.optimizely.plugin.PluginValueCallback;
import com.optimizely.setup.AnalyticsInit;
import com.optimizely.util.CrashCheck;
import com.optimizely.util.ExecutorProvider;
import com.optimizely.util.InstallTracker;
import com.optimizely.util.LogSink;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The main Optimizely class. This class contains the main application lifecycle logic. It intializes
 * the module loaders and the modules themselves. It also stores common values and object references
 * that must be available to the rest of the application.
 */
public class Optimizely {
	/**
	 * Used only to mirror logcat output when isRobolectric returns true (see logError and
	 * logDebug).
	 */
	private static Logger logger = Logger.getLogger("Optimizely Logging");
	private static boolean analyticsEnabled = true;
	/**
	 * Caches isRobolectric: the class lookup runs at most once per process in the normal case, and
	 * robolectricDetected is returned after that.
	 */
	private static boolean robolectricChecked = false;
	private static boolean robolectricDetected = false;

	// The current instance of Optimizely
	static Optimizely instance;

	Context appContext;
	public Application application;

	String apiToken;
	String projectId;
	String userId;

	/**
	 * Created in initComponents and handed to the event tracker, data manager and error reporter,
	 * so it must exist before any of them.
	 */
	EventStore networkClient;
	OkHttpClient httpClient;
	EventSender userStorage;
	LogSink logSink;
	AnalyticsTracker analyticsTracker;

	/**
	 * Accessor for the manager in charge of event sending.
	 */
	EventsManager dataManager;

	/**
	 * Reports SDK errors.
	 */
	ErrorReporter errorReporter;

	ViewModule viewModule;
	EditorModule editorModule;
	/**
	 * When false, scheduleRefresh posts nothing.
	 */
	boolean pollingEnabled = true;
	boolean featureEnabled = true;


	CacheManager cacheManager;
	SettingsStore settingsStore;

	/**
	 * The timeout period for the current session.
	 */
	long sessionTimeout = 120000;
	/**
	 * Read when the session timer fires: the session is ended only if this is still false at that
	 * moment.
	 */
	boolean sessionActive = false;
	/**
	 * Returned by getNetworkTimeout and never changed in this class.
	 */
	private int networkTimeout = 2000;

	/**
	 * Created in initComponents on the calling thread's Looper; while null, scheduleRefresh does
	 * nothing.
	 */
	private Handler refreshHandler;
	/**
	 * A single shared Runnable lets scheduleRefresh remove the pending post before adding a new
	 * one, so at most one refresh is queued.
	 */
	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};
	private boolean eventsEnabled = true;
	private boolean recordingEnabled = true;
	private boolean cachingEnabled = true;
	/**
	 * When true, initialize skips the KillSwitch.isStartAllowed check.
	 */
	private boolean killSwitchIgnored = false;
	private boolean testMode = false;
	private NetworkDebugInterceptor networkInterceptor;

	/**
	 * Developer enabled the verbose logging or not
	 */
	boolean verboseLogging = false;

	/**
	 * refresh sends queued events, and reportError tracks errors, only in NORMAL. logConditional
	 * always logs in PREVIEW.
	 */
	RunMode mode = RunMode.NORMAL;

	/**
	 * Changed by initialize, onStartComplete and stop. isStarted treats every state except
	 * NOT_STARTED and STOPPED as running.
	 */
	RunState state = RunState.NOT_STARTED;
	/**
	 * Created on first use by startSessionTimer.
	 */
	Handler timeoutHandler;

	/**
	 * Creates a new instance of Optimizely. This should not be called. It is here to prevent
	 * unwanted instantiations.
	 */
	Optimizely() {
	}

	/**
	 * Refreshes the trackers and, in normal mode, sends the pending data.
	 */
	public static void refresh() {
		Optimizely op = Optimizely.getInstance();
		// STARTING already counts as started, so trackers may be flushed before the data file has
		// arrived.
		if (op.isStarted()) {
			// Each component stays null until initComponents runs, hence the individual checks.
			if (op.eventTracker != null) {
				op.eventTracker.flush();
			}
			if (op.errorReporter != null) {
				op.errorReporter.sendErrors();
			}

			// We can only send data if we're in normal mode.
			if (getMode() == RunMode.NORMAL) {
				if (op.dataManager != null) {
					op.dataManager.dispatchEvents();
				}
			}
		}
	}

	/**
	 * This method returns whatever the current mode is. Typically this will be NORMAL, but can be
	 * switched to either EDIT or PREVIEW.
	 *
	 * @return The current run mode.
	 */
	public static RunMode getMode() {
		// Goes through getInstance, so reading the mode creates the singleton if none exists yet.
		return Optimizely.getInstance().mode;
	}

	/**
	 * Sets the new run mode.
	 *
	 * @param newMode The new run mode.
	 */
	public void setMode(RunMode newMode) {
		mode = newMode;
	}

	/**
	 * Returns the current running state of the SDK.
	 *
	 * @return The current run state.
	 */
	public static RunState getState() {
		return Optimizely.getInstance().state;
	}

	/**
	 * Sets the new run state of the SDK
	 *
	 * @param newState The new run state.
	 */
	public void setState(RunState newState) {
		state = newState;
	}

	/**
	 * The global accessor for the Optimizely lazy singleton pattern. This method is the only method
	 * that should be used to retrieve an instance of Optimizely. This method <b>is</b> thread safe.
	 *
	 * @return The current instance of Optimizely.
	 */
	static synchronized Optimizely getInstance() {
		// Synchronized on the class, so concurrent first calls create only one instance.
		if (instance != null) {
			return instance;
		} else {
			instance = new Optimizely();
			return instance;
		}
	}

	/**
	 * The method that launches Optimizely. This must be called in order for the SDK to run. This
	 * method starts the SDK in a default mode - experiments will take effect and data will be sent
	 * to Optimizely.
	 *
	 * @param optlyApiToken The API token for your project.
	 * @param applicationContext  The context of your application.
	 * @param extension The integration to register.
	 */
	public static void start(String optlyApiToken, Application applicationContext, Integration extension) {
		// The integration is added only after initialize returns, so an onStartFailed raised
		// synchronously inside initialize (kill switch) is issued before it is registered.
		getInstance().initialize(optlyApiToken, applicationContext, true);
		registerIntegration(extension);
	}

	/**
	 * Retrieves all experiments for this project.
	 *
	 * @return Map where the key is the experiment ID, and the value of the experiment is a {@link ExperimentInfo}.
	 */
	public static Map<String, ExperimentInfo> getAllExperiments() {
		// A new map on every call; it is empty when there is no experiment manager, and null
		// entries in the manager's map are skipped.
		Map<String, ExperimentInfo> expMap = new HashMap<>();

		// Get all experiments and map them to ExperimentInfo objects
		ExperimentManager expManager = Optimizely.getInstance().getExperimentManager();
		if (expManager != null) {
			Map<String, OptimizelyExperiment> experiments = expManager.getExperiments();
			for (String id : experiments.keySet()) {
				OptimizelyExperiment exp = experiments.get(id);
				if (exp != null) {
					expMap.put(id, ExperimentIntegrations.toExperimentInfo(expManager, exp));
				}
			}

		}
		return expMap;
	}

	/**
	 * Filters the experiments that are currently active and not disabled.
	 *
	 * @return Map in which the key is the experiment ID and the value is a {@link ExperimentInfo}.
	 */
	public static Map<String, ExperimentInfo> getActiveExperiments() {
		Map<String, ExperimentInfo> expMap = new HashMap<>();

		// Add all running experiments to the map
		ExperimentManager expManager = Optimizely.getInstance().getExperimentManager();
		if (expManager != null) {
			Map<String, OptimizelyExperiment> experiments = expManager.getExperiments();
			for (String id: experiments.keySet()) {
				OptimizelyExperiment exp = experiments.get(id);
				if (exp != null) {
					ExperimentInfo info = ExperimentIntegrations.toExperimentInfo(expManager, exp);
					// The comparison is an exact, case-sensitive string match against the
					// dataState value produced by ExperimentIntegrations.
					if (info.active && !info.dataState.equals("optimizelyExperimentDataStateDisabled")) {
						expMap.put(id, info);
					}
				}
			}

		}
		return expMap;
	}

	public static void trackEvent(String eventName, String eventValue) {
		if ((Optimizely.getInstance().mode == RunMode.NORMAL || Optimizely.getInstance().mode == RunMode.PREVIEW)
			&& (Optimizely.getInstance().state != RunState.NOT_STARTED && Optimizely.getInstance().state != RunState.RESTARTING)) {
			Optimizely.getInstance().experimentManager.trackEvent(eventName, eventValue);
		}
	}

	public static PluginValue<Boolean> getBoolean(String id, Boolean defaultValue) {
		PluginLoader variationLoader = Optimizely.getInstance().getVariationProvider();
		// The cast selects the overload whose third parameter is a PluginValueCallback.
		return variationLoader.getBooleanValue(id, defaultValue, (PluginValueCallback) null);
	}

	public static PluginValue<Integer> getInteger(String id, int defaultValue) {
		PluginLoader variationLoader = Optimizely.getInstance().getVariationProvider();
		return variationLoader.getIntegerValue(id, defaultValue, null);
	}


	/**
	 * Ignored when experimentManager is null.
	 */
	public static void setAttribute(String name, String value) {
		Optimizely op = Optimizely.getInstance();
		if (op.experimentManager != null) {
			op.experimentManager.setAttribute(name, value);
		}
	}

	/**
	 * Reloads the experiment manager; no events are sent here.
	 */
	public static void flush() {
		Optimizely op = Optimizely.getInstance();
		if (op.experimentManager != null) {
			op.experimentManager.reload();
		}
	}

	/**
	 * Subscribes to experiment events with the callback interface. This allows our customers to easily subscribe for
	 * callbacks related to experiments/variations.
	 *
	 * @param integration The integration callback class.
	 */
	public static void registerIntegration(Integration integration) {
		ExperimentIntegrations experimentIntegrations = Optimizely.getInstance().integrationRegistry;
		experimentIntegrations.addIntegration(integration);
	}


	private static void logError(String message) {
		Log.e("Optimizely Logging", message);
		// Under Robolectric the message is also written to the java.util.logging logger.
		if (isRobolectric()) {
			logger.log(Level.SEVERE, message);
		}
	}

	private static void logDebug(String message) {
		Log.d("Optimizely Logging", message);
		if (isRobolectric()) {
			logger.log(Level.INFO, message);
		}
	}

	/**
	 * Check to see if we're running in a Robolectric environment.
	 * Saves its result as a static member, so the logic only runs once.
	 *
	 * @return A boolean indicating whether we're running in a Robolectric test or not.
	 */
	static boolean isRobolectric() {
		// Not synchronized; two threads may both run the lookup, and both reach the same result.
		if (robolectricChecked) {
			return robolectricDetected;
		}

		try {
			// Test the class loader and see if we can load any of the Robolectric classes
			Class.forName("org.robolectric.Robolectric", false, ClassLoader.getSystemClassLoader());
			robolectricDetected = true;
		} catch (ClassNotFoundException ignored) {
			robolectricDetected = false;
		}

		robolectricChecked = true;
		return robolectricDetected;
	}

	public static boolean isSessionActive() {
		Optimizely op = Optimizely.getInstance();
		return op.sessionActive;
	}

	public static void setSessionActive(boolean active) {
		Optimizely op = Optimizely.getInstance();
		// The timer starts only on a false-to-true change, so repeated calls with true do not post
		// extra timers.
		if (!op.sessionActive && active) {
			op.startSessionTimer();
		}
		op.sessionActive = active;
	}

	public static void setPpid(Context context, String ppid) {
		Optimizely inst = Optimizely.getInstance();
		// storePpid also replaces the cached userId, so resolveUserId returns the PPID from now
		// on; null removes the stored PPID.
		inst.storePpid(context, ppid);
	}

	public static String getUserId(Context context) {
		Optimizely optimizely = Optimizely.getInstance();
		return optimizely.resolveUserId(context);
	}

	public EditorBridge getEditorBridge() {
		return editorBridge;
	}

	public PluginLoader getVariationProvider() {
		return variationProvider;
	}

	/**
	 * Field initializers run in textual order, so moduleRegistry must stay above
	 * experimentManager, which receives it.
	 */
	private ModuleRegistry moduleRegistry = new ModuleRegistry(this);
	ExperimentManager experimentManager = new ExperimentManager(this, moduleRegistry);
	EditorBridge editorBridge = new EditorBridge(this);

	PluginLoader variationProvider = new PluginLoader(this);
	EventTracker eventTracker;
	ExperimentIntegrations integrationRegistry = new ExperimentIntegrations(this);
	private PreviewManager previewManager = new PreviewManager(this);

	/**
	 * Report an error from the Optimizely SDK. The error is only sent to the error reporter while the SDK is running.
	 *
	 * @param sendToServer Whether or not to report a crash, which depends on whether we are in preview mode.
	 * @param tag          The tag to be printed out
	 * @param category     The category handed to the error reporter
	 * @param message      The message to be logged
	 * @param args         the arguments to be inserted into the message
	 */
	public void reportError(boolean sendToServer, String tag, String category, String message, Object... args) {
		// String.format throws if the specifiers in message do not match args, before anything is
		// reported or logged.
		String messageString = String.format("[%1$s] %2$s", tag, String.format(message, args));

		//lets be very careful about this
		assert messageString != null;

		// Only report errors if we're running
		if (isStarted()) {
			if (errorReporter != null) {
				errorReporter.report(category, messageString, sendToServer);
			}

			// Sending an event to the webpage is only active in normal mode
			if (mode == RunMode.NORMAL) {
				eventTracker.track(EventType.ERROR_OCCURRED);
			}
		}

		// Use debug mode to log the exceptions out.
		logConditional(true, tag, "(ERROR) " + message, args);
	}


	/**
	 * Logs a message to the log sink and, if verbose logging is enabled, to the Log logger
	 *
	 * @param tag     The tag to be printed out
	 * @param message The message to be logged
	 * @param args    the arguments to be inserted into the message
	 */
	public void logMessage(String tag, String message, Object... args) {
		// Every message reaches the log sink whatever verboseLogging says; only the logcat copy is
		// conditional.
		String strMessage = String.format(message, args);
		// Forward the message to the log sink
		if (logSink != null) {
			String consoleMessage = String.format("[%s] %s", tag, strMessage);
			logSink.log(consoleMessage);
		}

		// Log the messages using the Logger for verbose mode as well as preview
		logConditional(false, tag, message, args);
	}

	/**
	 * Logs a message only if the {@link Optimizely#verboseLogging} option has been enabled or the SDK runs in
	 * preview mode.
	 *
	 * @param tag     A tag object.
	 * @param message A message to be logged.
	 * @param args    An array of arguments to embedded in the {@code message}.
	 */
	public void logVerbose(String tag, String message, Object... args) {
		logConditional(false, tag, message, args);
	}

	/**
	 * Conditionally logs a message, depending on whether or not these logs are desired
	 *
	 * @param isError Whether or not this is an error message
	 * @param tag     The tag to be printed out
	 * @param message The message to be logged
	 * @param args    the arguments to be inserted into the message
	 */
	public void logConditional(boolean isError, String tag, String message, Object... args) {
		// Verbose logging is only enabled on request or in Preview.
		if (verboseLogging || getMode() == RunMode.PREVIEW) {
			// For example, tag "User ID" and message "Context can't be null." give "[User ID]
			// Context can't be null.".
			String messageString = String.format("[%1$s] %2$s", tag, String.format(message, args));
			if (isError) {
				// Errors go to both logcat and the log sink. Other lines go only to logcat here,
				// because logMessage already forwards them to the sink.
				logError(messageString);
				if (logSink != null) {
					logSink.logError(messageString);
				}
			} else {
				logDebug(messageString);
			}
		}

	}


	/**
	 * Optimizely initialization and setup process. This method does some preliminary version checks
	 * and then hands off control to <code>initComponents</code>.
	 *
	 * @param optlyApiToken The API token for the current project.
	 * @param ctx The current application context
	 * @param forceReload Whether we should force reload a new project file
	 *
	 * @return False if the start was refused or cancelled, true otherwise
	 */
	@TargetApi(11)
	protected boolean initialize(String optlyApiToken, Application ctx, boolean forceReload) {
		// Stored before the API check, so getAppContext works even when start is refused.
		application = ctx;
		appContext = ctx;

		if (!isApiSupported()) {
			Log.e("Optimizely Logging", "Not initializing OptimizelySDK as this Android API Version is not supported.");
			return false;
		}

		// Only process this request in NOT_STARTED mode (the default mode) or if we're restarting.
		if (state != RunState.NOT_STARTED && state != RunState.RESTARTING) {
			// Calls while STARTING, STARTED or STOPPED return true and change nothing, so start
			// does not revive a stopped SDK.
			return true;
		}
		// Make sure that the token we pass in is at least structurally valid.
		String[] tokenParts = optlyApiToken.split("~");
		// optlyApiToken must not be null. "abc~123" splits into ["abc", "123"] and gives projectId
		// "123"; a token with no tilde, or more than one, yields a length other than 2 and is
		// refused.
		if (!isValidToken(tokenParts)) {
			return false;
		} else {
			apiToken = optlyApiToken;
			projectId = tokenParts[1];
		}

		// Only initialize modules/components when we're in the NOT_STARTED mode, i.e.
		// if we're not simply restarting to switch to edit or preview mode.
		if (state != RunState.RESTARTING) {
			// Modules load only once; a restart reuses them. connectModules needs both modules
			// loaded, and initComponents initializes whichever loaded.
			loadViewModule();
			loadEditorModule();
			connectModules();

			initComponents();
		}

		// In preview mode, replay the preview settings
		if (mode == RunMode.PREVIEW && editorModule != null) {
			editorModule.replayPreviewSettings();
		}

		// A restart skips download and install tracking: it reloads experiments, sets up the
		// requested mode and goes straight to STARTED.
		if (state == RunState.RESTARTING) {
			experimentManager.reload();

			if (mode == RunMode.EDIT && editorModule != null) {
				editorModule.setupEditMode();
			} else if (mode == RunMode.PREVIEW && editorModule != null) {
				editorModule.setupPreviewMode();
			}
			// We are done restarting. Set state back to STARTED.
			state = RunState.STARTED;
		} else {
			// Stays STARTING until onStartComplete finds running experiments; isStarted is already
			// true from here.
			state = RunState.STARTING;
			// Install tracking is skipped in test environments
			if (!AppUtils.isTestEnvironment(ctx)) {
				InstallTracker.track(getProjectId(), SdkInfo.getFullVersion(), this);
			}

			// If we're in edit mode, make sure that we're set up properly. Skip any additional initialization code.
			if (mode == RunMode.EDIT && editorModule != null) {
				editorModule.setupEditMode();
			} else {

				if (mode == RunMode.PREVIEW && editorModule != null) {
					editorModule.setupPreviewMode();
				} else {
					ModuleLoader loader = new ModuleLoader(this);
					// Unlike loadViewModule, this load is not waited for.
					loader.setLoadIntegrations(true).executeOnExecutor(ExecutorProvider.getExecutor());
				}

				// Reset the stored user ID if the experiment manager asks for it.
				if (Optimizely.getInstance().experimentManager.shouldResetUserId()) {
					Optimizely.getInstance().userId = null;
					PrefsManager.get(getAppContext()).remove("OptimizelyUserId");
				}

				startSessionTimer();
				// Used only to log how long the data file download took.
				Long startupBegan = System.currentTimeMillis();

				// Functionality related block. We can prevent Optimizely from starting using this check.
				if (!killSwitchIgnored && !KillSwitch.isStartAllowed(this)) {
					String message = "Start was cancelled by action endpoint check";
					logConditional(false, "Optimizely Logging", message);
					stop();
					this.integrationRegistry.onStartFailed("Optimizely start was cancelled by the kill switch");
					return false;
				}

				// Check to see if we've crashed before
				if (AppUtils.hasCrashed(this, new CrashCheck(this))) {
					// Set the flag to not started and return false
					state = RunState.NOT_STARTED;

					// The state was reset to NOT_STARTED instead of calling stop, so a later start
					// call passes the state check and initializes again.
					String message = "Optimizely is disabled for this version on this device because of a crash.";
					logConditional(true, "Optimizely Logging", message);
					return false;
				}

				// Preview mode always forces a fresh download.
				boolean forceDownload = forceReload || mode == RunMode.PREVIEW;

				// The same AsyncResult goes to both calls; the completion callback reads the
				// success flag from it, so getMessage must hold a non-null Boolean by then or
				// unboxing throws.
				final AsyncResult result = new AsyncResult();

				// Download the data file.
				getExperimentManager().downloadDataFile(result, forceDownload);

				// Finish the start once the data file is available.
				getExperimentManager().onDataFileDownloaded(result, new AsyncOnComplete() {
					@Override
					public void onComplete(Object resultObj, Object error) {
						onStartComplete((Boolean) result.getMessage());
						Long completedIn = System.currentTimeMillis() - startupBegan;
						String message = "Completed downloading datafile in " + completedIn + "ms";
						logConditional(false, "Optimizely Logging", message);
					}
				}, forceDownload);

			}
		}
		return true;
	}

	/**
	 * Helper method that loads our {@link ViewModule} through the {@link ModuleLoader}.
	 */
	@TargetApi(11)
	void loadViewModule() {
		ModuleLoader loader = new ModuleLoader(this);
		// Blocks the calling thread until the loader finishes. A failed load leaves viewModule
		// null and is only logged.
		AsyncTask task = loader.setLoadViewModule(true).executeOnExecutor(ExecutorProvider.getExecutor());
		try {
			task.get();
		} catch (InterruptedException | ExecutionException e) {
			logConditional(false, "Optimizely Logging", "Unable to load view module");
		}

		if (viewModule != null) {
			moduleRegistry.registerViewModule(viewModule);
			experimentManager.setViewModule(viewModule);
		}
	}

	/**
	 * Helper method that loads our {@link EditorModule} through the {@link ModuleLoader}.
	 */
	@TargetApi(11)
	void loadEditorModule() {
		ModuleLoader loader = new ModuleLoader(this);
		// Blocks until the loader finishes. A failed load leaves editorModule null and is only
		// logged.
		AsyncTask task = loader.setLoadEditorModule(true).executeOnExecutor(ExecutorProvider.getExecutor());
		try {
			task.get();
		} catch (InterruptedException | ExecutionException e) {
			logConditional(false, "Optimizely Logging", "Unable to load editor module");
		}

		// The bridge, variation provider and registry receive the module before
		// editorModule.start() runs.
		if (editorModule != null) {
			// Assign this module's reference to the editor bridge, so it can access it later.
			editorBridge.setEditorModule(editorModule);
			// Assign this module's reference to the variation provider, so it can access it later.
			variationProvider.setEditorModule(editorModule);
			moduleRegistry.registerEditorModule(editorModule);
			// Start the editor.
			editorModule.start();
		}
	}

	/**
	 * Helper method to tie together the {@link EditorModule} and {@link ViewModule}.
	 */
	void connectModules() {
		// Linked only when both modules loaded; if either is missing, neither gets a reference to
		// the other.
		if (editorModule != null && viewModule != null) {
			viewModule.setEditorModule(editorModule);
			editorModule.setViewModule(viewModule);
		}
	}

	/**
	 * The callback method that is invoked when Optimizely startup is complete. Once the project file
	 * has been downloaded or retrieved from the local cache, this method is invoked with a boolean
	 * that indicates whether or not the project file was donwloaded successfully.
	 *
	 * @param downloadSuccessful Whether or not the file was downloaded successfully
	 */
	void onStartComplete(boolean downloadSuccessful) {
		// Cleared first, so every branch below leaves the downloading flag false.
		getExperimentManager().setDownloading(false);

		if (downloadSuccessful) {
			// With no running experiments the state stays STARTING and stop is not called, unlike
			// the download failure branch.
			if (!getExperimentManager().hasRunningExperiments()) {
				if (mode == RunMode.NORMAL) {
					getEventTracker().track(EventType.NO_RUNNING_EXP);
				}
				String message = "Optimizely is not starting because there are no running experiments.";
				logVerbose("Optimizely Logging", message);
				this.integrationRegistry.onStartFailed(message);

				if (!verboseLogging) {
					logVerboseHint();
				}
			} else {
				state = RunState.STARTED;

				// Log success messages to logcat.
				logVerbose("Optimizely Logging", "Optimizely SDK version " + SdkInfo.getFullVersion() + " started");
				logVerbose("Optimizely Logging", String.format("Running in %s mode.", mode));
				if (!verboseLogging) {
					logVerbose("Optimizely Logging", "Set verboseLogging(true) to see debug output");
				}

				if (mode == RunMode.NORMAL) {
					getEventTracker().track(EventType.START_SUCCESS);
				}

				// Notify the integrations.
				this.integrationRegistry.onStarted();

				// Started only after the integrations have been notified.
				getPreviewManager().start();

				getPreviewManager().refresh();
			}
		} else {
			if (mode == RunMode.NORMAL) {
				getEventTracker().track(EventType.START_FAILED);
			}

			String errMessage = "Optimizely failed to start because it could not download the data file.";
			logConditional(true, "Optimizely Logging", errMessage);
			this.integrationRegistry.onStartFailed(errMessage);

			if (!verboseLogging) {
				logVerboseHint();
			}

			getExperimentManager().setDownloadCallback((DownloadCallback) null, false);
			stop();
		}
	}

	/**
	 * Helper method that logs a hint that verbose logging shows the debug output.
	 */
	private void logVerboseHint() {
		logConditional(true, "Optimizely Logging", "Set verboseLogging(true) to see debug output");
	}

	/**
	 * Determine if the current Android API version is supported by the SDK.
	 *
	 * @return <code>true</code> if the API version is at least the minimum API level version.
	 */
	private boolean isApiSupported() {
		boolean supported = false;
		try {
			// API level 14 is the minimum; below it initialize returns false without touching
			// state.
			if (Build.VERSION.SDK_INT >= 14) {
				supported = true;
			}
		} catch (Exception ignored) {
		}

		return supported;
	}

	/**
	 * Stops the current instance of Optimizely.
	 */
	public void stop() {
		// Set first, so scheduleRefresh and startSessionTimer stop posting even if a step below
		// throws. Any exception skips the remaining steps and is only logged.
		state = RunState.STOPPED;
		try {
			if (viewModule != null) {
				viewModule.stopViewModule();
			}
			networkClient.getScheduler().shutdown();
			if (refreshHandler != null) {
				// A null token removes every pending post on the handler, including refreshTask.
				refreshHandler.removeCallbacksAndMessages(null);
			}
			timeoutHandler.removeCallbacksAndMessages(null);
		} catch (Exception exception) {
			String message = "Failed to stop with error %s";
			logConditional(true, "Stop Optimizely", message, exception.getLocalizedMessage());
		}
	}

	/**
	 * Checks that the passed in token is in fact valid. It should be two strings
	 * separated by a tilde.
	 *
	 * @param tokenParts String array of tokens parsed by the "~" character
	 * @return True if the token is valid, false otherwise.
	 */
	private boolean isValidToken(String[] tokenParts) {
		boolean valid = true;

		// Exactly two parts are required; see the split example in initialize.
		if (tokenParts.length != 2) {
			valid = false;
			logVerbose("Optimizely Logging", "Invalid Optimizely API Token");
		}

		return valid;
	}

	/**
	 * Main method that initializes all of the Optimizely components. This should only be called once
	 * during the life cycle of the SDK.
	 */
	void initComponents() {
		// A Handler needs a Looper on the current thread.
		try {
			// new Handler() throws a RuntimeException on a thread without a Looper. Looper.prepare
			// then attaches one to this thread, and the second attempt succeeds.
			refreshHandler = new Handler();
		} catch (RuntimeException exception) {
			Looper.prepare();
			refreshHandler = new Handler();
		}

		// Built only if no client was set earlier; networkInterceptor is used only on this first
		// build.
		if (httpClient == null) {
			httpClient = new OkHttpClient.Builder()
				.protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
				.build();

			if (networkInterceptor != null) {
				httpClient = httpClient.newBuilder()
					.addNetworkInterceptor(networkInterceptor).build();
			}
		}

		// Must be created before the tracker, data manager and error reporter, which all receive
		// it.
		logSink = new LogSink();
		networkClient = new EventStore(this, true);
		cacheManager = new CacheManager(this);
		eventTracker = new EventTracker(this, networkClient);
		dataManager = new EventsManager(this, networkClient, ExecutorProvider.getExecutor());
		errorReporter = new ErrorReporter(this, networkClient, ExecutorProvider.getExecutor());

		// Modules are initialized after the network objects, and viewModule receives the
		// httpClient built above.
		if (editorModule != null) {
			editorModule.initialize();
		}

		if (viewModule != null) {
			viewModule.initialize(httpClient);
		}

		// Replaces any EventSender that getUserStorage created earlier.
		userStorage = new EventSender(this, PrefsManager.get(getAppContext()), getSettingsStore());

		analyticsTracker = new AnalyticsTracker(this, new TrackerHandler(this));
		// A static that defaults to true and is never changed in this class.
		if (analyticsEnabled) {
			AnalyticsInit.initialize(this);
		}
	}

	/**
	 * Method that starts the session timer.
	 */
	private void startSessionTimer() {
		// Bound to the Looper of the thread making the first call.
		if (timeoutHandler == null) {
			timeoutHandler = new Handler();
		}
		// Only schedule the timer while we're not stopped.
		if (sessionTimeout > 0 && !Optimizely.getState().equals(RunState.STOPPED)) {
			timeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The session ends only if no activity set sessionActive back to true before
					// the timeout.
					if (!sessionActive) {
						Optimizely.getInstance().experimentManager.endSession();
					}
				}
			}, sessionTimeout);
		}
	}

	/**
	 * Method that schedules a delayed refresh.
	 */
	public void scheduleRefresh() {
		// Removing first means each call pushes the single pending refresh to 5 seconds after the
		// latest call.
		if (pollingEnabled && refreshHandler != null && !Optimizely.getState().equals(RunState.STOPPED)) {
			refreshHandler.removeCallbacks(refreshTask);
			refreshHandler.postDelayed(refreshTask, 5000L);
		}
	}

	/**
	 * @return Our current project id, or an empty string if Optimizely was not initialized
	 */
	public String getProjectId() {
		if (projectId == null) {
			String message = "Tried to access project ID while Optimizely was not initialized. Returning dummy id";
			logConditional(true, "Optimizely Logging", message);
			return "";
		} else {
			return projectId;
		}
	}

	/**
	 * Gets the API token used to communicate with the Optimizely web APIs.
	 *
	 * @return The API token used, or an empty string if Optimizely was not initialized.
	 */
	public String getApiToken() {
		if (apiToken == null) {
			String message = "Tried to access API token while Optimizely was not initialized. Returning dummy token";
			logConditional(true, "Optimizely Logging", message);
			return "";
		} else {
			return apiToken;
		}
	}

	public ExperimentManager getExperimentManager() {
		return experimentManager;
	}

	public EventTracker getEventTracker() {
		return eventTracker;
	}

	public EventsManager getDataManager() {
		return dataManager;
	}

	public ExperimentIntegrations getIntegrationRegistry() {
		return integrationRegistry;
	}

	public EventStore getNetworkClient() {
		return networkClient;
	}

	/**
	 * Lookup order is cached userId, then stored PPID, then a generated id; the result is cached.
	 * A null context returns null even when an id is cached.
	 */
	public String resolveUserId(Context context) {
		String userId;
		if (context == null) {
			String message = "Context can't be null.";
			logConditional(true, "User ID", message);
			return null;
		} else if (this.userId != null) {
			return this.userId;
		}

		// Check first to see if a PPID was passed in
		userId = getPpid(context);

		// If no PPID was found, we simply create a new userId
		if (userId == null) {
			userId = generateUserId(context);
		}

		this.userId = userId;
		return userId;

	}

	public String getPpid(Context context) {
		String userId = null;

		if (context == null) {
			String message = "Context can't be null.";
			logConditional(true, "PPID", message);
		} else {
			PrefsEditor manager = PrefsManager.get(context);
			userId = manager.getString("OptimizelyPPID", null);
		}

		return userId;
	}

	private void storePpid(Context context, String userId) {
		if (context == null) {
			String message = "Context can't be null.";
			logConditional(true, "PPID", message);
		} else {
			this.userId = userId;

			PrefsEditor editor = PrefsManager.get(context);
			if (userId == null) {
				editor.remove("OptimizelyPPID");
			} else {
				editor.putString("OptimizelyPPID", userId);
			}
		}
	}

	/**
	 * The cached userId, else the stored one, else a new UUID that is stored.
	 */
	public String generateUserId(Context context) {
		String userId = null;
		if (context == null) {
			String message = "Context can't be null.";
			logConditional(true, "User ID", message);
		} else {
			PrefsEditor editor = PrefsManager.get(context);

			if (this.userId == null) {
				this.userId = editor.getString("OptimizelyUserId", null);
			}

			if (this.userId == null) {
				this.userId = UUID.randomUUID().toString();
				editor.putString("OptimizelyUserId", this.userId);
			}

			userId = this.userId;
		}
		return userId;
	}

	public EventSender getUserStorage(Context context) {
		// Created here only if initComponents has not run yet; the context is used only for that
		// first creation.
		if (userStorage == null) {
			userStorage = new EventSender(this, PrefsManager.get(context), getSettingsStore());
		}
		return userStorage;
	}

	public SettingsStore getSettingsStore() {
		// Created on first use; not synchronized.
		if (settingsStore == null) {
			settingsStore = new SettingsStore(this);
		}
		return settingsStore;
	}

	public Context getAppContext() {
		return appContext;
	}


	public Boolean isEditMode() {
		return mode == RunMode.EDIT;
	}

	public boolean canSendEvents() {
		// In a test environment events are never sent, whatever eventsEnabled says.
		return eventsEnabled && !AppUtils.isTestEnvironment(getAppContext());
	}

	public static void setVerboseLogging(boolean verboseLogging) {
		Optimizely.getInstance().verboseLogging = verboseLogging;
	}

	public static void setEventsEnabled(boolean eventsEnabled) {
		Optimizely.getInstance().eventsEnabled = eventsEnabled;
	}

	public boolean isRecordingEnabled() {
		return recordingEnabled;
	}

	public int getNetworkTimeout() {
		return networkTimeout;
	}

	public Application getApplication() {
		return application;
	}

	public boolean isStarted() {
		// STARTING and RESTARTING both count as started.
		return state != RunState.NOT_STARTED && state != RunState.STOPPED;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public OkHttpClient getHttpClient() {
		return httpClient;
	}

	public PreviewManager getPreviewManager() {
		return previewManager;
	}

	public LogSink getLogSink() {
		return logSink;
	}

	public AnalyticsTracker getAnalyticsTracker() {
		return analyticsTracker;
	}

	public EditorModule getEditorModule() {
		return editorModule;
	}

	public ViewModule getViewModule() {
		return viewModule;
	}

	public void setEditorModule(EditorModule editorModule) {
		this.editorModule = editorModule;
	}

	public void setViewModule(ViewModule viewModule) {
		this.viewModule = viewModule;
	}

}
