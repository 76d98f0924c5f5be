/*
 * Engine state that fills the engine's registries before the menu appears. Its work is in
 * initResources, which loads the font, textures, shaders, geometry, projectiles, sounds,
 * animations and explosions, in that order, into the engine. Each group sits in its own try block
 * whose exceptions are swallowed, so a failing group leaves its registry partly or wholly empty
 * but never stops the groups after it. initResources returns true on every path, and
 * GameController.onStateLoaded answers the finished load by swapping to the menu. The update,
 * pause and release hooks are empty.
 */
package se.braravo.ballblaster;

import android.app.Activity;

import java.util.ArrayList;

import app.engine.EngineConfig;
import app.engine.GameState;
import app.engine.GlErrorChecker;
import app.render.effects.AnimationSequence;
import app.render.effects.AnimationXmlParser;
import app.render.effects.ExplosionDef;
import app.render.effects.ExplosionXmlParser;
import d.a.a.d.geometry.BufferedGeometry;
import d.a.a.d.geometry.GeometryParser;
import app.gl.util.IoUtils;
import app.game.projectile.ProjectileDef;
import app.game.projectile.ProjectileParser;
import app.texture.TextureInfo;
import app.texture.TextureXmlParser;

public class ResourceLoadState extends GameState {

    public ResourceLoadState(Activity activity) {
        super(activity);
    }

    @Override
    public boolean setupEngineParameters() {
        // Turns on scissor testing for the engine and reports setup as successful.
        engine.setScissor(true);
        return true;
    }

    @Override
    public boolean setupCollisionLayers() {
        return true;
    }

    @Override
    public boolean initResources() {
        // Setup font.
        engine.font.clear();
        engine.font.load("Roboto-Regular.ttf", 32, 2, 2, true, false);

        // Setup textures.
        try {
            // textures.xml is parsed into a list and every entry is preloaded; a missing asset or
            // a parse error skips all textures.
            ArrayList<TextureInfo> textures =
                    TextureXmlParser.parseTextures(activity.getAssets().open("textures.xml"));
            for (TextureInfo texture : textures)
                engine.textureManager.preloadTexture(texture);
        } catch (Exception ex) {
        }

        // A GL error check follows each group that touches GL, labelled with that group's name.
        GlErrorChecker.checkGlError("Tried to load textures");

        // Setup shaders.
        try {
            final String path = "shaders/";
            // The asset list gives bare file names, so each one is prefixed with the folder to
            // open it and stored under the bare name; a file at shaders/a.vert would be stored
            // under the key a.vert.
            String[] shaders = activity.getAssets().list("shaders");

            for (int i = 0; i < shaders.length; i++) {
                String shader = IoUtils.readStream(activity.getAssets().open(path + shaders[i]));
                // A shader whose read returns null is skipped rather than stored.
                if (shader != null)
                    engine.shaderHelper.setValue(shaders[i], shader);
            }
        } catch (Exception ex) {
        }

        GlErrorChecker.checkGlError("Tried to load shaders");

        // Setup geometries.
        try {
            // The geometry and projectile parsers get the engine as well as the stream.
            ArrayList<BufferedGeometry> geometries =
                    GeometryParser.parse(activity.getAssets().open("geometry.xml"), engine);
            for (BufferedGeometry geometry : geometries)
                engine.geometryManager.addGeometry(geometry);
        } catch (Exception ex) {
        }

        GlErrorChecker.checkGlError("Tried to load geometry");

        // Setup projectiles.
        try {
            // Projectiles are registered with no GL error check after them.
            ArrayList<ProjectileDef> projectileList =
                    ProjectileParser.parse(activity.getAssets().open("projectiles.xml"), engine);
            for (ProjectileDef projectile : projectileList)
                engine.projectileRegistry.register(projectile);
        } catch (Exception ex) {
        }

        // Setup sounds.
        try {
            // Twenty-two sounds are mapped from a name to a raw resource inside one try, so an
            // exception on one skips every registration after it.
            engine.soundPlayer.registerSound("sound_star_show", R.raw.sound_star_show);
            engine.soundPlayer.registerSound("sound_button_click", R.raw.sound_button_click);
            engine.soundPlayer.registerSound("sound_slotwin", R.raw.sound_slotwin);
            engine.soundPlayer.registerSound("sound_switch_flick", R.raw.sound_switch_flick);
            engine.soundPlayer.registerSound("sound_lever", R.raw.sound_lever);
            engine.soundPlayer.registerSound("sound_show_result", R.raw.sound_show_result);
            engine.soundPlayer.registerSound("sound_coinshort", R.raw.sound_coinshort);
            engine.soundPlayer.registerSound("sound_power_up", R.raw.sound_power_up);
            engine.soundPlayer.registerSound("sound_ball_implode", R.raw.sound_ball_implode);
            engine.soundPlayer.registerSound("sound_explosion_ball", R.raw.sound_explosion_ball);
            engine.soundPlayer.registerSound("sound_balloon", R.raw.sound_balloon);
            engine.soundPlayer.registerSound("sound_shot", R.raw.sound_shot);
            engine.soundPlayer.registerSound("sound_shot_low", R.raw.sound_shot_low);
            engine.soundPlayer.registerSound("sound_rocket_burn", R.raw.sound_rocket_burn);
            engine.soundPlayer.registerSound("sound_score", R.raw.sound_score);
            engine.soundPlayer.registerSound("sound_impact", R.raw.sound_impact);
            engine.soundPlayer.registerSound("sound_explosion_cannon", R.raw.sound_explosion_cannon);
            engine.soundPlayer.registerSound("sound_game_over", R.raw.sound_game_over);
            engine.soundPlayer.registerSound("sound_game_over_victory", R.raw.sound_game_over_victory);
            engine.soundPlayer.registerSound("sound_explosion_cloud", R.raw.sound_explosion_cloud);
            engine.soundPlayer.registerSound("sound_smallwin", R.raw.sound_smallwin) ;
            engine.soundPlayer.registerSound("sound_impact_sparks", R.raw.sound_impact_sparks);
        } catch (Exception ex) {
        }

        GlErrorChecker.checkGlError("Tried to load sounds");
        // Setup animations.
        try {
            // Each parsed sequence is put into the engine's animation sequences.
            ArrayList<AnimationSequence> sequenceList =
                    AnimationXmlParser.parse(activity.getAssets().open("animations.xml"));
            for (AnimationSequence info : sequenceList) {
                engine.animationSequences.putSequence(info);
            }
        } catch (Exception ex) {
        }

        GlErrorChecker.checkGlError("Tried to load animations");

        // Setup explosions.
        try {
            // Explosion definitions go into the explosion pool.
            ArrayList<ExplosionDef> explosions =
                    ExplosionXmlParser.parse(activity.getAssets().open("explosions.xml"), engine);
            for (ExplosionDef explosion : explosions)
                engine.explosionPool.addDefinition(explosion);
        } catch (Exception ex) {
        }

        GlErrorChecker.checkGlError("Tried to load explosions");

        // Returns true even when groups failed, so loading is never reported as failed from here.
        return true;
    }

    @Override
    public void onLateUpdate(double timeStep) {

    }

    @Override
    public void onRelease(EngineConfig engineConfig) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onUpdate(double timeStep) {

    }

    @Override
    public void onEarlyUpdate(double timeStep) {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }
}
