/*
 * Plays sound resources through a SoundPool at the music stream's current volume. Sounds are
 * registered under a name that maps to a resource id. Loading into the pool happens only while
 * initialized, so sounds registered earlier are loaded when initialize() runs. release() drops the
 * pool and its loaded ids but keeps the names, so a later initialize() loads them again.
 * playSound() goes through playById(), which plays only when the player is initialized, playing
 * has been enabled, and the id was loaded into the current pool.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

        private Context context;
        private SoundPool soundPool;
        private AudioManager audioManager;
        /**
         * Maps a resource id to the pool's sound id, only for sounds loaded into the current pool.
         */
        private Map<Integer, Integer> soundIds = new HashMap();
        private boolean initialized = false;
        /**
         * Starts false, so nothing plays until setPlayEnabled(true) is called.
         */
        private boolean playEnabled = false;
        private float maxVolume = 1;
        private float volume = 0;
        private float leftVolume = 0;
        private float rightVolume = 0;
        /**
         * Name to resource id; kept across release() so the sounds can be reloaded.
         */
        private HashMap<String, Integer> namedSounds = new HashMap();

        public SoundPlayer(Context context) {
            this.context = context;
        }

        /**
         * Does nothing before initialize(), which loads the sounds registered by then.
         */
        private void loadSound(int id) {
            if (initialized) {
                if (!soundIds.containsKey(id)) {
                    // The last argument is the load priority.
                    int soundId = soundPool.load(context, id, 1);
                    soundIds.put(id, soundId);
                }
            }
        }

        public void release() {
            if (initialized) {
                // The pool ids go with the pool; a later initialize() loads the sounds again.
                soundPool.release();
                soundIds.clear();
                initialized = false;
            }
        }

        /**
         * max is the pool's maximum number of simultaneous streams; repeat calls do nothing until
         * release().
         */
        public void initialize(int max) {
            if (initialized) {
                return;
            }
            initialized = true;
            // A source quality of 0 is passed as the last argument.
            soundPool = new SoundPool(max, AudioManager.STREAM_MUSIC, 0);
            audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            for (int id : namedSounds.values()) {
                loadSound(id);
            }
        }

        public void playSound(String name) {
            Integer id = this.namedSounds.get(name);
            if (id != null) {
                this.playById(id);
            }
        }

        public void registerSound(String name, int id) {
            this.namedSounds.put(name, id);
            this.loadSound(id);
        }

        public void setPlayEnabled(boolean enable) {
            playEnabled = enable;
        }

        public void playById(int id) {
            if (!initialized) {
                return;
            }
            if (!playEnabled) {
                return;
            }
            Integer soundId = soundIds.get(id);
            if (soundId == null)
                return;

            // Volume is the stream's step divided by its maximum, e.g. step 7 of 15 plays both
            // channels at about 0.467; at step 0 nothing is played.
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            if( maxVolume > 0 && volume > 0){
                leftVolume = volume / maxVolume;
                rightVolume = volume / maxVolume;
                // Priority 1, loop 0 (play once), rate 1f (normal speed).
                soundPool.play(soundId,leftVolume,rightVolume,1,0,1f);
            }
        }

}
