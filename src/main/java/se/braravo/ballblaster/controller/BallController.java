/*
 * Runs one level frame by frame, taking entities from ObjectPools, positioning them and adding
 * them to the scene. When a listener callback reports an entity destroyed, expired or collected,
 * it is culled and handed back to the same pool. Calls are expected in this order: construction,
 * configure, setPaddle, then update once per frame. Event handlers and update share spawnCooldown,
 * which destruction and out-of-bounds events lengthen or shorten. They also share
 * pendingExplosions, which explodeBrick raises and onExplosion lowers, so the level only counts as
 * cleared after every scheduled explosion has resolved.
 */
package se.braravo.ballblaster.controller;

import app.math.Vec3;
import app.engine.EngineConfig;
import app.engine.RandomSource;
import particle.gl.ParticleEffect;
import app.scene.entity.Entity;
import app.engine.base.runtime.text.FloatingText;
import se.braravo.ballblaster.core.GameContext;
import se.braravo.ballblaster.core.LevelSettings;
import se.braravo.ballblaster.game.BallLevel;
import se.braravo.ballblaster.game.Cannon;
import se.braravo.ballblaster.game.Coin;
import se.braravo.ballblaster.game.DriftLevel;
import se.braravo.ballblaster.game.PowerUpEntity;
import se.braravo.ballblaster.game.placement.CenterPlacement;
import se.braravo.ballblaster.game.placement.LeftPlacement;
import se.braravo.ballblaster.game.placement.LowerPlacement;
import se.braravo.ballblaster.game.placement.PlacementStrategy;
import se.braravo.ballblaster.game.placement.RightPlacement;
import se.braravo.ballblaster.game.placement.TopPlacement;
import se.braravo.ballblaster.game.placement.UpperPlacement;
import se.braravo.ballblaster.particles.BrickEffect;
import se.braravo.ballblaster.particles.ShieldExplodeEffect;
import se.braravo.ballblaster.particles.SparksEffect;

import java.util.ArrayList;

/**
 * Spawns balls, balloons, coins and power-ups for one level and reacts to the
 * events reported through {@link BallListener}, updating {@link BallStats} and
 * showing sounds, particles and floating score texts.
 * <p>
 * {@link #update(double)} runs the spawn timer while the level is in play and
 * asks the host to stop once the level is over and the scene has been cleared.
 */
public class BallController implements BallListener {
    // Layout and progress tracking
    private BallStats stats;
    /**
     * Read on every spawn and null until configure runs, so update must not be called before
     * configure.
     */
    private LevelSettings levelConfig;
    /**
     * Optional. When null, isLevelCleared treats the cannon as alive and the loss paths skip its
     * explosion.
     */
    private Cannon paddle;
    private GameContext game;
    private EngineConfig engine;

    // Scene hooks for finishing the level
    private SceneLifecycle host;
    private PowerUpToggles upgrades;

    // Object pooling
    private ObjectPools ballPool;

    // Timing and completion state
    private double spawnCooldown = 3.0;
    private ArrayList<PlacementStrategy> placements = new ArrayList<>();
    private boolean finished = false;
    /**
     * Seconds waited after the scene clears before host.stop is called. markLevelOver sets it
     * below zero to skip the wait.
     */
    private double countdown = 3;
    private boolean levelComplete = false;

    /**
     * Explosions scheduled by explodeBrick but not yet reported through onExplosion. The level is
     * not cleared while this is above zero.
     */
    private int pendingExplosions = 0;
    /**
     * Reused and reset to the origin for every timed spawn, so no vector is allocated per spawn.
     */
    private Vec3 spawnOrigin = new Vec3();
    /**
     * Below zero means the score sound may play. onCoinCollected sets it to 0.12 and update counts
     * it down, so a burst of coins plays the sound at most about every 0.12 s.
     */
    private double scoreSoundTimer=-1;
    /**
     * Value of coins that could not be obtained from the pool, carried into the next coin that is.
     * configure clears it.
     */
    private int pendingScore = 0;
    /**
     * Play time counted only in the cooldown branch of update. Extra groups are rolled for once it
     * passes one second, and only configure resets it.
     */
    private double elapsed = 0;

    private ScreenBounds bounds;
    /**
     * Chooses what a burst balloon drops. configure rebuilds it from the level settings.
     */
    private PowerUpPicker timer;

