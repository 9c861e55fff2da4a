/*
 * Drives the game's collision pairings, magnetic pull, hit handling and explosion handling
 * directly under Robolectric, then checks speeds, positions, points and global flags after each
 * call. Each test starts from reset(), which calls GameHost.resetGameState() and gives each
 * cracked and debris bitmap list one small image. The builder helpers fill the long positional
 * constructors with fixed values, so each test varies only a few arguments. Many results land in
 * static fields of DrawingSurface, so the tests rely on that reset running between them.
 */
package com.renverex.diskusdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of collisions, magnets, cracking, points and explosions. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsTest {

	/**
	 * Runs before every test, because results are kept in static fields that all tests share;
	 * DrawingSurface.soundPool is given a real SoundPool so that code reading it finds one.
	 */
	@Before
	public void reset() {
		GameHost.resetGameState();
		Bitmap piece = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		BitmapManager.CrackedDisks.add(piece);
		BitmapManager.ChunksOfDiskDebris.add(new ChunkBitmapHolder(piece, 0, 0, 0, 0));
		BitmapManager.CrackedRects.add(piece);
		BitmapManager.ChunksOfRectDebris.add(new ChunkBitmapHolder(piece, 0, 0, 0, 0));
		DrawingSurface.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * The sixth constructor argument is true here, unlike the wood disk in
	 * magnetsPullOnlyMagneticDisks, which is not pulled.
	 */
	private static SimpleDisk disk(int id, float radius, float x, float y, float mass, float vx, float vy) {
		return new SimpleDisk(radius, x, y, id, mass, true, false, 0, 0, 0, 0, true, false, 0, vx, vy, 0,
				false, false, false, 0, 0, 0, 0, false, 0);
	}

	/**
	 * Builds a disk of radius 5 at (10, 0) with mass 2 that starts at rest, so only its health and
	 * collectible flag vary.
	 */
	private static SimpleDisk crumbling(int id, float health, boolean collectible) {
		return new SimpleDisk(5, 10, 0, id, 2, true, false, 0, 0, 0, 0, true, true, health, 0, 0, 0,
				false, collectible, false, 0, 0, 0, 0, false, 0);
	}

	/**
	 * The asserts in diskReflectsOffARectangleSideAndCorner put this rectangle's top edge at y =
	 * -20 and its top-left corner at (-50, -20).
	 */
	private static FilledRectangle rectangle(boolean canCrumble, float health) {
		return new FilledRectangle(0, 0, 9, 1, 100, 40, 0, 0, false, false, 0, 0, 0, 0, true, canCrumble, health, 0, 0,
				false, false, false, 0, 0, 0, 0, false, 0, false, 0, 0);
	}

	@Test
	public void disksExchangeNormalSpeedsKeepingMomentumAndEndTouching() {
		// The collision is head-on along x, with masses 1 and 3 and the light disk moving at 4, so
		// the elastic result is (1-3)/4*4 = -2 and 2*1/4*4 = 2, and the momentum stays 1*4 = 4.
		SimpleDisk light = disk(1, 5, 0, 0, 1, 4, 1), heavy = disk(2, 5, 8, 0, 3, 0, 0);
		new DiskObjectPairing(light, heavy).ProcessCollision();
		assertEquals(-2, light.vX, 1e-4);
		assertEquals(2, heavy.vX, 1e-4);
		assertEquals(4, light.mass * light.vX + heavy.mass * heavy.vX, 1e-4);
		// The line of centres is the x axis, so the y speeds are tangential and keep their values.
		assertEquals(1, light.vY, 1e-4);
		assertEquals(0, heavy.vY, 1e-4);
		// The disks start 8 apart with radii 5 + 5, so the pairing also moves them apart until
		// they are exactly 10 apart.
		assertEquals(10, MathUtil.Distance(light.centerX, light.centerY, heavy.centerX, heavy.centerY), 1e-4);
	}

	@Test
	public void diskReflectsOffARectangleSideAndCorner() {
		FilledRectangle wall = rectangle(false, 1);
		// A disk of radius 10 at y = -29 overlaps the top edge at -20 by 1, so it is pushed back
		// to -30 and its downward speed of 1 is reversed and scaled by collisionFriction.
		SimpleDisk side = disk(1, 10, 0, -29, 1, 0, 1);
		side.completedUpdateWithoutCollision = true;
		assertTrue(new DiskRectanglePairing(side, wall).ProcessCollision());
		assertEquals(-30, side.centerY, 1e-4);
		assertEquals(-DrawingSurface.collisionFriction, side.vY, 1e-4);
		assertEquals(0, side.vX, 1e-4);

		// At (-56, -26) the centre is about 8.5 from the corner (-50, -20), so the disk hits the
		// corner diagonally; it ends 10 from the corner and both speed components flip.
		SimpleDisk corner = disk(2, 10, -56, -26, 1, 1, 1);
		corner.completedUpdateWithoutCollision = true;
		assertTrue(new DiskRectanglePairing(corner, wall).ProcessCollision());
		assertEquals(10, MathUtil.Distance(corner.centerX, corner.centerY, -50, -20), 1e-3);
		assertEquals(-DrawingSurface.collisionFriction, corner.vX, 1e-4);
		assertEquals(-DrawingSurface.collisionFriction, corner.vY, 1e-4);
	}

	@Test
	public void diskBouncesOffAStationaryDiskAndAStationarySpring() {
		// The stationary post takes no share of the bounce, so only the moving disk is moved back
		// to 20 from it and has its speed reversed.
		SimpleDisk moving = disk(1, 10, -19, 0, 4, 1, 0), post = disk(2, 10, 0, 0, 1, 0, 0);
		post.isStationary = true;
		moving.completedUpdateWithoutCollision = true;
		new DiskToStationaryDiskPairing(moving, post).ProcessCollision();
		assertEquals(-20, moving.centerX, 1e-4);
		assertEquals(-DrawingSurface.collisionFriction, moving.vX, 1e-4);
		assertEquals(0, post.centerX, 0);

		// The overlap is again 1 but along y, so the push is purely vertical and x stays 0.
		SimpleDisk above = disk(5, 10, 0, -19, 4, 0, 1);
		above.completedUpdateWithoutCollision = true;
		new DiskToStationaryDiskPairing(above, post).ProcessCollision();
		assertEquals(0, above.centerX, 1e-4);
		assertEquals(-20, above.centerY, 1e-4);

		// The last two arguments, true and 2, make this stationary disk a spring. The bounced disk
		// leaves at (1 + 2/4*10) = 6 times its incoming speed of 1, where 4 is its mass; the speed
		// is reversed and scaled by collisionFriction, and one spring flash is queued.
		SimpleDisk spring = new SimpleDisk(10, 0, 0, 3, 1, false, false, 0, 0, 0, 0, true, false, 0, 0, 0, 0,
				false, false, false, 0, 0, 0, 0, true, 2);
		spring.isStationary = true;
		SimpleDisk bounced = disk(4, 10, -19, 0, 4, 1, 0);
		bounced.completedUpdateWithoutCollision = true;
		new DiskToStationaryDiskPairing(bounced, spring).ProcessCollision();
		assertEquals(-(1 + 2f / 4 * 10) * DrawingSurface.collisionFriction, bounced.vX, 1e-4);
		assertTrue(DrawingSurface.drawingSpringFlash);
		assertEquals(1, DrawingSurface.springFlashes.size());
	}

	@Test
	public void backgroundIsTouchedWhereItsCenterWasMoved() {
		// On an 800x480 canvas, a touch at (400, 240) hits the unmoved background. Moving its
		// centre to (100, 50) shifts the hit spot by that amount, to (500, 290), and the old spot
		// then misses.
		DrawingSurface.canvasWidth = 800;
		DrawingSurface.canvasHeight = 480;
		BackgroundBitmap background = new BackgroundBitmap(0, 0, 1, 1, 0, 0, 20, 20);
		assertTrue(background.touched(400, 240, 1, 400, 240));
		background.setCenterX(100);
		background.setCenterY(50);
		assertTrue(background.touched(500, 290, 1, 400, 240));
		assertFalse(background.touched(400, 240, 1, 400, 240));
	}

	@Test
	public void magnetsPullOnlyMagneticDisks() {
		// The magnet sits at the origin; processMagneticForce(10) gives the iron disk, 10 to its
		// right, a speed of -10 toward it, while the magnet itself stays still.
		SimpleDisk magnet = new SimpleDisk(2, 0, 0, 1, 1, false, true, 100, 0, 0, 0, true, false, 0, 0, 0, 0,
				false, false, false, 0, 0, 0, 0, false, 0);
		SimpleDisk iron = disk(2, 2, 10, 0, 1, 0, 0);
		new DiskObjectPairing(magnet, iron).processMagneticForce(10);
		assertEquals(-10, iron.vX, 1e-4);
		assertEquals(0, magnet.vX, 0);

		// Wood has false as its sixth argument where iron has true, and it gets no pull at all.
		SimpleDisk wood = new SimpleDisk(2, 0, 10, 3, 1, false, false, 0, 0, 0, 0, true, false, 0, 0, 0, 0,
				false, false, false, 0, 0, 0, 0, false, 0);
		new DiskObjectPairing(magnet, wood).processMagneticForce(10);
		assertEquals(0, wood.vY, 0);
	}

	@Test
	public void hitsCrackAndEarnPointsCappedAtTheHealthLeftThenExplode() {
		// In these tests points come to 1000 per unit of health removed, so 80 damage on health
		// 100 earns 80000.
		DrawingSurface.currentMapPointsPossible = 100000;
		SimpleDisk target = crumbling(1, 100, false);
		assertFalse(target.processHit(80, 0, 0));
		assertEquals(80000, DrawingSurface.currentMapPointsEarned, 0);
		assertFalse(target.exploding);
		// Only the 20 health left counts, so the hit of 50 adds 20000 and the total stops at
		// 100000; the disk then explodes.
		assertFalse(target.processHit(50, 0, 0));
		assertEquals(100000, DrawingSurface.currentMapPointsEarned, 0);
		assertTrue(target.exploding);
		assertTrue(DrawingSurface.explodingDisksExist);

		// On health 1, a hit of 6 returns true and a hit of 4 returns false, while the breaking
		// hit of 50 above returned false, so the result follows the hit's strength rather than
		// whether the disk broke.
		assertTrue(crumbling(2, 1, false).processHit(6, 0, 0));
		assertFalse(crumbling(3, 1, false).processHit(4, 0, 0));

		// Exploding a brick also sets its rotation speed to 0.
		FilledRectangle brick = rectangle(true, 2);
		brick.rotationSpeed = 3;
		brick.processHit(3, 0, 0);
		assertTrue(brick.exploding);
		assertEquals(0, brick.rotationSpeed, 0);
		assertTrue(DrawingSurface.explodingRectsExist);

		// With the cracked image lists emptied, a cracked brick and a cracked disk can still be
		// drawn and then exploded.
		BitmapManager.CrackedDisks.clear();
		BitmapManager.CrackedRects.clear();
		FilledRectangle plainBrick = rectangle(true, 2);
		SimpleDisk plainTarget = crumbling(4, 2, false);
		Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		plainBrick.processHit(1, 0, 0);
		plainTarget.processHit(1, 0, 0);
		plainBrick.draw(canvas, 1, 0, 0);
		plainTarget.draw(canvas, 1, 0, 0);
		plainBrick.processHit(2, 0, 0);
		plainTarget.processHit(2, 0, 0);
		assertTrue(plainBrick.exploding);
		assertTrue(plainTarget.exploding);
	}

	@Test
	public void collectiblesBreakOnAnyHitAndIgnoreExplosions() {
		DrawingSurface.currentMapPointsPossible = 10000;
		SimpleDisk coin = crumbling(1, 2, true);
		// A collectible ignores a blast of 1000: it gets no push and does not explode.
		coin.processHitFromExplosion(0, 0, 1000);
		assertEquals(0, coin.vX, 0);
		assertFalse(coin.exploding);
		// Any hit, however small, breaks a collectible and pays its whole health of 2 as 2000
		// points.
		coin.processHit(0.01f, 0, 0);
		assertTrue(coin.exploding);
		assertEquals(2000, DrawingSurface.currentMapPointsEarned, 0);
	}

	@Test
	public void explosionsPushMovingObjectsAndDamageStationaryOnes() {
		DrawingSurface.currentMapPointsPossible = 100000;
		SimpleDisk loose = crumbling(1, 100, false), fixed = crumbling(2, 100, false);
		fixed.isStationary = true;
		// The same blast pushes the free disk along +x, away from the origin, but leaves the
		// stationary disk in place; both take the same damage of 10.
		loose.processHitFromExplosion(0, 0, 100);
		fixed.processHitFromExplosion(0, 0, 100);
		assertEquals(5, loose.vX, 1e-4);
		assertEquals(0, fixed.vX, 0);
		assertEquals(10, loose.damage, 1e-4);
		assertEquals(10, fixed.damage, 1e-4);
	}

	@Test
	public void nextButtonShowsPastSeventyPercentAndTimeStopsPastNinetyNine() {
		DrawingSurface.currentMapPointsPossible = 1000;
		// First launch is set 5000 ms in the past, so the elapsed time is known when the map is
		// completed.
		DrawingSurface.timeOfFirstLaunch = android.os.SystemClock.elapsedRealtime() - 5000;
		SimpleDisk target = crumbling(1, 1, false);
		// 700 of 1000 points is exactly 70 percent, which is not enough; at 800 the button shows,
		// but the clock has not yet stopped.
		target.processHit(0.7f, 0, 0);
		assertFalse(DrawingSurface.nextButtonShowing);
		target.processHit(0.1f, 0, 0);
		assertTrue(DrawingSurface.nextButtonShowing);
		assertEquals(0, DrawingSurface.timeUsed);
		// Reaching 1000 points stops the clock, and the 5000 ms elapsed is stored as 500.
		target.processHit(0.2f, 0, 0);
		assertEquals(500, DrawingSurface.timeUsed);
	}
}
