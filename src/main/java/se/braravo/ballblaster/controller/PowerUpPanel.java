/*
 * Builds a row of six purchase buttons near the bottom of the screen, each with a cost label
 * carrying a small icon, captions over the first four, and one goal-progress bar above the row.
 * All widgets come from two textures and are placed once from the given width and height. refresh
 * shows a button only when the player's coins plus pending score cover that item's cost and the
 * multipliers still allow it, and it updates the bar. updateLabels rewrites captions and costs and
 * picks button 4's face. All six buttons share one PowerUpButtonListener, which receives the
 * pressed widget.
 */
package se.braravo.ballblaster.controller;

import android.content.Context;
import app.overlay.render.BaseWidget;
import app.overlay.render.BorderedNode;
import app.overlay.render.CaptionNode;
import app.overlay.render.SpriteQuad;
import app.overlay.render.ImageNode;
import app.overlay.render.RoundedRect;
import app.overlay.render.ShapeNode;
import app.overlay.render.TexturedMesh;
import app.texture.TextureInfo;
import app.texture.TextureRegionList;
import se.braravo.ballblaster.core.GameContext;

/**
 * In-game panel with six power-up buttons along the bottom, each with a cost
 * label, an optional caption and a shared progress bar above them.
 */
public class PowerUpPanel extends ShapeNode {

    /**
     * Cost text for each of the six slots; each label owns one icon child whose position depends
     * on the text width.
     */
    private CaptionNode[] countLabels;
    /**
     * Length six, but only slots 0 to 3 are filled; slots 4 and 5 stay null, which the layout loop
     * checks before placing a caption.
     */
    private CaptionNode[] captionLabels;
    private ImageNode[] icons;
    /**
     * Package-visible; indexes 0 to 5 match countLabels and icons and the slot order used by
     * refresh and updateLabels.
     */
    BorderedNode[] buttons;
    private ColorCurve progressBar;
    private TexturedMesh normalRegion;
    private TexturedMesh alternateRegion;
    private GameContext resources;
    private BallStats gameState;
    /**
     * Starts at -1 so the first refresh always pushes the progress to the bar, since real progress
     * is compared by exact float equality.
     */
    private float lastProgress = -1f;
    /**
     * A field initializer, so it exists before buildLayout runs from the constructor and can be
     * attached to every button.
     */
    private BaseWidget.PressListener actionListener = new PowerUpButtonListener(this);
    PowerUpToggles upgrades;

    /**
     * buildLayout ends with refresh, so button visibility and bar progress are set before the
     * constructor returns.
     */
    public PowerUpPanel(Context context, float x, float y, float width, float height, PowerUpToggles toggles, GameContext assets, BallStats runtime) {
        super(null);
        this.resources = assets;
        this.gameState = runtime;
        this.upgrades = toggles;
        buildLayout(width, height);
        setConsumesTouch(false);
    }