    BallController(GameContext game, SceneLifecycle host, PowerUpToggles upgrades, ScreenBounds bounds) {
        this.game = game;
        this.engine = game.config;
        this.host = host;
        this.upgrades = upgrades;
        this.bounds = bounds;
        // The pools are created here but filled only by initPools in configure, which also
        // registers this controller as their listener.
        ballPool = new ObjectPools(engine);

        // The index in this list is what levelConfig.ballPatterns values select: 0 lower, 1 upper,
        // 2 center, 3 top, 4 left, 5 right. Reordering these adds changes which placement each
        // level gets.
        placements.add(new LowerPlacement(this.bounds));
        placements.add(new UpperPlacement(this.bounds));
        placements.add(new CenterPlacement(this.bounds));
        placements.add(new TopPlacement(this.bounds));
        placements.add(new LeftPlacement(this.bounds));
        placements.add(new RightPlacement(this.bounds));
    }


    /**
     * Grants the upgrade of a collected pickup, free, if the coins would cover its price: type 0
     * power, 1 gun speed, 2 bullet speed, 3 and 5 the weapon (dual barrels, then missiles), 4 the
     * shield, 6 cooling; any other value changes nothing.
     */
    private void grantPickup(int type) {
        // Without toggles nothing is granted, but onPowerUpCollected has already added its bonus
        // by then.
        if (upgrades == null) {
            return;
        }
        if (type == 0) {
            upgrades.upgradePower(false);
        } else if (type == 1) {
            upgrades.upgradeGunSpeed(false);
        } else if (type == 2) {
            upgrades.upgradeBulletSpeed(false);
        } else if (type == 3 || type == 5) {
            upgrades.upgradeWeapon(false);
        } else if (type == 4) {
            upgrades.raiseShield(false);
        } else if (type == 6) {
            upgrades.upgradeCooling(false);
        }
    }

    private void spawnBalloon(Vec3 origin, int startPath, int endPath, int type) {
        // A null from the pool means no free balloon, and the spawn is skipped without any other
        // effect.
        DriftLevel balloon = ballPool.obtainBalloon();
        if (balloon != null) {
            // Recycled entities are culled by the handlers below, so culling is cleared again
            // before the entity is reused.
            balloon.setCulled(false);
            balloon.translateBy(origin);
            balloon.reset(startPath, endPath, type);
            engine.sceneController.addEntity(balloon);
        }
    }
    private void spawnBallGroup(Vec3 origin, int minCount, int maxCount, int minLife, int maxLife, boolean autoLaunch, boolean addCoins, boolean allowBalloon, int mode) {
        // A group becomes a single balloon only when the caller allows balloons and the level
        // probability is positive. For example, 0.25 turns about a quarter of eligible groups into
        // balloons.
        boolean useBalloon = allowBalloon && (levelConfig.balloonProbability > 0) && (RandomSource.getInstance().nextFloat() < levelConfig.balloonProbability);
        // ballColors must not be empty, as nextInt rejects a bound of 0.
        int type = levelConfig.ballColors[RandomSource.getInstance().nextInt(levelConfig.ballColors.length)];

        if (!useBalloon) {
            // Size is drawn from [minCount, maxCount) and life from [minLife, maxLife). For
            // example, sizes 2 and 5 give 2, 3 or 4. When max is not above min, min is used, since
            // nextInt rejects a bound of 0 or less.
            int count = maxCount - minCount;
            int size = (count > 0) ? (int)(RandomSource.getInstance().nextInt(count) + minCount) : minCount;
            count = maxLife - minLife;
            int maxCountIndex = (count > 0) ? (int)(minLife + RandomSource.getInstance().nextInt(count)) : minLife;
            spawnBrick(origin, size, maxCountIndex, autoLaunch, addCoins, type, mode);
        } else {
            // A balloon uses half the life range, floored at 1. For example, minLife 40 and
            // maxLife 100 give smallerLimit 20 and upperLimit 30, so the value falls between 20
            // and 49.
            int smallerLimit = Math.max(1, (int)(minLife * 0.5f));
            // An empty range (maxLife * 0.5 not above the lower limit) gives the lower limit, as
            // nextInt throws on a bound of 0.
            int upperLimit = Math.max(smallerLimit, (int)(maxLife * 0.5f)) - smallerLimit;
            spawnBalloon(origin, 2, (upperLimit > 0) ? smallerLimit + RandomSource.getInstance().nextInt(upperLimit) : smallerLimit, type);
        }
    }

