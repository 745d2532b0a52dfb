/*
 * Runs a side-scrolling tag game on a Canvas where each paint call advances one frame and draws
 * it, branching on paused, gameState, menuState, menuSubState, roundOver and endState. keyPressed
 * leads from help text through choosing two of three characters and an intro into play, where fire
 * passes the bomb between the top partner (side 0) and the bottom one (side 1). During play,
 * partners are tested against their lane's Obstacle, a boat gunner and a crossing chaser, and a
 * hit on the bomb holder ends the round. resetGame restores per-round state while lives remain;
 * after the last life a scorecard adds distance to 50 per pass.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every position, tile width and layout number below assumes the fixed 176x204 screen set in the
 * constructor, so changing screenWidth or screenHeight alone does not rescale the scene.
 */
public final class GameCanvas extends Canvas
{
    /**
     * Owning MIDlet, used to reach the MIDI player, the menu canvas and its images, the display
     * and the top-score form.
     */
    private NuclearTagTeam_M2 midlet;
    /**
     * Index 0 is the top partner (y 86) and index 1 the bottom partner (y 141); the index equals
     * the activeSide value that means that partner holds the bomb.
     */
    private PlayerSprite[] partners = new PlayerSprite[2];
    /**
     * One obstacle per partner lane; opponents[i] is only ever collision-tested against
     * partners[i], and it receives the same side index in updateAndDraw.
     */
    private Obstacle[] opponents = new Obstacle[2];
    /**
     * Shared generator, passed to every obstacle's updateAndDraw and also used for the boat
     * gunner's fire roll.
     */
    private Random random;
    /**
     * Static and created in the constructor, but the drawing code calls BitmapFont2.drawText
     * statically rather than through this reference.
     */
    private static BitmapFont2 textRenderer;

    /** screen width in pixels */
    int screenWidth;
    /** screen height in pixels */
    private int screenHeight;
    /**
     * Toggled by the pound key; while true, paint only stops the music and draws the pause banner,
     * so no frame counters, scroll offsets or positions advance.
     */
    private boolean paused = false;
    /** whether sound is enabled */
    boolean soundEnabled = true;
    /** final accumulated score */
    int finalScore = 0;
    int hasSavedGame = 0;
    /** whether score has been submitted */
    int scoreSubmitted = 0;
    /** frame counter, increments each tick */
    private int frameCount;
    /** paint call counter */
    private int paintCount;
    /** current game state (0=main menu, 1=playing) */
    private int gameState;
    /** menu state (0=help, 1=tag-partner prompts) */
    private int menuState;
    /** sub-menu state for partner selection and intro (0=partners, 1=intro text) */
    private int menuSubState;
    /** partner selection step (0=select first, 1=select second, 2=confirm) */
    private int selectionStep;
    /** background scroll offset A */
    private int bgOffsetA;
    /** background scroll offset B */
    private int bgOffsetB;
    /** platform/building scroll offset */
    private int platformOffset;
    /** water scroll offset */
    private int waterOffset;
    /** sky background X for tile A */
    private int skyXA;
    /** sky background X for tile B */
    private int skyXB;
    /** building layer X tile A */
    private int buildingXA;
    /** building layer X tile B */
    private int buildingXB;
    /** building layer base Y */
    private int buildingY;
    
    /** {x,y} positions of the building tiles in the first strip */
    private int[][] bridgeLeftPos = {
        {0, 71}, {27, 84}, {44, 65}, {124, 11}, {170, 44}, {218, 8}, {289, 64}, {294, 84}, {333, 71}
    };
    
    /** {x,y} positions of the building tiles in the second strip */
    private int[][] bridgeRightPos = {
        {352, 71}, {379, 84}, {396, 65}, {476, 11}, {522, 44}, {570, 8}, {641, 64}, {646, 84}, {685, 71}
    };
    
    /** Initial first strip positions, restored on a new game */
    private int[][] bridgeLeftHome = {
        {0, 71}, {27, 84}, {44, 65}, {124, 11}, {170, 44}, {218, 8}, {289, 64}, {294, 84}, {333, 71}
    };
    
    /** Initial second strip positions, restored on a new game */
    private int[][] bridgeRightHome = {
        {352, 71}, {379, 84}, {396, 65}, {476, 11}, {522, 44}, {570, 8}, {641, 64}, {646, 84}, {685, 71}
    };
    
    /** platform background X tile A */
    private int platformXA;
    /** platform background X tile B */
    private int platformXB;
    /** platform background Y */
    private int platformY;
    /** water layer X tile A */
    private int waterXA;
    /** water layer X tile B */
    private int waterXB;
    /** water layer base Y */
    private int waterY;
    
    /** throw start X position */
    int throwBaseX;
    /** per-step Y offsets for the throw arc */
    int[] throwArcY = { 136, 120, 107, 90, 85, 83 };
    /** current index into the throw arc array */
    int throwIndex;
    /** throw aim animation active flag */
    private int aimActive;
    /** throw aim horizontal offset */
    private int aimOffset;
    /** throw aim step size per frame */
    private int aimStep;
    /** whether a throw aim has been started */
    private boolean aimStarted;
    
    /** Per-frame {x,y} positions of the caught animation (also supplies the y for every character) */
    int[][] hitPointsLeft = {
        {12, 126}, {12, 126}, {2, 116}, {-3, 121}, {6, 128},
        {1, 137}, {-4, 143}, {4, 141}, {-61, 141}, {-61, 141},
        {-61, 141}, {10, 141}, {18, 141}
    };
    
    /** Per-frame {x,y} positions, not used when drawing */
    int[][] hitPointsRight = {
        {12, 100}, {2, 116}, {2, 126}, {-15, 116}, {-30, 128},
        {-51, 137}, {-71, 137}, {-81, 137}, {-61, 141}, {-61, 141},
        {-61, 141}, {10, 141}, {18, 141}
    };
    
    /** Per-frame x positions of the caught animation for the second character */
    int[][] hitPointsFront = {
        {22, 126}, {10, 123}, {-5, 128}, {-18, 136}, {-31, 163},
        {-61, 163}, {-71, 163}, {-81, 163}, {-61, 141}, {-61, 141},
        {-61, 141}, {10, 141}, {18, 141}
    };
    
    /** Per-frame x positions of the caught animation for the third character */
    int[][] hitPointsBack = {
        {22, 126}, {10, 123}, {-5, 128}, {-18, 136}, {-31, 163},
        {-61, 163}, {-71, 163}, {-81, 163}, {-61, 141}, {-61, 141},
        {-61, 141}, {10, 141}, {18, 141}
    };
    
    /** animation frame for hit/blast sequence */
    private int hitFrame;
    /** whether the back partner has been caught by the chaser */
    private boolean chaserCaught;
    /** whether the chaser is crossing the screen */
    int chaserCrossing;
    /** gunner X position */
    private int chaserX;
    /** gunner Y position */
    private int chaserY;
    /** gunner animation frame */
    private int chaserFrame;
    /** hit animation frame */
    private int blastFrame;
    /** blast X offset */
    private int blastOffsetX;
    /** blast Y offset */
    private int blastOffsetY;
    /** whether the boat's gunner has hit */
    private boolean boatHit;
    /** boat X position */
    private int boatX;
    /** boat Y position */
    private int boatY;
    /** whether the boat is on its run */
    private int boatOnRun;
    /** wave animation frame */
    private int waveFrame;
    /** boat movement state (0=moving in, 1=moving back, 2=leaving) */
    private int boatState;
    /** boat gunner shot X position */
    private int boatGunX;
    /** boat gunner Y bullet position */
    private int boatGunY;
    /** random number for boat gunner firing decision */
    private int boatFireRoll;
    /** whether a boat gunner shot is in flight */
    private int boatShotInFlight;
    /** bomb explosion animation frame */
    private int explosionFrame;
    /** shot animation frame */
    private int shotFrame;
    /** which side is currently playing (0=side A, 1=side B) */
    int activeSide;
    /** key held flag */
    int keyHeld;
    /** temporary side index */
    private int sideIndex;
    /** menu bar X 1 */
    private int menuBarX;
    /** menu bar Y 1 */
    private int menuBarY;
    /** menu bar X 2 */
    private int menuBarX2;
    /** menu bar Y 2 */
    private int menuBarY2;
    /** menu bar width 1 */
    private int menuBarWidth;
    /** menu bar height 1 */
    private int menuBarHeight;
    /** menu bar width 2 */
    private int menuBarWidth2;
    /** menu bar height 2 */
    private int menuBarHeight2;
    /** whether menu bars have fully expanded */
    private int menuFinished;
    /** character chosen as first partner (1-3, 0=none) */
    int partnerOneIndex;
    /** character chosen as second partner (1-3, 0=none) */
    int partnerTwoIndex;
    /** intro character animation frame */
    private int introFrame;
    /** intro character X position */
    private int introX;
    /** intro character Y position */
    private int introY;
    /** bomb positions for the intro pass animation */
    private int[][] introBombSlots = {
        {27, 135}, {27, 119}, {35, 103}, {35, 87},
        {35, 79}, {27, 80}, {27, 83}
    };
    /** animation tick counter for intro animations */
    private int animTick;
    /** slot index for bomb placement */
    private int slotIndex;
    /** direction the bomb moves along the slots (1=forward, 0=back) */
    private int slotDirection;
    /** scrolling background image */
    private Image waterBackground;
    /** building background image */
    private Image buildingBackground;
    /** array of 7 building tiles */
    private Image[] buildingImages;
    /** platform tile image */
    private Image platformImage;
    /** water tile image */
    private Image waterImage;
    
    /** shadow image */
    Image shadowImage;
    /** bomb animation frames (indices1-4) */
    Image[] mushBombImages;
    /** mush front animation frames */
    private Image[] mushFrontImages;
    /** mush back animation frames */
    private Image[] mushBackImages;
    /** osama bomb animation frames */
    private Image[] osamaBombImages;
    /** osama front animation frames */
    private Image[] osamaFrontImages;
    /** osama back animation frames */
    private Image[] osamaBackImages;
    /** kong bomb animation frames */
    private Image[] kongBombImages;
    /** kong front animation frames */
    private Image[] kongFrontImages;
    /** kong back animation frames */
    private Image[] kongBackImages;
    /** chaser animation frames (indices1-4) */
    private Image[] bushImages;
    