    private void buildLayout(float width, float height) {
        // The icon atlas's grid size sets up the region list for the button background; the panel
        // texture backs only the progress panel.
        TextureInfo tex = resources.config.textureManager.getTexture("ingame_icons");
        TextureInfo panelTex = resources.config.textureManager.getTexture("ingame_bar_panel");
        int cols = tex.subTexturesX;
        int rows = tex.subTexturesY;
        TextureRegionList sub = new TextureRegionList(cols, rows);
        // The three cells along row 3 of the atlas are joined into the rounded background that all
        // six buttons share.
        sub.addPoint(0, 3);
        sub.addPoint(1, 3);
        sub.addPoint(2, 3);
        RoundedRect bg = new RoundedRect(tex, sub, 32f, 32f, 32f, 32f);
        SpriteQuad tex01 = new SpriteQuad(tex, 0, 1);
        SpriteQuad tex11 = new SpriteQuad(tex, 1, 1);
        SpriteQuad tex02 = new SpriteQuad(tex, 0, 2);
        SpriteQuad tex21 = new SpriteQuad(tex, 2, 1);
        // Kept as fields so updateLabels can swap button 4's face between the normal and alternate
        // cells.
        this.normalRegion = new SpriteQuad(tex, 1, 2);
        SpriteQuad tex31 = new SpriteQuad(tex, 3, 1);
        SpriteQuad tex20 = new SpriteQuad(tex, 2, 0);
        this.alternateRegion = new SpriteQuad(tex, 2, 2);
        this.buttons = new BorderedNode[6];
        // Every button uses the same background and border values and differs only in its face
        // cell.
        this.buttons[0] = new BorderedNode(bg, tex01, 0.05f, 0.05f, true);
        this.buttons[1] = new BorderedNode(bg, tex11, 0.05f, 0.05f, true);
        this.buttons[2] = new BorderedNode(bg, tex02, 0.05f, 0.05f, true);
        this.buttons[3] = new BorderedNode(bg, tex21, 0.05f, 0.05f, true);
        this.buttons[4] = new BorderedNode(bg, normalRegion, 0.05f, 0.05f, true);
        this.buttons[5] = new BorderedNode(bg, tex31, 0.05f, 0.05f, true);
        // One listener serves all six buttons; onPress receives the pressed widget, which is what
        // ties a press back to its slot.
        this.buttons[0].setPressListener(actionListener);
        this.buttons[1].setPressListener(actionListener);
        this.buttons[2].setPressListener(actionListener);
        this.buttons[3].setPressListener(actionListener);
        this.buttons[4].setPressListener(actionListener);
        this.buttons[5].setPressListener(actionListener);
        this.countLabels = new CaptionNode[6];
        // Cost labels are built once from the current costs; updateLabels rewrites the text and
        // re-positions the icons when costs change.
        String countLabel = "" + this.gameState.multipliers.getShotCost();
        // Every cost and caption label is white, shadowed, not centred, at text size 40.
        CaptionNode textLabel1 = new CaptionNode(null, countLabel, 1f, 1f, 1f);
        textLabel1.setShadow(true);
        textLabel1.setCentered(false);
        textLabel1.setTextSize(40f);
        this.countLabels[0] = textLabel1;
        String countLabel1 = "" + this.gameState.multipliers.getSpeedCost();
        CaptionNode textLabel2 = new CaptionNode(null, countLabel1, 1f, 1f, 1f);
        textLabel2.setShadow(true);
        textLabel2.setCentered(false);
        textLabel2.setTextSize(40f);
        this.countLabels[1] = textLabel2;
        String countLabel2 = "" + this.gameState.multipliers.getCannonCost();
        CaptionNode textLabel3 = new CaptionNode(null, countLabel2, 1f, 1f, 1f);
        textLabel3.setShadow(true);
        textLabel3.setCentered(false);
        textLabel3.setTextSize(40f);
        this.countLabels[2] = textLabel3;
        String countLabel3 = "" + this.gameState.multipliers.getShieldCost();
        CaptionNode textLabel4 = new CaptionNode(null, countLabel3, 1f, 1f, 1f);
        textLabel4.setShadow(true);
        textLabel4.setCentered(false);
        textLabel4.setTextSize(40f);
        this.countLabels[3] = textLabel4;
        String countLabel4 = "" + this.gameState.multipliers.getUpgradeCost();
        CaptionNode textLabel5 = new CaptionNode(null, countLabel4, 1f, 1f, 1f);
        textLabel5.setShadow(true);
        textLabel5.setCentered(false);
        textLabel5.setTextSize(40f);
        this.countLabels[4] = textLabel5;
        String countLabel5 = "" + this.gameState.multipliers.getHitCost();
        CaptionNode textLabel6 = new CaptionNode(null, countLabel5, 1f, 1f, 1f);
        textLabel6.setShadow(true);
        textLabel6.setCentered(false);
        textLabel6.setTextSize(40f);
        this.countLabels[5] = textLabel6;
        this.icons = new ImageNode[6];
        // All six icons use the same atlas cell at 50 by 50; the layout loop and updateLabels
        // later place each one from its label's width and text.
        this.icons[0] = new ImageNode(tex20);
        this.icons[1] = new ImageNode(tex20);
        this.icons[2] = new ImageNode(tex20);
        this.icons[3] = new ImageNode(tex20);
        this.icons[4] = new ImageNode(tex20);
        this.icons[5] = new ImageNode(tex20);
        this.icons[0].setBounds(0f, 0f, 50f, 50f);
        this.icons[1].setBounds(0f, 0f, 50f, 50f);
        this.icons[2].setBounds(0f, 0f, 50f, 50f);
        this.icons[3].setBounds(0f, 0f, 50f, 50f);
        this.icons[4].setBounds(0f, 0f, 50f, 50f);
        this.icons[5].setBounds(0f, 0f, 50f, 50f);
        this.countLabels[0].addChild(this.icons[0]);
        this.countLabels[1].addChild(this.icons[1]);
        this.countLabels[2].addChild(this.icons[2]);
        this.countLabels[3].addChild(this.icons[3]);
        this.countLabels[4].addChild(this.icons[4]);
        this.countLabels[5].addChild(this.icons[5]);
        this.captionLabels = new CaptionNode[6];
        // Captions show the level text for shot, speed, cannon and shield, in slot order 0 to 3.
        String captionLabel = this.gameState.getShotLevelText();
        CaptionNode textLabel = new CaptionNode(null, captionLabel, 1f, 1f, 1f);
        textLabel.setShadow(true);
        textLabel.setCentered(false);
        textLabel.setTextSize(40f);
        this.captionLabels[0] = textLabel;
        String captionLabel0 = this.gameState.getSpeedLevelText();
        CaptionNode textLabel0 = new CaptionNode(null, captionLabel0, 1f, 1f, 1f);
        textLabel0.setShadow(true);
        textLabel0.setCentered(false);
        textLabel0.setTextSize(40f);
        this.captionLabels[1] = textLabel0;
        String captionLabel1 = this.gameState.getCannonLevelText();
        CaptionNode textLabel7 = new CaptionNode(null, captionLabel1, 1f, 1f, 1f);
        textLabel7.setShadow(true);
        textLabel7.setCentered(false);
        textLabel7.setTextSize(40f);
        this.captionLabels[2] = textLabel7;
        String captionLabel2 = this.gameState.getShieldLevelText();
        CaptionNode textLabel8 = new CaptionNode(null, captionLabel2, 1f, 1f, 1f);
        textLabel8.setShadow(true);
        textLabel8.setCentered(false);
        textLabel8.setTextSize(40f);
        this.captionLabels[3] = textLabel8;
        // Buttons are square, sized by whichever limit is tighter. For 1080 by 1920: 1080 / 8.5 ≈
        // 127.06 and 1920 / 15 = 128, so the size is about 127.06.
        float buttonSize = Math.min(width / 8.5f, height / 15f);
        // Six buttons leave seven equal gaps, before, between and after: (1080 - 762.35) / 7 ≈
        // 45.38.
        float spacing = (width - (6f * buttonSize)) / 7f;
        float buttonLeft = spacing;
        // The row sits one gap plus 1.4 button heights above the bottom: 1920 - 45.38 - 177.88 ≈
        // 1696.74.
        float buttonTop = height - spacing - buttonSize * 1.4f;
        for (int i = 0; i < this.buttons.length; i++) {
            BorderedNode button = this.buttons[i];
            // All six buttons are set above, so this check always passes and buttonLeft advances
            // for every slot.
            if (button != null) {
                button.setBounds(buttonLeft, buttonTop, buttonSize, buttonSize);
                // The cost label starts 25 left of its button, directly below it, and is the
                // button's size.
                this.countLabels[i].setBounds(buttonLeft - 25f, buttonTop + buttonSize, buttonSize, buttonSize);
                float countInset = 5f;
                float countEnd0 = 0.5f * this.countLabels[i].getWidth();
                // The icon's x is 5 plus half the label box plus half the measured text width, so
                // longer costs push it right: box 127.06 and text 60 give 5 + 63.53 + 30 = 98.53.
                float countEnd = countEnd0 + 0.5f * this.countLabels[i].measure(this.resources.config.font);
                this.icons[i].setPosition(countInset + countEnd, countInset);
                this.addChild(button);
                this.addChild(this.countLabels[i]);
                if (this.captionLabels[i] != null) {
                    // The caption sits 0.4 of a button above the button's top edge.
                    this.captionLabels[i].setBounds(buttonLeft, buttonTop - buttonSize * 0.4f, buttonSize, buttonSize);
                    this.addChild(this.captionLabels[i]);
                }
                buttonLeft = buttonLeft + buttonSize + spacing;
            }
        }
        // The progress panel spans x 200 to width - 200, leaving 200 on each side; for width 1080
        // it is 680 wide.
        float paddingL2 = width - 400f;
        RoundedRect inner = new RoundedRect(panelTex, 0, 0, 16f, 16f, 16f, 16f);
        BaseWidget progressPanel = new ShapeNode(inner);
        float panelTop = buttonTop - buttonSize * 0.4f;
        float paddingT1 = panelTop;
        float paddingT2 = 80f;
        // Placed 80 above the caption line: 1696.74 - 50.82 - 80 ≈ 1565.92 in the example above.
        float panelTop1 = paddingT1 - paddingT2;
        float paddingL1 = 200f;
        progressPanel.setBounds(paddingL1, panelTop1, paddingL2, 40f);
        SpriteQuad barTex = new SpriteQuad(tex, 3, 3);
        float paddingL = paddingL2 - 20f;
        // The bar keeps a 10 margin inside the 40-high panel, hence width minus 20 and height 20.
        this.progressBar = new ColorCurve(barTex, 0f, 10f, 10f, paddingL, 20f);
        progressPanel.addChild(this.progressBar);
        this.addChild(progressPanel);
        refresh();
    }

