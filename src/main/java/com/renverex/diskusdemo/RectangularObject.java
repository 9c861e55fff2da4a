/*
 * Models a rectangular game body on top of SymmetricalObject. The constructor stores size, speed
 * and rotation-center offsets, then derives squared side distances, corner arrays and a bounding
 * radius. setCorners lays out the unrotated corners and offset center, and setMatrix rotates them
 * into transformedCorners and transformedCenter, so setCorners must run before setMatrix whenever
 * position or rotation changes. Hits raise crack opacity and, once exploding, pass the body to
 * DrawingSurface, while touched tests a circular area in screen space.
 */
package com.renverex.diskusdemo;

import android.graphics.Canvas;

public class RectangularObject extends SymmetricalObject{
		/**
		 * corners and center hold unrotated world x,y pairs written by setCorners;
		 * transformedCorners and transformedCenter hold the same points after rotation.
		 */
		protected float[] corners, lineEndpoints, center;
		public float[] transformedCenter;
		/**
		 * Squared distances from the rotation center to each side, computed once in the
		 * constructor.
		 */
		public float distSqrRotCenterToBottom, distSqrRotCenterToTop, distSqrRotCenterToRight, 
		distSqrRotCenterToLeft;
		/**
		 * The shorter of width and height, which touched uses to size the touch area.
		 */
		public float smallerDimension;
		protected CrackedRectangle crackedRect = null;
		public int crackedRectIndex;
		protected float[] transformedCorners;
		
		
		public RectangularObject(float initX, float initY, int idPar, 
				float massPar, float widthPar, float heightPar,float rotationPar, float rotationSpeedPar,
				boolean isMagneticPar, 
				boolean isMagnetPar, float magneticStrengthPar, 
				boolean canCrumblePar, float healthPar, float vxPar, float vyPar,
				boolean ingoresFrictionPar, boolean collectiblePar, boolean hasWrappedMovementPar,
				float minXpar, float minYpar, float maxXpar, float maxYpar, boolean isExplosivePar,
				float explosivePowerPar,
				boolean isStationaryPar, float rotationCenterOffsetXpar, float rotationCenterOffsetYpar){
			
			super(initX, initY, idPar,  
					massPar,
					isMagneticPar, isMagnetPar, magneticStrengthPar, healthPar, rotationPar, rotationSpeedPar,
					ingoresFrictionPar, collectiblePar, hasWrappedMovementPar, minXpar, minYpar, maxXpar, 
					maxYpar, isExplosivePar, explosivePowerPar);
			
			height = heightPar;
			width = widthPar;
			
			smallerDimension = (width > height ? height : width);
			
			vX = vxPar;
			vY = vyPar;
			
			isStationary = isStationaryPar;
			
			rotationCenterOffsetX = rotationCenterOffsetXpar;
			rotationCenterOffsetY = rotationCenterOffsetYpar;
			
			
			// initialize other variables using the values set above
			distSqrRotCenterToBottom = (height / 2) + rotationCenterOffsetY;
			// Before squaring, bottom is half the height plus the y offset and top is the rest;
			// height 10 with rotationCenterOffsetY 2 gives 7 and 3, which become 49 and 9.
			distSqrRotCenterToTop = height - distSqrRotCenterToBottom;
			distSqrRotCenterToRight = (width / 2) + rotationCenterOffsetX;
			distSqrRotCenterToLeft = width - distSqrRotCenterToRight;
			
			distSqrRotCenterToBottom *= distSqrRotCenterToBottom; 
			distSqrRotCenterToTop *= distSqrRotCenterToTop; 
			distSqrRotCenterToRight *= distSqrRotCenterToRight; 
			distSqrRotCenterToLeft *= distSqrRotCenterToLeft;
			
			// Four corners take 8 floats and each point 2; these must exist before setCorners and
			// setMatrix write into them.
			corners = new float[8];
			transformedCorners = new float[8];
			lineEndpoints = new float[16];
			center = new float[2];
			transformedCenter = new float[2];
			
			setCorners();
			setMatrix();
			
			// radius is half the unrotated diagonal, since both points are read before rotation;
			// width 6 and height 8 give 5.
			radius = (float) MathUtil.Distance(center[0], center[1], corners[0], corners[1]);
			
			canCrumble = canCrumblePar;
			// crackedRect is created only when cracked images are loaded and canCrumble is set;
			// without it a crumbling rectangle still takes damage and explodes, with no cracks.
			// The index is in the range 0 to size - 1.
			if (BitmapManager.CrackedRects.size() > 0){
				crackedRectIndex = Math.round((float) Math.random() * (BitmapManager.CrackedRects.size() 
						- 1));
				if (canCrumble){
					crackedRect = new CrackedRectangle(width, height, crackedRectIndex, isExplosive);
				}
			}
		}
	
		/*
		 *    0         1
		 *    
		 *    
		 *    
		 *    
		 *    3         2 
		 */
		protected void setCorners(){
			// Corners follow the diagram (top-left, top-right, bottom-right, bottom-left, y
			// growing downward), all shifted by the rotation-center offsets.
			corners[0] = centerX - width / 2 + rotationCenterOffsetX;
			corners[1] = centerY - height / 2 + rotationCenterOffsetY;
			corners[2] = centerX + width / 2 + rotationCenterOffsetX;
			corners[3] = centerY - height / 2 + rotationCenterOffsetY;
			corners[4] = centerX + width / 2 + rotationCenterOffsetX;
			corners[5] = centerY + height / 2 + rotationCenterOffsetY;
			corners[6] = centerX - width / 2 + rotationCenterOffsetX;
			corners[7] = centerY + height / 2 + rotationCenterOffsetY;
			
			center[0] = centerX + rotationCenterOffsetX;
			center[1] = centerY + rotationCenterOffsetY;
		}
		
