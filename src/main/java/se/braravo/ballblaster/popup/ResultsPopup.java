/*
 * Results popup shown after a level. bindResults stores the level stats, the coin total and
 * whether a next level exists; onBeforeShow resets every view through showResults, and
 * onPopupShown starts a staged animation. animateStage is a state machine driven by a Handler:
 * each stage reveals the score, stars, status or counting coin total and schedules the next, until
 * stage 11 shows the exit, replay and next buttons. A back request while animating sets exiting,
 * and the remaining stages then run at once without delays or sounds. Won levels with coins also
 * expose a three-reel slot machine whose levers need 1, 10 or 100 coins.
 */
package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Random;

import app.galdarix.AdManager;
import app.galdarix.AdSlot;
import app.galdarix.BaseAdUnit.AdSize;
import app.resource.ResourceLoader;
import app.popup.cached.BasePopup;
import se.braravo.android.utils.views.SlotMachine;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.controller.BallStats;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.core.StarRating;

/**
 * Shows results of played level.
 */

public class ResultsPopup extends BasePopup {

    /**
     * Stats of the level being shown; bindResults sets them, and showResults and every stage that
     * checks isWon read them.
     */
    private BallStats level;

    /**
     * True from bindResults until dismissal; onBeforeShow and onPopupShown reset the views and
     * start the animation only while it is set.
     */
    private boolean loaded = false;

    /**
     * Current step of the animateStage state machine, from 0 to 11; scheduleStage increments it
     * before posting the next tick.
     */
    private int stage = 0;
    /**
     * Set by isCancelable to finish the animations at once: scheduleStage, repeatStage and
     * scheduleCoins then call their animate method directly instead of posting, and sounds are
     * skipped. onBeforeShow clears it.
     */
    boolean exiting = false;

    /**
     * True from showResults until stage 11 shows the buttons; while it is true, the first back
     * request in isCancelable fast-forwards instead of closing.
     */
    private boolean animating = false;

    /**
     * Cleared when the coin count in animateCoins finishes; while it is set, isCancelable turns
     * one back request into a fast-forward.
     */
    boolean pendingExit = false;

    boolean hasNext = false;

    private TextView scoreView;
    private TextView[] starViews = new TextView[3];
    private TextView accuracyView;
    private TextView logoView;
    private TextView statusView;

    /**
     * Coins held on this screen, capped at the level score in bindResults; displayedCoins is the
     * value shown while stage 9 counts up to it.
     */
    int collectedCoins = 0;

    private int displayedCoins = 0;

    /**
     * Result of StarRating.computeStars from showResults; stages 3, 4 and 5 light a star when it
     * is at least 1, 2 and 3.
     */
    private int starCount;

    private ConstraintLayout slotMachineContainer;
    private ConstraintLayout collectedCoinsContainer;
    private LinearLayout scoreContainer;
    private LinearLayout slotMachineInfo;
    TextView slotMachineTitle;

    SlotMachine slotMachine;
    private LinearLayout lever1;
    LinearLayout lever2;
    LinearLayout lever3;

    TextView exitButton;
    TextView replayButton;
    TextView nextButton;

    String[] lossMessages;

    TextView coinsView;

    GameContext game;

    private Handler handler;

    /**
     * Posted on the handler by scheduleStage and repeatStage and removed in onDismissStart. Field
     * initializers like this run before the constructor body, so all these listeners exist when
     * the views are wired.
     */
    private Runnable tickRunnable = new ScreenRedrawTask(this);

    private View.OnClickListener exitClickListener = new ConfirmOneListener(this);

    private View.OnClickListener replayClickListener = new ConfirmTwoListener(this);

    private View.OnClickListener nextClickListener = new ConfirmThreeListener(this);

    private View.OnClickListener leverClickListener = new SpinLeverListener(this);

    SlotMachine.SpinListener slotListener = new SlotResultListener(this);

    private AdSlot adView;