    public void refresh() {
        // While the game runs, a button shows only if inventory coins plus pending score reach its
        // cost: 40 and 15 reach 50, but 40 and 5 do not. Buttons 0 to 3 also need their
        // can-upgrade check, button 4 needs upgrades left, and button 5 needs only the coins.
        if (!this.gameState.isFinished()) {
            this.buttons[0].setVisible(this.resources.inventory.getCoins() + this.gameState.getPendingScore() >= this.gameState.multipliers.getShotCost() && this.gameState.multipliers.canUpgradeShot());
            this.buttons[1].setVisible(this.resources.inventory.getCoins() + this.gameState.getPendingScore() >= this.gameState.multipliers.getSpeedCost() && this.gameState.multipliers.canUpgradeSpeed());
            this.buttons[2].setVisible(this.resources.inventory.getCoins() + this.gameState.getPendingScore() >= this.gameState.multipliers.getCannonCost() && this.gameState.multipliers.canUpgradeCannon());
            this.buttons[3].setVisible(this.resources.inventory.getCoins() + this.gameState.getPendingScore() >= this.gameState.multipliers.getShieldCost() && this.gameState.multipliers.canUpgradeShield());
            this.buttons[4].setVisible(this.resources.inventory.getCoins() + this.gameState.getPendingScore() >= this.gameState.multipliers.getUpgradeCost() && this.gameState.multipliers.hasUpgradesLeft());
            this.buttons[5].setVisible(this.resources.inventory.getCoins() + this.gameState.getPendingScore() >= this.gameState.multipliers.getHitCost());
        } else {
            this.buttons[0].setVisible(false);
            this.buttons[1].setVisible(false);
            this.buttons[2].setVisible(false);
            this.buttons[3].setVisible(false);
            this.buttons[4].setVisible(false);
            this.buttons[5].setVisible(false);
        }
        float progress = this.gameState.getGoalProgress();
        // Updates the bar only when progress actually changed, avoiding redundant work each frame.
        if (progress != this.lastProgress) {
            this.lastProgress = progress;
            this.progressBar.setProgress(this.lastProgress);
        }
    }