		public float getCornerCoordinate(int index){
			return transformedCorners[index];
		}
				
		protected void setMatrix(){
			matrix.reset();
			// The pivot is (centerX, centerY), not the offset center, so a nonzero offset swings
			// the rectangle around that point.
			matrix.preRotate(rotation, centerX, centerY); 
			matrix.mapPoints(transformedCorners, corners);
			matrix.mapPoints(transformedCenter, center);
		}
		
		public float getRadius(){
			return radius;
		}
		
		public float getSlopeOfTopSide(){
			// Slope from corner 0 to corner 1; a vertical side returns 99999 in place of an
			// infinite slope, and a horizontal side returns 0.00001 so the result is never exactly
			// zero.
			return (transformedCorners[2] == transformedCorners[0])? 99999:(
					(transformedCorners[3] == transformedCorners[1])? 0.00001f:
				    (transformedCorners[3] - transformedCorners[1]) / 
				    (transformedCorners[2] - transformedCorners[0]));
		}
		
		public float getSlopeOfRightSide(){
			// Same scheme, measured from corner 1 to corner 2.
			return (transformedCorners[4] == transformedCorners[2])? 99999:(
					(transformedCorners[5] == transformedCorners[3])? 0.00001f :
				    (transformedCorners[5] - transformedCorners[3]) / 
				    (transformedCorners[4] - transformedCorners[2]));
		}
		
		
		@Override
		public void update(int canvasWidth, int canvasHeight, long timeDifference, 
			float drawingSurfaceZoomLevel, float drawingSurfaceXOffset, float drawingSurfaceYOffset){
			
			// With zero rotation speed and zero velocity the inherited update is skipped and the
			// last transformed corners stay as they are.
			if ((Math.abs(rotationSpeed) > 0.0f || Math.abs(vX) > 0.0f || Math.abs(vY) > 0.0f)){
				super.update(canvasWidth, canvasHeight, timeDifference, drawingSurfaceZoomLevel, 
					drawingSurfaceXOffset, drawingSurfaceYOffset);
				
				setCorners();
				
				setMatrix();
				
			}
		}
		
		public boolean processHit(float damagePar, float normalx, float normaly){
			
			wasHitVeryHard = super.processHit(damagePar, normalx, normaly);
			
			// show the cracks more strongly as damage accumulates
			if (canCrumble && crackedRect != null){
				// Opacity is damage as a share of health on the 0 to 255 scale; damage 30 of
				// health 60 gives 127.
				crackedRect.setAlpha((int) ((damage / health) * 255));
			}
			if (exploding){
				// The cracked pieces fly apart at the global explosion speed scaled by
				// extraDamagePercentage, and rotation stops.
				if (crackedRect != null)
					crackedRect.explosionSpeed = GlobalSettings.ExplosionSpeed * extraDamagePercentage;
				rotationSpeed = 0.0f;
				DrawingSurface.addExplodingRect(this);
			}
			return wasHitVeryHard;
		}
		
		
		public void processHitFromExplosion(float explosionCenterX, float explosionCenterY,
				float explosivePower){
			super.processHitFromExplosion(explosionCenterX, explosionCenterY, explosivePower);
		}
		
		
		
		public void draw(Canvas c, float zoomLevel, float xOffset, float yOffset){
			super.draw(c, zoomLevel, xOffset, yOffset);
		}
		
		public void drawCrackedRect(Canvas c, float centerXpar, float centerYpar, float rotationPar,
				float zoomLevel, float xOffset, float yOffset, long timeSinceExplosion){
			if (canCrumble && crackedRect != null){
				// Cracks show only once damage exceeds 5 percent of health; with health 100,
				// damage must pass 5.
				if (damage / health > 0.05){
					crackedRect.draw(c, centerXpar, centerYpar, rotationPar, zoomLevel, xOffset, yOffset,
							exploding, timeSinceExplosion, collectible, isExplosive, explosivePower);
				}
			}
		}
		
		
		public void drawHighlight(Canvas c, float zoomLevel, float xOffset, float yOffset){
			// recalculate node corners every time
			setCorners();
			
			// The highlight uses the unrotated corners, so they are refreshed just before to match
			// the current position.
			setMatrix();
			
			super.drawHighlight();
			// Draw a rectangle
			c.rotate(rotation, centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset);
			c.drawRect(corners[0] * zoomLevel + xOffset - 10, corners[1] * zoomLevel + yOffset - 10, 
					corners[4] * zoomLevel + xOffset + 10, corners[5] * zoomLevel + yOffset + 10, highLightPaint);
			// Rotate the canvas back
			c.rotate(-rotation, centerX * zoomLevel + xOffset, centerY * zoomLevel + yOffset);

		}
		
		public boolean touched(float parX, float parY, float zoomLevel, float xOffset, float yOffset){
			super.touched(parX, parY, zoomLevel, xOffset, yOffset);
			
			// The touch area is a circle around the offset center, converted to screen space with
			// the drawing zoom and offset.
			distanceSquareFromTouch = MathUtil.DistanceSquare((centerX + rotationCenterOffsetX) * zoomLevel + xOffset, 
					(centerY + rotationCenterOffsetY) * zoomLevel + yOffset, parX, parY);
			
			// The radius has a floor of 23 screen pixels: smallerDimension 10 at zoom 1.5 gives
			// 15, so 23 is used.
			minTouchRadius = smallerDimension * zoomLevel > 23 ? smallerDimension * zoomLevel : 23;
			
			return distanceSquareFromTouch < (minTouchRadius) * (minTouchRadius);
		}
	}