    /**
     * spawnBallGroup passes the group size as ballType and the life as rowNumber.
     * ballPatternTypeIsMovement receives autoLaunch, isSphere receives addCoins, and textureId
     * receives the color.
     */
    private void spawnBrick(Vec3 origin, int ballType, int rowNumber, boolean ballPatternTypeIsMovement, boolean isSphere, int textureId, int mode) {
        BallLevel ball = ballPool.obtainBall();
        if (ball != null) {
            ball.setCulled(false);
            ball.translateBy(origin);
            ball.reset(ballType, rowNumber, textureId, levelConfig.maxSpeed, mode);

            // Explosion children are launched with a random velocity and skip placement. Timed
            // spawns have addCoins set, so they get a placement strategy instead. A ball with
            // neither flag keeps only the origin offset.
            if (ballPatternTypeIsMovement) {
                ball.randomizeVelocity();
            } else if (isSphere) {
                assignPlacement(ball);
            }
            engine.sceneController.addEntity(ball);
        }
    }

    private void spawnPickup(Vec3 origin, boolean applyEffect, int pType) {
        // A non-negative type spawns that power-up. A negative type from the picker instead gives
        // a 40% chance of a coin burst worth 10 to 39.
        if (pType >= 0) {
            PowerUpEntity powerUp = ballPool.obtainPowerUp();
            if (powerUp != null) {
                powerUp.translateBy(origin);
                powerUp.activate(pType);
                if (applyEffect) {
                    powerUp.applyEffect();
                }
                engine.sceneController.addEntity(powerUp);
            }
        } else {
            if ((RandomSource.getInstance().nextDouble() < 0.4)) {
                spawnCoins(origin, applyEffect, RandomSource.getInstance().nextInt(30) + 10, true);
            }
        }
    }

    private void spawnCoin(Vec3 origin, boolean fromCannon, int value, double delay) {
        Coin coin = ballPool.obtainCoin();
        if (coin != null) {
            // Only the coin's own value is counted as spawned. getStars compares that count with
            // the score actually collected.
            stats.addCoins(value);
            coin.translateBy(origin);
            // The launch value includes whatever earlier failed obtains banked, so that money
            // still reaches the player.
            coin.launch(value + pendingScore, delay);
            pendingScore = 0;

            if (fromCannon) {
                coin.randomizeVelocity();
            }
            engine.sceneController.addEntity(coin);
        } else {
            // With no free coin, the value is banked for the next successful spawn rather than
            // dropped.
            pendingScore += value;
        }
    }

    /**
     * Spawns a burst of coins worth {@code moneyAmount} in total. The amount above 20
     * is spread over the first 20 coins and whatever is left goes into the 21st.
     * When {@code delayBetween} is set, each coin starts 0.05 s after the previous one.
     */
    private void spawnCoins(Vec3 origin, boolean fromCannon, int moneyAmount, boolean delayBetween) {
        // Worked example for 25: extraAmount is 5, and coins 0 to 4 each take
        // (int)(extra/(20-i)+1) = 1 extra. That gives five coins of 2 and fifteen of 1, totalling
        // 25. Amounts of 20 or less give one coin worth 1 per unit.
        int extraAmount = Math.max(0, moneyAmount - 20);
        int elementIndex = 0;
        double delay = 0;
        int moneyPerCoin = 0;
        while (moneyAmount > 0) {
            if ((elementIndex < 20) && (extraAmount > 0)) {
                float amountPerElement = extraAmount / (20.0f - elementIndex);
                moneyPerCoin = (amountPerElement > 0) ? (int)(amountPerElement + 1) : 0;
                extraAmount -= moneyPerCoin;
            } else if (elementIndex == 20) {
                // Whatever remains at the 21st coin goes into it at once. This drops moneyAmount
                // to 0 and ends the loop.
                moneyPerCoin = moneyAmount - 1;
            } else {
                moneyPerCoin = 0;
            }
            moneyAmount--;
            moneyAmount -= moneyPerCoin;
            elementIndex++;

            spawnCoin(origin, fromCannon, 1 + moneyPerCoin, delay);

            if (delayBetween) {
                delay += 0.05;
            }
        }
    }
    private void explodeBrick(BallLevel ball, boolean isHit) {
        // The sound always plays, but pendingExplosions is raised only when a ballexplode effect
        // was acquired and an explosion actually scheduled.
        engine.soundPlayer.playSound("sound_ball_implode");
        Entity sparks = engine.particleSystemManager.acquire("ballexplode");
        if (sparks != null) {
            sparks.translateBy(ball.position);
            ShieldExplodeEffect effect = (ShieldExplodeEffect) sparks;
            if (effect != null) {
                effect.scheduleExplosion(ball, this, isHit);
                pendingExplosions++;
            }
        }
    }