    public ResultsPopup(Activity activity, GameContext game) {
        super(activity);

        this.game = game;

        // Created on the constructing thread, which must have a Looper; every animation tick is
        // posted through it.
        handler = new Handler();

        inflateView(R.layout.popup_results, R.id.gameResults_popup);
        setAnchorShowAnimation(R.anim.slide_down_in);
        setAnchorHideAnimation(R.anim.grow_out);

        ViewGroup anchor = getAnchor();

        slotMachine = anchor.findViewById(R.id.gameResults_slotMachine);

        Bitmap balloon = ResourceLoader.loadDrawable(getActivity(), "ic_balloon");
        slotMachine.addSymbol(balloon, 0);
        slotMachine.addSymbol(ResourceLoader.loadDrawable(getActivity(), "ic_star"), 1);
        slotMachine.addSymbol(ResourceLoader.loadDrawable(getActivity(), "ic_flash"), 2);
        slotMachine.addSymbol(balloon, 0); // Balloon is added twice
        slotMachine.addSymbol(ResourceLoader.loadDrawable(getActivity(), "ic_chest"), 3);
        slotMachine.addSymbol(ResourceLoader.loadDrawable(getActivity(), "ic_arm"), 4);

        slotMachine.addPayLine(3, 0, 2f);  // 3 x Balloon => 2x
        slotMachine.addPayLine(3, 1, 15f);  // 3 x Star => 15x
        slotMachine.addPayLine(3, 2, 10f);  // 3 x Flash => 10x
        slotMachine.addPayLine(3, 3, 25f);  // 3 x Chest => 25x
        slotMachine.addPayLine(3, 4, 5f);  // 3 x Arm => 5x
        slotMachine.addPayLine(2, 1, 2f);  // 2 x Star => 2x
        slotMachine.addPayLine(2, 2, 2f);  // 2 x Flash => 2x
        slotMachine.addPayLine(2, 3, 5f);  // 2 x Chest => 5x
        slotMachine.addPayLine(2, 4, 1f);  // 2 x Arm => 1x

        lever1 = anchor.findViewById(R.id.gameResults_slotMachineLever1);
        lever2 = anchor.findViewById(R.id.gameResults_slotMachineLever2);
        lever3 = anchor.findViewById(R.id.gameResults_slotMachineLever3);

        lever1.setOnClickListener(leverClickListener);
        lever2.setOnClickListener(leverClickListener);
        lever3.setOnClickListener(leverClickListener);

        exitButton = anchor.findViewById(R.id.gameResults_exitButton);
        replayButton = anchor.findViewById(R.id.gameResults_replayButton);
        nextButton = anchor.findViewById(R.id.gameResults_nextButton);

        exitButton.setOnClickListener(exitClickListener);
        replayButton.setOnClickListener(replayClickListener);
        nextButton.setOnClickListener(nextClickListener);

        logoView = anchor.findViewById(R.id.gameResults_logo);
        scoreView = anchor.findViewById(R.id.gameResults_score);
        accuracyView = anchor.findViewById(R.id.gameResults_accuracy);

        starViews[0] = anchor.findViewById(R.id.gameResults_star0);
        starViews[1] = anchor.findViewById(R.id.gameResults_star1);
        starViews[2] = anchor.findViewById(R.id.gameResults_star2);

        statusView = anchor.findViewById(R.id.gameResults_status);

        coinsView = anchor.findViewById(R.id.gameResults_collectedCoins);

        slotMachineContainer = anchor.findViewById(R.id.gameResults_slotMachineContainer);
        collectedCoinsContainer = anchor.findViewById(R.id.gameResults_collectedCoinsContainer);
        scoreContainer = anchor.findViewById(R.id.gameResults_scoreContainer);
        slotMachineInfo = anchor.findViewById(R.id.gameResults_slotMachineInfo);
        slotMachineTitle = anchor.findViewById(R.id.gameResults_slotMachineTitle);

        Resources resources = getActivity().getResources();
        lossMessages = resources.getStringArray(R.array.game_results_slot_loss);

        //-- Add ad

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screens under 1280 pixels tall get the standard banner and taller ones the large banner;
        // a 1200 px high screen uses Banner.
        if(metrics.heightPixels < 1280)
            adView = AdManager.getInstance().addAdSlot(getActivity(), "ca-app-pub-0000000000000000/0000000000", AdSize.Banner, getContainer().findViewById(R.id.gameResults_ad));
        else
            adView = AdManager.getInstance().addAdSlot(getActivity(), "ca-app-pub-0000000000000000/0000000000", AdSize.LargeBanner, getContainer().findViewById(R.id.gameResults_ad));
    }

    /**
     * Runs the current animation stage again without advancing it.
     */
    private void repeatStage(long delay) {
        // While exiting, it calls animateStage directly, so stage 9 recurses once per count step
        // until it reaches the total.
        if(!exiting)
            handler.postDelayed(tickRunnable, delay);
        else
            animateStage();
    }

    /**
     * Lever 1 needs at least 1 coin, lever 2 needs 10 and lever 3 needs 100, and force disables
     * all three. With 25 coins and force false, only levers 1 and 2 are enabled.
     */
    void updateLeverState(boolean force) {
        lever1.setEnabled(collectedCoins >= 1 && !force);
        lever2.setEnabled(collectedCoins >= 10 && !force);
        lever3.setEnabled(collectedCoins >= 100 && !force);
    }

