/*
 * SAX handler that turns a geometrylist XML document into InplaceGeometry objects. A geometrylist
 * element starts a new list, and each later geometry element is mapped to properties and built by
 * parseGeometry. Geometry elements seen before any geometrylist are skipped. parse drives the
 * handler over a stream and returns the collected list.
 */
package d.a.a.d.geometry;

import android.util.Xml;

import app.engine.EngineConfig;
import app.texture.TextureManager;
import app.util.AttributeMapper;
import app.util.PropertyMap;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class GeometryParser extends DefaultHandler {
	private EngineConfig context;
	private ArrayList<BufferedGeometry> geometries;
	private boolean failed = false;

	public GeometryParser(EngineConfig context) {
		this.context = context;
	}

	/**
	 * Returns null when a required attribute is absent (the exception is caught) or when
	 * geometrySource is anything other than "inplace".
	 */
	public static BufferedGeometry parseGeometry(PropertyMap properties, TextureManager textureManager) {
		BufferedGeometry geometry = null;
		try {
			String name = properties.getRequiredString("name");
			String geometrySource = properties.getRequiredString("geometrySource");
			// Only geometry defined inline in the XML is supported
			if (name != null && geometrySource != null) {
				if (geometrySource.equals("inplace")) {
					geometry = createGeometry(name, properties, textureManager);
				}
			}
		} catch (Exception e) { }
		return geometry;
	}

	/**
	 * Missing attributes default to empty strings, which leave the matching arrays null and color
	 * unset. A texture name the manager cannot resolve adds nothing, since addTexture ignores
	 * null.
	 */
	private static BufferedGeometry createGeometry(String name, PropertyMap properties, TextureManager textureManager) {
		String vertices = properties.getString("vertices", "");
		String indices = properties.getString("indices", "");
		String uvMap = properties.getString("uvMap", "");
		String textureName = properties.getString("textureName", "");
		String vertexShader = properties.getString("vertexShader", "");
		String fragmentShader = properties.getString("fragmentShader", "");
		String modelFile = properties.getString("modelFile", "");
		String color = properties.getString("color", "");
		float collisionRadius = properties.getFloat("collisionRadius", 0f);

		InplaceGeometry geometry = new InplaceGeometry(name, vertexShader, fragmentShader);

		geometry.setVertices(vertices);
		geometry.setIndices(indices);
		geometry.setUvs(uvMap);
		geometry.addTexture(textureManager.getTexture(textureName));
		geometry.setModelFile(modelFile);
		geometry.setColor(color);
		geometry.setCollisionRadius(collisionRadius);

		return geometry;
	}

	public static ArrayList<BufferedGeometry> parse(InputStream in, EngineConfig context) {
		ArrayList<BufferedGeometry> geometries = null;
		// A null stream returns null.
		if (in != null ) {
			GeometryParser parser = new GeometryParser(context);

			try {
				// Parser exceptions are caught, so the result holds the geometries read before the
				// error, or null if no geometrylist was reached.
				Xml.parse(in, Xml.Encoding.UTF_8, parser);
			} catch (Exception e) { }

			if (!parser.isFailed()) {
				geometries = parser.getGeometries();
			}
		}
		return geometries;
	}

	public boolean isFailed() {
		return failed;
	}

	public ArrayList<BufferedGeometry> getGeometries() {
		return geometries;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("geometry")) {
			if (geometries != null) {
				BufferedGeometry geometry = parseGeometry(AttributeMapper.fromAttributes(attributes), context.textureManager);
				if (geometry != null) {
					geometries.add(geometry);
				}
			}
		} else if (localName.equals("geometrylist")) {
			// A second geometrylist replaces the list, dropping the geometries collected before
			// it.
			geometries = new ArrayList<BufferedGeometry>();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) { }
}
