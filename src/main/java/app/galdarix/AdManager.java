package app.galdarix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentStatus;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the banner slots and the interstitials, their timer and the ad consent. The timer thread
 * ticks the interstitials every 15 s while ads are allowed.
 */
public class AdManager implements UiThreadRunner {
    /**
     * Created on first use; synchronized so two threads cannot build two managers.
     */
    private static AdManager instance = null;
    TimerThread timerThread = null;
    Handler timerHandler = null;
    /**
     * Set by stop; the timer thread and its start runnable check it before scheduling ticks.
     */
    boolean stopped = false;
    boolean started = false;
    boolean underAge = false;
    boolean consentKnown = false;
    /**
     * Copy-on-write lists let the timer thread iterate while the UI thread adds slots.
     */
    CopyOnWriteArrayList<AdSlot> adSlots = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<InterstitialSlot> interstitialSlots = new CopyOnWriteArrayList<>();
    ConsentStatusListener consentStatusListener = new ConsentStatusRelay(this);
    AdRequestFactory requestFactory = new AdRequestFactory();
    private Activity activity;
    private boolean adsEnabled = false;
    private boolean paused = false;
    private boolean initialized = false;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Starts over for the activity and applies the consent choice kept by the form; with none kept
     * the status is unknown (requests not personalised) until the user answers. The test device id
     * is for the ads SDK alone.
     */
    public void init(Activity activity, String appId, String publisherId, boolean adsEnabled, boolean underAge, String testDeviceId) {
        this.activity = activity;
        this.adsEnabled = adsEnabled;
        this.underAge = underAge;
        this.paused = false;
        // Slots from an earlier activity are dropped.
        this.adSlots.clear();
        this.interstitialSlots.clear();
        // The stored name must match a ConsentStatus constant, or valueOf throws.
        String status = activity.getSharedPreferences(ConsentFormHandler.PREFS, Activity.MODE_PRIVATE)
                .getString(ConsentFormHandler.STATUS, ConsentStatus.UNKNOWN.name());
        this.consentStatusListener.onConsentStatus(ConsentStatus.valueOf(status));
    }

    void initializeAds() {
        // Set first so createInterstitialSlots can build loaders for slots added before this call.
        this.initialized = true;
        createInterstitialSlots();
    }

    void refreshAdRequests() {
        // Only built loaders get the new request; the others build one from the factory when
        // create runs.
        for (InterstitialSlot slot : this.interstitialSlots) {
            if (slot.isCreated()) {
                slot.getLoader().applyRequest(this.requestFactory);
            }
        }
    }

    private void createInterstitialSlots() {
        // Loaders are built only after initializeAds and while ads are allowed; resume and each
        // added slot try again.
        if (this.initialized && isAdsAllowed()) {
            for (InterstitialSlot slot : this.interstitialSlots) {
                slot.create();
            }
        }
    }

    public AdSlot addAdSlot(Activity activity, String adUnitId, BaseAdUnit.AdSize size, RelativeLayout container) {
        AdSlot slot = new AdSlot(activity, this, size, container);
        this.adSlots.add(slot);
        return slot;
    }

    public void showAdSlot(AdSlot slot) {
        if (slot != null && isAdsAllowed()) {
            // create does nothing if the unit exists or the slot has no container, so isCreated is
            // checked.
            slot.create();
            if (slot.isCreated()) {
                slot.getAdUnit().show();
            }
        }
    }

    /**
     * Collapsed, the slot takes no space; otherwise it keeps its place.
     */
    public void hideAdSlot(AdSlot slot, boolean collapse) {
        if (slot != null && slot.isCreated()) {
            slot.getAdUnit().hide(collapse);
        }
    }

    public InterstitialSlot addInterstitialSlot(Activity activity, String adUnitId, double showAfterSeconds, double nextShowAfterSeconds, double retrySeconds) {
        InterstitialSlot slot = new InterstitialSlot(activity, this, adUnitId, showAfterSeconds, nextShowAfterSeconds, retrySeconds, this.requestFactory);
        this.interstitialSlots.add(slot);
        createInterstitialSlots();
        return slot;
    }

    public void startTimer() {
        this.stopped = false;
        this.started = true;
        // Cleared so TimerStartRunnable waits for the new thread's handler rather than an old one.
        this.timerHandler = null;
        // Started on its own thread because setup waits in a sleep loop.
        new Thread(new TimerStartRunnable(this, this)).start();
    }

    /**
     * Ends the timer while the activity is paused; startTimer brings a new one on resume.
     */
    public void destroy() {
        quitTimer();
    }

    public void stop() {
        // Set before quitting so a timer thread that is still starting neither loops nor schedules
        // ticks.
        this.stopped = true;
        quitTimer();
    }

    private void quitTimer() {
        Handler handler = this.timerHandler;
        if (handler != null) {
            // Quitting the looper ends TimerThread.run. The handler is null until a timer thread
            // has made it.
            handler.getLooper().quit();
        }
    }

    /**
     * Ads are paused while the ad-free item is owned.
     */
    public void pause() {
        this.paused = true;
        for (AdSlot slot : this.adSlots) {
            // Collapsed so the banners take no space while paused.
            hideAdSlot(slot, true);
        }
    }

    public void resume() {
        this.paused = false;
        // Builds any interstitial loaders that could not be created while paused.
        createInterstitialSlots();
    }

    public boolean isRunning() {
        return this.started && !this.stopped && isAdsAllowed();
    }

    public boolean isAdsAllowed() {
        return this.adsEnabled && !this.paused;
    }

    /**
     * True while ads are allowed and the user has not answered the consent form.
     */
    public boolean isWaitingForConsent() {
        return isAdsAllowed() && !this.consentKnown;
    }

    /**
     * Whether only personalised ads could be served, so the user must be asked first; requests
     * here can always be non-personalised.
     */
    public boolean isPersonalizedOnly() {
        return false;
    }

    public void showConsentIfPending(Activity activity) {
        if (isWaitingForConsent()) {
            showConsentThen(activity, null);
        }
    }

    public void showConsentThen(Activity activity, ConsentCallback callback) {
        // The form is a dialog, so it is shown on the activity's UI thread.
        activity.runOnUiThread(new ConsentDisplayRunnable(this, activity, callback));
    }

    void runOnUiThread(Runnable runnable) {
        // Requires init to have set the activity.
        this.activity.runOnUiThread(runnable);
    }

    @Override
    public void post(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Runs the timer's looper; message 202 ticks the interstitials and comes again after 15 s.
     */
    class TimerThread extends Thread implements Handler.Callback {
        final AdManager source;

        TimerThread(AdManager source) {
            this.source = source;
        }

        @Override
        public void run() {
            // The looper must exist before a Handler can be bound to it.
            Looper.prepare();
            // Publishing the handler ends TimerStartRunnable's wait.
            timerHandler = new Handler(Looper.myLooper(), this);
            // A stop that came while the thread was starting ends it here instead of looping.
            if (!stopped) {
                Looper.loop();
            }
        }

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 202 && !stopped) {
                for (InterstitialSlot slot : this.source.interstitialSlots) {
                    if (slot.isCreated() && this.source.isAdsAllowed()) {
                        // The 15 seconds passed match the delay between messages.
                        slot.getLoader().tick(15.0d);
                    }
                }
                // Rescheduled only while not stopped, so stop ends the chain.
                timerHandler.sendEmptyMessageDelayed(202, 15000L);
            }
            // Every message counts as handled, whatever its id.
            return true;
        }
    }
}
