/*
 * Builds the popup shown before a level, listing the level's goals and the cannons the player
 * owns. The constructor inflates the layout once and caches the goal rows and cannon slots in
 * fixed-size arrays. showNextGame stores the level info and ball stats, fills the goal rows from
 * the level's start hook and calls refresh, which redraws the active cannon and up to three other
 * owned cannons from game.cannonStore. The start button and the cannon slots are wired to listener
 * objects that hold this popup, which is why game, ballStats and cannonDetailPopup are
 * package-visible.
 */
package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import level.progress.LevelInfo;
import app.popup.cached.BasePopup;
import app.popup.cached.PopupCallback;
import se.braravo.android.utils.views.ProgressBar;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.controller.BallStats;
import se.braravo.ballblaster.core.Cannon;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.core.LevelGoal;

public class NextGamePopup extends BasePopup {
    private LevelInfo levelInfo;
    GameContext game;
    BallStats ballStats;

    /**
     * Row 0 is the deadline, row 1 balls to destroy, row 2 coins to collect, and rows 3 to 6 take
     * up to four per-colour targets.
     */
    private TextView goalTexts[] = new TextView[7];
    private LinearLayout goalContainers[] = new LinearLayout[7];
    /**
     * Slot i shows the cannon at store index i, unless that cannon is the active one or the store
     * holds fewer cannons.
     */
    private LinearLayout cannonLayouts[] = new LinearLayout[3];
    private TextView cannonPictures[] = new TextView[3];
    private ProgressBar cannonProgressBars[] = new ProgressBar[3];
    private TextView levelTitle;
    private TextView startButton;
    RestorePopup cannonDetailPopup;

    public NextGamePopup(Activity activity, GameContext game) {
        super(activity);
        this.game = game;

        // Every findViewById below reads from the view this call inflates, so it has to come
        // first.
        inflateView(R.layout.popup_nextgame, R.id.gameNextGame_popup);

        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);

        ViewGroup anchor = getAnchor();

        goalTexts[0] = (TextView)anchor.findViewById(R.id.gameNextGame_goal1);
        goalTexts[1] = (TextView)anchor.findViewById(R.id.gameNextGame_goal2);
        goalTexts[2] = (TextView)anchor.findViewById(R.id.gameNextGame_goal3);
        goalTexts[3] = (TextView)anchor.findViewById(R.id.gameNextGame_goal4);
        goalTexts[4] = (TextView)anchor.findViewById(R.id.gameNextGame_goal5);
        goalTexts[5] = (TextView)anchor.findViewById(R.id.gameNextGame_goal6);
        goalTexts[6] = (TextView)anchor.findViewById(R.id.gameNextGame_goal7);

