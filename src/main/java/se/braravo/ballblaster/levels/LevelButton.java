/*
 * A level tile that shows the level's short name as its caption and carries three star images and
 * a lock icon as child nodes. setLevel decides the caption, the tile's visibility and which
 * children are set touchable, from the level's lock state and its stored progress. layout places
 * the stars in a row across the lower half and centres the lock icon as a square.
 */
package se.braravo.ballblaster.levels;

import app.overlay.render.CaptionNode;
import app.overlay.render.SpriteQuad;
import app.overlay.render.ImageNode;
import app.overlay.render.TexturedMesh;
import level.progress.Level;
import level.progress.LevelInfo;
import app.texture.TextureInfo;
import se.braravo.ballblaster.core.LevelProgress;
import se.braravo.ballblaster.core.StarRating;

public class LevelButton extends CaptionNode {
    private LevelInfo level;
    private ImageNode starImages[] = new ImageNode[3];
    private ImageNode lockIcon;

    public LevelButton(TexturedMesh shape, TextureInfo levelsUITexture) {
        super(shape, "", 1f, 1f, 1f);
        setShadow(true);
        setCentered(false);
        setVerticalOffset(0.1f);
        // All three stars use the same sprite region arguments, and the lock icon uses a different
        // cell of the same texture.
        starImages[0] = new ImageNode(new SpriteQuad(levelsUITexture, 0, 1, 4, 4));
        starImages[1] = new ImageNode(new SpriteQuad(levelsUITexture, 0, 1, 4, 4));
        starImages[2] = new ImageNode(new SpriteQuad(levelsUITexture, 0, 1, 4, 4));
        lockIcon = new ImageNode(new SpriteQuad(levelsUITexture, 3, 0, 4, 4));
        starImages[0].setTouchable(false);
        starImages[1].setTouchable(false);
        starImages[2].setTouchable(false);
        lockIcon.setTouchable(false);
        starImages[0].setConsumesTouch(false);
        starImages[1].setConsumesTouch(false);
        starImages[2].setConsumesTouch(false);
        lockIcon.setConsumesTouch(false);
        addChild(starImages[0]);
        addChild(starImages[1]);
        addChild(starImages[2]);
        addChild(lockIcon);
    }

    /**
     * A null or locked level leaves the caption empty, sets the lock icon touchable and hides the
     * tile. An unlocked level shows its name and makes the tile visible.
     */
    public void setLevel(LevelInfo level) {
        this.level = level;
        if (this.level != null) {
            int numStars = 0;

            if (!this.level.isLocked()) {
                setText(this.level.getShortLevelName());
                lockIcon.setTouchable(false);
                setVisible(true);
                Level progress = this.level.getLevel();
                if (progress != null) {
                    // Without a LevelProgress the count is 1 for a completed level and 0
                    // otherwise. A LevelProgress replaces this with StarRating's result from its
                    // success percentage.
                    numStars = progress.isCompleted() ? 1 : 0;
                    if (progress instanceof LevelProgress) {
                        float successPercentage = ((LevelProgress) progress).getSuccessPercentage();
                        numStars = StarRating.computeStars(successPercentage, progress.isCompleted());
                    }
                }
            } else {
                setText("");
                lockIcon.setTouchable(true);
                setVisible(false);
            }

            // Stars below numStars are set touchable in order. A locked level keeps numStars at 0,
            // so all three are turned off.
            for (int i = 0; i < starImages.length; i++) {
                if (i < numStars) {
                    starImages[i].setTouchable(true);
                } else {
                    starImages[i].setTouchable(false);
                }
            }

        } else {
            setText("");
            starImages[0].setTouchable(false);
            starImages[1].setTouchable(false);
            starImages[2].setTouchable(false);
            lockIcon.setTouchable(true);
            setVisible(false);
        }
    }

    /**
     * Returns the assigned level, null for none.
     */
    public LevelInfo getLevel() {
        return level;
    }

    @Override
    public void layout() {
        super.layout();

        float w = getWidth();
        float h = getHeight();

        // A tenth of the width is kept as a border on each side, and the rest is split into three
        // square cells. For w = 200 the border is 20 and a cell is 53.33, so the stars start at x
        // 20, 73.33 and 126.67, at half height.
        float border = w / 10.0f;
        float cell = (w - border * 2.0f) / 3.0f;

        starImages[0].setBounds(0.0f * cell + border, h * 0.5f, cell, cell);
        starImages[1].setBounds(1.0f * cell + border, h * 0.5f, cell, cell);
        starImages[2].setBounds(2.0f * cell + border, h * 0.5f, cell, cell);

        // The lock icon is the largest centred square, e.g. w 200 and h 180 give a 180 square at
        // (10, 0).
        float minDim = Math.min(w, h);
        lockIcon.setBounds((w - minDim) * 0.5f, (h - minDim) * 0.5f, minDim, minDim);
    }
}