    private int computeExplosionSize(int size) {
        // The checks run from the loosest band to the tightest, so the tightest matching band
        // wins: 70 or less gives 0.16, up to 240 gives 0.12, up to 350 gives 0.08, otherwise 0.05.
        // For example, power 100 with maxBallLife 200 gives (int)(2.5 + 12) = 14.
        float impact = (levelConfig.maxBallLife <= 350) ? 0.08f : 0.05f;
        impact = (levelConfig.maxBallLife <= 240) ? 0.12f : impact;
        impact = (levelConfig.maxBallLife <= 70) ? 0.16f : impact;

        int explosionSize = (int)(2.5f + (size * impact));

        // Only a negative size can reach this branch. Raising the result to 1 keeps the coin burst
        // from being empty.
        if (explosionSize <= 0) {
            explosionSize = 1;
        }
        return explosionSize;
    }
    /**
     * Selects a placement strategy for a ball using the level's configured pattern list.
     * Falls back to strategy 0 if the pattern index is out of range.
     */
    private void assignPlacement(BallLevel ball) {
        // A random entry of ballPatterns is chosen, so repeating a value in that array weights it.
        // The array must not be empty.
        int placementIndex = RandomSource.getInstance().nextInt(levelConfig.ballPatterns.length);
        placementIndex = levelConfig.ballPatterns[placementIndex];

        if (placementIndex<0 || placementIndex>=placements.size()) {
            placementIndex = 0;
        }

        if (placementIndex<placements.size()) {
            placements.get(placementIndex).place(ball);
            // Records the strategy index actually used, after any fallback.
            ball.setResult(placementIndex);
        } else {
            ball.translate(0, 0, 0);
        }
    }

    private boolean isLevelCleared() {
        // Cleared means no active balls, no pending explosions, and a living or absent cannon.
        // update checks this only after stats report the level finished.
        boolean paddleAlive = true;
        if (paddle != null) {
            paddleAlive = paddle.isAlive();
        }
        return (ballPool.getActiveBallCount() <= 0 && pendingExplosions <= 0 && paddleAlive);
    }

    // ============================== BallListener interface ==============================


    @Override public Entity pickAt(float x, float y) {
        return ballPool.findNearestBall(x, y); 
    }

    @Override public void onRocketFired() {
        game.stats.recordMissileLaunched();
    }

    // ---- Update ----

