/*
 * Holds one cannon's upgrade levels and the combat values derived from them, plus live heat and
 * shield counters that Cannon reads and writes directly. Each level is an index into a LevelTables
 * array, and refreshValues re-reads every derived value after a level changes. Each level upgrade
 * adds the price of the level it leaves to score, and the two one-time upgrades add 500 and then
 * 750. A static field shared by all instances remembers the last power-up type.
 */
package se.braravo.ballblaster.game;

import se.braravo.ballblaster.controller.LevelTables;

/**
 * <p>
 * CannonStats
 * </p>
 *
 */
public class CannonStats
{
	/**
	 * The highest level is the last index of each table, so levels run from 0 to length-1 and
	 * upgrades stop there.
	 */
	private static final int maxShotLevel = LevelTables.levelScores.length - 1;
	private static final int maxSpeedLevel = LevelTables.levelCosts.length - 1;
	private static final int maxCannonLevel = LevelTables.levelTargets.length - 1;
	private static final int maxShieldLevel = LevelTables.levelCounts.length - 1;
	/**
	 * Package-visible because Cannon changes heat directly.
	 */
	float heat = 0.0f;
	/**
	 * Shield time left in seconds and hits left; both are set by addShield.
	 */
	double shieldTime = -1;
	int shieldHits = 0;
	/**
	 * Counts shields bought rather than picked up; each one raises getHitCost by 50.
	 */
	private int paidShields = 0;
	private boolean hasFirstUpgrade = false, hasSecondUpgrade = false;
	private int shotLevel = 0;
	private int speedLevel = 0;
	private int cannonLevel = 0;
	private int shieldLevel = 0;
	/**
	 * Running total of what upgrades were worth; each upgrade method and unlockUpgrade add to it.
	 */
	private float score = 0.0f;
	private double fireRate = LevelTables.levelDelays[0];
	private float fireSpeed = LevelTables.levelDistances[0];
	private double reloadRate = LevelTables.levelPrices[0];
	private float maxHeat = LevelTables.levelSpeeds[0], damageFactor = LevelTables.levelMultipliers[0];
	private double cooldownValue = LevelTables.levelIntervals[0];
	private int lastShot = 0;
	private int pendingPoints = 0;
	private int slot;
	/**
	 * Type of the last pickup put on the field, -1 before the first; PowerUpPicker does not hand
	 * out the same one twice in a row.
	 */
	private static int lastPowerUp = -1;

	public CannonStats(int index)
	{
		slot = index;
	}

	/**
	 * Maximum heat, reload rate and fire rate all come from shieldLevel, damage from shotLevel,
	 * fire speed from cannonLevel and cooldown from speedLevel. The level setters call this
	 * without range checks, so a level outside 0..length-1 throws when the tables are indexed.
	 */
	private void refreshValues()
	{
		//changes some values if any levels have been upgraded
		damageFactor = LevelTables.levelMultipliers[shotLevel];
		maxHeat = LevelTables.levelSpeeds[shieldLevel];
		reloadRate = LevelTables.levelPrices[shieldLevel];
		fireRate = LevelTables.levelDelays[shieldLevel];
		fireSpeed = LevelTables.levelDistances[cannonLevel];
		cooldownValue = LevelTables.levelIntervals[speedLevel];
	}

	public static void registerPowerUp(int type)
	{
		lastPowerUp = type;
	}

	public static int getLastPowerUp()
	{
		return lastPowerUp;
	}

	public int getUpgradeCost()
	{
		if (!hasFirstUpgrade)
		{
			return 500;
		}
		else if (!hasSecondUpgrade)
		{
			return 750;
		}
		return 0;
	}

	public float getDamageFactor()
	{
		return damageFactor;
	}

	public int getPendingPoints()
	{
		return pendingPoints;
	}

	public float getScore()
	{
		return score;
	}

	public boolean hasFirstUpgrade()
	{
		return hasFirstUpgrade;
	}

	public boolean hasSecondUpgrade()
	{
		return hasSecondUpgrade;
	}

	public void upgradeCannon()
	{
		if (cannonLevel < maxCannonLevel)
		{
			cannonLevel++;
			// Adds the price of the level just left: going from 0 to 1 adds levelTargets[0], which
			// is what getCannonCost quoted before the upgrade.
			score += (float)LevelTables.levelTargets[cannonLevel - 1];
			refreshValues();
		}
	}

	public void upgradeShield()
	{
		if (shieldLevel < maxShieldLevel)
		{
			shieldLevel++;
			score += (float)LevelTables.levelCounts[shieldLevel - 1];
			refreshValues();
		}
	}

