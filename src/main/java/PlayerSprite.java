/*
 * Animates one team member in a two-sided match. Each draw() call advances the walk cycle and
 * paints the sprite and its shadow; while exiting, it paints flame, fall and bomb-throw images for
 * the obstacle instead, then updates the jump and advance offsets. Most choices depend on state
 * read from the shared GameCanvas, with the side argument choosing which partner index applies.
 * Callers start effects by setting fields such as jumpState, advancing or exiting, and draw() then
 * steps and clears them frame by frame.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerSprite {
	private GameCanvas game;

	/**
	 * Object position.
	 * Is set to the initial coordinates
	 */
	int x;
	int y;

	/**
	 * Object's current frame number.
	 * Initialized to be a legal frame number.
	 */
	int frame = 1;

	/**
	 * Added to x when drawing; jumping and advancing raise it by 4 or 5 per frame, and otherwise
	 * it is walked back toward screen x 23.
	 */
	int offsetX;
	/**
	 * 1 while a jump runs; it freezes the walk cycle and hides the shadow, and draw() resets it to
	 * 0 after 16 frames.
	 */
	int jumpState;
	int jumpCounter;
	/**
	 * Vertical jump displacement, going from 0 to -48 and back in 6 px steps.
	 */
	int jumpOffsetY;
	int tickCount;
	int advancing;
	int startX;
	int startY;
	/**
	 * True while an exit or hit effect replaces the normal sprite; draw() sets it false when the
	 * effect ends.
	 */
	boolean exiting;
	/**
	 * Added to the thrown bomb position; it stops growing at 50 and 15 after five steps of 10 px
	 * and 3 px.
	 */
	int throwOffsetX;
	int throwOffsetY;
	/**
	 * Flame step counter: values 1, 2-3, 4-6 and 7-10 pick flame images 1 to 4, and 11 or more
	 * draws none.
	 */
	int explosionFrame;
	/**
	 * Set to 1 when an exit ends; while it is nonzero, later exits end on their first frame.
	 */
	int animFinished;
	int actionCount;
	/**
	 * Counts hit-image frames in drawEffect; images appear only for values 1 to 7, and nothing
	 * here resets it.
	 */
	int hitFrame;

	PlayerSprite(int x1, int y1, GameCanvas game) {
		this.game = game;
	
		// Horizontal start is fixed at 23 whatever x1 is, and 23 is also the home position the
		// sprite drifts back to.
		x = 23;
		y = y1;
	
		startX = 23;
		startY = y1;
		offsetX = 0;
		advancing = 0;
	}