    /** bomb image */
    Image bombImage;
    /** mine animation frames (indices1-2) */
    Image[] mineImages;
    /** blast animation frames (indices1-4) */
    Image[] blastImages;
    /** hit animation frames (indices1-4) */
    Image[] mushHitImages;
    /** fence image */
    Image fenceImage;
    /** mush fall animation frames */
    Image[] mushFallImages;
    /** osama fall animation frames */
    Image[] osamaFallImages;
    /** kong fall animation frames */
    Image[] kongFallImages;
    /** boat sprite */
    private Image boatImage;
    /** boat gunner sprite */
    private Image boatGunnerImage;
    /** wave animation frames (indices1-2) */
    private Image[] waveImages;
    /** soldier animation frames (indices1-2) */
    Image[] soldierImages;
    /** flame animation frames (indices1-4) */
    Image[] flameImages;
    /** face icons */
    private Image[] faceImages;
    /** scorecard background */
    private Image scorecardImage;
    
    /** round over flag */
    int roundOver;
    /** hit sequence flag */
    int hitSequence;
    /** explosion active flag */
    int explosionActive;
    /** number of passes made */
    private int passCount;
    /** end state (0=life lost, 1=game over, 2=scorecard) */
    private int endState;
    /** lives remaining */
    private int livesLeft;
    /** score ready flag */
    private int scoreReady;
    /** menu cursor index */
    private int cursorIndex;
    /** partner name options */
    private String[] partnerNames;
    /** intro text lines */
    private String[] introLines;
    /** help text lines */
    private String[] helpLines;
    /** end text lines */
    private String[] endLines;
    /** scroll direction (1=up, 2=down, 0=none) */
    private int scrollDirection;
    /** text scroll position */
    private int textScroll;

    /**
     * Starts in gameState 0 with menuState 0, so the first screen is the scrolling help text, and
     * with activeSide 1, so the bottom partner holds the bomb when play begins.
     */
    GameCanvas( NuclearTagTeam_M2 midlet ) {
        // Initialize arrays
        this.partnerNames = new String[]{ "MushaRuffian", "YoMama", "Kim II Kong" };
        this.introLines = new String[]{ "The Tag partners", "have to pass", "a nuclear bomb", "to each other", "without being caught" };
        // Twenty lines at 15 px spacing starting at y 25 reach 325 px, more than screenHeight - 25
        // = 179, which is what turns on scrolling and the arrow hints in the help branch; the
        // trailing empty strings only add scroll length.
        this.helpLines = new String[]{
            "Your average ,", "everyday power hungry", "terrorist despot needs", "a break too what with",
            "the entire ' free '", "world breathing down", "his neck in a constant", "battle of hide & seek .",
            "Its time for the", "' despots of the world '", "to unite and play tag .", "Choose a likeminded ",
            "despotic partner and", "keep your cherished", "nuclear bombs from", "being snatched away",
            "from you .", "", "", ""
        };
        // Shown on the transition screen after a lost life while more than one life remains.
        this.endLines = new String[]{ "Sticks and stones", "make break my bones,", "but Bush will", "never catch me." };
        
        // Frame arrays are one slot larger than the frames loaded because frames are 1-based: slot
        // 0 is never filled and the frame counters that index them restart at 1. buildingImages is
        // the exception and is filled from 0 to 6.
        buildingImages = new Image[7];
        mushBombImages = new Image[5];
        mushFrontImages = new Image[5];
        mushBackImages = new Image[5];
        osamaBombImages = new Image[5];
        osamaFrontImages = new Image[5];
        osamaBackImages = new Image[5];
        kongBombImages = new Image[5];
        kongFrontImages = new Image[5];
        kongBackImages = new Image[5];
        bushImages = new Image[5];
        mineImages = new Image[3];
        blastImages = new Image[5];
        mushHitImages = new Image[5];
        mushFallImages = new Image[3];
        osamaFallImages = new Image[3];
        kongFallImages = new Image[3];
        waveImages = new Image[3];
        soldierImages = new Image[3];
        flameImages = new Image[5];
        faceImages = new Image[4];
        
        this.midlet = midlet;
        // Hard-coded rather than read from the canvas, so the layout is the same on any device.
        this.screenWidth = 176;
        this.screenHeight = 204;
        BitmapFont.loadImages();
        textRenderer = new BitmapFont2();
        this.random = new Random();
        
        // Partners sit 55 px apart vertically at the same x; the throw arc in throwArcY spans
        // roughly that gap.
        for ( int i = 0; i < 2; i++ ) {
            partners[i] = new PlayerSprite( 23, 86 + i * 55, this );
        }
        
        // Obstacles start at (-20, 115) and (230, 175); resetGame puts them back via startX and
        // startY.
        for ( int i = 0; i < 2; i++ ) {
            opponents[i] = new Obstacle( -20 + i * 250, 115 + i * 60, this );
        }
        
        frameCount = 0;
        bgOffsetA = 0;
        bgOffsetB = 0;
        platformOffset = 0;
        waterOffset = 0;
        gameState = 0;
        menuState = 0;
        menuSubState = 0;
        selectionStep = 0;
        skyXA = 0;
        // The second tile of each two-tile layer starts one tile width to the right of the first
        // (176 for sky, platform and water, 352 for buildings) so the two cover the screen end to
        // end.
        skyXB = 176;
        buildingXA = 0;
        buildingXB = 352;
        buildingY = 34;
        platformXA = 0;
        platformXB = 176;
        platformY = 105;
        waterXA = 0;
        waterXB = 176;
        waterY = 140;
        throwBaseX = 39;
        chaserX = 300;
        chaserY = 138;
        chaserFrame = 0;
        blastFrame = 1;
        blastOffsetX = 0;
        blastOffsetY = 0;
        // The boat starts parked off the left edge in state 2 with boatShotInFlight 1 and
        // boatFireRoll 0; in that state the gun never rolls, so nothing fires until the first boat
        // run clears boatShotInFlight.
        boatX = -150;
        boatY = 140;
        boatGunX = boatX + 29;
        boatGunY = 144;
        boatFireRoll = 0;
        boatShotInFlight = 1;
        boatState = 2;
        // With activeSide 1 and throwIndex 0, the bomb starts at throwArcY[0] = 136, the bottom
        // partner's height.
        activeSide = 1;
        // The four transition bars start as zero-sized rectangles at the quarter points (44, 51)
        // and (132, 51) and grow outward from there.
        menuBarX = screenWidth / 4;
        menuBarY = screenHeight / 4;
        menuBarX2 = screenWidth / 4 + screenWidth / 2;
        menuBarY2 = screenHeight / 4;
        menuBarWidth = 0;
        menuBarHeight = 0;
        menuBarWidth2 = 0;
        menuBarHeight2 = 0;
        livesLeft = 3;
        introFrame = 0;
        introX = 3;
        introY = 100;
        // Starting at 26 means the first multiple of 25 reached by the intro's animTick is 50, so
        // the bomb rests for 24 frames before the first direction flip.
        animTick = 26;
        slotIndex = 0;
        slotDirection = 1;
        // Loading stops at the first missing image
        try {
            // Only seven building images exist; the nine strip entries reuse images 1 and 0 for
            // entries 7 and 8.
            for ( int i = 0; i < 7; i++ ) {
                buildingImages[i] = Image.createImage( "/bldg" + i + ".png" );
            }
            waterImage = Image.createImage( "/water.png" );
            this.shadowImage = Image.createImage( "/shado.png" );
            for ( int i = 1; i < 5; i++ ) {
                mushBombImages[i] = Image.createImage( "/mush_bomb" + i + ".png" );
                mushFrontImages[i] = Image.createImage( "/mush_front" + i + ".png" );
                mushBackImages[i] = Image.createImage( "/mush_back" + i + ".png" );
                osamaBombImages[i] = Image.createImage( "/osama_bomb" + i + ".png" );
                osamaFrontImages[i] = Image.createImage( "/osama_front" + i + ".png" );
                osamaBackImages[i] = Image.createImage( "/osama_back" + i + ".png" );
                kongBombImages[i] = Image.createImage( "/kong_bomb" + i + ".png" );
                kongFrontImages[i] = Image.createImage( "/kong_front" + i + ".png" );
                kongBackImages[i] = Image.createImage( "/kong_back" + i + ".png" );
                bushImages[i] = Image.createImage( "/bush" + i + ".png" );
                this.blastImages[i] = Image.createImage( "/blast" + i + ".png" );
                this.mushHitImages[i] = Image.createImage( "/mush_hit" + i + ".png" );
                this.flameImages[i] = Image.createImage( "/flame" + i + ".png" );
            }
            for ( int i = 1; i < 4; i++ ) {
                this.faceImages[i] = Image.createImage( "/face" + i + ".png" );
            }
            for ( int i = 1; i < 3; i++ ) {
                mineImages[i] = Image.createImage( "/mine" + i + ".png" );
                this.mushFallImages[i] = Image.createImage( "/mush_fall" + i + ".png" );
                this.osamaFallImages[i] = Image.createImage( "/osama_fall" + i + ".png" );
                this.kongFallImages[i] = Image.createImage( "/kong_fall" + i + ".png" );
                this.waveImages[i] = Image.createImage( "/wave" + i + ".png" );
                this.soldierImages[i] = Image.createImage( "/soldier" + i + ".png" );
            }
            this.bombImage = Image.createImage( "/bomb.png" );
            this.fenceImage = Image.createImage( "/fence.png" );
            this.boatImage = Image.createImage( "/boat.png" );
            this.boatGunnerImage = Image.createImage( "/boatgunner.png" );
            this.waterBackground = Image.createImage( "/bg.png" );
            this.buildingBackground = Image.createImage( "/bldg_bg.png" );
            this.platformImage = Image.createImage( "/platform.png" );
        } catch ( Exception e ) {
            System.out.println( "Image Not Found :" + e );
        }
    }

