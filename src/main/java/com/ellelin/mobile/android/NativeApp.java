/*
 * Connects a native game core, loaded from the "vizornative" library, to Android and third-party
 * services through one static class. init must run first: it stores the activity and builds the
 * preferences, social, notification, connectivity and toast objects that most other methods read
 * without null checks. Frame calls time the native draw and update and report slow ones through
 * the toaster. File reads run on the calling thread, while saves are copied and handed to a
 * single-thread executor. Billing calls are queued until iabReady is set, and the analytics
 * methods turn flat key/value string arrays into maps or bundles.
 */
package com.ellelin.mobile.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.ellelin.mobile.android.notifications.AndroidNotificationsService;
import com.ellelin.mobile.android.payments.AndroidBillingService;
import com.ellelin.mobile.android.payments.IabHelper;
import com.ellelin.mobile.android.social.facebook.FacebookSocialService;
import com.ellelin.mobile.android.social.google.GooglePlaySocialService;
import com.ellelin.mobile.android.sound.AndroidMusicPlayer;
import com.ellelin.mobile.android.sound.AndroidSoundPlayer;
import com.ellelin.mobile.network.NetworkStateListener;
import com.ellelin.mobile.network.billing.BillingService;
import com.ellelin.mobile.network.billing.BillingService.PaymentListener;
import com.ellelin.mobile.social.SocialService;
import com.ellelin.mobile.social.facebook.FacebookProfile.Listener;
import com.ellelin.mobile.social.facebook.FacebookService;
import com.ellelin.mobile.sound.Music;
import com.ellelin.mobile.sound.Sound;
import com.ellelin.mobile.utils.BaseEncryptionFlow;
import com.ellelin.mobile.utils.compress.AndroidCompressor;
import com.ellelin.mobile.utils.compress.AndroidDecompressor;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class NativeApp {
    /**
     * Name passed to System.loadLibrary, which resolves it to the platform file name of the shared
     * library.
     */
    private static final String VIZORNATIVE = "vizornative";

    /**
     * One billing service per public key; getBilling replaces an entry whenever billing is not yet
     * ready.
     */
    private static final Map<String, BillingService> billingServices = new HashMap<String, BillingService>();
    /**
     * Native callback id to the listener that forwards connectivity changes for that id;
     * registering an id again replaces its listener.
     */
    static final Map<Integer, NetworkStateListener> networkStateListeners = new HashMap<Integer, NetworkStateListener>();
    
    /**
     * Current connectivity as last recorded, read by registerNetworkStateListener to give each new
     * listener the current state at once.
     */
    static boolean internetConnectionActive = false;

    /**
     * One core and one maximum thread with an unbounded deque, so queued file writes run one at a
     * time in the order they were submitted.
     */
    private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 10000,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>());

    /**
     * Set in init; the file, preference, billing, intent and logging helpers all go through it and
     * fail if init has not run.
     */
    static BaseGameActivity context;
    private static FacebookService facebookService;
    static SocialService googlePlayService;
    private static AndroidNotificationsService notificationsService;

    static ConnectivityManager connectivityManager;
    
    private static BroadcastReceiver networkStateReceiver;
    private static Tracker googleTracker;
    private static AndroidSoundPlayer soundPlayer;
    private static AndroidMusicPlayer musicPlayer;
    private static AndroidPreferences preferences;

    public static Toaster toaster;

    /**
     * Frame time in milliseconds above which callDraw and callUpdate toast a warning; at 0, any
     * frame that takes at least 1 ms is reported.
     */
    public static long longOperationThreshold = 0;

    /**
     * Time while io operations running
     */
    public static long ioDelta = 0;

    /**
     * Created by fbInit; fbEmit needs it to have run first.
     */
    private static AppEventsLogger fbLogger;

    /**
     * Key stored by billingInit and reused by iabHelper when an activity result arrives.
     */
    private static String billingPubKey;
    static {
        // The library must be loaded before onClassLoad runs, because a native method with no
        // loaded implementation throws UnsatisfiedLinkError when called.
        System.loadLibrary(VIZORNATIVE);
        onClassLoad();
    }

    private static native void onClassLoad();

    /**
     * Native entry points implemented in the loaded library; the Java side calls these to pass
     * lifecycle, input, rendering and callback events to the game core.
     */
    public static native void onCanvasCreated(int width, int height, int density, float densityScale);

    public static native void onCanvasSizeChanged(int width, int height);

    public static native void onInit();

    public static native void onStart();

    public static native void onResume();

    public static native void onPause();

    public static native void onUnpause();

    public static native void onStop();

    public static native void onSuspend();

    public static native void onDraw();

    public static native void onUpdate();

    public static native void onLowMemory();

    public static native void onSignInResult(boolean success);
    
    public static native void onResponse(String result, int requestId);
    
    static native void onRemoteRegistrationIdReceived(String id);
    static native void onLocalRegistrationReceived(boolean success);

    static native void onNetworkStateChanged(int networkCallbackId, boolean connected);

    public static native void onAccelerate(float x, float y, float z);

    public static native void onRotate(float x, float y, float z);

    public static native void setupMotion(int type, int x, int y, int pointerId, long timestamp);

    public static native void fireMotion();

    public static native void addMotion(int x, int y, int pointerId);

    public static native void onRequestFailure(String errorMessage, int requestId);
    
    public static native void callPerformGc();

    public static void init(AndroidActivity context, AndroidSoundPlayer soundPlayer, AndroidMusicPlayer musicPlayer) {
        // The native side is initialised before context is set, so native code reached from onInit
        // cannot rely on the Java helpers that need context.
        onInit();
        NativeApp.context = context;
        new AndroidModules(context);

        NativeApp.soundPlayer = soundPlayer;
        NativeApp.musicPlayer = musicPlayer;

        // Preferences are built before the notifications service, which takes them as an argument,
        // and before the stored error log is sent, which reads the USER preference.
        preferences = new AndroidPreferences(NativeApp.context);

        googlePlayService = new GooglePlaySocialService(context);
        facebookService = new FacebookSocialService(context, Arrays.asList("public_profile"));
        // The Facebook service is registered for activity lifecycle events because it is cast to
        // ActivityLifecycleListener and added to the activity.
        context.addListener((ActivityLifecycleListener) facebookService);

        notificationsService = new AndroidNotificationsService(NativeApp.context, preferences,
                "YOUR_GCM_SENDER_ID", "ic_launcher");
        context.addListener(notificationsService);
        
        connectivityManager = (ConnectivityManager) NativeApp.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // The flag is updated before any listener runs, so listeners that read
        // internetConnectionActive see the new state.
        networkStateReceiver = new NetworkStateReceiver();
        NativeApp.context.registerReceiver(networkStateReceiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        
        // The toaster has to exist before the loadData call below, because loadData toasts its
        // timing.
        toaster = new Toaster(NativeApp.context);

        // A stored error log from an earlier run is sent on startup with the saved user name, or
        // "not registered" if none is saved.
        byte[] data = fileExists(AbstractAndroidContext.ERROR_LOG, true) ? loadData(AbstractAndroidContext.ERROR_LOG, true, false) : null;
        if (data != null) {
            new ServerLogErrorRequest(NativeApp.context, connectivityManager,
                getSharedPrefsString("USER", "not registered"), "Sending stored error log.", new String(data),
                null).send();
        }
    }
    
    /**
     * Times the native garbage collection request and toasts only when it takes at least 1 ms
     * after truncation; for example, 1.8 ms becomes 1 and is shown, and 0.9 ms becomes 0 and is
     * not.
     */
    public static void performGc() {
        long time = System.nanoTime();
        callPerformGc();
        time = System.nanoTime() - time;
        long millis = TimeUnit.NANOSECONDS.toMillis(time);
        if (millis > 0) {
            toaster.toast(Toaster.ToastLevel.gc, "GC takes " + millis + " ms");
        }
    }

    /**
     * Compares the truncated draw time with longOperationThreshold; with the threshold at 0, a 16
     * ms draw toasts "Long (> 0 ms) DRAW takes 16 ms".
     */
    public static void callDraw() {
        long time = System.nanoTime();
        NativeApp.onDraw();
        time = System.nanoTime() - time;
        long millis = TimeUnit.NANOSECONDS.toMillis(time);
        if (millis > longOperationThreshold) {
            toaster.toast(Toaster.ToastLevel.long_operation,
                "Long (> " + longOperationThreshold + " ms) DRAW takes " + millis + " ms");
        }
    }
    
    public static void callUpdate() {
        // Resetting ioDelta here makes it add up only the I/O nanoseconds that loadResource,
        // loadData and saveData record during this update.
        ioDelta = 0;
        long time = System.nanoTime();
        NativeApp.onUpdate();

        time = System.nanoTime() - time;
        long millis = TimeUnit.NANOSECONDS.toMillis(time);
        if (millis > longOperationThreshold) {
            toaster.toast(Toaster.ToastLevel.long_operation,
                "Long (> " + longOperationThreshold + " ms) UPDATE takes " + millis + " ms");
        }
    }

    /**
     * Reads the stream to its end in chunks through the 8192-byte buf, then closes it even if a
     * read throws; a null stream fails at the first read.
     */
    private static byte[] loadFully(InputStream stream) throws IOException {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int read;

        try {
            while ((read = stream.read(buf)) >= 0) {
                buffer.write(buf, 0, read);
            }
        } finally {
            stream.close();
        }
        return buffer.toByteArray();
    }
    private static final byte[] buf = new byte[8192];
    
    public static byte[] loadResource(String path) {
        try {
            // A leading slash makes Class.getResourceAsStream resolve from the classpath root
            // rather than this class's package, so "data/a.bin" becomes "/data/a.bin".
            if (!path.startsWith("/")) {
                path = "/" + path;
            }
            long time = System.nanoTime();
            final byte[] result = loadFully(NativeApp.class.getResourceAsStream(path));
            time = System.nanoTime() - time;
            ioDelta += time;
            toaster.toast(Toaster.ToastLevel.io_read,
                "Read " + path + " takes " + TimeUnit.NANOSECONDS.toMillis(time) + "ms");
            return result;
        } catch (final Exception e) {
            serverLogError("io_error:read", path + ", " + e.getMessage(), e.toString());
        }
        return null;
    }

    public static boolean fileExists(String path, boolean isInternal) {
        return AbstractAndroidContext.fileExists(context, path, isInternal);
    }

    public static void removeFile(String path) {
        AbstractAndroidContext.deleteFile(context, path);
    }

    /**
     * When encrypt is true, the stored bytes are decrypted and inflated while being read. Any
     * failure, including a missing file, returns an empty array rather than null. External paths
     * resolve under the "/ellelin/" folder on the sd card.
     */
    public static byte[] loadData(String path, boolean isInternal, boolean encrypt) {
        try {
            // The measured time includes decryption and decompression when encrypt is set, and it
            // is added to the frame's ioDelta.
            long time = System.nanoTime();
            InputStream stream = isInternal
                ? context.openFileInput(path)
                : new FileInputStream(AbstractAndroidContext.sdcardFile("/ellelin/", path));
            if (stream != null && encrypt) {
                stream = BaseEncryptionFlow.encryptedCompressedInput(stream, new AndroidDecompressor(new Inflater()));
            }
            final byte[] result = stream == null ? null : loadFully(stream);
            time = System.nanoTime() - time;
            ioDelta += time;
            toaster.toast(Toaster.ToastLevel.io_read,
                "Read " + path + "takes " + TimeUnit.NANOSECONDS.toMillis(time));
            return result;
        } catch (final Exception e) {
            serverLogWarning("io_error:read", path + ", " + e.getMessage());
            return new byte[0]; // Return a new byte array of len 0, won't crash.
        }
    }

    /**
     * The bytes are copied before they are queued, so the caller may reuse or change its array
     * once this returns. The time recorded covers only the copy and the enqueue, not the write. A
     * null data array throws here on the calling thread.
     */
    public static void saveData(final String path, byte[] data, final boolean isInternal, final boolean encrypt) {
        long time = System.nanoTime();
        final byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, copy.length);
        pool.execute(new WriteFileTask(path, copy, isInternal, encrypt));
        time = System.nanoTime() - time;
        toaster.toast(Toaster.ToastLevel.io_write,
            "Write to" + path + " takes " + TimeUnit.NANOSECONDS.toMillis(time) + "ms");
        ioDelta += time;
    }

    /**
     * Runs on the pool thread. With encrypt set, data is compressed at the best level and
     * encrypted into memory first, so the file gets only the transformed bytes and loadData must
     * be called with encrypt true to read it back.
     */
    static void writeFully(String path, byte[] data, boolean isInternal, boolean encrypt) throws IOException {
        if (encrypt) {
            final ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            OutputStream out = BaseEncryptionFlow.encryptedCompressedOutput(byteArray,
                new AndroidCompressor(new Deflater(Deflater.BEST_COMPRESSION)));
            out.write(data, 0, data.length);
            // Closing finishes the compressing, encrypting stream so that all of its output is in
            // byteArray before toByteArray reads it.
            out.close();
            data = byteArray.toByteArray();
        }
        OutputStream stream = !isInternal
            ? new FileOutputStream(AbstractAndroidContext.sdcardFile("/ellelin/", path))
            : context.openFileOutput(path, Context.MODE_PRIVATE);
        try {
            stream.write(data);
        } finally {
            stream.close();
        }
    }
    
    public static void exit() {
        // The receiver is cleared after it is unregistered, so a second exit call does not
        // unregister it again; Android throws IllegalArgumentException for a receiver that is not
        // registered.
        if (networkStateReceiver != null) {
            context.unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
        context.finish();
    }

    public static Sound loadSound(String path) {
        return soundPlayer.loadSound(path);
    }

    public static Music loadMusic(String path) {
        return musicPlayer.loadMusic(path);
    }

    public static String getDeviceId() {
        // A random UUID made on the first call and kept in the preferences, so every call gives
        // the same id.
        String id = getSharedPrefsString("DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            putSharedPrefsString("DEVICE_ID", id);
        }
        return id;
    }

    public static String getAppVersion() {
        // Kept as the result when the package manager cannot find this app's own package.
        String version = "version unknown";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getTimeZone() {
        // The false argument asks for the standard-time name even during daylight time, and
        // Locale.US fixes the language of the short name.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.US);
    }

    public static String getSharedPrefsString(String key, String defValue) {
        return preferences.getStringPreference(key, defValue);
    }

    public static void putSharedPrefsString(String key, String val) {
        // A null value is not stored; any earlier value for the key stays, and a warning is sent
        // to the server.
        if (val != null) {
            preferences.putStringPreference(key, val);
        } else {
            serverLogWarning("Trying save null string value in shared preferences",
                    "Cannot save null value, for key: " + key);
        }
    }

    public static void putSharedPrefsBoolean(String key, boolean val) {
        preferences.putBooleanPreference(key, val);
    }

    public static void removePrefs(String key) {
        preferences.removePreference(key);
    }

    public static boolean getSharedPrefsBoolean(String key, boolean def) {
        return preferences.getBooleanPreference(key, def);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public static void flurryInit(String flurryPubKey) {
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(context, flurryPubKey);
    }

    /**
     * params is a flat array of key, value pairs and must have even length;
     * {"level","3","mode","hard"} becomes {level=3, mode=hard}, and when a key repeats, the later
     * value wins.
     */
    public static void flurryEmit(String message, String[] params) {
        Map<String, String> mapParams = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2) {
            mapParams.put(params[i], params[i + 1]);
        }
        FlurryAgent.logEvent(message, mapParams);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public static void fbInit(String appId) {
        fbLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * A message ending in "item" also logs a purchase: the "price" string is divided by 1e6, so
     * "1990000" gives 1.99, in the ISO currency given by "currencyCode". The plain event is logged
     * in every case.
     */
    public static void fbEmit(String message, String[] params) {
        Bundle mapParams = new Bundle();
        for (int i = 0; i < params.length; i += 2) {
            mapParams.putString(params[i], params[i + 1]);
        }
        if (message.endsWith("item")) {
            String value = mapParams.getString("price");
            String currency = mapParams.getString("currencyCode");
            fbLogger.logPurchase(BigDecimal.valueOf(Double.valueOf(value) / 1e6),
                Currency.getInstance(currency));
        }
        fbLogger.logEvent(message, mapParams);
    }

    /**
     * Registers Localytics callbacks for the lifecycle of every activity in the application, not
     * only the current one.
     */
    public static void localyticsInit(String apiKey) {
        Application application = context.getApplication();
        application.registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(application));
    }

    /**
     * params holds key, value pairs like the other emit methods, but may be null here, in which
     * case the event is tagged with a null map.
     */
    public static void localyticsEmit(String message, String[] params, double value) {
        Map<String, String> mapParams = null;
        if (params != null) {
            mapParams = new HashMap<String, String>();
            for (int i = 0; i < params.length; i += 2) {
                Log.d(AbstractAndroidContext.TAG, "Localytics emit: " + message + " [ " + params[i] + ", " + params[i + 1] + " ], value: " + Double.valueOf(value).toString());
                mapParams.put(params[i], params[i + 1]);
            }
        }
        // The screen branch takes the screen name from the pair whose key is "value" rather than
        // from message.
        if ("Tag Screen".endsWith(message)) {
            Localytics.tagScreen(mapParams.get("value"));
        } else {
            // A positive value is multiplied by 100 and truncated to a long before tagging, so 2.5
            // becomes 250; zero or negative values are tagged without a value.
            if (value <= 0) {
                Localytics.tagEvent(message, mapParams);
            } else {
                Localytics.tagEvent(message, mapParams, (long) (value * 100.0));
            }
        }
    }

    public static void localyticsSetCustomDimension(int dimension, String value) {
        Localytics.setCustomDimension(dimension, value);
    }

    public static void localyticsSetCustomerId(String id) {
        Localytics.setCustomerId(id);
    }

    public static void localyticsOpenSession() {
        Localytics.openSession();
    }

    public static void localyticsCloseSession() {
        Localytics.closeSession();
    }

    public static void localyticsUpload() {
        Localytics.upload();
    }

    public static void googleSessionStart(String googlePubKey) {
        // googleEmit needs this tracker, so googleSessionStart must run before either googleEmit
        // overload.
        googleTracker = GoogleAnalytics.getInstance(context).newTracker(googlePubKey);
    }

    public static void googleEmit(String category, long value, boolean hasValue, String action, String label) {
        EventBuilder builder = new EventBuilder();
        builder.setCategory(category);
        // The value is set only when hasValue is true, so a real 0 can be told apart from having
        // no value.
        if (hasValue) {
            builder.setValue(value);
        }
        builder.setAction(action);
        builder.setLabel(label);
        googleTracker.send(builder.build());
    }

    public static void googleEmit(String dataType, String[] params) {
        Map<String, String> mapParams = new HashMap<String, String>();
        Log.d(AbstractAndroidContext.TAG, "Google Analytics emit. Data type: " + dataType);
        for (int i = 0; i < params.length; i += 2) {
            mapParams.put(params[i], params[i + 1]);
        }
        // The keys price, quantity, revenue and shipping must hold numbers, because they are
        // parsed without a check; a missing or non-numeric one throws before anything is sent.
        if ("transaction".equals(dataType)) { // Only transactions are reported
            Product p = new Product();
            p.setId(mapParams.get("sku"));
            p.setName(mapParams.get("name"));
            p.setCategory(mapParams.get("category"));
            p.setPrice(Double.parseDouble(mapParams.get("price")));
            p.setQuantity(Integer.parseInt(mapParams.get("quantity")));
            double revenueIAP = Double.parseDouble(mapParams.get("revenue"));

            // Tax is computed as 0.3 times revenue, so a revenue of 10 reports a tax of 3.
            ProductAction action = new ProductAction("purchase").
                setTransactionId(mapParams.get("transactionId")).
                setTransactionAffiliation(mapParams.get("affiliation")).
                setTransactionRevenue(revenueIAP).
                setTransactionTax(revenueIAP * 0.3).
                setTransactionShipping(Double.parseDouble(mapParams.get("shipping")));

            ScreenViewBuilder builder = new ScreenViewBuilder().
                addProduct(p).
                setProductAction(action);

            googleTracker.setScreenName("transaction");
            // The screen name and "&cu" currency are set on the tracker itself, so they also apply
            // to hits sent after this one.
            googleTracker.set("&cu", mapParams.get("currency"));
            googleTracker.send(builder.build());
        }
    }
    
    public static void logMessage(String level, String name, String text) {
        AbstractAndroidContext.logMessage(context, level, name, text);
    }
    
    /**
     * Sent straight away on the calling thread, unlike errors and fatal errors, which are posted
     * to the UI thread.
     */
    public static void serverLogWarning(String title, String details) {
        new ServerLogWarningRequest(context, connectivityManager,
                getSharedPrefsString("USER", "not registered"), title, details).send();
    }
    
    public static void serverLogError(final String title, final String assert_, final String logcat) {
        context.runOnUiThread(new ServerLogErrorTask(title, assert_, logcat));
    }
    
    public static void serverLogFatalError(final String title, final String assert_, final String logcat) {
        context.runOnUiThread(new ServerLogFatalErrorTask(title, assert_, logcat));
    }

    public static void openMarket(String urlPrefix) {
        // urlPrefix is joined directly to the package name, so it must end exactly where the package
        // name belongs.
        context.startActivity(new Intent(
            Intent.ACTION_VIEW, Uri.parse(urlPrefix + context.getPackageName())));
    }

    /**
     * Starts the sign-in task through RenderingThreadRunner and returns false at once, without
     * waiting for the outcome.
     */
    public static boolean socialSignIn() {
        new RenderingThreadRunner().run(new SocialSignInTask());
        return false;
    }

    public static void socialSignOut() {
        googlePlayService.signOut();
    }

    public static boolean socialIsSignedIn() {
        return googlePlayService.isSignedIn();
    }

    public static void achievementsDisplay() {
        googlePlayService.getAchievements().display();
    }

    public static void achievementsUnlock(String achievementId) {
        googlePlayService.getAchievements().unlock(achievementId);
    }

    public static void achievementsInc(String achievementId, int step, int total) {
        googlePlayService.getAchievements().increment(achievementId, step, total);
    }

    public static int achievementsProgress(String achievementId, int total) {
        return googlePlayService.getAchievements().getProgress(achievementId, total);
    }

    public static void achievementsForceLoad() {
        googlePlayService.getAchievements().forceLoad();
    }

    public static void leaderboardsDisplay(String leaderboardId) {
        googlePlayService.getLeaderboards().display(leaderboardId);
    }

    public static void leaderboardsDisplayDefault() {
        googlePlayService.getLeaderboards().displayDefault();
    }

    public static void leaderboardsSubmitScore(String leaderboardId, int score) {
        googlePlayService.getLeaderboards().submitScore(leaderboardId, score);
    }

    public static int leaderboardsGetProgress(String leaderboardId) {
        return googlePlayService.getLeaderboards().getProgress(leaderboardId);
    }

    public static void leaderboardsForceLoad() {
        googlePlayService.getLeaderboards().forceLoad();
    }

    public static String getSignedInUserId() {
        return googlePlayService.getProfile().getId();
    }

    public static String getSignedInUserFirstName() {
        return googlePlayService.getProfile().getFirstName();
    }

    public static String getSignedInUserLastName() {
        return googlePlayService.getProfile().getLastName();
    }
    
    /**
     * The app check runs first and sets the intent's data; only if no activity handles it does the
     * browser check replace the data, so the started intent carries the URI of the check that
     * passed.
     */
    public static void openFacebookIntent(String protocol, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (canVisitFacebookThroughApp(intent, path) || canVisitFacebookThroughBrowser(intent, protocol, path)) {
            context.startActivity(intent);
        }
    }
    
    public static boolean canVisitFacebook(String protocol, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        return canVisitFacebookThroughApp(intent, path) || canVisitFacebookThroughBrowser(intent, protocol, path);
    }
    
    private static boolean canVisitFacebookThroughApp(Intent intent, String path) {
        intent.setData(Uri.parse("fb://page/" + path.replace("www.facebook.com/", "")));
        return (context.getPackageManager().resolveActivity(intent, 0) != null); 
    }
    
    private static boolean canVisitFacebookThroughBrowser(Intent intent, String protocol, String path) {
        intent.setData(Uri.parse(protocol + "://" + path));
        return (context.getPackageManager().resolveActivity(intent, 0) != null);
    }

    public static void facebookLogIn() {
        facebookService.signIn(new FacebookLogInListener());
    }
    
    public static void facebookLogOut() {
        facebookService.signOut();
    }
    
    public static boolean facebookLoggedIn() {
        return facebookService.isSignedIn();
    }
    
    public static String getFacebookProfileId() {
        return facebookService.getProfile().getId();
    }
    
    public static String getFacebookProfileFirstName() {
        return facebookService.getProfile().getFirstName();
    }
    
    public static String getFacebookProfileLastName() {
        return facebookService.getProfile().getLastName();
    }

    public static String getFacebookProfileAccessToken() {
        return facebookService.getProfile().getAccessToken();
    }

    public static byte[] getFacebookProfilePicture() {
        return facebookService.getProfile().getProfilePicture();
    }
    
    static native void onFacebookLogInResult(boolean success);
    
    /**
     * Native listener id to the profile listener created for it, kept so
     * removeFacebookProfileListener can detach the same object.
     */
    public static Map<Integer, Listener> profileListeners = new HashMap<Integer, Listener>();
    
    static native void onFacebookProfileChanged(int id);
    
    public static void addFacebookProfileListener(final int id) {
        Listener listener = new FacebookProfileListener(id);
        profileListeners.put(id, listener);
        facebookService.getProfile().addListener(listener);
    }
    
    public static void removeFacebookProfileListener(int id) {
        // An unknown id gives null from the map, and then nothing is detached.
        Listener listener = profileListeners.remove(id);
        if (listener != null) {
            facebookService.getProfile().removeListener(listener);
        }
    }

    public static byte[] encryptBytes(byte[] bytes) {
        return bytes;
    }

    public static byte[] decryptBytes(byte[] bytes) {
        return bytes;
    }
    
    /**
     * Storing the key lets onActivityResult find the same billing service; the getBilling call
     * starts helper setup right away.
     */
    public static void billingInit(String publicKey) {
        billingPubKey = publicKey;
        getBilling(publicKey);
    }

    /**
     * A cached service is reused only after iabReady is true. Until then, each call disposes the
     * cached helper, removes it, creates a new IabHelper, starts its setup on the UI thread and
     * caches a new service under the key.
     */
    static BillingService getBilling(String publicKey) {
        BillingService result = null;
        if (billingServices.containsKey(publicKey)) {
            result = billingServices.get(publicKey);
        }
        if (result == null || !iabReady) {
            if (result != null) {
                ((AndroidBillingService) result).getHelper().dispose();
                billingServices.remove(publicKey);
            }
            final IabHelper helper = new IabHelper(context, publicKey);
            context.runOnUiThread(new BillingSetupTask(helper));
            result = new AndroidBillingService(context, helper);
            billingServices.put(publicKey, result);
        }
        return result;
    }

    /**
     * Decides whether iabWrap runs billing work now or keeps it in iabTasks.
     */
    static boolean iabReady = false;
    static List<Runnable> iabTasks = new LinkedList<Runnable>();
    
    /**
     * Work arriving before billing is ready is queued in submission order instead of being run
     * against a helper that is not yet set up.
     */
    private static void iabWrap(Runnable task) {
        if (iabReady) {
            task.run();
        } else {
            iabTasks.add(task);
        }
    }

    public static void makePayment(final String productId, final String publicKey, final String developerPayload, final int requestId) {
        iabWrap(new PaymentOnUiThreadTask(publicKey, productId, developerPayload, requestId));
    }

    public static void queryProductsDetails(final String publicKey, final String[] productIds, final int requestId) {
        iabWrap(new QueryProductsDetailsTask(publicKey, productIds, requestId));
    }

    static native void onQueryInventoryFinished(String[] details, int requestId);
    static native void onPurchaseFinished(String productId, String errorMessage, int requestId);
    static native void onPaymentFailure(String productId, int requestId);
    static native void onMultiPaymentFinished(String[] results, int requestId);

    /**
     * Makes a new listener for each request, so native callbacks can be matched to the request id.
     */
    static PaymentListener getPaymentListener(final int requestId) {
        return new NativePaymentListener(requestId);
    }
    
    public static void sendRequest(final String url, final String queryString, final int requestId) {
        context.runOnUiThread(new SendRequestTask(url, queryString, requestId));
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Goes through getBilling with the stored billingInit key, so billingInit must have run;
        // the return value says whether the billing helper handled the result.
        return iabHelper().handleActivityResult(requestCode, resultCode, data);
    }

    public static void registerNetworkStateListener(final int networkCallbackId) {

        NetworkStateListener listener = new NativeNetworkStateListener(networkCallbackId);
        networkStateListeners.put(networkCallbackId, listener);
        // The new listener gets the current state at once instead of waiting for the next
        // connectivity broadcast.
        if (internetConnectionActive) {
            listener.onConnectionEstablished();
        } else {
            listener.onConnectionLost();
        }
    }

    public static void unregisterNetworkStateListener(int networkCallbackId) {
        networkStateListeners.remove(networkCallbackId);
    }

    private static IabHelper iabHelper() {
        return ((AndroidBillingService) getBilling(billingPubKey)).getHelper();
    }

    public static void registerLocalNotifications() {
        // The result is reported to the listener passed here rather than returned to the caller.
        notificationsService.registerLocalNotifications(new LocalRegistrationListener());
    }

    public static int scheduleLocalNotification(int id, long timeInMillis, String title, String message, String icon) {
        return notificationsService.scheduleLocalNotification(id, timeInMillis, title, message, icon);
    }
    
    public static int[] getLocalNotifications() {
        return notificationsService.getLocalNotifications();
    }

    public static boolean cancelLocalNotification(int id) {
        return notificationsService.cancelLocalNotification(id);
    }

    public static void cancelAllLocalNotifications() {
        notificationsService.cancelAllLocalNotifications();
    }
    
    public static long getLocalNotificationTime(int id) {
        return notificationsService.getLocalNotificationTime(id);
    }

    public static String getLocalNotificationTitle(int id) {
        return notificationsService.getLocalNotificationTitle(id);
    }

    public static String getLocalNotificationMessage(int id) {
        return notificationsService.getLocalNotificationMessage(id);
    }

    public static String getLocalNotificationIcon(int id) {
        return notificationsService.getLocalNotificationIcon(id);
    }

    public static void getRemoteNotificationsRegistrationId() {
        // The registration id is handed to the listener passed here rather than returned.
        notificationsService.getRegistrationId(new RemoteRegistrationListener());
    }
}