// ************************************************************

	public final void draw(Graphics graphics, Image[] spriteFrames, int obstacleKind, int effectX, int effectY, int side) {

		tickCount++;

		// Advance to the next animation sequence, looping at the end.
		//*********************************************************************************************
		if (jumpState == 1 || game.roundOver == 1) {
		} else {
			// Cycles frames 1 to 4, so index 0 is never drawn and spriteFrames needs at least 5
			// entries; the cycle holds during a jump or after the round ends.
			frame = frame + 1;
		}
		if (frame > 4)
			frame = 1;


		//***************************************************************************************
		if (game.activeSide == 0 && exiting != true)
		{
			if (side==0) {
				if (jumpState == 0) {
					// The shadow stays at ground level, so it is drawn only when not jumping,
					// while the sprite itself is raised by jumpOffsetY.
					graphics.drawImage(game.shadowImage, x + offsetX - 3, y + 33, Graphics.LEFT | Graphics.TOP);
				}
	
				graphics.drawImage(spriteFrames[frame], x + offsetX, y + jumpOffsetY, Graphics.LEFT | Graphics.TOP);
			}
			if (side==1 && game.hitSequence == 0 && game.explosionActive == 0){
				if (jumpState == 0) {
					graphics.drawImage(game.shadowImage, x + offsetX - 3, y + 33, Graphics.LEFT | Graphics.TOP);
				}
				graphics.drawImage(spriteFrames[frame], x + offsetX, y + jumpOffsetY, Graphics.LEFT | Graphics.TOP);
			}

		} else {
			if (game.activeSide == 0 && exiting == true) {
				// obstacleKind picks the exit effect: 0 gives flames plus partner hit images, 1
				// gives partner fall images with a thrown bomb, and 2 gives a larger flame burst.
				if (obstacleKind == 0) {

					if (side==0){
						drawEffect(graphics, effectX, effectY,side);
					}
					else if (side==1 && animFinished == 0 && game.hitSequence == 0) {
						drawEffect(graphics, effectX, effectY,side);
					}
				} else if (obstacleKind == 1) {
					if (side==0) {
						if (game.partnerOneIndex == 1) {
							graphics.drawImage(game.mushFallImages[2], x + offsetX - 15, y -10, Graphics.LEFT | Graphics.TOP);
						} else if (game.partnerOneIndex == 2) {
							graphics.drawImage(game.osamaFallImages[1], x + offsetX - 15, y + 15, Graphics.LEFT | Graphics.TOP);
							// The bomb moves 10 px right and 3 px down per frame until
							// throwOffsetX reaches 50, then stays put.
							if (throwOffsetX < 50) {
								throwOffsetX = throwOffsetX + 10;
								throwOffsetY = throwOffsetY + 3;
							}
							graphics.drawImage(game.bombImage, game.throwBaseX + offsetX + throwOffsetX, game.throwArcY[game.throwIndex] + throwOffsetY, Graphics.LEFT | Graphics.TOP);
		
						} else if (game.partnerOneIndex == 3) {
							graphics.drawImage(game.kongFallImages[1], x + offsetX - 15, y + 15, Graphics.LEFT | Graphics.TOP);
							if (throwOffsetX < 50) {
								throwOffsetX = throwOffsetX + 10;
								throwOffsetY = throwOffsetY + 3;
							}
							graphics.drawImage(game.bombImage, game.throwBaseX + offsetX + throwOffsetX, game.throwArcY[game.throwIndex] + throwOffsetY, Graphics.LEFT | Graphics.TOP);
						}
	
					} 
					else if (game.hitSequence == 0 && side==1) {
						actionCount++;
						if (game.partnerTwoIndex == 1) {
							graphics.drawImage(game.mushBombImages[1],x+offsetX,y,Graphics.LEFT|Graphics.TOP);
						} else if (game.partnerTwoIndex == 2) {
							graphics.drawImage(game.osamaFallImages[1],x+offsetX-15,y+15,Graphics.LEFT|Graphics.TOP);
				
						} else if (game.partnerTwoIndex == 3) {
				
							graphics.drawImage(game.kongFallImages[1],x+offsetX-10,y+ 15,Graphics.LEFT|Graphics.TOP);
						}
					}
				} else if (obstacleKind == 2) {
					// The burst is placed 70 px left of and 45 px above the effect point, 50 px
					// further left than the flames in drawEffect.
					explosionFrame++;
					if (explosionFrame < 2) {
						graphics.drawImage(game.flameImages[1], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
					} else if (explosionFrame < 4) {
						graphics.drawImage(game.flameImages[2], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
					} else if (explosionFrame < 7) {
						graphics.drawImage(game.flameImages[3], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
					} else if (explosionFrame < 11) {
						graphics.drawImage(game.flameImages[4], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
					}
				}
	
				// The active side's own sprite ends its exit after one frame, while the other
				// slides left 6 px per call. For example, from 23 it moves 17 times to -79 and
				// ends on the next call.
				if (x < -74 || animFinished != 0 || side == 0) {
					animFinished = 1;
					// The flame counter is rewound only for the sliding side, and only once its
					// sequence has finished.
					if (explosionFrame >= 11 && side != 0) {
					 	explosionFrame = 0;
					}
					exiting = false;
				} else x = x - 6;
			}
		}
		//****************************************************************************************************************

		if ((game.activeSide == 1) && (exiting != true)) {
			
			if (side==0) {
				if (jumpState == 0) {
					graphics.drawImage(game.shadowImage, x + offsetX - 3, y + 33, Graphics.LEFT | Graphics.TOP);
				}
		
				graphics.drawImage(spriteFrames[frame], x + offsetX, y + jumpOffsetY, Graphics.LEFT | Graphics.TOP);
			}
			else if (side==1 && game.hitSequence == 0 && game.roundOver == 0 && game.explosionActive == 0){
		
		
				if (jumpState == 0) {
					graphics.drawImage(game.shadowImage, x + offsetX - 3, y + 33, Graphics.LEFT | Graphics.TOP);
				}
				graphics.drawImage(spriteFrames[frame], x + offsetX, y + jumpOffsetY, Graphics.LEFT | Graphics.TOP);
			}
			
		}else {
			// Mirror of the activeSide 0 branch with the sides swapped: side 1 ends at once and
			// side 0 slides out, and the bomb throw now belongs to side 1.
			if (game.activeSide == 1 && exiting == true) {
				if (obstacleKind == 0) {
					if (side==0) {
						if (animFinished == 0)
						drawEffect(graphics, effectX, effectY,side);
					}
					else if (side==1 && game.hitSequence == 0) {
						drawEffect(graphics, effectX, effectY,side);
					}
				} else if (obstacleKind == 1) {
					if (side==0) {
						if (animFinished == 0 && game.partnerOneIndex == 1) {
							graphics.drawImage(game.mushBombImages[1], x + offsetX, y, Graphics.LEFT | Graphics
									.TOP);
						} else if (animFinished == 0 && game.partnerOneIndex == 2) {
							graphics.drawImage(game.osamaFallImages[1], x + offsetX - 15, y +
									15, Graphics.LEFT | Graphics.TOP);
						} else if (animFinished == 0 && game.partnerOneIndex == 3) {
							graphics.drawImage(game.kongFallImages[1], x + offsetX - 10, y
									+ 15, Graphics.LEFT | Graphics.TOP);
						}
					}
					else if (game.hitSequence == 0 && side==1) {
						if (game.partnerTwoIndex == 1) {
							graphics.drawImage(game.mushFallImages[2], x + offsetX - 15, y - 10, Graphics.LEFT | Graphics.TOP);
						} else if (game.partnerTwoIndex == 2) {
							graphics.drawImage(game.osamaFallImages[1], x + offsetX - 15, y + 15, Graphics.LEFT | Graphics.TOP);
							if (throwOffsetX < 50) {
								throwOffsetX = throwOffsetX + 10;
								throwOffsetY = throwOffsetY + 3;
							}
							graphics.drawImage(game.bombImage, game.throwBaseX + offsetX + throwOffsetX, game.throwArcY[game.throwIndex] + throwOffsetY, Graphics.LEFT | Graphics.TOP);
		
						} else if (game.partnerTwoIndex == 3) {
							graphics.drawImage(game.kongFallImages[1], x + offsetX - 15, y + 15, Graphics.LEFT | Graphics.TOP);
							if (throwOffsetX < 50) {
								throwOffsetX = throwOffsetX + 10;
								throwOffsetY = throwOffsetY + 3;
							}
							graphics.drawImage(game.bombImage, game.throwBaseX + offsetX + throwOffsetX, game.throwArcY[game.throwIndex] + throwOffsetY, Graphics.LEFT | Graphics.TOP);
		
						}
		
					}
				} else if (obstacleKind == 2) {
		
					explosionFrame++;
					if (explosionFrame < 2) {
						graphics.drawImage(game.flameImages[1], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
		
					} else if (explosionFrame < 4) {
						graphics.drawImage(game.flameImages[2], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
					} else if (explosionFrame < 7) {
						graphics.drawImage(game.flameImages[3], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
		
					} else if (explosionFrame < 11) {
						graphics.drawImage(game.flameImages[4], effectX - 70, effectY -
								45, Graphics.LEFT | Graphics.TOP);
		
					}
				}
		
				if (x < -74 || animFinished != 0 || side==1) {
					animFinished = 1;
					if (explosionFrame >= 11 && side != 1) {
		
						explosionFrame = 0;
					}
		
					exiting = false;
				} else x = x - 6;
			}
//*********************************************************************************************************************************************


		}
		// A jump lasts 16 frames: the first 8 raise the sprite 6 px each to a 48 px peak and the
		// next 8 lower it back. Each frame also moves it 4 px right while x+offsetX is below
		// screenWidth-20.
		if ((jumpState == 1) && (game.roundOver == 0)) {
			jumpCounter++;
			if ((jumpCounter <= 8)) {
				jumpOffsetY = jumpOffsetY - 6;
				if ((x + offsetX < game.screenWidth-20))
					offsetX = offsetX + 4;
			} else if ((jumpCounter <= 16)) {
				jumpOffsetY = jumpOffsetY + 6;
				if ((x + offsetX < game.screenWidth-20 ))
					offsetX = offsetX + 4;
			}
			if (jumpCounter >= 16) {
				jumpState = 0;
				jumpCounter = 0;
			}
		}
		if ((advancing == 1) && (game.roundOver == 0)) {
	
			// Without a held key the sprite advances 4 px per frame up to screenWidth-30. With
			// keyHeld it advances 5 px toward screenWidth/2-25, and on reaching that point it
			// clears both advancing and keyHeld.
			if ((x + offsetX < game.screenWidth - 30) && (game.keyHeld == 0)) {
				offsetX = offsetX + 4;
			} else if ((x + offsetX < game.screenWidth / 2 - 25) && (game.keyHeld == 1)) {
				offsetX = offsetX + 5;
				if ((x + offsetX >= game.screenWidth / 2 - 25)) {
					advancing = 0;
					game.keyHeld = 0;
				}
			}
	
		} else if ((advancing == 0) && (game.roundOver == 0)) {
	
	
			// Steps back 4 px while right of 23, so it can settle up to 3 px left of it: offsetX
			// 10 goes to 6, 2, then -2 and stops.
			if ((x + offsetX > 23) && (jumpState != 1)) {
				offsetX = offsetX - 4;
			}
		}
	}
	// ************************************************************

	private void drawEffect(Graphics graphics,int effectX,int effectY, int side) {
		
		// Shares explosionFrame with draw(), so flames and hit images advance one step per call;
		// these flames sit 20 px left of and 45 px above the effect point.
		explosionFrame++;
		
		if (explosionFrame<2){
			graphics.drawImage(game.flameImages[1],effectX-20,effectY-45,Graphics.LEFT|Graphics.TOP);
		}
		
		else if (explosionFrame<4){
			graphics.drawImage(game.flameImages[2],effectX-20,effectY-45,Graphics.LEFT|Graphics.TOP);
		}
		else if (explosionFrame<7){
			graphics.drawImage(game.flameImages[3],effectX-20,effectY-45,Graphics.LEFT|Graphics.TOP);
		}
		else if (explosionFrame<11){
			graphics.drawImage(game.flameImages[4],effectX-20,effectY-45,Graphics.LEFT|Graphics.TOP);
		}
						
		// Side 0 uses partnerOneIndex and is lifted an extra 55 px, and side 1 uses
		// partnerTwoIndex. hitFrame indexes rows 1 to 7 of the hit-point tables, which therefore
		// need at least 8 rows.
		if (side==0){
			hitFrame++;
			if (hitFrame<=7){
						
				if (game.partnerOneIndex==1) {
					graphics.drawImage(game.mushHitImages[1],game.hitPointsRight[hitFrame][0]+offsetX,game.hitPointsFront[hitFrame][1]-55-30,Graphics.LEFT|Graphics.TOP);
		
				}else if (game.partnerOneIndex==2) {
					graphics.drawImage(game.osamaFallImages[2],game.hitPointsFront[hitFrame][0]+offsetX,game.hitPointsLeft[hitFrame][1]-55,Graphics.LEFT|Graphics.TOP);
						
				} else if (game.partnerOneIndex==3){
					graphics.drawImage(game.kongFallImages[2],game.hitPointsBack[hitFrame][0]+offsetX,game.hitPointsLeft[hitFrame][1]-55,Graphics.LEFT|Graphics.TOP);
				}
						
					} else if (hitFrame>7)
						return;
			}
			else if (side==1){
				hitFrame++;
				if (hitFrame<=7){
					if (game.partnerTwoIndex==1) {
						graphics.drawImage(game.mushHitImages[1],game.hitPointsRight[hitFrame][0]+offsetX,game.hitPointsFront[hitFrame][1]-30,Graphics.LEFT|Graphics.TOP);
						
					}else if (game.partnerTwoIndex==2) {
						graphics.drawImage(game.osamaFallImages[2],game.hitPointsFront[hitFrame][0]+offsetX,game.hitPointsLeft[hitFrame][1],Graphics.LEFT|Graphics.TOP);
						
					} else if (game.partnerTwoIndex==3){
						graphics.drawImage(game.kongFallImages[2],game.hitPointsBack[hitFrame][0]+offsetX,game.hitPointsLeft[hitFrame][1],Graphics.LEFT|Graphics.TOP);
					}
						
				}
			
			}
					
		}
}
