/*
 * A paged grid of 20 level buttons in 5 rows of 4, with a title image and previous and next page
 * buttons. The constructor restores the page from "LevelsPreferences", computes the page count,
 * builds the layout and fills the buttons. refreshLevels maps levels page*20 through page*20+19
 * onto the buttons and enables the paging buttons. The two listeners change page and call
 * refreshLevels again. The page count grows two pages at a time as levels unlock.
 */
package se.braravo.ballblaster.levels;

import android.content.Context;
import android.content.SharedPreferences;
import app.overlay.render.BaseWidget;
import app.overlay.render.BorderedNode;
import app.overlay.render.SpriteQuad;
import app.overlay.render.ImageNode;
import app.overlay.render.RoundedRect;
import app.overlay.render.ShapeNode;
import level.progress.LevelInfo;
import app.texture.TextureInfo;
import app.texture.TextureRegionList;
import se.braravo.ballblaster.core.GameContext;

public class LevelsView extends ShapeNode {
    GameContext game;
    LevelSelectListener selectListener;

    /**
     * One page's worth of buttons; buildLayout fills every slot through the index r * 4 + c.
     */
    private LevelButton levelButtons[] = new LevelButton[20];

    private final String prefsName = "LevelsPreferences";

    /**
     * Package-visible so PageFlipListener and LevelButtonClickListener can read and change the
     * page and its limit.
     */
    int page = 0;
    int pageCount = 1;

    BorderedNode prevButton;
    BorderedNode nextButton;

    private BaseWidget.PressListener levelClickListener;
    private BaseWidget.PressListener pageFlipListener;

    public LevelsView(GameContext game, LevelSelectListener selectListener, float screenWidth, float screenHeight) {
        super(null);

        levelClickListener = new LevelButtonClickListener(this);
        pageFlipListener = new PageFlipListener(this);

        this.game = game;
        this.selectListener = selectListener;

        SharedPreferences preferences = this.game.activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The stored page is used as is. Buttons past the store's end are emptied by
        // refreshLevels.
        page = preferences.getInt("levelsViewPage", 0);

        // If playing last unlocked level, select the page to the level before.
        boolean playingLastUnlockedLevel = preferences.getBoolean("levelsViewPlayingLastUnlockedLevel", false);
        if (playingLastUnlockedLevel) {
            // Opens on the page of the level before the last played one. Index 20 gives 19 and
            // page 0, index 45 gives 44 and page 2, and index 0 gives -1, clamped to 0.
            int levelId = preferences.getInt("levelsViewLastPlayedLevelId", 0);
            LevelInfo level = this.game.levelStore.getLevelById(levelId);
            page = this.game.levelStore.indexOf(level) - 1;
            if (page < 0) {
                page = 0;
            }
            page /= 20;
        }

        updatePageCount();

        buildLayout(screenWidth, screenHeight);

        refreshLevels();
    }