	public void upgradeShot()
	{
		if (shotLevel < maxShotLevel)
		{
			shotLevel++;
			score += (float)LevelTables.levelScores[shotLevel - 1];
			refreshValues();
		}
	}

	public void upgradeSpeed()
	{
		if (speedLevel < maxSpeedLevel)
		{
			speedLevel++;
			score += (float)LevelTables.levelCosts[speedLevel - 1];
			refreshValues();
		}
	}

	/**
	 * Unlocks the first upgrade, then the second, adding the same 500 or 750 that getUpgradeCost
	 * quotes. Once both are unlocked it adds 0.
	 */
	public void unlockUpgrade()
	{
		float cost = 0;
		if (!hasFirstUpgrade)
		{
			hasFirstUpgrade = true;
			cost = 500f;
		}
		else if (!hasSecondUpgrade)
		{
			hasSecondUpgrade = true;
			cost = 750f;
		}
		score += cost;
	}

	public void setScore(float value)
	{
		score = value;
	}

	public void setLastShot(int value)
	{
		lastShot = value;
	}

	/**
	 * An active shield with hits left stacks, so 12 s and 2 hits become 42 s and 7 hits. Otherwise
	 * the shield restarts at 30 s and 5 hits. Only shields not from a pickup count toward
	 * paidShields.
	 */
	public void addShield(boolean fromPickup)
	{
		if (shieldTime > 0 && shieldHits > 0)
		{
			shieldTime += 30.0f;
			shieldHits += 5;
		}
		else
		{
			shieldTime = 30.0f;
			shieldHits = 5;
		}
		if (!fromPickup)
		{
			paidShields++;
		}
	}

	public void setCannonLevel(int value)
	{
		cannonLevel = value;
		refreshValues();
	}

	/**
	 * Sets the flag without changing score, unlike unlockUpgrade.
	 */
	public void setFirstUpgrade(boolean value)
	{
		hasFirstUpgrade = value;
	}

	public boolean canUpgradeCannon()
	{
		return cannonLevel < maxCannonLevel;
	}

	public void setSpeedLevel(int value)
	{
		speedLevel = value;
		refreshValues();
	}

	public void setSecondUpgrade(boolean value)
	{
		hasSecondUpgrade = value;
	}

	public boolean canUpgradeSpeed()
	{
		return speedLevel < maxSpeedLevel;
	}

	public void setShieldLevel(int value)
	{
		shieldLevel = value;
		refreshValues();
	}

	public boolean canUpgradeShield()
	{
		return shieldLevel < maxShieldLevel;
	}

	public void setShotLevel(int value)
	{
		shotLevel = value;
		refreshValues();
	}

	public boolean canUpgradeShot()
	{
		return shotLevel < maxShotLevel;
	}

	public void setPendingPoints(int value)
	{
		pendingPoints = value;
	}

	public boolean hasUpgradesLeft()
	{
		return !hasFirstUpgrade || !hasSecondUpgrade;
	}

	public void setSlot(int value)
	{
		slot = value;
	}

	public int getSlot()
	{
		return slot;
	}

	public int getLastShot()
	{
		return lastShot;
	}

	public double getCooldownValue()
	{
		return cooldownValue;
	}

	public float getFireSpeed()
	{
		return fireSpeed;
	}

	//cannon level
	public int getCannonLevel()
	{
		return cannonLevel;
	}

	public float getCannonEasing()
	{
		return LevelTables.easingCurve[cannonLevel];
	}

	public double getFireRate()
	{
		return fireRate;
	}

	public double getReloadRate()
	{
		return reloadRate;
	}

	//speed upgrades
	public int getSpeedLevel()
	{
		return speedLevel;
	}

	public float getHeatRatio()
	{
		return heat / maxHeat;
	}

	//shield upgrades
	public int getShieldLevel()
	{
		return shieldLevel;
	}

	public float getMaxHeat()
	{
		return maxHeat;
	}

	public int getShotLevel()
	{
		return shotLevel;
	}

	public float getShotEasing()
	{
		return LevelTables.easingCurve[shotLevel];
	}

	public int getCannonCost()
	{
		return LevelTables.levelTargets[cannonLevel];
	}

	public int getSpeedCost()
	{
		return LevelTables.levelCosts[speedLevel];
	}

	public int getShieldCost()
	{
		return LevelTables.levelCounts[shieldLevel];
	}

	public int getShotCost()
	{
		return LevelTables.levelScores[shotLevel];
	}

	/**
	 * Price of the next bought shield: 150, then 200, 250 and so on.
	 */
	public int getHitCost()
	{
		return 150 + paidShields * 50;
	}
}
