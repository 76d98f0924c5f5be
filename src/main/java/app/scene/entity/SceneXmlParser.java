/*
 * Reads a level XML through SAX callbacks, tracking which top-level section of the level element
 * is open. Geometry and texture tags are parsed from their attributes and handed straight to the
 * geometry and texture managers. In the scene section the first unclaimed tag creates an entity
 * through the handler registry, deeper tags apply attributes to it, and its closing tag adds it to
 * the spatial grid; the properties section builds scene elements the same way. Any exception
 * during a callback marks the load as failed without stopping the parse.
 */
package app.scene.entity;

import android.util.Xml;

import app.engine.EngineConfig;
import d.a.a.d.geometry.BufferedGeometry;
import d.a.a.d.geometry.GeometryParser;
import scene.effects.LineSetPlugin;
import app.texture.TextureInfo;
import app.texture.TextureXmlParser;
import app.util.AttributeMapper;
import app.util.PropertyMap;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Класс разбора XML файла
 */
public class SceneXmlParser extends DefaultHandler {
	
	/**
	 * Set by any exception in a callback; parsing continues and parse returns the negation at the
	 * end.
	 */
	private boolean failed = false;
	/**
	 * A section flag is raised only when inLevel is set and all four section flags are clear, so
	 * at most one section is open at a time.
	 */
	private boolean inLevel = false;
	private boolean inGeometry = false;
	private boolean inTextures = false;
	private boolean inScene = false;
	private boolean inProperties = false;
	private EngineConfig game = null;
	/**
	 * While non-null, every start tag inside the scene section is applied to this entity instead
	 * of creating a new one.
	 */
	private Entity currentEntity = null;
	private SceneElement currentElement = null;

	private EntityHandlerRegistry entityHandlers = new EntityHandlerRegistry();
	private ElementHandlerRegistry elementHandlers = new ElementHandlerRegistry();

	public SceneXmlParser(EngineConfig game) {
		this.game = game;
		// Plugin handlers are registered first, so a handler added later with the same name
		// overrides them.
		LineSetPlugin.register(entityHandlers);
	}

	/** Добавляет обработчик игровых элементов */
	public void addElementHandler(ElementHandler handler) {
		elementHandlers.register(handler);
	}

	/** Добавляет обработчик игровых объектов */
	public void addEntityHandler(EntityHandler handler) {
		entityHandlers.register(handler);
	}

	/** Загрузит XML файл уровня
	 * @param stream Поток с данными XML файла
	 * @return Возвращает true в случае успеха */
	public boolean parse(final InputStream stream) {
		this.failed = false;
		if(stream != null) {
			try {
				this.currentEntity = null;
				this.currentElement = null;
				this.failed = false;
				this.inLevel = false;
				this.inGeometry = false;
				this.inTextures = false;
				this.inScene = false;
				this.inProperties = false;
				// Calls back into startElement and endElement on this thread; malformed XML thrown
				// by the parser itself lands in the catch below.
				Xml.parse(stream, Xml.Encoding.UTF_8, this);
			} catch(Exception e) {
				this.failed = true;
			}
		}
		return !this.failed;
	}

	/**
	 * Text content is ignored; all data is read from attributes.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {}
	
	@Override
	public void endElement(String uri, String localName, String qName) {
		try {
			if(localName.equals("level") == true) {
				this.inLevel = false;
			} else if(localName.equals("geometrylist") == true) {
				this.inGeometry = false;
			} else if(localName.equals("textures") == true) {
				this.inTextures = false;
			} else if(localName.equals("scene") == true) {
				this.inScene = false;
			} else if(localName.equals("properties") == true) {
				this.inProperties = false;
			} else if(this.inLevel == true && this.inScene == true) {
				if(this.currentEntity != null) {
					// The entity is finished only when a tag named by its getTypeName closes, so
					// nested tags with other names leave it open.
					if(localName.equals(this.currentEntity.getTypeName()) == true) {
						// The entity goes into the grid only if its handler accepts it and
						// validate passes; either way it is cleared so the next tag starts a new
						// entity.
						if(this.entityHandlers.accepts(this.currentEntity) && this.currentEntity.validate(this.game)) {
							this.game.spatialGrid.add(this.currentEntity);
						}
						this.currentEntity = null;
					}
				}
			} else if(this.inLevel == true && this.inProperties == true) {
				if(this.currentElement != null && localName.equals(this.currentElement.getName())) {
					if(this.elementHandlers.accepts(this.currentElement)) {
						this.game.spatialGrid.addElement(this.currentElement);
					}
					this.currentElement = null;
				}
			}
		} catch(Exception f) {
			this.failed = true;
		}
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		try {
			if(localName.equals("level") == true && this.inLevel == false) {
				this.inLevel = true;
			} else if(localName.equals("geometrylist") == true && this.inLevel == true && this.inGeometry == false && this.inScene == false && this.inTextures == false && this.inProperties == false) {
				this.inGeometry = true;
			} else if(localName.equals("textures") == true && this.inLevel == true && this.inGeometry == false && this.inScene == false && this.inTextures == false && this.inProperties == false) {
				this.inTextures = true;
			} else if(localName.equals("scene") == true && this.inLevel == true && this.inGeometry == false && this.inScene == false && this.inTextures == false && this.inProperties == false) {
				this.inScene = true;
			} else if(localName.equals("properties") == true && this.inLevel == true && this.inGeometry == false && this.inScene == false && this.inTextures == false && this.inProperties == false) {
				this.inProperties = true;
			} else if(this.inLevel == true && this.inGeometry == true) {
				if(localName.equals("geometry") == true) {
					PropertyMap attr = AttributeMapper.fromAttributes(attributes);
					BufferedGeometry res = GeometryParser.parseGeometry(attr, this.game.textureManager);
					this.game.geometryManager.addGeometry(res);
				}
			} else if(this.inLevel == true && this.inTextures == true) {
				if(localName.equals("texture") == true) {
					PropertyMap attr = AttributeMapper.fromAttributes(attributes);
					TextureInfo info = TextureXmlParser.parseTextureInfo(attr);
					this.game.textureManager.addTexture(info);
				}
			} else if(this.inLevel == true && this.inScene == true) {
				PropertyMap attr = AttributeMapper.fromAttributes(attributes);
				if(this.currentEntity != null) {
					this.entityHandlers.apply(this.currentEntity, localName, attr, this.game);
				} else {
					// A tag with no registered handler yields null, so each of its child tags is
					// tried as a new entity in turn.
					this.currentEntity = this.entityHandlers.create(localName, attr, this.game);
					if(this.currentEntity != null) {
						// The name attribute defaults to an empty string.
						this.currentEntity.name = attr.getString("name", "");
					}
				}
			} else if(this.inLevel == true && this.inProperties == true) {
				PropertyMap attr = AttributeMapper.fromAttributes(attributes);
				if (this.currentElement != null) {
					this.elementHandlers.apply(this.currentElement, localName, attr, this.game);
				} else {
					this.currentElement = this.elementHandlers.create(localName, attr, this.game);
					if (this.currentElement != null) {
						this.currentElement.name = attr.getString("name", "");
					}
				}
			}
		} catch(Exception f) {
			f.printStackTrace();
			this.failed = true;
		}
	}
	
}
