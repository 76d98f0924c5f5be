package se.braravo.ballblaster.controller;

import app.engine.EngineConfig;
import app.scene.entity.EntityFactoryRegistry;
import app.util.ObjectStack;
import se.braravo.ballblaster.game.BallLevel;
import se.braravo.ballblaster.game.Coin;
import se.braravo.ballblaster.game.DriftLevel;
import se.braravo.ballblaster.game.EntityFactory;
import se.braravo.ballblaster.game.PowerUpEntity;

/**
 * Object pool manager for the Ballblaster game.
 * Maintains free and active lists of balls, balloons, coins and power-ups.
 */
public class ObjectPools {

    /**
     * Each kind has a free and an active stack; an entity is meant to be in exactly one of the
     * pair.
     */
    private ObjectStack<BallLevel> activeBalls;
    private ObjectStack<BallLevel> freeBalls;
    private ObjectStack<DriftLevel> activeBalloons;
    private ObjectStack<DriftLevel> freeBalloons;
    private ObjectStack<Coin> activeCoins;
    private ObjectStack<Coin> freeCoins;
    private ObjectStack<PowerUpEntity> activePowerUps;
    private ObjectStack<PowerUpEntity> freePowerUps;
    private EngineConfig engine;

    public ObjectPools(EngineConfig config) {
        // Capacities exceed the counts created in initPools (100, 10, 200, 10), leaving headroom
        // on each stack.
        activeBalls = new ObjectStack<>(BallLevel.class, 150);
        freeBalls = new ObjectStack<>(BallLevel.class, 150);
        activeBalloons = new ObjectStack<>(DriftLevel.class, 20);
        freeBalloons = new ObjectStack<>(DriftLevel.class, 20);
        activeCoins = new ObjectStack<>(Coin.class, 300);
        freeCoins = new ObjectStack<>(Coin.class, 300);
        activePowerUps = new ObjectStack<>(PowerUpEntity.class, 20);
        freePowerUps = new ObjectStack<>(PowerUpEntity.class, 20);
        engine = config;
    }

    /** Obtains a free ball and moves it to the active list. */
    public BallLevel obtainBall() {
        if (freeBalls.size > 0) {
            BallLevel ball = freeBalls.pop();
            activeBalls.push(ball);
            return ball;
        }
        return null;
    }

    /** Retrieves the nearest active ball to the given X position. */
    public BallLevel findNearestBall(float x, float leniency) {
        if (activeBalls.size > 0) {
            float d = 1000.0f;
            int i = 0;
            int index = 0;
            while (i < activeBalls.size) {
                float d2 = Math.abs(activeBalls.elements[i].position.values[0] - x);
                if (d2 < d) {
                    index = i;
                    d = d2;
                }
                i++;
            }
            return activeBalls.elements[index];
        }
        return null;
    }

    /** Initializes all object pools. */
    public void initPools(BallListener ballListener, ScreenBounds screenBounds) {
        activeBalls.clear();
        freeBalls.clear();
        activeBalloons.clear();
        freeBalloons.clear();
        activeCoins.clear();
        freeCoins.clear();
        activePowerUps.clear();
        freePowerUps.clear();
        EntityFactoryRegistry factory = new EntityFactoryRegistry(this.engine);
        factory.register(new EntityFactory(ballListener, screenBounds));
        int i = 0;
        while (i < 100) {
            // Entities are created by name and cast, so the factory must return these exact types
            // for "Ball", "Balloon", "Coin" and "PowerUp".
            BallLevel ball = (BallLevel) factory.create("Ball");
            freeBalls.push(ball);
            i++;
        }
        int i2 = 0;
        while (i2 < 10) {
            DriftLevel ball1 = (DriftLevel) factory.create("Balloon");
            freeBalloons.push(ball1);
            i2++;
        }
        int i3 = 0;
        while (i3 < 200) {
            Coin coin = (Coin) factory.create("Coin");
            freeCoins.push(coin);
            i3++;
        }
        int i4 = 0;
        while (i4 < 10) {
            PowerUpEntity ball2 = (PowerUpEntity) factory.create("PowerUp");
            freePowerUps.push(ball2);
            i4++;
        }
    }

    /** Returns a ball to the free list and removes it from the active list. */
    public void recycleBall(BallLevel ball) {
        // Push to the free list comes before removal from the active list; passing an entity that
        // is not active still adds it to the free list.
        freeBalls.push(ball);
        activeBalls.remove(ball);
    }

    /** Returns a balloon to the free list and removes it from the active list. */
    public void recycleBalloon(DriftLevel ball) {
        freeBalloons.push(ball);
        activeBalloons.remove(ball);
    }

    /** Returns a coin to the free list and removes it from the active list. */
    public void recycleCoin(Coin coin) {
        freeCoins.push(coin);
        activeCoins.remove(coin);
    }

    /** Returns a power-up entity to the free list and removes it from the active list. */
    public void recyclePowerUp(PowerUpEntity ball) {
        freePowerUps.push(ball);
        activePowerUps.remove(ball);
    }

    public DriftLevel obtainBalloon() {
        if (freeBalloons.size > 0) {
            DriftLevel ball = freeBalloons.pop();
            activeBalloons.push(ball);
            return ball;
        }
        return null;
    }

    public Coin obtainCoin() {
        if (freeCoins.size > 0) {
            Coin coin = freeCoins.pop();
            activeCoins.push(coin);
            return coin;
        }
        return null;
    }

    public PowerUpEntity obtainPowerUp() {
        if (freePowerUps.size > 0) {
            PowerUpEntity ball = freePowerUps.pop();
            activePowerUps.push(ball);
            return ball;
        }
        return null;
    }

    /**
     * Starts a staggered countdown on every active ball and flags every
     * active balloon, moving it to the free list.
     */
    public void updateEntities() {
        int i = 0;
        while (i < activeBalls.size) {
            BallLevel ball = activeBalls.elements[i];
            i++;
            double d2 = (float) i;
            ball.startCountdown(d2 * 0.1d);
        }
        int i22 = 0;
        while (i22 < activeBalloons.size) {
            activeBalloons.elements[i22].setCulled(true);
            freeBalloons.push(activeBalloons.elements[i22]);
            i22++;
        }
        activeBalloons.clear();
    }

    /** Returns the count of currently active ball entities. */
    public int getActiveBallCount() {
        return activeBalls.size;
    }
}