    public void update(double delta) {
        // elapsedTime accumulates play time; BallStats compares it against goals.deadline.
        if (stats.isFinished() == false) {
            // In-play phase: accumulate elapsed time against the deadline and spawn
            // new ball groups on the configured delay.
            stats.elapsedTime += delta;
            // A group spawns only if the active count is within the cap. Otherwise the cooldown
            // stays negative and the spawn is retried on the next call. Because the test is <=, a
            // group can still be added when exactly maxSimultaneousBalls are active.
            if (spawnCooldown < 0) {
                int maxSimultaneousBricks = levelConfig.maxSimultaneousBalls;

                if (ballPool.getActiveBallCount() <= maxSimultaneousBricks) {
                    spawnOrigin.set(0, 0, 0);
                    spawnBallGroup(spawnOrigin, levelConfig.minBallSize, levelConfig.maxBallSize, levelConfig.minBallLife, levelConfig.maxBallLife, false, true, levelConfig.balloonProbability>0, 0);
                    // The next delay is uniform in [minSpawnDelay, maxSpawnDelay). For example, 1
                    // and 3 give anything from 1 s up to just under 3 s.
                    spawnCooldown = levelConfig.minSpawnDelay + (levelConfig.maxSpawnDelay - levelConfig.minSpawnDelay) * RandomSource.getInstance().nextDouble();
                }
            } else {
                // Cooldown still running: advance it and, after the first second,
                // possibly spawn an extra ball group.
                spawnCooldown -= delta;

                elapsed += delta;
                // The extra roll is made on every update call once this passes, so how often extra
                // groups appear depends on the number of calls per second.
                if (elapsed > 1) {
                    int maxSimultaneousBricks = levelConfig.maxSimultaneousBalls;
                    if (ballPool.getActiveBallCount() <= maxSimultaneousBricks) {
                        if (RandomSource.getInstance().nextFloat() <= levelConfig.extraBallProbability) {
                            spawnOrigin.set(0, 0, 0);
                            spawnBallGroup(spawnOrigin, levelConfig.minBallSize, levelConfig.maxBallSize, levelConfig.minBallLife, levelConfig.maxBallLife, false, true, levelConfig.balloonProbability>0, 0);
                        }
                    }
                }
            }
        } else {
            // Level over: once the scene is cleared, run the countdown and then
            // ask the host to stop.
            if (levelComplete) {
                // countdown only starts falling after levelComplete is set, which gives about
                // three seconds between the scene clearing and the host stop.
                if (countdown < 0) {
                    // The host is asked to stop once.
                    if (finished == false) {
                        host.stop();
                        finished = true;
                    }
                } else {
                    countdown -= delta;
                }
            } else {
                if (isLevelCleared()) {
                    levelComplete = true;
                }
            }
        }
        // This timer runs in every phase, so it keeps counting down after the level ends.
        if (scoreSoundTimer >= 0) {
            scoreSoundTimer -= delta;
        }
    }

    // ---- Event handlers ----

    @Override public void onBallImpact(float impactDegree, Vec3 position, Vec3 gravityDirection) {
        // reduceHealth clamps health at zero, so the loss check below uses <= 0.
        stats.reduceHealth(impactDegree);

        if (stats.getHealth()<=0) {
            if (paddle != null) {
                paddle.explode();
            }
            // Ends the level as lost. From then on update stops spawning and waits for
            // isLevelCleared.
            stats.finish(false);
            ballPool.updateEntities();
        } else {
            // A non-fatal hit only plays the sound and sparks, with position and direction passed
            // straight to the effect.
            engine.soundPlayer.playSound("sound_impact_sparks");
            ParticleEffect sparks = engine.particleSystemManager.acquire("sparks");
            if (sparks != null) {
                SparksEffect effect = (SparksEffect) sparks;
                effect.setPosition(position);
                effect.setGravityDirection(gravityDirection);
            }
        }
    }
    @Override public void onExplosion(Vec3 position, int power, int maxBricks, int currentDepth, boolean fromCannon) {
        // Pairs with the increment in explodeBrick and is clamped so the counter never drops below
        // zero.
        pendingExplosions--;
        if (pendingExplosions < 0) {
            pendingExplosions = 0;
        }
        engine.soundPlayer.playSound("sound_explosion_ball");
        // Explosions reported as coming from the cannon only play the sound. Others pay coins and
        // may split.
        if (fromCannon == false) {
            spawnCoins(position, true, computeExplosionSize(power), true);

            if (stats.isFinished() == false) {
                // slots = min(0.9 × maxBricks, power/200 + 1.75) minus depth, floored at 0, and
                // the group count is drawn from 0 to slots. For example, power 100, maxBricks 5
                // and depth 0 give min(4.5, 2.25), which is 2 slots, so 0, 1 or 2 groups. At depth
                // 2 the same explosion spawns none.
                float bricksAmountAlpha = (power / 200.0f) + 1.75f;
                int availableBallSlots = (int)Math.min(maxBricks * 0.9f, bricksAmountAlpha);
                availableBallSlots -= currentDepth;
                availableBallSlots = Math.max(0, availableBallSlots);
                // Children live between 75% and 95% of the power, plus one. For example, power 100
                // gives lives from 76 to 95. Their mode is depth + 1, so each generation gets
                // fewer slots.
                int minDecayRate = (int)((power * 0.75f))+1;
                int maxDecayRate = (int)((power * 0.95f))+1;
                int count = RandomSource.getInstance().nextInt(availableBallSlots + 1);

                for (int i = 0; i < count; i++) {
                    spawnBallGroup(position, levelConfig.minBallSize, maxBricks, minDecayRate, maxDecayRate, true, false, false, currentDepth + 1);
                }

                // If the explosion left the field empty, the next timed spawn is pulled to at most
                // 0.8 s away.
                if ((ballPool.getActiveBallCount() <= 0)) {
                    if (spawnCooldown > 0.8) {
                        spawnCooldown = 0.8;
                    }
                }
            }
        }
    }

