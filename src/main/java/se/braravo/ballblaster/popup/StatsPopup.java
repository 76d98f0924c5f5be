/*
 * Popup that shows lifetime game statistics. The text counters are filled just before showing, and
 * a line chart of shot accuracy values is drawn into an image once the popup is shown. Both steps
 * read game.stats and do nothing when it or the anchor view is null. The chart is rendered into a
 * new bitmap sized to the image view on each show.
 */
package se.braravo.ballblaster.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.StringUtils;
import app.popup.cached.BasePopup;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

/**
 * Shows game statistics (shots chart, number of played games, destroyed balls etc..)
 */

public class StatsPopup extends BasePopup {

    private GameContext game;

    public StatsPopup(Activity activity, GameContext game) {
        super(activity);

        this.game = game;

        inflateView(R.layout.popup_stats, R.id.gameStats_popup);
        setAnchorShowAnimation(R.anim.grow_in);
        setAnchorHideAnimation(R.anim.grow_out);

    }

    /**
     * Draws on a white RGB_565 bitmap a one-pixel black frame, then a dashed line at half height,
     * then red segments that join the accuracy values.
     */
    private void drawShotChart() {

        ViewGroup root = getAnchor();

        if(root != null && game.stats != null) {

            // Prepare shot accuracy image

            ImageView image = (ImageView)root.findViewById(R.id.gameStats_shotAccuracy);

            // This runs from onPopupShown because the image has no size until it is laid out;
            // while the width or height is zero, nothing is drawn and the previous image stays.
            if(image.getWidth() > 0 && image.getHeight() > 0) {
                Bitmap accuracyMap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.RGB_565);
                Canvas accuracyCanvas = new Canvas(accuracyMap);
                Paint accuracyPaint = new Paint();

                accuracyPaint.setColor(Color.BLACK);
                accuracyPaint.setStyle(Paint.Style.STROKE);
                // A stroke width of 0 draws a hairline, one pixel wide whatever the canvas scale.
                accuracyPaint.setStrokeWidth(0);

                accuracyCanvas.drawRGB(255, 255, 255);
                accuracyCanvas.drawRect(0, 0, accuracyCanvas.getWidth() - 1, accuracyCanvas.getHeight() - 1, accuracyPaint);

                accuracyPaint.setPathEffect(new DashPathEffect(new float[]{5, 10}, 0));
                accuracyCanvas.drawLine(0, accuracyCanvas.getHeight() * 0.5f, accuracyCanvas.getWidth() - 1, accuracyCanvas.getHeight() * 0.5f, accuracyPaint);

                float[] shotHistory = game.stats.getShotAccuracy();

                accuracyPaint.setColor(Color.RED);
                accuracyPaint.setPathEffect(null);
                accuracyPaint.setStrokeWidth(4);
                // Needs at least one value, because an empty array makes the index below negative.
                // A width of 301 with 10 values gives a step of 30, so the nine segments end at x
                // 270.
                float accuracyStep = (float)(accuracyCanvas.getWidth() - 1) / shotHistory.length;

                final float fullAccuracy = 1;

                int yOffset = 21;
                // Maps 1.0 to 11 px from the top and 0 to 10 px above the bottom: for a height of
                // 121, yFactor is 100, so value 1 gives y 11 and value 0 gives y 111.
                float yFactor = (accuracyCanvas.getHeight() - yOffset) / fullAccuracy;

                float lastY = accuracyCanvas.getHeight() - shotHistory[shotHistory.length - 1] * yFactor - 10;
                float lastX = 0;
                float thisY;
                float thisX;
                // Walks the array backwards, so the last value is drawn at the left edge and the
                // first value at the right end of the line.
                for (int i = shotHistory.length - 2; i >= 0; i--) {
                    thisX = lastX + accuracyStep;
                    thisY = accuracyCanvas.getHeight() - shotHistory[i] * yFactor - 10;
                    accuracyCanvas.drawLine(lastX, lastY, thisX, thisY, accuracyPaint);

                    lastX = thisX;
                    lastY = thisY;
                }

                image.setImageBitmap(accuracyMap);

            }
        }
    }

    private void fillStats() {

        ViewGroup root = getAnchor();

        // Shots fired and ball hits go through StringUtils.formatCount; the other counters are
        // shown as plain integers.
        if(root != null && game.stats != null) {
            ((TextView)root.findViewById(R.id.gameStats_playedLevels)).setText("" + game.stats.getLevelsPlayed());
            ((TextView)root.findViewById(R.id.gameStats_completedLevels)).setText("" + game.stats.getLevelsCompleted());

            ((TextView)root.findViewById(R.id.gameStats_coinsCollected)).setText("" + game.stats.getTotalCoins());
            ((TextView)root.findViewById(R.id.gameStats_ballsDestroyed)).setText("" + game.stats.getBallsDestroyed());
            ((TextView)root.findViewById(R.id.gameStats_balloonsDestroyed)).setText("" + game.stats.getBalloonsDestroyed());
            ((TextView)root.findViewById(R.id.gameStats_powerUpsCollected)).setText("" + game.stats.getPowerUpsCollected());

            ((TextView)root.findViewById(R.id.gameStats_shotsFired)).setText(StringUtils.formatCount(game.stats.getShotsFired()));
            ((TextView)root.findViewById(R.id.gameStats_missilesLaunched)).setText("" + game.stats.getMissilesLaunched());
            ((TextView)root.findViewById(R.id.gameStats_ballHits)).setText(StringUtils.formatCount(game.stats.getBallHits()));
        }

    }

    @Override
    protected void onPopupShown() {
        drawShotChart();
    }

    @Override
    protected void onBeforeShow() {
        fillStats();
    }

    @Override
    protected void onShowStart() {
    }

    @Override
    protected void onDismissStart() {
    }
}
