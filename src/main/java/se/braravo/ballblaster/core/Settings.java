/*
 * Keeps six sound, effect and control flags in a private file as UTF-8 JSON passed through
 * SaveDataCodec, using the same load, createDefault and save pattern as PlayerStats. load decodes
 * and parses the file, falls back to writing defaults, and records fileName for later saves.
 * Setters change only memory until save is called.
 */
package se.braravo.ballblaster.core;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import app.util.SaveDataCodec;

public class Settings {
    private String fileName;
    private boolean playSounds = true;
    private boolean useEffects = true;
    private boolean playMusic = false;
    private boolean useVibrations = false;
    private boolean useAccelerometer = false;
    private boolean shootZoneEnabled = true;

    /**
     * A missing file, a read failure or the IllegalArgumentException from parseBytes all end in
     * createDefault, which overwrites the stored file.
     */
    public static Settings load(Context context, String fileName) {
        Settings loaded = null;
        FileInputStream s = null;
        try {
            s = context.openFileInput(fileName);
            byte[] bytes = new byte[s.available()];
            s.read(bytes);
            Settings settings = new Settings();
            // Decodes the buffer in place
            SaveDataCodec.decode(bytes);
            settings.parseBytes(bytes);
            // save writes to fileName, so it must be set before the object is returned.
            settings.fileName = fileName;
            s.close();
            loaded = settings;
        } catch (Exception e) {
            if (s != null) {
                try { s.close(); } catch (Exception ce) {  }
            }
        } finally {
            if (s != null) {
                try { s.close(); } catch (Exception ce) {  }
            }
        }
        if (loaded == null) {
            return createDefault(context, fileName);
        } else {
            return loaded;
        }
    }

    /**
     * Keys missing from the JSON take the fallbacks below, which differ from the field
     * initialisers for music, vibrations and shoot zone. Data that is not JSON is passed on to
     * load, which then writes the default.
     */
    private void parseBytes(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        try {
            String jsonString = new String(bytes, "UTF-8");
            JSONObject json = new JSONObject(jsonString);
            playSounds = app.util.JsonOptions.optBoolean(json, "mPlaySounds", true);
            useEffects = app.util.JsonOptions.optBoolean(json, "mUseEffects", true);
            playMusic = app.util.JsonOptions.optBoolean(json, "mPlayMusic", true);
            useVibrations = app.util.JsonOptions.optBoolean(json, "mUseVibrations", true);
            useAccelerometer = app.util.JsonOptions.optBoolean(json, "mUseAccelerometer", false);
            shootZoneEnabled = app.util.JsonOptions.optBoolean(json, "mShootZoneEnabled", false);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Uses the field initialisers: sounds, effects and shoot zone on; music, vibrations and
     * accelerometer off. A fresh install therefore has music off, while a stored file missing
     * mPlayMusic reads it as on.
     */
    public static Settings createDefault(Context context, String fileName) {
        Settings settings = new Settings();
        settings.fileName = fileName;
        settings.save(context);
        return settings;
    }

    /**
     * All six keys are written, so a file saved here never relies on the parse fallbacks.
     */
    private byte[] toBytes() {
        JSONObject json = new JSONObject();
        try {
            json.put("mPlaySounds", playSounds);
            json.put("mUseEffects", useEffects);
            json.put("mPlayMusic", playMusic);
            json.put("mUseVibrations", useVibrations);
            json.put("mUseAccelerometer", useAccelerometer);
            json.put("mShootZoneEnabled", shootZoneEnabled);
        } catch (Exception e) {
        }
        String jsonString = json.toString();
        return jsonString.getBytes(java.nio.charset.Charset.forName("UTF-8"));
    }

    /**
     * Replaces the whole file. Only IOException is caught; other exceptions propagate after
     * finally closes the stream.
     */
    public void save(Context context) {
        FileOutputStream s = null;
        try {
            s = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = toBytes();
            // Encodes the buffer in place
            SaveDataCodec.encode(bytes);
            s.write(bytes);
            s.close();
        } catch (IOException e) {
            if (s != null) {
                try { s.close(); } catch (Exception ce) {  }
            }
        } finally {
            if (s != null) {
                try { s.close(); } catch (Exception ce) {  }
            }
        }

    }

    public void setPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;
    }
    public boolean getPlayMusic() {
        return playMusic;
    }
    public void setPlaySounds(boolean playSounds) {
        this.playSounds = playSounds;
    }
    public boolean getPlaySounds() {
        return playSounds;
    }
    public void setShootZoneEnabled(boolean en) { this.shootZoneEnabled = en; }
    public boolean getShootZoneEnabled() { return shootZoneEnabled; }
}