    /**
     * Each call is one frame: all movement is a fixed number of pixels per call, so game speed
     * follows the repaint rate. Within play, work happens in a fixed order: scroll and recycle
     * layers, draw background, move boat and bullet, run explosion and aim easing, then per lane
     * update the obstacle, test collisions and draw the partner, then chaser, hit sequence, bomb,
     * HUD and round-over overlay.
     */
    public final void paint( Graphics graphics ) {
        paintCount++;
        if ( !paused && gameState == 1 ) {
            // Main gameplay
            this.frameCount++;
            // start is called on the MIDI player on every frame of a live round, not once; any
            // exception it throws is only logged so a sound failure cannot stop the frame.
            if ( this.midlet.gameCanvas.soundEnabled && roundOver == 0 ) {
                try {
                    this.midlet.midiPlayer.start();
                } catch ( Exception e ) {
                    System.out.println( "exception caught" );
                }
            }
            // Parallax speeds are 2, 4, 6 and 14 px per frame for sky, buildings, platform tiles
            // and water. Freezing them once roundOver is set also freezes the distance score
            // derived from bgOffsetA.
            if ( roundOver == 0 ) {
                bgOffsetA -= 2;
                bgOffsetB -= 4;
                platformOffset -= 6;
                waterOffset -= 14;
            }
            // Recycles sky tiles: once a tile is fully off the left edge it jumps one width past
            // the other. Example: after 89 frames bgOffsetA is -178, skyXA + bgOffsetA = -178 <
            // -176, so skyXA becomes 176 + 176 = 352 and is drawn at 174, just after skyXB at -2.
            // The else-if moves at most one tile per frame.
            if ( skyXA + bgOffsetA < -176 ) {
                skyXA = skyXB + 176;
            } else if ( skyXB + bgOffsetA < -176 ) {
                skyXB = skyXA + 176;
            }
            // Same recycling with 352-wide building tiles. Example: at bgOffsetB = -356 (frame 89)
            // buildingXA becomes 352 + 352 = 704, drawn at 348 beside buildingXB at -4.
            if ( buildingXA + bgOffsetB < -352 ) {
                buildingXA = buildingXB + 352;
            } else if ( buildingXB + bgOffsetB < -352 ) {
                buildingXB = buildingXA + 352;
            }
            // Each of the nine building tiles has a left-strip and a right-strip copy 352 px
            // apart, and each pair is recycled on its own against platformOffset, so the tiles
            // wrap one by one rather than as a block.
            for ( int i = 0; i < 9; i++ ) {
                if ( bridgeLeftPos[i][0] + platformOffset < -352 ) {
                    bridgeLeftPos[i][0] = bridgeRightPos[i][0] + 352;
                } else if ( bridgeRightPos[i][0] + platformOffset < -352 ) {
                    bridgeRightPos[i][0] = bridgeLeftPos[i][0] + 352;
                }
            }
            // Platform and water use the same 176 px recycling as the sky, each at its own offset.
            if ( platformXA + platformOffset < -176 ) {
                platformXA = platformXB + 176;
            } else if ( platformXB + platformOffset < -176 ) {
                platformXB = platformXA + 176;
            }
            if ( waterXA + waterOffset < -176 ) {
                waterXA = waterXB + 176;
            } else if ( waterXB + waterOffset < -176 ) {
                waterXB = waterXA + 176;
            }
            // Draw sky background (2 tiles)
            graphics.drawImage( this.waterBackground, skyXA + bgOffsetA, 0, 20 );
            graphics.drawImage( this.waterBackground, skyXB + bgOffsetA, 0, 20 );
            // Draw building layer (2 tiles)
            graphics.drawImage( this.buildingBackground, buildingXA + bgOffsetB, buildingY, 20 );
            graphics.drawImage( this.buildingBackground, buildingXB + bgOffsetB, buildingY, 20 );
            // Draw platform layers
            graphics.drawImage( this.platformImage, platformXA + platformOffset, platformY, 20 );
            graphics.drawImage( this.platformImage, platformXB + platformOffset, platformY, 20 );
            // Each platform tile position is drawn four times at 44 px steps, so one position
            // covers 176 px, the recycling width used above.
            graphics.drawImage( this.platformImage, platformXA + platformOffset + 44, platformY, 20 );
            graphics.drawImage( this.platformImage, platformXB + platformOffset + 44, platformY, 20 );
            graphics.drawImage( this.platformImage, platformXA + platformOffset + 88, platformY, 20 );
            graphics.drawImage( this.platformImage, platformXB + platformOffset + 88, platformY, 20 );
            graphics.drawImage( this.platformImage, platformXA + platformOffset + 132, platformY, 20 );
            graphics.drawImage( this.platformImage, platformXB + platformOffset + 132, platformY, 20 );
            // Draw water layers
            graphics.drawImage( this.waterImage, waterXA + waterOffset, waterY, 20 );
            graphics.drawImage( this.waterImage, waterXB + waterOffset, waterY, 20 );
            // The water layer repeats the same four-copies-per-position pattern at waterY.
            graphics.drawImage( this.waterImage, waterXA + waterOffset + 44, waterY, 20 );
            graphics.drawImage( this.waterImage, waterXB + waterOffset + 44, waterY, 20 );
            graphics.drawImage( this.waterImage, waterXA + waterOffset + 88, waterY, 20 );
            graphics.drawImage( this.waterImage, waterXB + waterOffset + 88, waterY, 20 );
            graphics.drawImage( this.waterImage, waterXA + waterOffset + 132, waterY, 20 );
            graphics.drawImage( this.waterImage, waterXB + waterOffset + 132, waterY, 20 );
            // Draw building tiles (two strips)
            graphics.drawImage( this.buildingImages[0], bridgeLeftPos[0][0] + platformOffset, bridgeLeftPos[0][1], 20 );
            graphics.drawImage( this.buildingImages[0], bridgeRightPos[0][0] + platformOffset, bridgeRightPos[0][1], 20 );
            graphics.drawImage( this.buildingImages[1], bridgeLeftPos[1][0] + platformOffset, bridgeLeftPos[1][1], 20 );
            graphics.drawImage( this.buildingImages[1], bridgeRightPos[1][0] + platformOffset, bridgeRightPos[1][1], 20 );
            graphics.drawImage( this.buildingImages[2], bridgeLeftPos[2][0] + platformOffset, bridgeLeftPos[2][1], 20 );
            graphics.drawImage( this.buildingImages[2], bridgeRightPos[2][0] + platformOffset, bridgeRightPos[2][1], 20 );
            graphics.drawImage( this.buildingImages[3], bridgeLeftPos[3][0] + platformOffset, bridgeLeftPos[3][1], 20 );
            graphics.drawImage( this.buildingImages[3], bridgeRightPos[3][0] + platformOffset, bridgeRightPos[3][1], 20 );
            graphics.drawImage( this.buildingImages[4], bridgeLeftPos[4][0] + platformOffset, bridgeLeftPos[4][1], 20 );
            graphics.drawImage( this.buildingImages[4], bridgeRightPos[4][0] + platformOffset, bridgeRightPos[4][1], 20 );
            graphics.drawImage( this.buildingImages[5], bridgeLeftPos[5][0] + platformOffset, bridgeLeftPos[5][1], 20 );
            graphics.drawImage( this.buildingImages[5], bridgeRightPos[5][0] + platformOffset, bridgeRightPos[5][1], 20 );
            graphics.drawImage( this.buildingImages[6], bridgeLeftPos[6][0] + platformOffset, bridgeLeftPos[6][1], 20 );
            graphics.drawImage( this.buildingImages[6], bridgeRightPos[6][0] + platformOffset, bridgeRightPos[6][1], 20 );
            // Strip entries 7 and 8 reuse building images 1 and 0 since only seven images are
            // loaded.
            graphics.drawImage( this.buildingImages[1], bridgeLeftPos[7][0] + platformOffset, bridgeLeftPos[7][1], 20 );
            graphics.drawImage( this.buildingImages[1], bridgeRightPos[7][0] + platformOffset, bridgeRightPos[7][1], 20 );
            graphics.drawImage( this.buildingImages[0], bridgeLeftPos[8][0] + platformOffset, bridgeLeftPos[8][1], 20 );
            graphics.drawImage( this.buildingImages[0], bridgeRightPos[8][0] + platformOffset, bridgeRightPos[8][1], 20 );
            // A boat run can start only on frames that are multiples of 1000 and only when no run
            // is in progress; the run starts off the right edge at x 300 and rearms the gun by
            // clearing boatShotInFlight.
            if ( this.frameCount % 1000 == 0 && boatOnRun == 0 ) {
                boatX = 300;
                boatY = 140;
                boatState = 0;
                boatGunX = boatX + 29;
                boatGunY = 144;
                boatShotInFlight = 0;
                boatOnRun = 1;
            }
            // waveFrame cycles 1 to 6; frames 1 to 3 draw wave image 1 and 4 to 6 draw wave image
            // 2, so each image shows for three frames.
            waveFrame++;
            if ( waveFrame > 6 ) {
                waveFrame = 1;
            }
            // Boat path at 2 px per frame: state 0 sails left from 300 until x is -15 or less,
            // state 1 sails back right to 150, state 2 sails left until it passes -176 and then
            // clears boatOnRun so a new run can be triggered.
            if ( boatState == 0 ) {
                if ( boatX > -15 ) {
                    boatX -= 2;
                } else {
                    boatState = 1;
                }
            } else if ( boatState == 1 ) {
                if ( boatX < 150 ) {
                    boatX += 2;
                } else {
                    boatState = 2;
                }
            } else if ( boatState == 2 ) {
                if ( boatX > -screenWidth ) {
                    boatX -= 2;
                } else {
                    // While the boat sits parked past the left edge in state 2 this branch runs
                    // every frame, keeping boatOnRun at 0 between runs.
                    boatOnRun = 0;
                }
            }
            graphics.drawImage( this.boatImage, boatX, boatY, 20 );
            if ( waveFrame < 4 ) {
                graphics.drawImage( this.waveImages[1], boatX - 25, boatY + 12, 20 );
            } else if ( waveFrame <= 6 ) {
                graphics.drawImage( this.waveImages[2], boatX - 25, boatY + 12, 20 );
            }
            // shotFrame counts frames since the last shot ended; for the first eight frames of a
            // shot the gunner sprite is drawn 2 px lower than otherwise.
            shotFrame++;
            if ( boatShotInFlight == 1 && shotFrame < 9 ) {
                graphics.drawImage( this.boatGunnerImage, boatX + 21, boatY - 10, 20 );
            } else {
                graphics.drawImage( this.boatGunnerImage, boatX + 21, boatY - 12, 20 );
            }
            if ( boatShotInFlight == 0 ) {
                // Math.abs of nextInt() % 3 gives 0, 1 or 2; only 1 fires, so while idle about one
                // frame in three starts a shot. The roll is taken only when no shot is in flight,
                // so a value of 1 holds for the whole flight.
                boatFireRoll = Math.abs( this.random.nextInt() % 3 );
            }
            // The bullet falls 8 px per frame from y 144: 152, 160 up to 224, then 232 on the
            // eleventh step; on the next frame 232 is not below 230, so the shot ends, the bullet
            // returns to 144 and shotFrame restarts at 0.
            if ( boatFireRoll == 1 ) {
                boatShotInFlight = 1;
                if ( boatGunY < 230 ) {
                    boatGunY += 8;
                } else {
                    boatShotInFlight = 0;
                    shotFrame = 0;
                    boatGunY = 144;
                }
            }
            // The bullet's x follows the boat's gun (boatX + 29) only while idle; once fired it
            // keeps the x it left with while the boat moves on.
            if ( boatShotInFlight == 0 ) {
                boatGunX = boatX + 29;
            }
            graphics.setColor( 150, 0, 0 );
            if ( boatShotInFlight == 1 ) {
                graphics.fillRect( boatGunX, boatGunY, 2, 7 );
            }
            // Blast timing by explosionFrame: image 1 for frame 1, image 2 for frames 2 to 3,
            // image 3 for 4 to 6, image 4 for 7 to 10, all drawn 20 px left of the bottom partner;
            // at frame 11 the explosion is cleared.
            if ( explosionActive == 1 ) {
                explosionFrame++;
                if ( explosionFrame < 2 ) {
                    graphics.drawImage( this.blastImages[1], partners[1].x + partners[1].offsetX - 20, partners[1].y + partners[1].jumpOffsetY, 20 );
                } else if ( explosionFrame < 4 ) {
                    graphics.drawImage( this.blastImages[2], partners[1].x + partners[1].offsetX - 20, partners[1].y + partners[1].jumpOffsetY, 20 );
                } else if ( explosionFrame < 7 ) {
                    graphics.drawImage( this.blastImages[3], partners[1].x + partners[1].offsetX - 20, partners[1].y + partners[1].jumpOffsetY, 20 );
                } else if ( explosionFrame < 11 ) {
                    graphics.drawImage( this.blastImages[4], partners[1].x + partners[1].offsetX - 20, partners[1].y + partners[1].jumpOffsetY, 20 );
                }
                if ( explosionFrame >= 11 ) {
                    // The explosion itself ends the round only if the bottom partner still holds
                    // the bomb; a boat hit while the top partner is active plays the blast without
                    // ending the round.
                    if ( explosionActive == 1 && activeSide == 1 ) {
                        roundOver = 1;
                    }
                    explosionActive = 0;
                    boatHit = false;
                    explosionFrame = 0;
                }
            }
            // Eases the bomb toward x 70 after a pass, in steps fixed when the easing starts.
            // Example: bomb x 100 gives aimStep (100 - 70) / 5 = 6, so x goes 94, 88, 82, 76, 70
            // and stops on reaching 70. A step of 0, meaning fewer than 5 px to go, ends the
            // easing at once.
            if ( aimActive == 1 && roundOver == 0 ) {
                if ( ( throwBaseX + aimOffset ) >= 70 && ( throwBaseX + aimOffset ) < 163 ) {
                    if ( !aimStarted ) {
                        aimStep = ( ( throwBaseX + aimOffset ) - 70 ) / 5;
                        aimStarted = true;
                    }
                    if ( aimStep == 0 ) {
                        aimActive = 0;
                        aimStarted = false;
                    }
                    aimOffset -= aimStep;
                    if ( ( throwBaseX + aimOffset ) <= 70 ) {
                        aimActive = 0;
                        aimStarted = false;
                    }
                } else if ( ( throwBaseX + aimOffset ) >= 39 && ( throwBaseX + aimOffset ) < 70 ) {
                    if ( !aimStarted ) {
                        aimStep = ( 70 - ( throwBaseX + aimOffset ) ) / 5;
                        aimStarted = true;
                    }
                    if ( aimStep == 0 ) {
                        aimActive = 0;
                        aimStarted = false;
                    }
                    aimOffset += aimStep;
                    if ( ( throwBaseX + aimOffset ) >= 70 ) {
                        aimActive = 0;
                        aimStarted = false;
                    }
                } else {
                    aimActive = 0;
                    aimStarted = false;
                }
            } else {
                // Outside easing the bomb's x follows the active partner's offsetX, so easing
                // always begins from where that partner stood when fire was pressed.
                aimOffset = partners[activeSide].offsetX;
            }
            // throwIndex steps once per frame toward 5 when the top partner is active and toward 0
            // when the bottom one is, so a pass takes five frames and moves the bomb's y through
            // throwArcY from 136 up to 83 or back down.
            if ( throwIndex < 5 && activeSide == 0 ) {
                throwIndex++;
            } else if ( throwIndex > 0 && activeSide == 1 ) {
                throwIndex--;
            }
            for ( int i = 0; i < 2; i++ ) {
                // Picks the lane's image set from the chosen character; the bomb-holding set is
                // used only once throwIndex has reached the receiving end (5 for the top lane, 0
                // for the bottom), so a partner shows the bomb only after the pass lands.
                Image[] images = new Image[5];
                if ( i == 0 ) {
                    this.sideIndex = 0;
                    if ( partnerOneIndex == 1 ) {
                        if ( activeSide == 0 && throwIndex == 5 ) {
                            images = mushBombImages;
                        } else {
                            images = mushFrontImages;
                        }
                    } else if ( partnerOneIndex == 2 ) {
                        if ( activeSide == 0 && throwIndex == 5 ) {
                            images = osamaBombImages;
                        } else {
                            images = osamaFrontImages;
                        }
                    } else if ( partnerOneIndex == 3 ) {
                        if ( activeSide == 0 && throwIndex == 5 ) {
                            images = kongBombImages;
                        } else {
                            images = kongFrontImages;
                        }
                    }
                } else if ( i == 1 ) {
                    this.sideIndex = 1;
                    if ( partnerTwoIndex == 1 ) {
                        if ( activeSide == 1 && throwIndex == 0 ) {
                            images = mushBombImages;
                        } else {
                            images = mushBackImages;
                        }
                    } else if ( partnerTwoIndex == 2 ) {
                        if ( activeSide == 1 && throwIndex == 0 ) {
                            images = osamaBombImages;
                        } else {
                            images = osamaBackImages;
                        }
                    } else if ( partnerTwoIndex == 3 ) {
                        if ( activeSide == 1 && throwIndex == 0 ) {
                            images = kongBombImages;
                        } else {
                            images = kongBackImages;
                        }
                    }
                }
                // The obstacle moves and draws before the collision test, so the test uses this
                // frame's obstacle position.
                opponents[i].updateAndDraw( graphics, this.random, this.sideIndex );
                if ( !partners[i].exiting ) {
                    // The partner's box is fixed at 5 px right and 10 px below its drawn position,
                    // 15 wide and 30 tall, shifted by offsetX and jumpOffsetY. The obstacle box
                    // depends on kind, and for kind 2 also on phase; phase 1 uses a box reaching
                    // 55 px left of the obstacle's x.
                    if ( opponents[i].kind == 0 ) {
                        partners[i].exiting = collides( partners[i].x + partners[i].offsetX + 5, partners[i].y + partners[i].jumpOffsetY + 10, 15, 30, opponents[i].x, opponents[i].y, 15, 10 );
                    } else if ( opponents[i].kind == 1 ) {
                        partners[i].exiting = collides( partners[i].x + partners[i].offsetX + 5, partners[i].y + partners[i].jumpOffsetY + 10, 15, 30, opponents[i].x + 5, opponents[i].y - 10, 18, 20 );
                    } else if ( opponents[i].kind == 2 ) {
                        if ( opponents[i].phase == 0 ) {
                            partners[i].exiting = collides( partners[i].x + partners[i].offsetX + 5, partners[i].y + partners[i].jumpOffsetY + 10, 15, 30, opponents[i].x + 15, opponents[i].y - 25, 18, 25 );
                        } else if ( opponents[i].phase == 1 ) {
                            partners[i].exiting = collides( partners[i].x + partners[i].offsetX + 5, partners[i].y + partners[i].jumpOffsetY + 10, 15, 30, opponents[i].x - 55, opponents[i].y - 28, 55, 20 );
                        }
                    }
                    // Both partners are checked on each lane pass. A hit on the partner holding
                    // the bomb ends the round; a hit on the other partner against a kind 0
                    // obstacle only sets that obstacle's hitFlag.
                    if ( partners[0].exiting && activeSide == 0 ) {
                        roundOver = 1;
                    } else if ( partners[1].exiting && activeSide == 1 ) {
                        roundOver = 1;
                    }
                    if ( partners[0].exiting && activeSide == 1 && opponents[0].kind == 0 ) {
                        opponents[0].hitFlag = 1;
                    } else if ( partners[1].exiting && activeSide == 0 && opponents[1].kind == 0 ) {
                        opponents[1].hitFlag = 1;
                    }
                }
                if ( !chaserCaught ) {
                    // Only the bottom partner can be caught by the chaser. The test runs on both
                    // lane passes but stops once chaserCaught is set, and stays off until the hit
                    // sequence clears it. Example: partner box at (28, 151) and chaser at (30,
                    // 138) with height 30 meet because the chaser's bottom-left corner (30, 168)
                    // is inside.
                    chaserCaught = collides( partners[1].x + partners[1].offsetX + 5, partners[1].y + partners[1].jumpOffsetY + 10, 15, 30, chaserX, chaserY, 15, 30 );
                    if ( chaserCaught ) {
                        hitSequence = 1;
                    }
                }
                if ( !boatHit ) {
                    // The bullet is tested against a 20 px tall partner box rather than 30;
                    // boatHit stays set until the explosion finishes, so one shot cannot trigger
                    // two explosions.
                    boatHit = collides( partners[1].x + partners[1].offsetX + 5, partners[1].y + partners[1].jumpOffsetY + 10, 15, 20, boatGunX, boatGunY, 2, 7 );
                    if ( boatHit ) {
                        explosionActive = 1;
                        if ( activeSide == 1 ) {
                            roundOver = 1;
                        }
                    }
                }
                // Drawing comes after the collision test so a partner that was just hit is drawn
                // with exiting already set.
                partners[i].draw( graphics, images, opponents[i].kind, opponents[i].x, opponents[i].y, this.sideIndex );
                // After a partner's knock-back animation finishes, it walks right 10 px per frame;
                // overshooting 23 snaps it back and rearms the lane. Example: from x -20 it goes
                // -10, 0, 10, 20, 30, and 30 triggers the snap to 23, clearing animFinished, the
                // obstacle's state and hitFrame.
                if ( partners[i].x < 23 && partners[i].animFinished == 1 ) {
                    partners[i].x += 10;
                } else if ( partners[i].x > 23 ) {
                    partners[i].animFinished = 0;
                    partners[i].x = 23;
                    opponents[i].state = 0;
                    partners[i].hitFrame = 0;
                }
            }
            // A chaser crossing starts only on multiples of 200 frames, with no crossing or boat
            // run active and the bottom lane's obstacle in state 1 and roughly on screen. It then
            // moves 5 px per frame from 300 until it passes -100 (81 frames), after which crossing
            // ends.
            if ( chaserCrossing == 0 && boatOnRun == 0 && opponents[1].state == 1 && opponents[1].x > -100 && opponents[1].x < screenWidth + 50 && this.frameCount % 200 == 0 ) {
                chaserX = 300;
                chaserCrossing = 1;
            } else if ( chaserX >= -100 && chaserCrossing == 1 ) {
                chaserX -= 5;
            } else if ( chaserX <= -100 && chaserCrossing == 1 ) {
                chaserCrossing = 0;
            }
            // chaserFrame cycles 1 to 4 and is incremented before drawing, so the empty slot 0 of
            // bushImages is never drawn; the same counter also animates the caught partner in
            // frames 8 to 12 of the hit sequence.
            if ( chaserFrame >= 4 ) {
                chaserFrame = 1;
            } else {
                chaserFrame++;
            }
            graphics.drawImage( this.bushImages[chaserFrame], chaserX, chaserY, 20 );
            // The hit sequence runs for 12 frames after the chaser catches the bottom partner;
            // hitFrame is incremented before use, so entries 1 to 12 of the hit point tables are
            // read and entry 0 never is.
            if ( hitSequence == 1 ) {
                try {
                    hitFrame++;
                    // Frames 1 to 7 draw the caught character along the hit point tables, taking y
                    // from hitPointsLeft. For the first character x also comes from hitPointsLeft,
                    // while the other two take x from hitPointsFront or hitPointsBack plus
                    // partners[1].offsetX.
                    if ( hitFrame <= 7 ) {
                        if ( partnerTwoIndex == 1 ) {
                            graphics.drawImage( this.mushHitImages[blastFrame], hitPointsLeft[hitFrame][0], hitPointsLeft[hitFrame][1], 20 );
                        } else if ( partnerTwoIndex == 2 ) {
                            graphics.drawImage( this.osamaFallImages[2], hitPointsFront[hitFrame][0] + partners[1].offsetX, hitPointsLeft[hitFrame][1], 20 );
                        } else if ( partnerTwoIndex == 3 ) {
                            graphics.drawImage( this.kongFallImages[2], hitPointsBack[hitFrame][0] + partners[1].offsetX, hitPointsLeft[hitFrame][1], 20 );
                        }
                    } else if ( hitFrame <= 12 && activeSide == 0 ) {
                        if ( partnerTwoIndex == 1 ) {
                            graphics.drawImage( this.mushBackImages[chaserFrame], hitPointsLeft[hitFrame][0], hitPointsLeft[hitFrame][1], 20 );
                        } else if ( partnerTwoIndex == 2 ) {
                            graphics.drawImage( this.osamaBackImages[chaserFrame], hitPointsFront[hitFrame][0] + partners[1].offsetX, hitPointsLeft[hitFrame][1], 20 );
                        } else if ( partnerTwoIndex == 3 ) {
                            graphics.drawImage( this.kongBackImages[chaserFrame], hitPointsBack[hitFrame][0] + partners[1].offsetX, hitPointsLeft[hitFrame][1], 20 );
                        }
                    }
                    // The dropped bomb drifts 5 px right and down per frame until the offset
                    // reaches 25, after five frames, and is drawn only if the bottom partner was
                    // holding it.
                    if ( blastOffsetX < 25 ) {
                        blastOffsetX += 5;
                        blastOffsetY += 5;
                    }
                    if ( activeSide == 1 ) {
                        graphics.drawImage( this.bombImage, throwBaseX + partners[1].offsetX + blastOffsetX, throwArcY[throwIndex] + blastOffsetY, 20 );
                    }
                    // blastFrame, which picks the first character's hit image, advances on even
                    // frame counts and stops at 4.
                    if ( this.frameCount % 2 == 0 && blastFrame < 4 ) {
                        blastFrame++;
                    }
                    // After frame 12 the sequence resets; if the bottom partner held the bomb the
                    // round ends, otherwise chaserCaught is cleared so the chaser can catch again.
                    if ( hitFrame >= 12 ) {
                        System.out.println( "hit_cnt!!!!!!!!!!!!!!!==>" + hitFrame );
                        hitFrame = 0;
                        blastFrame = 1;
                        if ( hitSequence == 1 && activeSide == 1 ) {
                            roundOver = 1;
                            hitSequence = 0;
                        } else {
                            hitSequence = 0;
                            chaserCaught = false;
                        }
                    }
                } catch ( Exception e ) {
                    System.out.println( "1111111111111111 " + e );
                }
            }
            // The bomb is drawn at the active partner's arc position plus its jump offset, 1 px
            // lower every fourth frame. It is hidden once that partner is hit or the round is
            // over, and for the bottom partner also during a hit sequence, when the drifting bomb
            // is drawn instead.
            if ( activeSide == 0 && !partners[0].exiting && roundOver == 0 ) {
                if ( this.frameCount % 4 == 0 ) {
                    graphics.drawImage( this.bombImage, throwBaseX + aimOffset, throwArcY[throwIndex] + 1 + partners[activeSide].jumpOffsetY, 20 );
                } else {
                    graphics.drawImage( this.bombImage, throwBaseX + aimOffset, throwArcY[throwIndex] + partners[activeSide].jumpOffsetY, 20 );
                }
            }
            if ( activeSide == 1 && !partners[1].exiting && roundOver == 0 && hitSequence == 0 ) {
                if ( this.frameCount % 4 == 0 ) {
                    graphics.drawImage( this.bombImage, throwBaseX + aimOffset, throwArcY[throwIndex] + 1 + partners[activeSide].jumpOffsetY, 20 );
                } else {
                    graphics.drawImage( this.bombImage, throwBaseX + aimOffset, throwArcY[throwIndex] + partners[activeSide].jumpOffsetY, 20 );
                }
            }
            // One bomb icon per life, 20 px apart from the left edge. Example: three lives draw
            // icons at x 40, 20 and 0.
            for ( int i = this.livesLeft; i > 0; i-- ) {
                graphics.drawImage( this.bombImage, i * 20 - 20, 3, 20 );
            }
            // The on-screen score is the distance: bgOffsetA falls 2 px per frame, so dividing its
            // negation by 6 gives one point per three frames. Example: after 300 frames bgOffsetA
            // is -600 and the score shows 100.
            BitmapFont2.drawText( graphics, "" + ( -bgOffsetA / 6 ), screenWidth / 2 + 40, 4, 20 );
            // Round-lost transition: four black bars grow from the quarter points by 20 px per
            // frame, moving 10 px up-left so they grow around their centres, until the height
            // reaches 153 (screenHeight - screenHeight / 4), then shrink back at the same rate.
            if ( roundOver == 1 && endState == 0 ) {
                try {
                    this.midlet.midiPlayer.stop();
                } catch ( Exception e ) {
                    System.out.println( "Exception in Playing Intro Sound " + e );
                }
                graphics.setColor( 255, 0, 0 );
                // Example: heights go 20, 40 up to 160 over eight frames; 160 is at least 153, so
                // menuFinished is set and the next frames shrink the bars 160, 140 down to 0 and
                // finally -20, after which neither branch runs.
                if ( menuBarHeight <= screenHeight - screenHeight / 4 && menuFinished == 0 ) {
                    menuBarX -= 10;
                    menuBarY -= 10;
                    menuBarWidth += 20;
                    menuBarHeight += 20;
                    menuBarX2 -= 10;
                    menuBarY2 -= 10;
                    menuBarWidth2 += 20;
                    menuBarHeight2 += 20;
                    if ( menuBarHeight >= screenHeight - screenHeight / 4 ) {
                        menuFinished = 1;
                    }
                } else if ( menuBarHeight >= 0 && menuFinished == 1 ) {
                    menuBarX += 10;
                    menuBarY += 10;
                    menuBarWidth -= 20;
                    menuBarHeight -= 20;
                    menuBarX2 += 10;
                    menuBarY2 += 10;
                    menuBarWidth2 -= 20;
                    menuBarHeight2 -= 20;
                }
                // On the last life, once the bars have fully closed the scorecard screen (endState
                // 2) takes over and scoreReady lets the fire key submit the score.
                if ( livesLeft == 1 && menuFinished == 1 && menuBarHeight <= 0 ) {
                    endState = 2;
                    scoreReady = 1;
                }
                // With lives remaining, once the bars have finished growing, the menu background
                // and end text replace the scene; the bars are still drawn on top, and the fire
                // key starts the next life.
                if ( menuFinished == 1 && livesLeft != 1 ) {
                    textScroll = 0;
                    graphics.drawImage( this.midlet.menuCanvas.menuBackground, 0, 0, 20 );
                    int textX = screenWidth / 2;
                    for ( int k = 0; k < endLines.length; k++ ) {
                        BitmapFont.drawText( graphics, endLines[k], textX, 10 + k * 18 + textScroll, 0, 0, BitmapFont.greenFontImage );
                    }
                    graphics.setClip( 0, 0, screenWidth, screenHeight );
                }
                // Each bar is drawn twice, once at its own y and once half a screen lower, giving
                // two columns of two rectangles.
                graphics.setColor( 0, 0, 0 );
                graphics.fillRect( menuBarX, menuBarY, menuBarWidth, menuBarHeight );
                graphics.fillRect( menuBarX, menuBarY + screenHeight / 2, menuBarWidth, menuBarHeight );
                graphics.fillRect( menuBarX2, menuBarY2, menuBarWidth2, menuBarHeight2 );
                graphics.fillRect( menuBarX2, menuBarY2 + screenHeight / 2, menuBarWidth2, menuBarHeight2 );
                graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ) );
                graphics.setColor( 255, 255, 255 );
            } else if ( roundOver == 1 && endState == 1 ) {
                try {
                    this.midlet.midiPlayer.stop();
                } catch ( Exception e ) {
                    System.out.println( "Exception in Playing Intro Sound " + e );
                }
                graphics.drawImage( this.midlet.menuCanvas.menuBackground, 0, 0, 20 );
                graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM ) );
                graphics.setColor( 94, 0, 118 );
                graphics.drawString( "Game Over", screenWidth / 2, screenHeight / 2 - 40, 17 );
                graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
                graphics.drawString( "Press Fire", screenWidth / 2, screenHeight / 2 + 40, 17 );
            } else if ( roundOver == 1 && endState == 2 ) {
                try {
                    this.midlet.midiPlayer.stop();
                } catch ( Exception e ) {
                    System.out.println( "Exception in Playing Intro Sound " + e );
                }
                // The scorecard image and, if needed, the menu background are loaded on first use;
                // load failures are ignored.
                try {
                    if ( scorecardImage == null ) {
                        scorecardImage = Image.createImage( "/scorecard.png" );
                    }
                } catch ( Exception e ) {
                }
                try {
                    if ( this.midlet.menuCanvas.menuBackground == null ) {
                        this.midlet.menuCanvas.menuBackground = Image.createImage( "/menu.png" );
                    }
                } catch ( Exception e ) {
                }
                graphics.drawImage( this.midlet.menuCanvas.menuBackground, 0, 0, 20 );
                graphics.drawImage( scorecardImage, 3, 44, 20 );
                // Scorecard rows: distance, passCount times 50, and their sum. Example: bgOffsetA
                // -600 and 4 passes show 100, 200 and 300, the same formula keyPressed stores in
                // finalScore.
                BitmapFont2.drawText( graphics, "" + ( -bgOffsetA / 6 ), screenWidth / 2 + 15, 78, 0 );
                BitmapFont2.drawText( graphics, "" + ( passCount * 50 ), screenWidth / 2 + 15, 93, 0 );
                BitmapFont2.drawText( graphics, "" + ( ( passCount * 50 ) + ( -bgOffsetA / 6 ) ), screenWidth / 2 + 15, 113, 0 );
            }
        } else if ( !paused && gameState == 0 ) {
            // Menu state
            if ( menuState == 0 ) {
                int i = screenWidth / 2;
                try {
                    if ( this.midlet.menuCanvas.menuBackground == null ) {
                        this.midlet.menuCanvas.menuBackground = Image.createImage( "/menu.png" );
                    }
                } catch ( Exception e ) {
                }
                graphics.drawImage( this.midlet.menuCanvas.menuBackground, 0, 0, 20 );
                for ( int k = 0; k < helpLines.length; k++ ) {
                    // Help lines are placed at y 25 + 15k plus textScroll and drawn only strictly
                    // between y 15 and 130, so lines scrolled outside that band disappear.
                    if ( ( 25 + k * 15 + textScroll ) < 130 && ( 25 + k * 15 + textScroll ) > 15 ) {
                        BitmapFont.drawText( graphics, helpLines[k], i, 25 + k * 15 + textScroll, 0, 0, BitmapFont.greenFontImage );
                    }
                }
                graphics.setClip( 0, 0, screenWidth, screenHeight );
                // Scrolling moves 5 px per frame while a key is held: up stops at textScroll 0,
                // down stops once the text bottom, 325 + textScroll, is no longer below... above
                // 179, which first happens at textScroll -150.
                if ( ( 25 + helpLines.length * 15 ) > screenHeight - 25 ) {
                    if ( scrollDirection == 1 ) {
                        if ( textScroll < 0 ) {
                            textScroll += 5;
                        }
                    } else if ( scrollDirection == 2 && ( 25 + helpLines.length * 15 + textScroll ) > screenHeight - 25 ) {
                        textScroll -= 5;
                    }
                }
                // Each arrow shows only while there is more text in its direction and is skipped
                // on every eighth paint, which makes it blink.
                if ( ( 25 + helpLines.length * 15 ) > screenHeight - 25 ) {
                    if ( textScroll < 0 && paintCount % 8 != 0 ) {
                        graphics.drawImage( this.midlet.menuCanvas.arrowUpImage, screenWidth / 2, 5, 17 );
                    }
                    if ( ( 25 + helpLines.length * 15 + textScroll ) > screenHeight - 25 && paintCount % 8 != 0 ) {
                        graphics.drawImage( this.midlet.menuCanvas.arrowDownImage, screenWidth / 2, screenHeight - 63, 33 );
                    }
                }
            } else if ( menuState == 1 ) {
                // Partner selection screen: rows sit 30 px apart from y 30, each with a face and a
                // white bar; chosen rows are overpainted yellow and the names are drawn last so
                // they stay on top of the bars.
                if ( menuSubState == 0 ) {
                    try {
                        if ( this.midlet.menuCanvas.menuBackground == null ) {
                            this.midlet.menuCanvas.menuBackground = Image.createImage( "/menu.png" );
                        }
                    } catch ( Exception e ) {
                    }
                    graphics.drawImage( this.midlet.menuCanvas.menuBackground, 0, 0, 20 );
                    graphics.drawImage( this.midlet.menuCanvas.selectedButtonImage, 8, 5, 20 );
                    graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
                    graphics.setColor( 94, 0, 118 );
                    BitmapFont.drawText( graphics, "Choose Tag Partner", screenWidth / 2, 10, 0, 0, BitmapFont.pinkFontImage );
                    graphics.setClip( 0, 0, screenWidth, screenHeight );
                    for ( int k = 0; k < partnerNames.length; k++ ) {
                        if ( k == cursorIndex ) {
                            graphics.setColor( 255, 225, 0 );
                            // The cursor's highlight is drawn only on every third paint, so it
                            // blinks, and it stops once both partners are chosen (selectionStep
                            // 2).
                            if ( paintCount % 3 == 0 && selectionStep < 2 ) {
                                graphics.fillRoundRect( 18, 30 + k * 30 - 2 + 4, screenWidth - 6 - 30, 21, 15, 15 );
                            }
                        }
                        graphics.setColor( 255, 255, 255 );
                        graphics.fillRoundRect( 20, 30 + k * 30 + 4, screenWidth - 10 - 30, 17, 15, 15 );
                        graphics.drawImage( this.faceImages[k + 1], 10, 30 + k * 30, 20 );
                        // Chosen rows are repainted yellow on every pass of the row loop, so a
                        // chosen row stays yellow even after later white bars are drawn.
                        if ( selectionStep > 0 ) {
                            graphics.setColor( 255, 255, 0 );
                            graphics.fillRoundRect( 20, 30 + ( partnerOneIndex - 1 ) * 30 + 4, screenWidth - 10 - 30, 17, 15, 15 );
                            graphics.setColor( 255, 255, 0 );
                            graphics.fillRoundRect( 21, 30 + ( partnerOneIndex - 1 ) * 30 + 1 + 4, screenWidth - 10 - 2 - 30, 15, 15, 15 );
                            graphics.drawImage( this.faceImages[( partnerOneIndex - 1 ) + 1], 10, 30 + ( partnerOneIndex - 1 ) * 30, 20 );
                        }
                        if ( selectionStep > 1 ) {
                            graphics.setColor( 255, 255, 0 );
                            graphics.fillRoundRect( 20, 30 + ( partnerTwoIndex - 1 ) * 30 + 4, screenWidth - 10 - 30, 17, 15, 15 );
                            graphics.setColor( 255, 255, 0 );
                            graphics.fillRoundRect( 21, 30 + ( partnerTwoIndex - 1 ) * 30 + 1 + 4, screenWidth - 10 - 2 - 30, 15, 15, 15 );
                            graphics.drawImage( this.faceImages[( partnerTwoIndex - 1 ) + 1], 10, 30 + ( partnerTwoIndex - 1 ) * 30, 20 );
                        }
                    }
                    for ( int k = 0; k < partnerNames.length; k++ ) {
                        graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
                        graphics.setColor( 255, 255, 255 );
                        BitmapFont2.drawText( graphics, partnerNames[k], screenWidth / 2 + 2, 30 + k * 30 + 8, 20 );
                    }
                    graphics.setClip( 0, 0, screenWidth, screenHeight );
                    graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
                    graphics.setColor( 255, 255, 255 );
                    graphics.fillRect( 48, screenHeight - 70 - 18 + 2, 79, 16 );
                    BitmapFont.drawText( graphics, "Tag Partner", screenWidth / 2 - 1, screenHeight - 83 + 2, 0, 0, BitmapFont.pinkFontImage );
                    graphics.setClip( 0, 0, screenWidth, screenHeight );
                    // The chosen faces appear in circles at the bottom, partner one on the left
                    // and partner two on the right, as soon as each is chosen.
                    if ( partnerOneIndex > 0 ) {
                        graphics.setColor( 255, 255, 255 );
                        graphics.drawArc( 15, 117, 30, 30, 0, 360 );
                        graphics.setColor( 0, 0, 0 );
                        graphics.fillArc( 15, 117, 30, 30, 0, 360 );
                        graphics.setColor( 255, 255, 0 );
                        graphics.fillArc( 13, 116, 30, 30, 0, 360 );
                        graphics.drawImage( this.faceImages[partnerOneIndex], 19, screenHeight - 80 + 10 - 20 + 2, 20 );
                    }
                    if ( partnerTwoIndex > 0 ) {
                        graphics.setColor( 255, 255, 255 );
                        graphics.drawArc( 131, 117, 30, 30, 0, 360 );
                        graphics.setColor( 0, 0, 0 );
                        graphics.fillArc( 131, 117, 30, 30, 0, 360 );
                        graphics.setColor( 255, 255, 0 );
                        graphics.fillArc( 129, 116, 30, 30, 0, 360 );
                        graphics.drawImage( this.faceImages[partnerTwoIndex], screenWidth / 2 + 30 + 14, screenHeight - 80 + 10 - 20 + 2, 20 );
                    }
                } else if ( menuSubState == 1 ) {
                    // Intro screen: the text is followed by the two chosen characters, 53 px
                    // apart, passing a bomb between them along introBombSlots.
                    graphics.setColor( 112, 80, 58 );
                    graphics.fillRect( 0, 0, screenWidth, screenHeight );
                    textScroll = 0;
                    int textX = screenWidth / 2;
                    graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL ) );
                    graphics.setColor( 255, 255, 255 );
                    for ( int k = 0; k < introLines.length; k++ ) {
                        BitmapFont.drawText( graphics, introLines[k], textX, 10 + k * 18 + textScroll, 0, 0, BitmapFont.greenFontImage );
                    }
                    graphics.setClip( 0, 0, screenWidth, screenHeight );
                    animTick++;
                    introFrame++;
                    if ( introFrame > 4 ) {
                        introFrame = 1;
                    }
                    // Each shadow shifts 1 px left on odd ticks, a small jitter under each
                    // character.
                    if ( animTick % 2 == 0 ) {
                        graphics.drawImage( this.shadowImage, introX + 5, introY + 35, 20 );
                    } else {
                        graphics.drawImage( this.shadowImage, introX + 5 - 1, introY + 35, 20 );
                    }
                    if ( partnerOneIndex == 1 ) {
                        // The top character shows its bomb-holding frames only while the bomb is
                        // moving forward and has reached the last slot; the bottom character does
                        // so while it moves back and sits at slot 0.
                        if ( slotDirection == 1 && slotIndex == 6 ) {
                            graphics.drawImage( this.mushBombImages[introFrame], introX + 8, introY, 20 );
                        } else {
                            graphics.drawImage( this.mushFrontImages[introFrame], introX, introY, 20 );
                        }
                    } else if ( partnerOneIndex == 2 ) {
                        if ( slotDirection == 1 && slotIndex == 6 ) {
                            graphics.drawImage( this.osamaBombImages[introFrame], introX + 8, introY, 20 );
                        } else {
                            graphics.drawImage( this.osamaFrontImages[introFrame], introX, introY, 20 );
                        }
                    } else if ( partnerOneIndex == 3 ) {
                        if ( slotDirection == 1 && slotIndex == 6 ) {
                            graphics.drawImage( this.kongBombImages[introFrame], introX + 8, introY, 20 );
                        } else {
                            graphics.drawImage( this.kongFrontImages[introFrame], introX, introY, 20 );
                        }
                    }
                    if ( animTick % 2 == 0 ) {
                        graphics.drawImage( this.shadowImage, introX + 5, introY + 35 + 53, 20 );
                    } else {
                        graphics.drawImage( this.shadowImage, introX + 5 - 1, introY + 35 + 53, 20 );
                    }
                    if ( partnerTwoIndex == 1 ) {
                        if ( slotDirection == 0 && slotIndex == 0 ) {
                            graphics.drawImage( this.mushBombImages[introFrame], introX + 8, introY + 53, 20 );
                        } else {
                            graphics.drawImage( this.mushBackImages[introFrame], introX, introY + 53, 20 );
                        }
                    } else if ( partnerTwoIndex == 2 ) {
                        if ( slotDirection == 0 && slotIndex == 0 ) {
                            graphics.drawImage( this.osamaBombImages[introFrame], introX + 8, introY + 53, 20 );
                        } else {
                            graphics.drawImage( this.osamaBackImages[introFrame], introX, introY + 53, 20 );
                        }
                    } else if ( partnerTwoIndex == 3 ) {
                        if ( slotDirection == 0 && slotIndex == 0 ) {
                            graphics.drawImage( this.kongBombImages[introFrame], introX + 8, introY + 53, 20 );
                        } else {
                            graphics.drawImage( this.kongBackImages[introFrame], introX + 5, introY + 53, 20 );
                        }
                    }
                    // The bomb is drawn at its current slot, 12 px below the stored slot y.
                    graphics.drawImage( this.bombImage, introBombSlots[slotIndex][0], introBombSlots[slotIndex][1] + 12, 20 );
                    // Direction flips each time animTick is a multiple of 25. Example: starting
                    // forward at slot 0, the bomb reaches slot 6 in six frames, rests there until
                    // animTick 50, flips, returns to slot 0 in six frames and rests until 75.
                    if ( animTick % 25 == 0 && slotDirection == 0 ) {
                        slotDirection = 1;
                    } else if ( animTick % 25 == 0 && slotDirection == 1 ) {
                        slotDirection = 0;
                    }
                    if ( slotDirection == 1 && slotIndex < 6 ) {
                        slotIndex++;
                    } else if ( slotDirection == 0 && slotIndex > 0 ) {
                        slotIndex--;
                    }
                }
            }
        } else {
            // Paused state
            try {
                // Runs whenever paused is set, or when gameState is neither 0 nor 1; music is
                // stopped on every such frame and only the banner is drawn.
                this.midlet.midiPlayer.stop();
            } catch ( Exception e ) {
                System.out.println( "Exception in Playing Intro Sound " + e );
            }
            graphics.setFont( Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM ) );
            graphics.setColor( 255, 128, 0 );
            graphics.fillRoundRect( 5, screenHeight / 2 - 10, screenWidth - 10, 20, 10, 10 );
            graphics.setColor( 0, 0, 0 );
            BitmapFont.drawText( graphics, "PAUSED", screenWidth / 2, screenHeight / 2 - 3, 0, 0, BitmapFont.pinkFontImage );
        }
    }

    /**
     * Reports a hit when any of five points of the second box, its four corners and its centre,
     * lies strictly inside the first box, which spans x1 to x1 + 15 and y1 to y1 + h1. Only points
     * of the second box are tested, and touching edges do not count.
     */
    private static boolean collides( int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2 ) {
        boolean hit = false;
        // First checks the top-left and top-right corners; the next branches check bottom-right,
        // bottom-left and then the centre.
        if ( ( x2 > x1 && x2 < x1 + 15 && y2 > y1 && y2 < y1 + h1 ) || ( ( x2 + w2 ) > x1 && ( x2 + w2 ) < x1 + 15 && y2 > y1 && y2 < y1 + h1 ) ) {
            hit = true;
        } else if ( ( x2 + w2 ) > x1 && ( x2 + w2 ) < x1 + 15 && ( y2 + h2 ) > y1 && ( y2 + h2 ) < y1 + h1 ) {
            hit = true;
        } else if ( x2 > x1 && x2 < x1 + 15 && ( y2 + h2 ) > y1 && ( y2 + h2 ) < y1 + h1 ) {
            hit = true;
        } else if ( ( x2 + w2 / 2 ) > x1 && ( x2 + w2 / 2 ) < x1 + 15 && ( y2 + h2 / 2 ) > y1 && ( y2 + h2 / 2 ) < y1 + h1 ) {
            hit = true;
        }
        return hit;
    }

    /**
     * Restores everything a single life needs: bomb and aim state, chaser, boat, explosion,
     * transition bars, intro animation, both partners and both obstacles. Scroll offsets,
     * passCount, livesLeft, the partner choices and building positions are kept, so distance and
     * passes accumulate across lives.
     */
    public final void resetGame() {
        this.paintCount = 0;
        this.throwBaseX = 39;
        this.activeSide = 1;
        this.throwIndex = 0;
        this.aimActive = 0;
        this.aimOffset = 0;
        this.aimStep = 0;
        this.aimStarted = false;
        this.roundOver = 0;
        this.chaserX = 300;
        this.chaserY = 138;
        this.blastOffsetX = 0;
        this.blastOffsetY = 0;
        this.hitSequence = 0;
        this.chaserCrossing = 0;
        this.chaserCaught = false;
        this.chaserFrame = 0;
        this.blastFrame = 1;
        this.explosionActive = 0;
        this.boatHit = false;
        this.boatX = -150;
        this.boatY = 140;
        this.boatOnRun = 0;
        this.boatGunX = this.boatX + 29;
        this.boatGunY = 144;
        this.boatFireRoll = 0;
        this.boatShotInFlight = 1;
        this.waveFrame = 0;
        this.boatState = 2;
        this.menuBarX = 0;
        this.menuBarY = -208;
        this.scoreReady = 0;
        this.menuBarX = screenWidth / 4;
        this.menuBarY = screenHeight / 4;
        this.menuBarX2 = screenWidth / 4 + screenWidth / 2;
        this.menuBarY2 = screenHeight / 4;
        this.menuBarWidth = 0;
        this.menuBarHeight = 0;
        this.menuBarWidth2 = 0;
        this.menuBarHeight2 = 0;
        this.menuFinished = 0;
        this.introFrame = 0;
        this.introX = 3;
        this.introY = 100;
        this.animTick = 26;
        this.slotIndex = 0;
        this.slotDirection = 1;
        // Partners return to their start positions with all animation, jump and throw counters
        // cleared and exiting false, so they can be hit again.
        for ( int i = 0; i < 2; i++ ) {
            partners[i].exiting = false;
            partners[i].x = partners[i].startX;
            partners[i].y = partners[i].startY;
            partners[i].offsetX = 0;
            partners[i].advancing = 0;
            partners[i].frame = 1;
            partners[i].jumpState = 0;
            partners[i].jumpCounter = 0;
            partners[i].jumpOffsetY = 0;
            partners[i].tickCount = 0;
            partners[i].throwOffsetX = 0;
            partners[i].throwOffsetY = 0;
            partners[i].explosionFrame = 0;
            partners[i].animFinished = 0;
            partners[i].actionCount = 0;
            partners[i].hitFrame = 0;
        }
        // Obstacles return to their start positions in state 1 with kind 0, phase 0 and spawnCount
        // 9.
        for ( int i = 0; i < 2; i++ ) {
            opponents[i].animFrame = 0;
            opponents[i].x = opponents[i].startX;
            opponents[i].y = opponents[i].startY;
            opponents[i].offset = 0;
            opponents[i].state = 1;
            opponents[i].kind = 0;
            opponents[i].phase = 0;
            opponents[i].frameCount = 0;
            opponents[i].spawnCount = 9;
            opponents[i].hitFlag = 0;
        }
    }

    /**
     * Resets game-wide state: scroll offsets and tiles, lives to 3, passCount, end state and
     * partner choices. It does not touch the per-round fields that resetGame sets.
     */
    public final void startNewGame() {
        this.frameCount = 0;
        this.bgOffsetA = 0;
        this.bgOffsetB = 0;
        this.platformOffset = 0;
        this.waterOffset = 0;
        this.gameState = 0;
        // menuState 1 sends a new game straight to partner selection, skipping the help text.
        this.menuState = 1;
        this.menuSubState = 0;
        this.selectionStep = 0;
        this.endState = 0;
        this.partnerOneIndex = 0;
        this.partnerTwoIndex = 0;
        this.cursorIndex = 0;
        this.skyXA = 0;
        this.skyXB = 176;
        this.buildingXA = 0;
        this.buildingXB = 352;
        this.buildingY = 34;
        this.platformXA = 0;
        this.platformXB = 176;
        this.platformY = 105;
        this.waterXA = 0;
        this.waterXB = 176;
        this.waterY = 140;
        this.passCount = 0;
        this.livesLeft = 3;
        // Copies element by element so the home arrays keep their values while the live positions
        // are changed by scrolling.
        for ( int i = 0; i < 9; i++ ) {
            for ( int j = 0; j < 2; j++ ) {
                this.bridgeLeftPos[i][j] = this.bridgeLeftHome[i][j];
                this.bridgeRightPos[i][j] = this.bridgeRightHome[i][j];
            }
        }
    }

    /**
     * Stops the active partner advancing on release only while keyHeld is 0, and stops any help
     * text scrolling.
     */
    public final void keyReleased( int keyCode ) {
        if ( partners[activeSide].advancing == 1 && this.keyHeld == 0 ) {
            partners[activeSide].advancing = 0;
        }
        this.scrollDirection = 0;
    }

    /**
     * The three codes in each case group act as one key. Menu navigation and gameplay share these
     * groups, so each case checks gameState, menuState or selectionStep before acting.
     */
    public final void keyPressed( int keyCode ) {
        switch ( keyCode ) {
            case -6:
            case Canvas.DOWN:
            case KEY_NUM8:
                // The scroll direction is set on any press in this group; the help branch of paint
                // acts on it and keyReleased clears it.
                this.scrollDirection = 2;
                if ( menuState == 1 && menuSubState == 0 && selectionStep < 2 ) {
                    cursorIndex++;
                    // While picking the second partner the cursor skips partner one's row.
                    // Example: partner one on row 1 and cursor on row 0: down moves to 1, which is
                    // taken, so it lands on 2; from row 2 it wraps to 0.
                    if ( cursorIndex == partnerOneIndex - 1 && selectionStep == 1 ) {
                        cursorIndex++;
                    }
                    if ( cursorIndex > 2 ) {
                        cursorIndex = 0;
                        if ( cursorIndex == partnerOneIndex - 1 ) {
                            cursorIndex++;
                        }
                    }
                }
                break;
            case -5:
            case Canvas.RIGHT:
            case KEY_NUM6:
                if ( gameState == 1 ) {
                    // Right starts the active partner advancing; keyReleased or a pass can stop
                    // it.
                    partners[activeSide].advancing = 1;
                }
                break;
            case -1:
            case Canvas.UP:
            case KEY_NUM2:
                this.scrollDirection = 1;
                if ( menuState == 1 && menuSubState == 0 && selectionStep < 2 ) {
                    cursorIndex--;
                    if ( cursorIndex == partnerOneIndex - 1 && selectionStep == 1 ) {
                        cursorIndex--;
                    }
                    if ( cursorIndex < 0 ) {
                        cursorIndex = 2;
                        // On wrapping from the top the cursor lands on row 2, or row 1 if partner
                        // one took row 2.
                        if ( cursorIndex == partnerOneIndex - 1 ) {
                            cursorIndex--;
                        }
                    }
                }
                // A jump is started only when no pass is easing, so a jump cannot begin mid-pass.
                if ( gameState == 1 && aimActive == 0 ) {
                    partners[activeSide].jumpState = 1;
                }
                break;
            case -20:
            case 20:
            case KEY_NUM5:
                if ( gameState == 0 ) {
                    if ( menuState == 0 ) {
                        menuState = 1;
                    } else if ( menuState == 1 ) {
                        if ( menuSubState == 0 ) {
                            // Example: cursor on row 2 picks partner one = 3, then the cursor
                            // moves to row 3, which wraps to 0, so it never starts on the row just
                            // taken.
                            if ( selectionStep == 0 ) {
                                partnerOneIndex = cursorIndex + 1;
                                selectionStep++;
                                cursorIndex++;
                                if ( cursorIndex > 2 ) {
                                    cursorIndex = 0;
                                }
                            } else if ( selectionStep == 1 ) {
                                partnerTwoIndex = cursorIndex + 1;
                                selectionStep++;
                            } else if ( selectionStep == 2 ) {
                                // A third press after both choices moves on to the intro screen.
                                menuSubState = 1;
                            }
                        } else if ( menuSubState == 1 ) {
                            // Because the gameplay branch below is an else-if, the press that
                            // leaves the intro starts play without also making a pass.
                            gameState = 1;
                        }
                    }
                } else if ( gameState == 1 && roundOver == 0 && aimActive == 0 ) {
                    // A pass starts the easing and swaps the bomb holder: the receiving partner
                    // starts advancing, the giver stops, and passCount rises, each pass adding 50
                    // on the scorecard. A new pass waits until the previous easing has finished.
                    aimActive = 1;
                    this.keyHeld = 1;
                    if ( activeSide == 1 ) {
                        this.activeSide = 0;
                        partners[this.activeSide].advancing = 1;
                        partners[this.activeSide + 1].advancing = 0;
                        this.passCount++;
                    } else if ( this.activeSide == 0 ) {
                        this.activeSide = 1;
                        partners[this.activeSide].advancing = 1;
                        partners[this.activeSide - 1].advancing = 0;
                        this.passCount++;
                    }
                }
                // Between lives: once the transition bars have finished growing, fire starts the
                // next life and takes one away. With 3 lives the first two losses each come here;
                // the third loss, at livesLeft 1, goes to the scorecard instead.
                if ( gameState == 1 && roundOver == 1 && endState == 0 && livesLeft > 1 && menuFinished == 1 ) {
                    resetGame();
                    livesLeft--;
                } else if ( gameState == 1 && roundOver == 1 && endState == 2 && scoreReady == 1 ) {
                    // Uses the same formula as the scorecard, so the stored score matches what was
                    // shown.
                    this.finalScore = ( this.passCount * 50 ) + ( -this.bgOffsetA / 6 );
                    boolean qualifiesHigh = true;
                    this.scoreSubmitted = 1;
                    SaveData.loadScores( SaveData.names, SaveData.scores );
                    // The score qualifies if it beats at least one of the five stored scores.
                    // Example: stored 500, 400, 300, 200, 100 and a score of 150 beats 100 and
                    // opens the top-score form; a score equal to 100 beats none and returns to the
                    // menu.
                    if ( this.finalScore <= SaveData.scores[0] && this.finalScore <= SaveData.scores[1] && this.finalScore <= SaveData.scores[2] && this.finalScore <= SaveData.scores[3] && this.finalScore <= SaveData.scores[4] ) {
                        qualifiesHigh = false;
                    }
                    if ( qualifiesHigh ) {
                        this.midlet.topScoreForm = new TopScoreForm( this.midlet );
                        this.midlet.display.setCurrent( this.midlet.topScoreForm );
                    } else {
                        this.midlet.menuCanvas.screenState = "menu";
                        this.midlet.display.setCurrent( this.midlet.menuCanvas );
                    }
                }
                break;
            default:
                // Star jumps back to the menu canvas in its submenu state with the first item
                // selected.
                if ( keyCode == -21 || keyCode == 21 || keyCode == KEY_STAR ) {
                    this.midlet.menuCanvas.selectedIndex = 0;
                    this.midlet.menuCanvas.screenState = "submenu";
                    this.midlet.display.setCurrent( this.midlet.menuCanvas );
                } else if ( keyCode == -22 || keyCode == 22 || keyCode == KEY_POUND ) {
                    if ( this.paused ) {
                        this.paused = false;
                    } else if ( !this.paused ) {
                        this.paused = true;
                    }
                }
        }
    }
}
