/*
 * Builds the in-game top bar as a tree of child widgets and keeps its labels and two bars in step
 * with the game state. The constructor lays out every widget once from the screen width and then
 * calls refresh. refresh can run any number of times: each shown value is cached, and a widget is
 * written only when its source value differs from the cached one. Taps on the tap zone go through
 * PanelTapListener, which reads the package-visible callback field to reach the scene.
 */
package se.braravo.ballblaster.controller;

import app.overlay.render.BaseWidget;
import app.overlay.render.BorderedNode;
import app.overlay.render.EmptyNode;
import app.overlay.render.SpriteQuad;
import app.overlay.render.LabelNode;
import app.overlay.render.RoundedRect;
import app.overlay.render.ShapeNode;
import app.texture.TextureInfo;
import se.braravo.ballblaster.core.GameContext;

/**
 * In-game heads-up display with score, time and coin labels, two bars,
 * icon buttons and a tap zone near the top of the screen.
 */
public class GameHud extends ShapeNode {

    /**
     * The right button sits at (width - 120, 0) and the top button at (width - 120, 96), and the
     * left button sits at the origin; all three are barHeight square.
     */
    private BorderedNode rightButton;
    private BorderedNode leftButton;
    private BorderedNode topButton;
    private EmptyNode tapZone;
    private LabelNode timeLabel;
    private LabelNode coinsLabel;
    private LabelNode scoreLabel;
    private ColorCurve energyBar;
    private ColorCurve shieldBar;
    /**
     * Side of each icon button and height of the top row; panels, labels and the tap listener's
     * neighbours are all placed from it, so changing it moves the whole layout.
     */
    private float barHeight;
    private float topOffset;
    /**
     * Package-visible so PanelTapListener can read it; when null, taps on the tap zone do nothing.
     */
    SceneLifecycle callback;
    /**
     * Every cache starts at -1, so the first refresh writes each label, and writes each bar unless
     * its ratio is exactly -1.
     */
    private int displayedTime = -1;
    private int displayedCoins = -1;
    /**
     * Holds the inventory coin count last shown, compared alongside displayedCoins to decide when
     * the coins label needs rebuilding.
     */
    private int bonusValue = -1;
    private int displayedScore = -1;
    private float lastEnergy = -1f;
    private float lastShield = -1f;
    private GameContext resources;
    private float screenWidth;
    private BallStats gameState;

    /**
     * The labels carry placeholder text from buildLayout; the refresh call here replaces it with
     * real values before the constructor returns.
     */
    public GameHud(GameContext context, BallStats runtime, SceneLifecycle scene, float width, float height) {
        super(null);
        this.resources = context;
        this.screenWidth = width;
        this.gameState = runtime;
        this.callback = scene;
        buildLayout(width, height);
        refresh();
        setConsumesTouch(false);
    }

