package app.render.effects;

import android.util.Xml;

import app.util.AttributeMapper;
import app.util.PropertyMap;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser that reads containing collection of animation sequences from xml files in
 * following format:
 * 
 * <?xml version='1.0'?> 
 * <animations>
 *		<animationSequence name="sequence1" indices="1,5,8,12" cycleStart="2" frameTime="0.05"/>
 *		<animationSequence name="sequence2" indices="0,5,8,10,11" cycleStart="3"/>
 *		...
 * </animations>
 */
public class AnimationXmlParser extends DefaultHandler {
	
	private ArrayList<AnimationSequence> sequences;
	private boolean finished = false;
	
	/**
	 * Parses single animation sequence from properties.
	 * 
	 * @param props Parsed animation sequence properties.
	 * 
	 * @return Parsed animation sequence.
	 */
	public static AnimationSequence parseSequence(PropertyMap props) {
		try {
			String name = props.getRequiredString("name");
			// A missing or unparsable indices attribute lands in the catch below and drops this
			// sequence.
			int[] frames = props.getIntArray("indices");
			int cycleStart = props.getInt("cycleStart", -1);
			double frameTime = props.getDouble("frameTime", 0.05);
			// An empty index list yields null instead of a sequence.
			if (frames.length > 0) {
				return new AnimationSequence(name, frames, cycleStart, frameTime);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Creates and runs animation sequence definition parser.
	 * 
	 * @param stream Input byte stream.
	 * 
	 * @return Parsed animation sequences.
	 */
	public static ArrayList<AnimationSequence> parse(InputStream stream) {
		if (stream == null) {
			return null;
		}
		AnimationXmlParser parser = new AnimationXmlParser();
		try {
			// Parse errors are swallowed; sequences read before the error are still returned.
			Xml.parse(stream, Xml.Encoding.UTF_8, parser);
		} catch (Exception e) {
		}
		// finished is never set here, so the collected list is returned, or null when no
		// "animations" root was found.
		if (!parser.isFinished()) {
			return parser.getSequences();
		}
		return null;
	}
	
	/**
	 * Tests if parser is finished.
	 * 
	 * @return True, if parser is in "finished" state.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Gets parsed animation effect sequences.  
	 * 
	 * @return Collection of parsed animation sequences.
	 */
	public ArrayList<AnimationSequence> getSequences() {
		return sequences;
	}
	
	/**
	 * Ignores XML end-element events.
	 */
	@Override
	public void endElement (String uri, String name, String qName) {
	}

	/**
	 * Parses simple node names to change parser state and create/fill accumulator objects 
	 * sequentially.
	 */
	@Override
	public void startElement(String uri, String name, String qName,
            Attributes attrs) {
		if (name.equals("animationSequence")) {
			// Sequences before the root element are ignored; a repeated root element discards
			// earlier sequences.
			if (sequences != null) {
				AnimationSequence s = parseSequence(AttributeMapper.fromAttributes(attrs));
				if (s != null) {
					sequences.add(s);
				}
			}
		} else if (name.equals("animations")) {
			sequences = new ArrayList<AnimationSequence>();
		}
    }
}
