package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.AssetManager;

import app.game.projectile.ProjectileDef;
import app.game.projectile.ProjectileParser;
import app.gl.util.IoUtils;
import app.math.Vec3;
import app.render.effects.AnimationSequence;
import app.render.effects.AnimationXmlParser;
import app.render.effects.ExplosionDef;
import app.render.effects.ExplosionXmlParser;
import app.texture.TextureInfo;
import app.texture.TextureXmlParser;
import d.a.a.d.geometry.BufferedGeometry;
import d.a.a.d.geometry.GeometryParser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: the shipped assets load into the engine's managers, in ResourceLoadState's order. */
@RunWith(RobolectricTestRunner.class)
public class EngineAssetsTest {

    private static int count(AssetManager assets, String file, String tag) throws Exception {
        return IoUtils.readStream(assets.open(file)).split("<" + tag + " ").length - 1;
    }

    @Test
    public void loadsEveryShippedAssetWithNothingDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EngineConfig engine = new GameEngine(activity, () -> { }, 4, false, 1080, 1920).context;
        AssetManager assets = activity.getAssets();

        assertTrue(engine.font.load("Roboto-Regular.ttf", 32, 2, 2, true, false));
        assertTrue(engine.font.measureText("Ball", 32) > engine.font.measureText("B", 32));

        List<TextureInfo> textures = TextureXmlParser.parseTextures(assets.open("textures.xml"));
        assertEquals(count(assets, "textures.xml", "texture"), textures.size());
        for (TextureInfo texture : textures) {
            assertTrue(texture.name, engine.textureManager.addTexture(texture));
        }
        for (String file : assets.list("shaders")) {
            engine.shaderHelper.setValue(file, IoUtils.readStream(assets.open("shaders/" + file)));
        }
        List<BufferedGeometry> geometries = GeometryParser.parse(assets.open("geometry.xml"), engine);
        assertEquals(count(assets, "geometry.xml", "geometry"), geometries.size());
        for (BufferedGeometry geometry : geometries) {
            engine.geometryManager.addGeometry(geometry);
            assertTrue(geometry.name, geometry.program >= 0 && geometry.textures.length == 1 && geometry.indexCount == 6);
            assertNotNull(geometry.name, engine.shaderHelper.getValue(geometry.vertexShaderSource));
            assertNotNull(geometry.name, engine.shaderHelper.getValue(geometry.fragmentShaderSource));
        }
        List<ProjectileDef> projectiles = ProjectileParser.parse(assets.open("projectiles.xml"), engine);
        assertEquals(count(assets, "projectiles.xml", "projectile"), projectiles.size());
        for (ProjectileDef projectile : projectiles) {
            engine.projectileRegistry.register(projectile);
        }
        for (AnimationSequence sequence : AnimationXmlParser.parse(assets.open("animations.xml"))) {
            engine.animationSequences.putSequence(sequence);
        }
        List<ExplosionDef> explosions = ExplosionXmlParser.parse(assets.open("explosions.xml"), engine);
        assertEquals(count(assets, "explosions.xml", "explosion"), explosions.size());
        for (ExplosionDef explosion : explosions) {
            engine.explosionPool.addDefinition(explosion);
        }

        // Every name the engine and the game ask for is there.
        for (String name : new String[]{"particle_explosion", "particle_brick", "particle_bulletimpact", "particle_shield",
                "particle_smoke", "ingame_objects", "ingame_icons", "ingame_bar_panel", "level_menu_art"}) {
            assertNotNull(name, engine.textureManager.getTexture(name));
        }
        for (String name : new String[]{"cannon", "balls", "Coin", "SquareObjectBlock", "train", "player_shield"}) {
            assertNotNull(name, engine.geometryManager.getGeometry(name));
        }
        for (String name : new String[]{"basic", "uniform_color", "parallaxtexture", "ballbounce", "brickssystem", "bulletimpact",
                "bullettrail", "explosion", "rocketburn", "shieldsystem", "ballexplode", "smoke", "sparkseffect"}) {
            assertNotNull(name, engine.shaderHelper.getValue(name + (name.equals("uniform_color") ? ".frag" : ".vert")));
            assertNotNull(name, engine.shaderHelper.getValue(name + ".frag"));
        }
        assertNotNull(engine.projectileRegistry.get(engine.projectileRegistry.indexOf("bullet")));
        assertEquals(0.6f, engine.projectileRegistry.get(engine.projectileRegistry.indexOf("rocket1")).impactColor[1], 0f);
        for (String name : new String[]{"cannon_0", "cannon_11", "cannon_12", "cannon_21", "cannon_22", "coin"}) {
            assertNotNull(name, engine.animationSequences.getSequence(name));
        }
        engine.explosionPool.spawn("explosion_smoke", new Vec3(), 0, 0, 0);
        engine.explosionPool.spawn("explosion_pickup", new Vec3(), 0, 0, 0);
        assertEquals(2, engine.spatialGrid.count());
    }
}
