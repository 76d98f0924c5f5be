package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import app.game.projectile.ProjectileDef;
import app.game.projectile.ProjectileParser;
import app.resource.ResourceLoader;
import app.scene.entity.SceneXmlParser;
import app.texture.TextureInfo;
import app.texture.TextureXmlParser;
import d.a.a.d.geometry.BufferedGeometry;
import d.a.a.d.geometry.GeometryParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import se.braravo.ballblaster.ResourceLoadState;

/** Job: the game's loading state loads every shipped asset into the engine's managers. */
@RunWith(RobolectricTestRunner.class)
public class EngineAssetsTest {

    @Test
    public void theLoadingStateLoadsEveryShippedAssetWithNothingDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty lambda ignores viewport changes. Only the engine's context is used here.
        EngineConfig engine = new GameEngine(activity, () -> { }, 4, false, 1080, 1920).context;
        AssetManager assets = activity.getAssets();
        ResourceLoadState state = new ResourceLoadState(activity);
        state.setEngine(engine);
        // Every lookup below depends on this load succeeding.
        assertTrue(state.initResources());

        // The font answers measurements: a longer string must measure wider.
        assertTrue(engine.font.measureText("Ball", 32) > engine.font.measureText("B", 32));
        // Each listing file is parsed again and every entry must be found under its own name. The
        // name is the assertion message, so a failure names the missing asset.
        for (TextureInfo texture : TextureXmlParser.parseTextures(assets.open("textures.xml"))) {
            assertNotNull(texture.name, engine.textureManager.getTexture(texture.name));
        }
        for (BufferedGeometry geometry : GeometryParser.parse(assets.open("geometry.xml"), engine)) {
            assertNotNull(geometry.name, engine.geometryManager.getGeometry(geometry.name));
            // Both shader sources of each geometry must resolve through the shader helper.
            assertNotNull(geometry.name, engine.shaderHelper.getValue(geometry.vertexShaderSource));
            assertNotNull(geometry.name, engine.shaderHelper.getValue(geometry.fragmentShaderSource));
        }
        for (ProjectileDef projectile : ProjectileParser.parse(assets.open("projectiles.xml"), engine)) {
            assertTrue(projectile.name, engine.projectileRegistry.indexOf(projectile.name) >= 0);
        }

        // What only the weapon upgrades ask for, which no job test buys, is there too.
        assertEquals(0.6f, engine.projectileRegistry.get(engine.projectileRegistry.indexOf("rocket1")).impactColor[1], 0f);
        for (String name : new String[]{"cannon_11", "cannon_12", "cannon_21", "cannon_22"}) {
            assertNotNull(name, engine.animationSequences.getSequence(name));
        }
    }

    private static InputStream xml(String text) {
        // The text is encoded as UTF-8 so the parsers read exactly the characters given.
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A texture, projectile or level file cut short, or a level tag that can't be read, fails the
     * load; the next file loads whole.
     */
    @Test
    public void aBrokenAssetFileFailsAndTheNextLoadsWhole() {
        // An unclosed root yields null, not the entries read so far.
        assertNull(TextureXmlParser.parseTextures(xml("<textures><texture name=\"a\" file=\"a.png\"/>")));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EngineConfig engine = new GameEngine(activity, () -> { }, 4, false, 1080, 1920).context;
        assertNull(ProjectileParser.parse(xml("<projectilelist><projectile name=\"a\"/>"), engine));
        // A definition naming a geometry that isn't there is left out; the one after it stays.
        assertEquals("b", ProjectileParser.parse(xml("<projectilelist><projectile name=\"a\" geometry=\"none\"/>"
                + "<projectile name=\"b\"/></projectilelist>"), engine).get(0).name);
        SceneXmlParser parser = new SceneXmlParser(engine);
        // A Line with no "to" point fails the whole level parse.
        assertFalse(parser.parse(xml("<level><scene><LineSet><Line from=\"0,0,0\"/></LineSet></scene></level>")));
        assertFalse(parser.parse(xml("<level><properties><LevelProperties>")));
        // The count is taken after the failed parses, so the check below measures only the last
        // parse.
        int entities = engine.spatialGrid.count();
        assertTrue(parser.parse(xml("<level><scene><LineSet><Line from=\"0,0,0\" to=\"9,9,0\"/></LineSet></scene></level>")));
        // One Line element adds exactly one entity to the grid.
        assertEquals(entities + 1, engine.spatialGrid.count());
    }

    /**
     * A drawable that is no image file (a shape, sizeless) loads drawn into a bitmap of one pixel;
     * the start's graphics, as only real decoding returns no bitmap for it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShapeDrawableLoadsAsABitmap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap panel = ResourceLoader.loadDrawable(activity, "game_panel");
        assertEquals(1, panel.getWidth());
        assertEquals(1, panel.getHeight());
    }
}