        goalContainers[0] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_goal1Container);
        goalContainers[1] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_goal2Container);
        goalContainers[2] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_goal3Container);
        goalContainers[3] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_goal4Container);
        goalContainers[4] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_goal5Container);
        goalContainers[5] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_goal6Container);
        goalContainers[6] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_goal7Container);

        levelTitle = (TextView)anchor.findViewById(R.id.gameNextGame_levelTitle);
        // Unlike the other views, the start button is looked up from the whole popup view rather
        // than the anchor.
        startButton = (TextView)getView().findViewById(R.id.gameNextGame_startButton);
        // startClickListener is a field initializer, which Java runs after super() and before this
        // constructor body, so it is already set here.
        startButton.setOnClickListener(startClickListener);

        // Built once with the same activity and game and reused for every showing.
        cannonDetailPopup = new RestorePopup(getActivity(), this.game);

        cannonLayouts[0] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_historyCannon1Layout);
        cannonLayouts[1] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_historyCannon2Layout);
        cannonLayouts[2] = (LinearLayout)anchor.findViewById(R.id.gameNextGame_historyCannon3Layout);
        cannonPictures[0] = (TextView)anchor.findViewById(R.id.gameNextGame_historyCannon1Picture);
        cannonPictures[1] = (TextView)anchor.findViewById(R.id.gameNextGame_historyCannon2Picture);
        cannonPictures[2] = (TextView)anchor.findViewById(R.id.gameNextGame_historyCannon3Picture);
        cannonProgressBars[0] = (ProgressBar)anchor.findViewById(R.id.gameNextGame_historyCannon1Progress);
        cannonProgressBars[1] = (ProgressBar)anchor.findViewById(R.id.gameNextGame_historyCannon2Progress);
        cannonProgressBars[2] = (ProgressBar)anchor.findViewById(R.id.gameNextGame_historyCannon3Progress);

        // All three slots share one listener; each slot carries its cannon's uniqueId as its tag,
        // set in updateHistoryCannons.
        cannonLayouts[0].setOnClickListener(cannonClickListener);
        cannonLayouts[1].setOnClickListener(cannonClickListener);
        cannonLayouts[2].setOnClickListener(cannonClickListener);
    }

    /**
     * Both listeners receive this popup while it is still being constructed, before any view is
     * looked up.
     */
    View.OnClickListener startClickListener = new OkClickListener(this);
    View.OnClickListener cannonClickListener = new BuyItemClickListener(this);

    /**
     * Each goal row is shown only when its target is positive and hidden otherwise, so rows filled
     * for an earlier level never stay visible.
     */
    private void showGoals(LevelGoal lvlGoal) {
        if(lvlGoal.deadline > 0) {
            // The cast drops any fraction, so a deadline of 45.9 is shown as 45.
            String str = String.format(getActivity().getString(R.string.game_nextgame_deadline), (int)lvlGoal.deadline);

            goalTexts[0].setText(str);
            goalContainers[0].setVisibility(View.VISIBLE);
        }
        else
            goalContainers[0].setVisibility(View.GONE);

        if(lvlGoal.ballsToDestroy > 0) {
            String str = String.format(getActivity().getString(R.string.game_nextgame_destroyNumBalls), lvlGoal.ballsToDestroy);

            goalTexts[1].setText(str);
            goalContainers[1].setVisibility(View.VISIBLE);
        }
        else
            goalContainers[1].setVisibility(View.GONE);

        if(lvlGoal.coinsToCollect > 0) {
            String str = String.format(getActivity().getString(R.string.game_nextgame_collectNumCoins), lvlGoal.coinsToCollect);

            goalTexts[2].setText(str);
            goalContainers[2].setVisibility(View.VISIBLE);
        }
        else
            goalContainers[2].setVisibility(View.GONE);

        // Entry i of this array is the format string for colour target i.
        String strings[] = getActivity().getResources().getStringArray(R.array.game_nextgame_collectColors);

        // Only the first four colour targets fit in rows 3 to 6. For destroyBallColors {0, 5}, row
        // 3 is hidden, row 4 shows strings[1] formatted with 5, and the loop after this one hides
        // rows 5 and 6.
        for(int i=0; i < lvlGoal.destroyBallColors.length; i++) {
            if(i >= 4)
                break;

            // A colour with no matching format string is skipped and its row is not touched.
            if(i >= strings.length)
                continue;

            if(goalTexts.length > i) {
                if(lvlGoal.destroyBallColors[i] > 0) {
                    String str = String.format(strings[i], lvlGoal.destroyBallColors[i]);

                    goalTexts[i+3].setText(str);
                    goalContainers[i+3].setVisibility(View.VISIBLE);
                }
                else
                    goalContainers[i+3].setVisibility(View.GONE);
            }

        }
        // Slots past this level's colours are hidden too, so no earlier level's goal stays shown.
        for(int i = lvlGoal.destroyBallColors.length; i < 4; i++)
            goalContainers[i+3].setVisibility(View.GONE);
    }

    /**
     * Redraws the active cannon first, then the other slots, both from the store's current state.
     */
    final void refresh() {
        updatePresentCannon();
        updateHistoryCannons();
    }

    /**
     * If the store has no cannon for the active id, the section keeps whatever it showed before.
     * The picture prefers missiles over dual barrels over the plain cannon. The feature badges use
     * INVISIBLE rather than GONE, so they keep their space in the layout.
     */
    private void updatePresentCannon() {
        int currentId = game.cannonStore.getActiveCannonId();
        Cannon cannon = game.cannonStore.getCannon(currentId);

        if(cannon != null) {
            // Show picture
            ((TextView) getAnchor().findViewById(R.id.presentCannon_picture)).setBackgroundResource(cannon.getHasMissiles() ? R.drawable.icon_cannon_1_missiles
                                                                                                                             : cannon.getHasDualBarrels() ? R.drawable.icon_cannon_1_dual
                                                                                                                                                            : R.drawable.icon_cannon_1 );
            // Show rating
            ProgressBar ratingBar = (ProgressBar) getAnchor().findViewById(R.id.presentCannon_pictureProgress);
            // The rating is scaled by 100 for the bar, so a rating of 3 sets progress 300.
            ratingBar.setProgress(cannon.getRating() * 100);
            ratingBar.complete();

            ProgressBar strengthBar = (ProgressBar) getAnchor().findViewById(R.id.presentCannon_strengthPictureProgress);
            // Each stat is shown twice, as bar progress and as the number beside it, both taken
            // from the same getter.
            strengthBar.setProgress(cannon.getPowerLevel());
            strengthBar.complete();
            ((TextView) getAnchor().findViewById(R.id.presentCannon_strengthNumber)).setText("" + cannon.getPowerLevel());

            ProgressBar cannonSpeedBar = (ProgressBar) getAnchor().findViewById(R.id.presentCannon_gunSpeedPictureProgress);
            cannonSpeedBar.setProgress(cannon.getCannonSpeedLevel());
            cannonSpeedBar.complete();
            ((TextView) getAnchor().findViewById(R.id.presentCannon_gunSpeedNumber)).setText("" + cannon.getCannonSpeedLevel());

            ProgressBar bulletSpeedBar = (ProgressBar) getAnchor().findViewById(R.id.presentCannon_bulletSpeedPictureProgress);
            bulletSpeedBar.setProgress(cannon.getBulletSpeedLevel());
            bulletSpeedBar.complete();
            ((TextView) getAnchor().findViewById(R.id.presentCannon_bulletSpeedNumber)).setText("" + cannon.getBulletSpeedLevel());

            ProgressBar coolingBar = (ProgressBar) getAnchor().findViewById(R.id.presentCannon_coolingPictureProgress);
            coolingBar.setProgress(cannon.getCoolingLevel());
            coolingBar.complete();
            ((TextView) getAnchor().findViewById(R.id.presentCannon_coolingNumber)).setText("" + cannon.getCoolingLevel());

            ((TextView) getAnchor().findViewById(R.id.presentCannon_dualBarrelsPicture)).setVisibility( cannon.getHasDualBarrels() ? View.VISIBLE : View.INVISIBLE );
            ((TextView) getAnchor().findViewById(R.id.presentCannon_missilesPicture)).setVisibility(     cannon.getHasMissiles() ? View.VISIBLE : View.INVISIBLE );
        }
    }

    /**
     * Slot positions follow store indices and are not compacted. With three cannons owned and the
     * active one at index 1, slots 0 and 2 are shown and slot 1 is hidden. With five owned, only
     * indices 0 to 2 are considered.
     */
    private void updateHistoryCannons() {
        int currentId = game.cannonStore.getActiveCannonId();
        int numOwned = game.cannonStore.getCannonCount();

        for(int i=0; i < cannonLayouts.length; i++) {
            // Slots past the number of owned cannons are hidden.
            if(i >= numOwned) {
                cannonLayouts[i].setVisibility(View.INVISIBLE);
            }
            else {
                Cannon cannon = game.cannonStore.getCannonAt(i);

                if(cannon != null) {
                    if(cannon.uniqueId != currentId) {
                        // The uniqueId is stored on the slot so a click can tell which cannon it
                        // belongs to.
                        cannonLayouts[i].setTag(Integer.valueOf(cannon.uniqueId));
                        cannonLayouts[i].setVisibility(View.VISIBLE);
                        cannonProgressBars[i].setProgress(cannon.getRating() * 100);
                        cannonProgressBars[i].complete();

                        // Same picture order as the active cannon, with a broken variant of each
                        // picture used when the cannon is not alive.
                        if(cannon.getHasMissiles())
                            cannonPictures[i].setBackgroundResource(cannon.getAlive() ? R.drawable.icon_cannon_1_missiles : R.drawable.icon_cannon_1_missiles_broken);
                        else
                            if(cannon.getHasDualBarrels())
                                cannonPictures[i].setBackgroundResource( cannon.getAlive() ? R.drawable.icon_cannon_1_dual : R.drawable.icon_cannon_1_dual_broken);
                            else
                                cannonPictures[i].setBackgroundResource(cannon.getAlive() ? R.drawable.icon_cannon_1 : R.drawable.icon_cannon_1_broken);
                    }
                    else
                        cannonLayouts[i].setVisibility(View.INVISIBLE);
                }
                else
                    cannonLayouts[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The show and dismiss hooks do nothing here; all filling happens in showNextGame.
     */
    @Override
    protected void onPopupShown() {
    }

    @Override
    protected void onBeforeShow() {
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onDismissStart() {
    }

    /**
     * Created with this popup at construction time, like the click listeners.
     */
    PopupCallback confirmCallback = new ConfirmResultListener(this);

    /**
     * The level's start hook must be a LevelGoal: any other type throws ClassCastException on the
     * cast, and a null hook makes showGoals throw on its first field access. Call this before
     * showing the popup so the views hold this level's data.
     */
    public void showNextGame( LevelInfo levelInfo, BallStats ballStats ) {
        this.levelInfo = levelInfo;
        this.ballStats = ballStats;

        levelTitle.setText(this.levelInfo.getLevelName());

        showGoals((LevelGoal) this.levelInfo.getStartHook());

        refresh();
    }
}
