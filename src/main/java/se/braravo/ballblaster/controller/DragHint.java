package se.braravo.ballblaster.controller;

import app.overlay.render.SpriteQuad;
import app.overlay.render.ImageNode;
import app.overlay.render.LabelNode;
import app.overlay.render.ShapeNode;
import app.texture.TextureInfo;
import se.braravo.ballblaster.R;
import se.braravo.ballblaster.core.GameContext;

/**
 * Animated "drag" hint: a label flanked by two arrows, sliding left and right around the screen
 * center while shown.
 */
public class DragHint extends ShapeNode {
    public boolean shown = false;

    private float direction = -1;
    private float x = 540;
    private float leftLimit = 420;
    private float rightLimit = 660;

    private GameContext game;

    /** Label shown together with the arrows */
    private LabelNode dragLabel;
    private ImageNode left, right;

    public DragHint(GameContext game, float width) {
        super(null);

        this.game = game;
        // Center and limits derive from width. Example: width 1080 gives x 540 and a swing between
        // 420 and 660.
        x = width * 0.5f;
        leftLimit = x - 120;
        rightLimit = x + 120;
        buildSprites(game);

        setConsumesTouch(false);
        setTouchable(false);
    }

    private void buildSprites(GameContext game) {
        // Create text for drag
        LabelNode l = new LabelNode(game.activity.getString(R.string.ingame_drag), x, 1200);
        l.setColor(1, 1, 1);
        l.setTextSize(80);
        dragLabel = l;
        dragLabel.setShadow(true);
        addChild(dragLabel);

        // Create left and right arrows
        TextureInfo texture = game.config.textureManager.getTexture("ingame_objects");
        // Arrow frames are cells 0 and 1 of row 0 on a 4 by 8 sprite grid.
        SpriteQuad textureL = new SpriteQuad(texture, 0, 0, 4, 8); // Map region on spritesheet, to texture coordinates
        SpriteQuad textureR = new SpriteQuad(texture, 1, 0, 4, 8); // Map region on spritesheet, to texture coordinates

        left = new ImageNode(textureL);
        right = new ImageNode(textureR);
        addChild(left);
        addChild(right);
    }

    public void slide(double deltaTime) {
        // Move back and forth between the limits
        float dx = (float)deltaTime * 150 * direction;
        x+=dx;
        if (direction < 0 && x < leftLimit) {
            direction = 1;
        }
        else if (direction > 0 && x > rightLimit) {
            direction = -1;
        }
        // Children move by the same delta as x so the group keeps its shape; layout() repositions
        // them from x.
        dragLabel.translate(dx, 0);
        left.translate(dx, 0);
        right.translate(dx, 0);
    }

    @Override
    public void layout() {
        super.layout();
        // The gap is half the label width plus 50, so the arrows sit clear of the text on either
        // side.
        float gap = dragLabel.measure(game.config.font) * 0.5f + 50f;
        dragLabel.setPosition(x, 1100);
        left.setBounds(x - 200 - gap, 1000, 200, 100);
        right.setBounds(x + gap, 1000, 200, 100);
    }

    public void hide() {
        dragLabel.setTouchable(false);
        left.setTouchable(false);
        right.setTouchable(false);
        setTouchable(false);
        shown = false;
    }

    public void show() {
        // Visibility is driven by the touchable flag, on the hint and each child, as hide
        // clears it.
        dragLabel.setTouchable(true);
        left.setTouchable(true);
        right.setTouchable(true);
        setTouchable(true); // Show "drag" text/symbols
        shown = true;
    }
}
