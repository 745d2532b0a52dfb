import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * One reusable obstacle slot. In state 1 it moves and draws; in state 0 it waits to respawn to the
 * right with a new kind.
 */
public final class Obstacle {
	/*
	 * obs kind 0=crawler 1=barrier 2=gunner
	 */

	private GameCanvas world;

	int x;

	int y;

	int startX;

	int startY;
/*
 * Random spawn distance beyond the right edge
 */
	int offset;

	int frameCount;

	int state;

	int kind;

	int animFrame;

	int phase;

	int spawnCount;

	int hitFlag;

	Obstacle(int x, int y, GameCanvas world) {
		this.world = world;
		this.startX = this.x = x;
		this.startY = this.y = y;
		this.state = 1;
		this.spawnCount = 9;
	}

	public final void updateAndDraw(Graphics g, Random rand, int levelType) {
		this.frameCount++;

		/*
		 * Spawning and movement for level type 0
		 */
		if (levelType == 0) {
			if (this.state == 0) {
				this.spawnCount++;

				// Every third spawn may be a gunner
				if ((this.spawnCount) % 3 == 0) {
					// nextInt() % 3 ranges from -2 to 2, so kind is 0 to 2. The % 2 branch gives
					// only 0 or 1, so gunners appear only on these spawns.
					this.kind = Math.abs((rand.nextInt() % 3));
				} else {
					this.kind = Math.abs((rand.nextInt() % 2));
				}

				// nextInt() % 500 ranges from -499 to 499. After adding 100 and taking abs, offset
				// is 0 to 599, so x lands between 226 and 825.
				this.offset = Math.abs((rand.nextInt() % 500) + 100);

				this.x = (176 + this.offset) + 50; // Plus 50 keeps
				// spawning off screen
				this.state = 1;

				/* for gunners ONLY! */
				this.phase = 0;
				this.animFrame = 0;
				this.hitFlag = 0;
			} else {
				// Gunners move 5 per frame and the others 6. Nothing moves while roundOver is set,
				// and past -100 the slot returns to state 0.
				if (this.x > -100 && world.roundOver == 0) {
					if (this.kind == 2) {
						this.x -= 5;

						/* Gunner starts firing once it is on screen */
						if (this.x < world.screenWidth - 50 && this.animFrame == 0)
							this.phase = 1;
					} else {
						if (this.kind == 1 || this.kind == 0)
							this.x -= 6;
					}
				} else if (this.x <= -100 && world.roundOver == 0) {
					this.state = 0;
				}
			}
			/*
			 * Spawning and movement for level type 1
			 */
		} else {
			if (levelType == 1) {
				// Level type 1 also holds respawns while chaserCrossing is nonzero. Other level
				// types only draw.
				if (this.state == 0 && world.chaserCrossing == 0) {
					this.spawnCount++;

					// Every eighth spawn may be a gunner
					if ((this.spawnCount) % 8 == 0) {
						this.kind = Math.abs((rand.nextInt() % 3));
					} else {
						this.kind = Math.abs((rand.nextInt() % 2));
					}

					this.offset = Math.abs((rand.nextInt() % 500) + 100);

					this.x = (176 + this.offset) + 50; // Plus 50 keeps
					// spawning off screen
					this.state = 1;

					/* for gunners ONLY! */
					this.phase = 0;
					this.animFrame = 0;
					this.hitFlag = 0;
				} else {
					if (this.x > -100 && world.roundOver == 0) {
						if (this.kind == 2) {
							this.x -= 5;

							/* Gunner starts firing once it is on screen */
							if (this.x < world.screenWidth - 50 && this.animFrame == 0)
								this.phase = 1;
						} else {
							if (this.kind == 1 || this.kind == 0)
								this.x -= 6;
						}
					} else if (this.x <= -100 && world.roundOver == 0) {
						this.state = 0;
					}
				}
			}
		}

		/*
		 * First kind of enemies, two-frame crawling animation
		 */
		if (this.kind == 0) {
			if (world.roundOver == 0 && this.hitFlag == 0) {
				// Alternates two frames on frameCount parity. Anchor 20 is TOP | LEFT.
				if (this.frameCount % 2 == 0)
					g
							.drawImage(world.mineImages[1], this.x, this.y,
									20);
				else
					g.drawImage(world.mineImages[2], this.x, this.y, 20);
			} else {
				if (world.roundOver == 1) {
					return;
				}
			}
		} else {

			/* Second type of enemies ONLY barriers, single image */
			if (this.kind == 1) {
				g.drawImage(world.fenceImage, this.x, this.y - 15, 20);
			} else {

				/*
				 * Third type of enemies ONLY gunners using technique of "phases"
				 */
				if (this.kind == 2)
					if (this.phase == 1) {
						/* Play the firing animation */
						this.animFrame++;
						// Counting from 1, frame 1 shows blast 1, frame 2 blast 2, frames 3-4
						// blast 3 and frames 5-6 blast 4. Frames 7-10 show none, and at 11 the
						// gunner goes idle.
						g.drawImage(world.soldierImages[2], this.x, this.y - 35,
								20);
						if (this.animFrame < 2) {
							g.drawImage(world.blastImages[1], this.x - 52,
									this.y - 28, 20);

						} else if (this.animFrame < 3) {
							g.drawImage(world.blastImages[2], this.x - 52,
									this.y - 28, 20);

						} else if (this.animFrame < 5) {
							g.drawImage(world.blastImages[3], this.x - 52,
									this.y - 28, 20);

						} else if (this.animFrame < 7) {
							g.drawImage(world.blastImages[4], this.x - 52,
									this.y - 28, 20);

						}
						if (this.animFrame > 10) {
							this.phase = 0; /*
											 * Reset phase back to the idle
											 * gunner image
											 */
						}
					} else if (this.phase == 0) {
						g.drawImage(world.soldierImages[1], this.x, this.y - 35,
								20);
					}
			}
		}
	}
}