    private Runnable coinRunnable = new ScreenUpdateTask(this);

    /**
     * Posts the next animateCoins step after ms milliseconds, or runs it at once while exiting, so
     * a fast-forward finishes the count in one recursive pass.
     */
    void scheduleCoins(long ms) {

        if(!exiting)
            handler.postDelayed(coinRunnable, ms );
        else
            animateCoins();

    }

    /**
     * Advances stage first, so the posted tick runs the next stage; while exiting the next stage
     * runs immediately, chaining on to stage 11.
     */
    private void scheduleStage(long ms) {

        stage++;

        if(!exiting)
            handler.postDelayed(tickRunnable, ms);
        else
            animateStage();

    }

    /**
     * coinTick paces the coin sound in both counts; coinsToCount is what animateCoins still has to
     * move into collectedCoins, and this class only decrements it.
     */
    int coinTick;
    int coinsToCount = 0;

    /**
     * Update the display score (collected coins)
     */
    final void animateCoins() {

        if( coinsToCount > 0 ) {

            //-- Show animation

            coinTick = (coinTick + 1) % 8;
            // One sound every eighth step: coinTick cycles from 0 to 7 and plays only when it
            // wraps to 0.
            if(coinTick == 0 && !exiting)
                game.config.soundPlayer.playSound("sound_coinshort");

            // Update counter

            if (coinsToCount > 1000) {
                // Larger remainders take larger steps: 1250 to count takes 3 steps of 100 (down to
                // 950), 75 of 10 (down to 200), then 200 of 1, which is 278 ticks at 10 ms each.
                collectedCoins += 100;
                coinsToCount-=100;
            } else if (coinsToCount > 200) {
                collectedCoins += 10;
                coinsToCount-=10;
            } else {
                collectedCoins++;
                coinsToCount--;
            }

            coinsView.setText("" + this.collectedCoins);


            if (coinsToCount > 0)
                scheduleCoins(10);
            else {

                // When counting ends, the levers follow the new balance, the exit hold is released
                // and the navigation buttons come back.
                updateLeverState(false);

                pendingExit = false;
                exitButton.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.VISIBLE);

                if (hasNext)
                    nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            // With nothing to count, this only updates the levers and restores the buttons.
            updateLeverState(false);

            pendingExit = false;
            exitButton.setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.VISIBLE);

            if (hasNext)
                nextButton.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Update stage of animation. Used when the popup is shown for displaying results of level.
     */
    final void animateStage() {

        // scheduleStage increments before posting, so the tick from onPopupShown already runs
        // stage 1, a 500 ms pause like stage 0.
        if(stage == 0) {
            scheduleStage(500);
        } else if(stage == 1) {
            scheduleStage(500);
        } else if(stage == 2) {

            //-- Show
            // .. score
            // .. accuracy (rating)
            // .. stars (if level is won)

            scoreContainer.setVisibility(View.VISIBLE);
            accuracyView.setVisibility(View.VISIBLE);

            // Stars are shown only on won levels; showResults made them GONE otherwise, so they
            // take no layout space.
            if(level.isWon()) {
                starViews[0].setVisibility(View.VISIBLE);
                starViews[1].setVisibility(View.VISIBLE);
                starViews[2].setVisibility(View.VISIBLE);
            }

            scheduleStage(1000);

        } else if(stage == 3) {

            //-- Show 1st star (if level is won)

            if (level.isWon() && starCount >= 1) {
                starViews[0].setBackgroundResource(R.drawable.ic_star);
                if(!exiting)
                    game.config.soundPlayer.playSound("sound_star_show");
                scheduleStage(500);
            } else
                scheduleStage(150);

        } else if(stage == 4) {

            //-- Show 2nd star (if level is won)

            if (level.isWon() && starCount >= 2) {
                if(!exiting)
                    game.config.soundPlayer.playSound("sound_star_show");
                starViews[1].setBackgroundResource(R.drawable.ic_star);
                scheduleStage(500);
            } else
                scheduleStage(150);

        } else if(stage == 5) {

            //-- Show 3rd star (if level is won)

            if(level.isWon()) {
                // On won levels this stage always waits 150 ms, whether or not the third star is
                // earned.
                if(starCount >= 3) {
                    if(!exiting)
                        game.config.soundPlayer.playSound("sound_star_show");
                    starViews[2].setBackgroundResource(R.drawable.ic_star);
                }
                scheduleStage(150);
            } else
                scheduleStage(10);

        } else if(stage == 6) {

            //-- Pause (longer if level is won)

            if(level.isWon())
                scheduleStage(1000);
            else
                scheduleStage(10);

        } else if(stage == 7) {

            //-- Show status

            if(!exiting)
                game.config.soundPlayer.playSound("sound_show_result");

            statusView.setVisibility(View.VISIBLE);
            scheduleStage(1000);

        } else if(stage == 8) {

            //-- Show number of collected coins

            coinsView.setVisibility(View.VISIBLE);
            collectedCoinsContainer.setVisibility(View.VISIBLE);

            scheduleStage(500);
            // Because it starts at 9, the first count step gives 2, so the first coin sound plays
            // on the seventh step and then every eighth.
            coinTick = 9;

        } else if(stage == 9) {

            //-- Count up the number of collected coins

            if(displayedCoins < collectedCoins) {

                // Animate sound

                coinTick = (coinTick + 1) % 8;
                if (coinTick == 0 && !exiting)
                    game.config.soundPlayer.playSound("sound_coinshort");

                // Update counter

                if ( displayedCoins + 1000 < collectedCoins)
                    displayedCoins += 100;
                else if ( displayedCoins + 100 < collectedCoins)
                    displayedCoins += 10;
                else
                    displayedCoins += 1;

                // The step sizes above shrink as the gap closes: for 1500 coins, 5 steps of 100
                // reach 500, 90 of 10 reach 1400, then 100 of 1 (195 ticks). repeatStage below
                // keeps stage at 9 so the next tick counts again.
                coinsView.setText("" + displayedCoins);

                // Continue

                repeatStage(10);
            } else {
                if(level.isWon())
                    scheduleStage(500);
                else
                    scheduleStage(150);
            }


        } else if(stage == 10) {

            // The slot machine appears only for won levels with at least one coin, which matches
            // the INVISIBLE-or-GONE choice in showResults.
            if(level.isWon())
                if(collectedCoins > 0)
                    slotMachineContainer.setVisibility(View.VISIBLE);

            if (level.isWon())
                scheduleStage(500);
            else
                scheduleStage(150);

        }  else if(stage == 11) {

            //-- Show buttons

            exitButton.setVisibility(View.VISIBLE);
            replayButton.setVisibility(View.VISIBLE);
            if(hasNext)
                nextButton.setVisibility(View.VISIBLE);

            // No further stage is scheduled; clearing animating lets isCancelable close the popup
            // instead of fast-forwarding.
            animating = false;

        }

    }

    /**
     * Resets every results view to its state before the animation and fills in the texts;
     * onBeforeShow calls it when loaded, and animateStage then reveals the views step by step.
     */
    private void showResults() {

        Resources resources = getActivity().getResources();

        slotMachineTitle.setText(getActivity().getString(R.string.game_results_not_enough));

        //-- Set the logo (completed or game over)

        if (level.isWon())
            logoView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.gameover_complete));
        else
            logoView.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.gameover_over));

        //-- Set the score

        scoreView.setText("" + level.getBonusPoints());
        scoreContainer.setVisibility(View.INVISIBLE);

        //-- Set the accuracy (rating message)

        String template = getActivity().getString(R.string.game_results_accuracy);
        // Both ratios become whole percents by truncation (0.876 gives 87) and go into the
        // template in this order.
        int missRatio = (int)(level.getHitRatio() * 100);
        int healthRatio = (int)(level.getHealthRatio() * 100);

        String accuracy = String.format(template, missRatio, healthRatio);
        accuracyView.setText(accuracy);
        accuracyView.setVisibility(View.INVISIBLE);

        //-- Set stars

        if(level.isWon()) {
            // INVISIBLE keeps the gray stars' space in the layout until stage 2 reveals them;
            // stages 3 to 5 swap in the gold star.
            starViews[0].setVisibility(View.INVISIBLE);
            starViews[1].setVisibility(View.INVISIBLE);
            starViews[2].setVisibility(View.INVISIBLE);

            starViews[0].setBackgroundResource(R.drawable.ic_stargray);
            starViews[1].setBackgroundResource(R.drawable.ic_stargray);
            starViews[2].setBackgroundResource(R.drawable.ic_stargray);
        } else {
            starViews[0].setVisibility(View.GONE);
            starViews[1].setVisibility(View.GONE);
            starViews[2].setVisibility(View.GONE);
        }

        starCount = StarRating.computeStars(level.getStars(), level.isWon());

        String[] messages;

        if(level.isWon())
            messages = resources.getStringArray(R.array.game_results_status_completed);
        else
            messages = resources.getStringArray(R.array.game_results_status_gameover);

        Random random = new Random();
        // The status text is picked at random; the resource array must not be empty, since nextInt
        // needs a positive bound.
        int mIndex = random.nextInt(messages.length);
        String statusMessage = messages[mIndex];

        statusView.setText(statusMessage);
        statusView.setVisibility(View.INVISIBLE);

        //-- Set collected coins

        displayedCoins = 0;
        coinsView.setText("" + displayedCoins);
        coinsView.setVisibility(View.INVISIBLE);
        collectedCoinsContainer.setVisibility(View.INVISIBLE);

        //-- Check if slot-machine should be shown

        if(collectedCoins > 0 && level.isWon()) {
            // INVISIBLE lets stage 10 reveal the machine later; GONE removes it and its levers
            // when there are no coins or the level was lost.
            slotMachineContainer.setVisibility(View.INVISIBLE);

            lever1.setVisibility(View.VISIBLE);
            lever2.setVisibility(View.VISIBLE);
            lever3.setVisibility(View.VISIBLE);
        } else {
            slotMachineContainer.setVisibility(View.GONE);

            lever1.setVisibility(View.GONE);
            lever2.setVisibility(View.GONE);
            lever3.setVisibility(View.GONE);
        }

        slotMachineInfo.setVisibility(View.VISIBLE);

        //-- Set buttons

        exitButton.setVisibility(View.INVISIBLE);
        replayButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        // Without a next level the button also stays disabled; stage 11 and animateCoins make it
        // visible only when hasNext is true.
        nextButton.setEnabled(hasNext);

        // The levers are set from the final coin balance now, though they stay hidden until stage
        // 10.
        updateLeverState(false);

        animating = true;

    }

    /**
     * Must run before the popup is shown; it sets loaded, so the next show runs showResults and
     * the animation.
     */
    public void bindResults(BallStats level, boolean hasNext, int coins) {

        this.level = level;
        this.loaded = true;
        this.hasNext = hasNext;

        // Coins are capped at the level's score: 300 coins with a score of 120 gives 120.
        this.collectedCoins = Math.min(coins, level.getScore());

        // Don't center the popup on won levels while ads are running

        ViewGroup anchor = this.getAnchor();
        if(anchor != null) {
            // The anchor's parent must be a RelativeLayout, since other layout params would fail
            // this cast.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)anchor.getLayoutParams();
            if(level.isWon() && AdManager.getInstance().isRunning()) {
                // A subject of 0 removes the CENTER_IN_PARENT rule, so won levels keep their
                // layout position while ads run; otherwise the popup is centred.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            } else
                params.addRule(RelativeLayout.CENTER_IN_PARENT);

            anchor.setLayoutParams(params);
        }
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onDismissStart() {
        // With loaded cleared, a later show without a new bindResults skips the reset and the
        // animation.
        loaded = false;

        // Pending ticks are cancelled so that no stage or coin step touches the views after
        // dismissal.
        handler.removeCallbacks(tickRunnable);
        handler.removeCallbacks(coinRunnable);

        AdManager.getInstance().hideAdSlot(adView, true);
    }

    @Override
    protected void onPopupShown() {
        if (loaded) {
            // The animation starts only once the popup is on screen; the ad slot is shown at the
            // same time and hidden again on dismiss.
            stage = 0;
            scheduleStage(500);

            // Update ad view

            AdManager.getInstance().showAdSlot(adView);
        }
    }

    /**
     * Invoked when library want to know if some operation is running and user should wait.
     *
     * @return Return true if operation is running and user should wait, or false if it's ok to quit.
     */
    @Override
    public boolean isCancelable() {

        // A first back press while animating sets exiting and returns true, so the popup stays
        // open and the remaining stages finish at once.
        if (animating && !exiting) {
            exiting = true;
            return true;
        }

        if(slotMachine != null) {
            // A back press while the reels spin stops the slot machine instead of closing.
            if(slotMachine.isSpinning()) {
                slotMachine.stop();
                return true;
            }

            // During a pending coin count, one back press fast-forwards it; a later press reaches
            // false and lets the popup close.
            if(pendingExit && !exiting) {
                exiting = true;
                return true;
            }
        }

        return false;

    }

    @Override
    protected void onBeforeShow() {
        if (loaded)
            showResults();

        // exiting is cleared after showResults so that a fast-forward from the previous show does
        // not carry over; the machine goes back to three reels.
        exiting = false;

        slotMachine.setReelCount(3);
    }
}