    private void buildLayout(float contentWidth, float contentHeight) {
        TextureInfo levelsTexture = game.config.textureManager.getTexture("level_menu_art");

        float widthMul = 0.6f;
        float heightMul = 0.34f;


        // The title takes the smaller of 60% of the width and 34% of the height. On 1080x1920 that
        // is min(648, 652.8) = 648 wide, 162 high, with a top border of 56.7.
        float titleWidth = Math.min(contentWidth * widthMul, contentHeight * heightMul);
        float titleHeight = titleWidth * 0.25f;
        float titleBorder = titleHeight * 0.35f;
        SpriteQuad levelsTitleQuad = new SpriteQuad(levelsTexture, 0, 3, 1, 4);
        BaseWidget levelsTitle = new ImageNode(levelsTitleQuad);
        levelsTitle.setBounds((contentWidth - titleWidth) * 0.5f,
                titleBorder,
                titleWidth, titleHeight);


        addChild(levelsTitle);

        // On 1080x1920 a button is min(220.32, 220.8) = 220.32 wide and 198.29 high, the page
        // buttons are 176.26 square, and five rows total 991.44.
        float levelButtonWidth = Math.min(contentWidth * 0.204f, contentHeight * 0.115f);
        float pageButtonSize = levelButtonWidth * 0.8f;
        float levelButtonHeight = levelButtonWidth * 0.9f;
        float levelsHeight = levelButtonHeight * 5.0f;
        float levelRows = 5.0f;
        float levelColsPerPage = 4.0f;


        // hGap spreads the leftover width over five gaps around four columns: (1080 - 881.28) / 5
        // = 39.74. vGap splits what remains after the title, a fixed 200, the rows and a page
        // button into 7: 333.6 / 7 = 47.66.
        float hGap = (contentWidth - levelColsPerPage * levelButtonWidth) / (levelColsPerPage + 1.0f);
        float vGap = (contentHeight - titleBorder - titleHeight - 200.0f - levelsHeight - pageButtonSize) / (levelRows + 2.0f);

        // Two title borders plus the title and one vGap, giving 323.06 on 1080x1920.
        float levelsTopMargin = titleBorder * 2.0f + (vGap + titleHeight);


        for (int r = 0; r < levelRows; r++) {
            for (int c = 0; c < levelColsPerPage; c++) {
                TextureRegionList textureRegions = new TextureRegionList(4, 4);
                textureRegions.addPoint(0, 0);
                textureRegions.addPoint(1, 0);
                textureRegions.addPoint(2, 0);
                RoundedRect shape = new RoundedRect(levelsTexture, textureRegions, 40.0f, 40.0f, 40.0f, 60.0f);
                levelButtons[r * 4 + c] = new LevelButton(shape, levelsTexture);
                // Each cell steps by its size plus one gap: x = hGap + c * (width + hGap), y = top
                // + r * (height + vGap).
                levelButtons[r * 4 + c].setBounds(hGap + c * levelButtonWidth + c * hGap,
                        levelsTopMargin + r * levelButtonHeight + r * vGap,
                        levelButtonWidth, levelButtonHeight);
                addChild(levelButtons[r * 4 + c]);
            }
        }


        SpriteQuad prevPageQuad = new SpriteQuad(levelsTexture, 1, 1, 4, 4);
        prevButton = new BorderedNode(null, prevPageQuad, 0.0f, 0.0f, true);
        SpriteQuad nextPageQuad = new SpriteQuad(levelsTexture, 2, 1, 4, 4);
        nextButton = new BorderedNode(null, nextPageQuad, 0.0f, 0.0f, true);


        float bottomButtonHeight = pageButtonSize;
        float bottomButtonWidth = pageButtonSize;
        float bottomMargin = hGap;

        // The rows use four gaps between them, so the fifth vGap puts the page buttons one gap
        // below the last row.
        float bottomButtonsTop = levelsTopMargin + levelsHeight + vGap * 5.0f;

        prevButton.setBounds(bottomMargin, bottomButtonsTop, bottomButtonWidth, bottomButtonHeight);
        nextButton.setBounds(contentWidth - bottomMargin - bottomButtonWidth, bottomButtonsTop, bottomButtonWidth, bottomButtonHeight);

        prevButton.setPressListener(pageFlipListener);
        nextButton.setPressListener(pageFlipListener);
        addChild(prevButton);
        addChild(nextButton);
    }

    final void refreshLevels() {
        updatePageCount();

        int totalLevelCount = game.levelStore.getLevelCount();
        // Slots past the last level get a null level, are made untouchable and lose their press
        // listener.
        int startIndex = page * 20;

        for (int i = 0, index = startIndex; i < levelButtons.length; i++, index++) {
            if (index < totalLevelCount) {
                levelButtons[i].setLevel(game.levelStore.getLevelAt(index));
                levelButtons[i].setTouchable(true);
                levelButtons[i].setPressListener(levelClickListener);
            } else {
                levelButtons[i].setTouchable(false);
                levelButtons[i].setPressListener(null);
                levelButtons[i].setLevel(null);
            }
        }

        // Previous is enabled only after the first page, and next only before page pageCount - 1.
        if (prevButton != null) {
            prevButton.setTouchable(page > 0);
        }
        if (nextButton != null) {
            nextButton.setTouchable(page < pageCount - 1);
        }
    }

    // Pages open two at a time until the last unlocked level is covered.
    private void updatePageCount() {
        // Trace: with 100 levels and last unlocked index 50, unlocked is 51. n starts at 40, rises
        // to 80 since 51 > 40, and then stops, so pageCount is (80 + 19) / 20 = 4.
        int numUnlockedLevels = game.levelStore.getLastUnlockedIndex() + 1;
        int n = Math.min(20 * 2, game.levelStore.getLevelCount());
        for (; numUnlockedLevels > n; ) {
            n += 20 * 2;
            if (n >= game.levelStore.getLevelCount()) {
                break;
            }
        }
        // A partial last page counts: 30 levels give n = 30 and pageCount 2.
        pageCount = (Math.min(n, game.levelStore.getLevelCount()) + 19) / 20;
    }
}
