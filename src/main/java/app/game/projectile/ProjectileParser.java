/*
 * Reads projectile definitions from an XML stream with a SAX handler. A projectilelist element
 * starts a fresh list, and parseProjectile turns each projectile element after it into a
 * ProjectileDef from its attributes. Any exception during parsing marks the parser failed, and
 * parse then returns null. Definitions with no name or an unknown geometry are skipped rather than
 * failing the whole file.
 */
package app.game.projectile;

import android.util.Xml;

import app.engine.EngineConfig;
import d.a.a.d.geometry.Geometry;
import app.util.AttributeMapper;
import app.util.PropertyMap;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectileParser extends DefaultHandler {

    private EngineConfig game;
    private ArrayList<ProjectileDef> projectiles;
    private boolean failed = false;

    /**
     * Returns the parsed list, or null for a null stream or a file that fails to parse, so no
     * partial list comes back.
     */
    public static ArrayList<ProjectileDef> parse(InputStream inputStream, EngineConfig game) {
        if (inputStream != null) {
            ProjectileParser parser = new ProjectileParser(game);
            try {
                // Xml.parse calls startElement for each element; any exception it throws, from
                // malformed XML or from the handler, is caught and marks failure.
                Xml.parse(inputStream, Xml.Encoding.UTF_8, parser);
            } catch (Exception e) {
                parser.failed = true;
            }
            if (!parser.isFailed()) {
                return parser.getProjectiles();
            }
        }
        return null;
    }

    public ProjectileParser(EngineConfig game) {
        this.game = game;
    }

    /**
     * Returns null for a missing or empty name, for a geometry attribute naming a geometry the
     * manager lacks, or for any exception while reading properties. Otherwise every field is set,
     * and missing attributes take the defaults below.
     */
    public ProjectileDef parseProjectile(PropertyMap properties) {
        String name = properties.getString("name");
        if (name != null && name.length() > 0) {
            ProjectileDef projectile = new ProjectileDef(name);

            try {

                // attributes
                String geometryId = properties.getString("geometry", null);

                // retrieve requested geometry (if necessary)
                Geometry geometry = null;
                if (geometryId != null) {
                    geometry = game.geometryManager.getGeometry(geometryId);
                }

                // Passes when no geometry is named, which leaves geometry null, or when the named
                // geometry was found.
                if (geometryId == null || (geometryId != null && geometry != null)) {

                    float collisionRadius = properties.getFloat("collisionRadius", 1f);
                    boolean affectedByGravity = properties.getBoolean("affectedByGravity", false);
                    // maxLifeTime defaults to 3 and maxBurnTime to -1; the manager's burn checks
                    // require a value above 0, so -1 means no burn phase at all.
                    double maxLifeTime = properties.getDouble("maxLifeTime", 3f);
                    float impactDamage = properties.getFloat("impactDamage", 0f);
                    boolean alignWithHeading = properties.getBoolean("alignWithHeading", false);
                    double maxBurnTime = properties.getDouble("maxBurnTime", -1f);
                    float maxSpeed = properties.getFloat("maxSpeed", 10000f);
                    float explosionRadius = properties.getFloat("explosionRadius", -1f);
                    String impactParticleEffect = properties.getString("impactParticleEffect", null);
                    String burnParticleEffect = properties.getString("burnParticleEffect", null);
                    float[] impactColors = null;

                    float burnOffsetX = properties.getFloat("burnOffsetX", 0f);
                    float burnOffsetY = properties.getFloat("burnOffsetY", 0f);
                    float burnOffsetZ = properties.getFloat("burnOffsetZ", 0);
                    
                    // An exception from getFloatArray leaves impactColor null instead of reaching
                    // the outer catch and rejecting the whole definition.
                    try {
                        impactColors = properties.getFloatArray("impactParticleEffectBaseColor");
                    } catch (Exception e) {
                        // property doesn't exist
                    }

                    // assign values
                    projectile.geometry = geometry;
                    projectile.collisionRadius = collisionRadius;
                    projectile.affectedByGravity = affectedByGravity;
                    projectile.maxLifeTime = maxLifeTime;
                    projectile.impactDamage = impactDamage;
                    projectile.alignWithHeading = alignWithHeading;
                    projectile.maxBurnTime = maxBurnTime;
                    projectile.maxSpeed = maxSpeed;
                    projectile.explosionRadius = explosionRadius;
                    projectile.impactParticleEffect = impactParticleEffect;
                    projectile.burnParticleEffect = burnParticleEffect;
                    projectile.burnOffset.set(burnOffsetX, burnOffsetY, burnOffsetZ);
                    projectile.impactColor = impactColors;
                    projectile.bounceOnImpact = properties.getBoolean("bounceOnImpact", false);
                    projectile.stickyOnImpact = properties.getBoolean("stickyOnImpact", false);

                    // With the default explodeTimer of -1, resolveImpact sets elapsed to
                    // maxLifeTime + 1, so a sticky or bouncing projectile finishes on its next
                    // update.
                    projectile.explodeTimer = properties.getDouble("explodeTimer", -1f);
                    projectile.rotateEffects = properties.getBoolean("rotateEffects", false);
                    projectile.explosionDamage = properties.getFloat("explosionDamage", 0f);
                    projectile.impactSound = properties.getString("impactSound", null);
                    // maxAccelerationForce is protected, but the parser can set it because it is
                    // in the same package.
                    projectile.maxAccelerationForce = properties.getFloat("maxAccelerationForce", 0f);
                    projectile.noGravityWhileBurn = properties.getBoolean("noGravityWhileBurn", false);
                    projectile.trailParticleEffect = properties.getString("trailParticleEffect", null);
                    projectile.impactParticleEffectRotate = properties.getBoolean("impactParticleEffectRotate", false);
                    projectile.impactParticleEffectRotateExtra = properties.getFloat("impactParticleEffectRotateExtra", 0f);

                    return projectile;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    public boolean isFailed() {
        return failed;
    }

    public ArrayList<ProjectileDef> getProjectiles() {
        return projectiles;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {

        // localName is matched, so element names must be exactly projectile and projectilelist.
        if (localName.equals("projectile")) {
            if (projectiles != null) {
                // A definition parseProjectile rejects is left out, so callers get no null entries.
                // Projectile elements before a projectilelist element are ignored.
                ProjectileDef projectile = parseProjectile(AttributeMapper.fromAttributes(attributes));
                if (projectile != null) {
                    projectiles.add(projectile);
                }
            }
        } else if (localName.equals("projectilelist")) {
            // A second projectilelist element starts a new list and drops the definitions gathered
            // under the first.
            projectiles = new ArrayList<ProjectileDef>();
        }
    }

}