    /**
     * inset receives the screen width, and every horizontal position derives from it and
     * barHeight. For width 1000: left button 0..120, energy panel 120..420, shield panel 580..880,
     * right button 880..1000.
     */
    private void buildLayout(float inset, float spacing) {
        this.barHeight = 120f;
        this.topOffset = 74f;
        float paddingVal = 300f;
        float fArr = this.barHeight;
        // Vertical offset that centres the 50-high panels in the 120-high row: (120 - 50) * 0.5 =
        // 35.
        float paddingOffset = (fArr - 50f) * 0.5f;
        // 40% and 50% of the width; they size the tap zone and place the time label at the
        // screen's horizontal middle.
        float fminHalf = inset * 0.4f;
        float fmaxHalf = inset * 0.5f;
        TextureInfo hudTexture = this.resources.config.textureManager.getTexture("ingame_icons");
        TextureInfo buttonTexture = this.resources.config.textureManager.getTexture("ingame_bar_panel");
        // The score label sits under the top row at y = 120 + 74 = 194.
        LabelNode timeTag = new LabelNode("Score", 10f, fArr + this.topOffset);
        timeTag.setColor(1f, 1f, 1f);
        this.scoreLabel = timeTag;
        addChild(this.scoreLabel);
        LabelNode timeTag2 = new LabelNode("Time", fmaxHalf, 90f);
        timeTag2.setColor(1f, 1f, 1f);
        this.timeLabel = timeTag2;
        this.timeLabel.setShadow(true);
        addChild(this.timeLabel);
        // This x is only a starting point; refresh moves the label so it ends at the coin button
        // once its text width is known.
        LabelNode scoreTag = new LabelNode("Coins", inset - paddingVal, fArr + this.topOffset);
        scoreTag.setColor(1f, 1f, 1f);
        this.coinsLabel = scoreTag;
        SpriteQuad coinTex = new SpriteQuad(hudTexture, 3, 0);
        BorderedNode coinButton = new BorderedNode(null, coinTex, 10f, 0f, true);
        coinButton.setAnchorStart(true);
        coinButton.setFill(true);
        this.topButton = coinButton;
        BorderedNode borderedNode = this.topButton;
        float height = this.barHeight;
        // At y = 96 it overlaps the 120-high right button above it by 24.
        borderedNode.setBounds(inset - height, height * 0.8f, height, height);
        this.tapZone = new EmptyNode();
        // Covers the right 40% of the screen from the top edge, as tall as half the width: for
        // width 1000 that is x 600..1000, y 0..500, overlapping the right button and most of the
        // shield panel.
        this.tapZone.setBounds(inset - fminHalf, 0f, fminHalf, fmaxHalf);
        addChild(this.coinsLabel);
        addChild(this.topButton);
        addChild(this.tapZone);
        RoundedRect panelBg = new RoundedRect(buttonTexture, 0, 0, 16f, 16f, 16f, 16f);
        SpriteQuad settingsTex = new SpriteQuad(hudTexture, 0, 0);
        BorderedNode settingsButton = new BorderedNode(null, settingsTex, 10f, 0f, true);
        settingsButton.setAnchorStart(true);
        settingsButton.setFill(true);
        this.leftButton = settingsButton;
        BorderedNode borderedNode2 = this.leftButton;
        float height2 = this.barHeight;
        borderedNode2.setBounds(0f, 0f, height2, height2);
        BaseWidget energyPanel = new ShapeNode(panelBg);
        // Each bar panel is 30% of the width; the bar inside keeps a 10 margin, hence width minus
        // 20 and height 30 in a 50-high panel.
        float energyWidth = inset * 0.3f;
        energyPanel.setBounds(this.barHeight, paddingOffset, energyWidth, 50f);
        SpriteQuad energyTex = new SpriteQuad(hudTexture, 3, 3);
        float energyW1 = energyWidth - 20f;
        this.energyBar = new ColorCurve(energyTex, 0.5f, 10f, 10f, energyW1, 30f);
        float energyH = 30f;
        this.energyBar.addKey(1f, 0.1f, 1f, 0.3f);
        this.energyBar.addKey(0.5f, 1f, 1f, 0.3f);
        this.energyBar.addKey(0f, 1f, 0f, 0f);
        energyPanel.addChild(this.energyBar);
        addChild(energyPanel);
        addChild(this.leftButton);
        RoundedRect shieldBg = new RoundedRect(buttonTexture, 0, 0, 16f, 16f, 16f, 16f);
        SpriteQuad pauseTex = new SpriteQuad(hudTexture, 1, 0);
        BorderedNode pauseButton = new BorderedNode(null, pauseTex, 10f, 0f, true);
        pauseButton.setAnchorStart(true);
        pauseButton.setFill(true);
        this.rightButton = pauseButton;
        BorderedNode borderedNode3 = this.rightButton;
        float height3 = this.barHeight;
        borderedNode3.setBounds(inset - height3, 0f, height3, height3);
        BaseWidget shieldPanel = new ShapeNode(shieldBg);
        // Mirrors the energy panel: its right edge meets the right button's left edge at width -
        // 120.
        shieldPanel.setBounds((inset - this.barHeight) - energyWidth, paddingOffset, energyWidth, 50f);
        SpriteQuad shieldTex = new SpriteQuad(hudTexture, 3, 3);
        this.shieldBar = new ColorCurve(shieldTex, 1f, 10f, 10f, energyW1, energyH);
        this.shieldBar.setSmooth(false);
        this.shieldBar.addKey(0f, 1f, 1f, 1f);
        this.shieldBar.addKey(0.5f, 1f, 1f, 0f);
        this.shieldBar.addKey(1f, 1f, 0f, 0f);
        shieldPanel.addChild(this.shieldBar);
        addChild(shieldPanel);
        addChild(this.rightButton);
        // tapListener is a field initializer, which Java runs after super returns and before the
        // constructor body, so it is already set here.
        this.tapZone.setPressListener(this.tapListener);
    }

    BaseWidget.PressListener tapListener = new PanelTapListener(this);

    public void refresh() {
        // Bars compare ratios by exact float equality, so any change, however small, is pushed.
        float energyRatio = this.gameState.getHealthRatio();
        if (energyRatio != this.lastEnergy) {
            this.lastEnergy = energyRatio;
            this.energyBar.setProgress(this.lastEnergy);
        }
        float shieldRatio = this.gameState.multipliers.getHeatRatio();
        if (shieldRatio != this.lastShield) {
            this.lastShield = shieldRatio;
            this.shieldBar.setProgress(this.lastShield);
        }
        // Time left before the deadline, or the time played when the level has none.
        int timeValue = (int) this.gameState.getTimeLeft();
        // The cast truncates toward zero, so 12.9 shows 12 and the text changes at most once per
        // whole unit.
        if (timeValue != this.displayedTime) {
            this.displayedTime = timeValue;
            this.timeLabel.setText("" + this.displayedTime);
        }
        // A change in either value rebuilds the text as pending, then pending plus inventory in
        // brackets: pending 25 and inventory 100 give "25 (125)".
        if (this.gameState.getPendingScore() != this.displayedCoins || this.resources.inventory.getCoins() != this.bonusValue) {
            this.displayedCoins = this.gameState.getPendingScore();
            this.bonusValue = this.resources.inventory.getCoins();
            this.coinsLabel.setText(this.displayedCoins + " (" + (this.bonusValue + this.displayedCoins) + ")");
            // The new text is measured with the config font and the label is moved so its right
            // edge lands at screenWidth - barHeight; for width 1000 and text 130 wide, x becomes
            // 750.
            float coinWidth = this.coinsLabel.measure(this.resources.config.font);
            this.coinsLabel.setPosition((this.screenWidth - this.barHeight) - coinWidth, this.barHeight + this.topOffset);
        }
        if (this.gameState.getBonusPoints() != this.displayedScore) {
            this.displayedScore = this.gameState.getBonusPoints();
            // Zero-padded to seven digits, so 1234 shows as 0001234; values with more digits print
            // in full.
            this.scoreLabel.setText(String.format("%07d", Integer.valueOf(this.displayedScore)));
        }
    }

}
