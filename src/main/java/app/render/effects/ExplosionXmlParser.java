package app.render.effects;

import android.util.Xml;

import app.engine.EngineConfig;
import d.a.a.d.geometry.Geometry;
import d.a.a.d.geometry.GeometryManager;
import app.util.AttributeMapper;
import app.util.PropertyMap;
import app.util.StringUtils;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser that reads collection of explosion animation effects from xml files in
 * following format:
 * 
 * <?xml version='1.0'?> 
 * <animatedeffects>
 *		<explosion name="explosionEffect1" geometryName="explosionImage" animationSequence="0-2;4-23" renderLayer="10" animationStepTime="0.1" />
 *		<explosion name="explosionEffect2" geometryName="explosionImage2" animationSequence="45-47;59-82;85" />
 * </animatedeffects>
 * 
 * Root element may also be named "explosions", and effect elements "animatedeffect".
 */
public class ExplosionXmlParser extends DefaultHandler {
	
	private ArrayList<ExplosionDef> explosions;
	private boolean finished = false;
	private EngineConfig world;

	public ExplosionXmlParser(EngineConfig world) {
		this.world = world;
	}
	
	/**
	 * Parses single explosion effect definition from set of properties.
	 * 
	 * @param block Effect definition properties.
	 * @param geometryMgr Geometry manager used to look up sprite geometry.
	 * 
	 * @return Parsed explosion effect definition.
	 */
	public static ExplosionDef parseExplosion(PropertyMap block, GeometryManager geometryMgr) {
		try {
			String name = block.getRequiredString("name");
			Geometry geometry = geometryMgr.getGeometry(block.getRequiredString("geometryName"));
			// With no sequence given, the effect plays frame 0 only.
			String sequenceIndexes = block.getString("animationSequence", "0");
			int renderLayer = block.getInt("renderLayer", 0);
			double frameTime = block.getDouble("animationStepTime", 0.1);
			// Items may be split by commas or semicolons; "0-2;4" gives frames 0, 1, 2, 4.
			String[] indexes = StringUtils.splitByDelimiters(sequenceIndexes, ",;");
			ArrayList<Integer> indexList = new ArrayList<Integer>();
			for (int i = 0; i < indexes.length; i++) {
				Integer index = 0;
				boolean added = false;
				try {
					// A plain number is taken first; only an item that fails to parse is tried as
					// a start-finish range.
					index = Integer.parseInt(indexes[i]);
					indexList.add(index);
					added = true;
				} catch (Exception e) {
				}
				if (!added) {
					String[] range = StringUtils.splitByDelimiters(indexes[i], "-");
					// An item that is neither a number nor exactly two numbers joined by '-' is
					// skipped without error; a range whose start exceeds its finish adds nothing.
					if (range.length == 2) {
						try {
							int start = Integer.parseInt(range[0]);
							int finish = Integer.parseInt(range[1]);
							// Ranges are inclusive: "4-7" adds 4, 5, 6 and 7.
							while (start <= finish) {
								indexList.add(start++);
							}
						} catch (Exception e){
						}
					}
				}
			}
			int[] frameIndexes = new int[indexList.size()];
			for (int i = 0; i < frameIndexes.length; i++) {
				frameIndexes[i] = indexList.get(i);
			}
			// A missing geometry or an empty frame list yields null instead of a definition, as
			// does any exception, such as a missing required attribute.
			if (geometry != null && frameIndexes.length > 0) {
				return new ExplosionDef(name, geometry, frameIndexes, renderLayer, frameTime);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Creates and runs explosion effect definition parser.
	 * 
	 * @param stream Input byte stream.
	 * @param world World configuration.
	 * 
	 * @return Parsed explosion effect definitions.
	 */
	public static ArrayList<ExplosionDef> parse(InputStream stream, EngineConfig world) {
		if (stream == null) {
			return null;
		}
		ExplosionXmlParser parser = new ExplosionXmlParser(world);
		try {
			// Parse errors are swallowed; whatever was collected before the error is still
			// returned.
			Xml.parse(stream, Xml.Encoding.UTF_8, parser);
		} catch (Exception e) {
		}
		// finished is never set in this class, so this always returns the collected list, which is
		// null when no root element was seen.
		if (!parser.isFinished()) {
			return parser.getExplosions();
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
	 * @return Collection of parsed explosion effects.
	 */
	public ArrayList<ExplosionDef> getExplosions() {
		return explosions;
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
		if (name.equals("explosion") || name.equals("animatedeffect")) {
			// Effect elements met before a root element are ignored, since there is no list to add
			// them to yet.
			if (explosions != null) {
				ExplosionDef e = parseExplosion(AttributeMapper.fromAttributes(attrs), world.geometryManager);
				if (e != null) {
					explosions.add(e);
				}
			}
		} else if (name.equals("explosions") 
			|| name.equals("animatedeffects")) {
			// A second root element starts a new list and discards effects read so far.
			explosions = new ArrayList<ExplosionDef>();
		}
    }
}
