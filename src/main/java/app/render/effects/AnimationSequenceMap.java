package app.render.effects;

import java.util.HashMap;

/**
 * Named map of animation sequences.
 * Class is not thread safe.
 */
public class AnimationSequenceMap {

	private HashMap<String, AnimationSequence> byName;
	
	/**
	 * Creates empty map of animation sequences.
	 */
	public AnimationSequenceMap() {
		byName = new HashMap<String, AnimationSequence>();
	}
	
	/**
	 * Gets animation sequence by name.
	 * 
	 * @param name Animation sequence name.
	 * 
	 * @return Animation sequence, or null, if missing.
	 */
	public AnimationSequence getSequence(String name) {
		return byName.get(name);
	}
	
	/**
	 * Puts animation sequence to map, replacing existing sequence with identical name. 
	 * 
	 * @param sequence Animation sequence.
	 */
	public void putSequence(AnimationSequence sequence) {
		// Sequence names are the keys, so a sequence sharing a name with an earlier one replaces
		// it.
		byName.put(sequence.name, sequence);
	}
}