    @Override public void showSparks(Vec3 from, Vec3 to) {
        ParticleEffect sparks = engine.particleSystemManager.acquire("sparks");
        if (sparks != null) {
            SparksEffect effect = (SparksEffect) sparks;
            effect.setPosition(from);
            effect.setGravityDirection(to);
        }
    }

    // ---- State 1: Prepare ----

    public void configure(BallStats live, LevelSettings config) {
        this.stats = live;
        this.levelConfig = config;
        ballPool.initPools(this, bounds);
        // Both timers return to 3 s, so the first timed group appears about three seconds into
        // play.
        spawnCooldown = 3;
        finished = false;
        countdown = 3;
        timer = new PowerUpPicker(config);
        levelComplete = false;
        pendingExplosions = 0;
        // Cleared here, so setPaddle must follow configure for the cannon to take part in the loss
        // and clear checks.
        paddle = null;
        pendingScore = 0;
        elapsed = 0;
    }

    // ---- State 2: Play ----


    @Override  public void onBallHit(BallLevel ball) {
        // A hit that leaves the ball standing counts toward getStars and getHitRatio, per shot
        // fired.
        stats.recordHit();

        // Each hit adds 1 bonus point, shown as floating text 100 units above the ball with a
        // random sideways value scaled by 50.
        int amount = 1;
        stats.addBonus(amount);
        game.stats.recordBallHit();
        FloatingText text = engine.ui.floatingTexts.obtain();
        if (text != null) {
            text.spawn("" + amount, 2, ball.position.values[0], ball.position.values[1] + 100, RandomSource.getInstance().nextSignedFloat()*50, 150);
        }
    }
    @Override public void onBalloonHit(DriftLevel balloon) {
        stats.recordHit();
    }
    public void setPaddle(Cannon p) { 
        paddle = p; 
    }

    @Override public void onCoinCollected(Coin coin) {
        coin.setCulled(true);
        ballPool.recycleCoin(coin);
        // The collected value goes into score, which checkGoalsMet compares with coinsToCollect.
        stats.addScore(coin.getValue());
        game.stats.addCoins(coin.getValue()); 
        // The bonus is five times the coin's value. For example, a coin worth 3 adds 15.
        int amount = coin.getValue() * 5;
        stats.addBonus(amount);

        if (scoreSoundTimer < 0) {
            engine.soundPlayer.playSound("sound_score");
            scoreSoundTimer = 0.12;
        }

        FloatingText text = engine.ui.floatingTexts.obtain();
        if (text != null) {
            text.spawn("" + amount, 2, coin.position.values[0], coin.position.values[1] + 100, RandomSource.getInstance().nextSignedFloat() * 50, 150);
        }

        // If this collection completes the goals, the level finishes as won and the pools are
        // updated.
        if (stats.checkGoalsMet()) {
            ballPool.updateEntities();
        }
    }

    @Override public void onPowerUpCollected(PowerUpEntity pu) {
        pu.setCulled(true); 
        ballPool.recyclePowerUp(pu);

        int amount = 50;
        stats.addBonus(amount);
        game.stats.recordPowerUp();

        FloatingText text = engine.ui.floatingTexts.obtain();
        if (text != null) {
            text.spawn("" + amount, 2, pu.position.values[0], pu.position.values[1] + 100, RandomSource.getInstance().nextSignedFloat() * 50, 150);
        }
        engine.explosionPool.spawn("explosion_pickup", pu.position, 0, 30, 0);
        // The bonus, stats and effect above are given even when the type grants nothing.
        grantPickup(pu.getPowerUpType());
    }
    @Override public void onShotFired() { 
        stats.recordShot(); 
        game.stats.recordShotFired(); 
    }
    @Override public void onBallCountdownOver(BallLevel o) {
        // A ball whose countdown runs out is recycled and explodes with isHit true. Unlike
        // onBallDestroyed, it earns no bonus and no destroyed count.
        o.setCulled(true);
        ballPool.recycleBall(o);
        explodeBrick(o, true);
    }
    @Override public void onBalloonOutOfBounds(DriftLevel o) {
        o.setCulled(true);
        ballPool.recycleBalloon(o);
    }
    @Override public void onCoinExpired(Coin o) {
        o.setCulled(true);
        ballPool.recycleCoin(o);
    }
    @Override public void onPowerUpExpired(PowerUpEntity o) {
        o.setCulled(true);
        ballPool.recyclePowerUp(o);
    }
    @Override public float getDamageFactor() { 
        return stats.multipliers.getDamageFactor(); 
    }