    /**
     * Slots 0 to 3 follow one pattern: the caption text is always rewritten, then the slot either
     * gets new cost text and an icon position, or, once it can no longer be upgraded, is hidden
     * with its icon and label made untouchable.
     */
    protected void updateLabels() {
        this.captionLabels[0].setText(this.gameState.getShotLevelText());
        if (this.gameState.multipliers.canUpgradeShot()) {
            this.countLabels[0].setText("" + this.gameState.multipliers.getShotCost());
            float countInset = 5f;
            float countEnd0 = 0.5f * this.countLabels[0].getWidth();
            // The icon is placed again because the new cost may measure a different width than the
            // old text.
            float countEnd = countEnd0 + 0.5f * this.countLabels[0].measure(this.resources.config.font);
            this.icons[0].setPosition(countInset + countEnd, countInset);
        } else {
            // Hidden here too; refresh's own can-upgrade test keeps it hidden while that check
            // stays false.
            this.buttons[0].setVisible(false);
            this.icons[0].setTouchable(false);
            this.countLabels[0].setTouchable(false);
        }
        this.captionLabels[1].setText(this.gameState.getSpeedLevelText());
        if (this.gameState.multipliers.canUpgradeSpeed()) {
            this.countLabels[1].setText("" + this.gameState.multipliers.getSpeedCost());
            float countInset = 5f;
            float countEnd0 = 0.5f * this.countLabels[1].getWidth();
            float countEnd = countEnd0 + 0.5f * this.countLabels[1].measure(this.resources.config.font);
            this.icons[1].setPosition(countInset + countEnd, countInset);
        } else {
            this.buttons[1].setVisible(false);
            this.icons[1].setTouchable(false);
            this.countLabels[1].setTouchable(false);
        }
        this.captionLabels[2].setText(this.gameState.getCannonLevelText());
        if (this.gameState.multipliers.canUpgradeCannon()) {
            this.countLabels[2].setText("" + this.gameState.multipliers.getCannonCost());
            float countInset = 5f;
            float countEnd0 = 0.5f * this.countLabels[2].getWidth();
            float countEnd = countEnd0 + 0.5f * this.countLabels[2].measure(this.resources.config.font);
            this.icons[2].setPosition(countInset + countEnd, countInset);
        } else {
            this.buttons[2].setVisible(false);
            this.icons[2].setTouchable(false);
            this.countLabels[2].setTouchable(false);
        }
        this.captionLabels[3].setText(this.gameState.getShieldLevelText());
        if (this.gameState.multipliers.canUpgradeShield()) {
            this.countLabels[3].setText("" + this.gameState.multipliers.getShieldCost());
            float countInset = 5f;
            float countEnd0 = 0.5f * this.countLabels[3].getWidth();
            float countEnd = countEnd0 + 0.5f * this.countLabels[3].measure(this.resources.config.font);
            this.icons[3].setPosition(countInset + countEnd, countInset);
        } else {
            this.buttons[3].setVisible(false);
            this.icons[3].setTouchable(false);
            this.countLabels[3].setTouchable(false);
        }
        // Slot 4 always gets new cost text and icon position; its face and touchability then
        // follow the first and second upgrade flags.
        this.countLabels[4].setText("" + this.gameState.multipliers.getUpgradeCost());
        float countInset = 5f;
        float countEnd0 = 0.5f * this.countLabels[4].getWidth();
        float countEnd = countEnd0 + 0.5f * this.countLabels[4].measure(this.resources.config.font);
        this.icons[4].setPosition(countInset + countEnd, countInset);
        // Without the first upgrade, the button shows the normal face.
        if (!this.gameState.multipliers.hasFirstUpgrade()) {
            this.buttons[4].setBorderSurface(this.normalRegion);
        } else {
            // In this branch the first upgrade is owned, so the test reduces to the second. If the
            // second is owned, touch is turned off on the button, icon and label and the face is
            // left as it is; if not, the alternate face is shown.
            if (!this.gameState.multipliers.hasFirstUpgrade() || this.gameState.multipliers.hasSecondUpgrade()) {
                this.buttons[4].setTouchable(false);
                this.icons[4].setTouchable(false);
                this.countLabels[4].setTouchable(false);
            } else {
                this.buttons[4].setBorderSurface(this.alternateRegion);
            }
        }
        // Slot 5 has no unlock check here, matching refresh.
        this.countLabels[5].setText("" + this.gameState.multipliers.getHitCost());
        float countInset0 = 5f;
        float countEnd01 = 0.5f * this.countLabels[5].getWidth();
        float countEnd1 = countEnd01 + 0.5f * this.countLabels[5].measure(this.resources.config.font);
        this.icons[5].setPosition(countInset0 + countEnd1, countInset0);
    }
}