    @Override public void onBallDestroyed(BallLevel o) {
        o.setCulled(true);
        ballPool.recycleBall(o);
        // Each destruction delays the next timed group by 3 s. Unlike onBallOutOfBounds, there is
        // no 0.8 s cap here, though onExplosion may apply it later.
        spawnCooldown += 3;
        explodeBrick(o, false);
        // getMode is passed as the color index. Values outside destroyedByType still count toward
        // the total destroyed.
        stats.recordDestroyed(o.getMode());
        game.stats.recordBallDestroyed(); 

        // The bonus is 10 points per getBallCount. For example, 4 gives 40.
        int amount = 10 * o.getBallCount();
        stats.addBonus(amount);

        FloatingText text = engine.ui.floatingTexts.obtain();
        if (text != null) {
            text.spawn("" + amount, 2, o.position.values[0], o.position.values[1] + 100, RandomSource.getInstance().nextSignedFloat() * 50, 150);
        }

        if (stats.checkGoalsMet()) {
            ballPool.updateEntities();
        }
    }
    @Override public void onBalloonBurst(DriftLevel o) {
        o.setCulled(true);
        ballPool.recycleBalloon(o);
        engine.soundPlayer.playSound("sound_balloon");
        Entity sparks = engine.particleSystemManager.acquire("bricks");
        if (sparks != null) {
            sparks.translateBy(o.position);
            try {
                BrickEffect effect = (BrickEffect) sparks;
                effect.setSizeRange(18, 7);
                effect.setVelocityMultiplier(1.1f, 0.8f);
                effect.setTimeRange(0.5f, 1.5f);
            } catch (Exception e) {}
        }

        game.stats.recordBalloonDestroyed(); 
        // A burst balloon earns a flat 200, the largest fixed award in this class.
        int amount = 200;
        stats.addBonus(amount);

        FloatingText text = engine.ui.floatingTexts.obtain();
        if (text != null) {
            text.spawn("" + amount, 2, o.position.values[0], o.position.values[1] + 100, RandomSource.getInstance().nextSignedFloat() * 50, 150);
        }

        if (stats.checkGoalsMet()) {
            ballPool.updateEntities();
        }
        // The drop is chosen after the goal check, so a balloon that wins the level still drops a
        // pickup or coins.
        spawnPickup(o.position, true, timer.pickPowerUp(stats));
    }


    // ---- State 3: Level Over ----

    // Marks the level as over with the countdown already elapsed, so isTimeUp()
    // returns true right away.
    void markLevelOver() {
        levelComplete = true;
        countdown = -1;
    }

    @Override public void onBallOutOfBounds(BallLevel hit) {
        hit.setCulled(true);
        ballPool.recycleBall(hit);
        // Leaving the field delays the next timed group by 3 s. If no balls remain, the wait is
        // cut to at most 0.8 s.
        spawnCooldown += 3;
        if (ballPool.getActiveBallCount() <= 0) {
            if (spawnCooldown > 0.8) {
                spawnCooldown = 0.8;
            }
        }
    }

    boolean isTimeUp() {
        return levelComplete && countdown < 0;
    }
    void resign() {
        // Subtracting more than the current health always hits the zero clamp, so the loss branch
        // below is always taken.
        stats.reduceHealth(stats.getHealth()+1);

        if (stats.getHealth() <= 0) {
            if (paddle != null) {
                paddle.explode();
            }
            stats.finish(false);
            ballPool.updateEntities();
        }
    }
}
