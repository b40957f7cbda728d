/*
 * Holds the state of one basketball shooting round and advances it one frame at a time. The
 * constructor resets every counter, can roll a new target score for game type 3, and can place the
 * shooter and hoop at random. Then each call to update sweeps the aim and swing values and
 * launches the ball from its start spot (1.85, 4.1) when a shot is asked for. It scores the ball
 * through handleScoredShot, and once the ball rests away from the start spot it sets up the next
 * shot and turn and calls checkRoundEnd. checkRoundEnd and endRound both set roundState to 2,
 * which stops the ball and trajectory from updating, and both change the static series tallies. In
 * game type 2 the launch values for each side go through the sent and received fields, and
 * MainActivity gets a postGameMessage call tagged by messageType.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameState {

    /**
     * When this is 1 at construction it is cleared, and the start whistle plays unless the round
     * opens on the title.
     */
    static int progressShown;
    /**
     * These are static, so the series tallies outlive each GameState. checkRoundEnd adds to them,
     * while endRound overwrites them with a 2-0 or 0-2 result.
     */
    public static int opponentSeriesWins;
    public static int playerSeriesWins;

    /**
     * Static wind components. Each constructor sets every one to a random value in [0, 0.5), or to
     * the fixed 0, 0 and 0.2 on the first play.
     */
    public static float windX;
    public static float windY;
    public static float windZ;

    public static float jumpSpeed = 8f;
    public static final Vector2 gravity = new Vector2(0, -4.6f);

    /**
     * -1 means no turn is waiting. update copies this into currentTurnType only while
     * currentTurnType is -1, which game type 2 starts with, and then sets this back to -1.
     */
    public static int pendingTurnType = -1;

    /**
     * Points for the local side: 2 for a shot that scores without touching the rim, 1 when the rim
     * was touched.
     */
    public int score;
    /**
     * Filled by rollTargetScore. checkRoundEnd compares score against it for game types other than
     * 0, 1 and 2.
     */
    int targetScore;
    /**
     * Seconds since side 1's turn began. In game type 1, side 1 shoots by itself once this reaches
     * waitTime.
     */
    float elapsedTime;
    /**
     * The launch velocity, shooter x, hoop shift and launch point recorded when the local side
     * shoots.
     */
    float sentVelocityX;
    float sentVelocityY;
    float sentShooterX;
    float sentHoopShift;
    float sentLaunchX;
    float sentLaunchY;
    /**
     * Launch values that update applies to side 1's shot in game type 2 instead of the aim angle.
     */
    float receivedVelocityX;
    float receivedVelocityY;
    float receivedShooterX;
    float receivedHoopShift;
    float receivedLaunchX;
    float receivedLaunchY;
    public String[] labels = new String[5];

    float power;
    float powerLimit;
    /**
     * aimAngle moves between 50 and 70 degrees, and aimDirection (+1 or -1) flips at each end.
     */
    float aimAngle;
    float aimDirection;
    /**
     * swingAngle moves between 0 and 4 at 6/swingRate per second. A swingRate of -1 stops it where
     * it is.
     */
    float swingAngle;
    float swingDirection;
    float swingRate;
    /**
     * Chosen in [0.8, 3.8). The shooter's x is 0.9 plus this value.
     */
    float shooterOffset;
    /**
     * A random value in [0, 1) that is copied into ball.offset for each new shot.
     */
    float hoopShift;
    /**
     * Goes up by 0.05 per local make (0.035 when bestScore is 30 or less) and down by the same
     * amount per miss, kept within [0, 0.8]. It is passed to trajectory.shoot.
     */
    float difficultyBonus;

    public final Player leftRim = new Player(1.0f, 4.6f);
    public final Rim rim = new Rim(1.0f, 4.6f);
    /**
     * shooterOffset is still 0 when this field initialiser runs, so the shooter starts at 0.9 until
     * moveTo in the constructor.
     */
    public final SpecialEffect shooter = new SpecialEffect(0.9f + shooterOffset, 2.63f, 0);
    public final SpecialEffect rightBackboard = new SpecialEffect(9.9f, 2.63f, 1);
    public final Ball ball = new Ball(1.85f, 4.1f);
    public final Fader powerMeter = new Fader();
    public final Pointer hoopArm = new Pointer(6.0f, 0.5f, 0.5f);
    public final ShotTrajectory trajectory;
    TrailEmitter leftFirework;
    TrailEmitter rightFirework;
    SprayBurst leftConfetti;
    SprayBurst rightConfetti;
    public final Goal textPopup;

    /**
     * 10 shots to start, or 5 in game type 2. Each launch by the local side takes one, and streak
     * bonuses add more.
     */
    int shotsLeft;
    /**
     * 1 asks update to restart both fireworks, 2 means they are running, and 0 means idle.
     */
    int fireworkPhase;
    /**
     * Consecutive makes by the local side. A miss sets it back to 0.
     */
    int streakCount;
    /**
     * Extra shots granted by the latest make. Each make resets it before the bonuses are added.
     */
    int bonusPoints;
    float tint;
    float shotTimer;
    /**
     * 0 right after a launch or reset, 1 once the ball has dropped below y 3 or moves only
     * vertically, and 2 once a make has been counted. A ball can be cleared only in state 1, or in
     * state 2 after scoring.
     */
    int shotState;
    /**
     * Set to 1 by the first make of a shot so that it is counted only once. It is cleared when the
     * next shot is set up.
     */
    int madeShot;
    int rebounds;
    int assists;
    int GameState;
    int missCount;
    int shotsTaken;
    int overtimeShots;
    float ballSpeed;
    float courtOffset;
    int consecutiveMisses;
    int turnState;
    int firstTurn;
    int gameMode;
    public final Countdown firstTurnWait;
    /**
     * In game type 2 during side 1's turn, a value of 1 makes update fire side 1's shot from the
     * received values.
     */
    int receivedShotPending;
    /**
     * Set just before each postGameMessage call: 0 at the intro, 1 after a local launch, 2 when
     * the shot clock drops another full second, and 3 when the local side clears the ball.
     */
    int messageType;
    int dunkCount;
    int tipCount;
    int rebound;
    int foul;
    int fadeCount;
    /**
     * In game type 2 during side 1's turn, a value of 1 lets update clear the ball without a
     * shootFlag.
     */
    int receivedBallCleared;
    int introDone;
    /**
     * Counts down from 10 while clockRunning is 1 and the round is open, and never goes below 0.
     * At 0 on the local turn in game type 2 it forces a shot.
     */
    float shotClock;
    int clockRunning;
    float clockStart;
    /**
     * The clock value when the last tick message was sent, so that a tick goes out once per second
     * that passes.
     */
    float clockWarn;
    float hoopOffset;
    public final Pendulum deltaPopup;
    /**
     * 1 only during the title's scripted launch. It blocks scoring and stops that launch from
     * using up a shot.
     */
    int openingShot;
    int quarter;
    int periodTime;
    int timeout;
    int halftime;
    float windowX;
    float windowY;
    int defenseRating;
    int offenseRating;
    int buzzerFlag;
    int playerTurn;
    int crowdLevel;
    int ballBounce;
    float shotPower;
    int musicOn;
    int soundOn;
    int vibrateOn;
    float slowMotion;
    float slowMotionTime;
    int replayCount;
    int replayIndex;
    public final Random random;
    float spinSpeed;
    float spinTarget;
    /**
     * -1 while the title opening is pending. After that it is half the points of the side about to
     * shoot, and it drives the aim speed and hoop swing.
     */
    int shotsMade;
    float introAlpha;
    float cameraHeight;
    float cameraDistance;
    float cameraSpeed;
    float cameraAngle;
    Vector2 aimVector;
    Rectangle hoopBounds;
    public final List<Object> playerList;
    public List<Object> cheerList;
    int opponentShotsLeft;
    int opponentScore;
    int opponentStreak;
    int playerMisses;
    int winnerIndex;
    /**
     * 0 for the local side's turn, 1 for the other side, and -1 while game type 2 waits for
     * pendingTurnType.
     */
    int currentTurnType;
    float bonusRate;
    int bonusCount;
    /**
     * Delay in seconds before side 1 fires in game type 1.
     */
    float waitTime;
    Bouncer[] particles;
    int loopIndex;
    float randomOffset;
    int levelIndex;
    int levelStep;
    int levelCount;
    float levelScale;
    public final List<Object> leftPanels;
    public final List<Object> rightPanels;
    public final Floor ballTrail;
    public final GameListener listener;
    public float gameTime;
    /**
     * 0 while play is open and 2 once the round has ended. At 2, checkRoundEnd and endRound do
     * nothing more, and update stops moving the ball.
     */
    public int roundState;
    int rallyCount;
    int rallyScore;
    int delayTicks;
    float delayTime;
    int lastScorer;
    int ballHits;
    int ballBounces;
    Rectangle hoopBox;
    /**
     * Degrees per second of the aim sweep. It is recomputed after each shot from shotsMade.
     */
    float aimSpeed;
    float fadeTimer;
    int coinsWon;
    int opponentCoins;
    // The other player's shop selections and caps, received online
    int opponentBallColour;
    int opponentStartButton;
    int opponentTabs;
    int opponentCaps;
    float windSpeed;
    float windLabelX;
    float windAlpha;
    int scrollMode;
    public final MovingObject windMeter = new MovingObject(0, 0, 1, 1);
    float ballPower;
    float recoilX;
    float recoilY;
    static int onlineState;
    public static int game_points;
    public static int combo_multiply_for_next_game_points;

    /**
     * showTitle starts with shotsMade -1 and full fade, so the first launch is the scripted
     * opening. Otherwise a random hoop position is chosen.
     */
    public GameState(GameListener listener, Boolean showTitle) {
        // The trajectory has to exist before start can be called on it. It starts with
        // shooterOffset still at 0.
        trajectory = new ShotTrajectory(0, 0);
        // The trajectory is started again in the non-title path once the random shooterOffset is known.
        trajectory.start(new Vector2(1.85f, 4.1f), new Vector2(10f, 5.3f), shooterOffset);
        leftFirework = new TrailEmitter(0, 0, 0, 1.5f, 6, 6);
        rightFirework = new TrailEmitter(0, 0, 0, 1.5f, 6, 6);
        leftConfetti = new SprayBurst(0, 0);
        rightConfetti = new SprayBurst( 0, 0);
        textPopup = new Goal(11.5f, 4.6f);
        // These are static, so the scale range is set on the Goal class, not only on textPopup.
        Goal.minScale = 1f;
        Goal.maxScale = 4f;
        power = -1f;
        powerLimit = -1f;
        aimAngle = 60f;
        aimDirection = 1f;
        swingAngle = 0;
        swingDirection = 1f;
        // -1 keeps the hoop swing frozen. A score of 10 turns it on after a shot.
        swingRate = -1f;
        shotsLeft = 10;
        if(GameSave.gameType == 2)
            shotsLeft = 5;

        fireworkPhase = 0;

        streakCount = 0;
        bonusPoints = 0;
        tint = 1f;
        shotTimer = 0;
        shotState = 0;
        madeShot = 0;
        rebounds = 0;
        assists = 0;
        GameState = 0;
        missCount = 0;
        shotsTaken = 0;
        overtimeShots = 0;
        ballSpeed = 0;
        courtOffset = 0;
        consecutiveMisses = 0;

        turnState = 1;
        firstTurn = 1;
        gameMode = 0;

        // The countdown is configured and then reset, so it stays idle until update starts it
        // while no turn is known.
        firstTurnWait = new Countdown(0f, 0);
        firstTurnWait.start(4f, 3f, 3.7f, 1f, 1f, 0);
        firstTurnWait.reset();

        receivedShotPending = 0;
        messageType = 0;
        dunkCount = 0;
        tipCount = 0;
        rebound = 0;
        foul = 0;
        fadeCount = 0;
        receivedBallCleared = 0;
        introDone = 0;
        shotClock = 10;
        clockRunning = 0;
        clockStart = 10f;
        clockWarn = 10f;
        hoopOffset = 0;

        deltaPopup = new Pendulum(0, 0);
        openingShot = 0;
        quarter = 0;
        periodTime = 0;
        timeout = 0;
        halftime = 0;
        windowX = 0;
        windowY = 0;
        defenseRating = 10;
        offenseRating = 1;
        buzzerFlag = 0;
        playerTurn = 0;
        crowdLevel = 0;
        ballBounce = 0;
        shotPower = 2.5f;
        musicOn = 0;
        soundOn = 0;
        vibrateOn = 0;
        slowMotion = 0;
        slowMotionTime = 0;

        replayCount = 0;
        replayIndex = 0;
        random = new Random();
        spinSpeed = 0;
        spinTarget = -1;

        // For game type 3 with no saved target, a life count of 7 or more goes back to 0 and is
        // saved before a fresh target is rolled.
        if((GameSave.gameType == 3)&&(GameSave.savedTargetScore == 0))
        {
            if(GameSave.savedLives >= 7) {
                GameSave.savedLives = 0;
                GameSave.save(GameAssets.game.getFileIO(), GameSave.bestScore);
            }
            rollTargetScore();

        }
        // Comparing a Boolean to true unboxes it, so a null showTitle throws a
        // NullPointerException here.
        if(showTitle == true) {
            shotsMade = -1;
            this.introAlpha = 1f;
        }
        else
        {
            this.introAlpha = 0f;
            shotsMade = 0;
            // For example, a random 0.5 gives an offset of 2.3, which puts the shooter at x 3.2.
            shooterOffset = 0.8f + (random.nextFloat() * 3);
            randomOffset = random.nextFloat();
            trajectory.start(new Vector2(1.85f, 4.1f), new Vector2(8f, 6.3f), shooterOffset);
            shooter.moveTo(0.9f + shooterOffset, 2.63f);
            // Pro mode gives the trajectory a spin speed in (-4, 4), with either sign equally
            // likely.
            if(GameSave.proMode == true)
            {
                if(random.nextFloat() > 0.5f)
                    spinSpeed =  4 * random.nextFloat();
                else
                    spinSpeed = -4 * random.nextFloat();
            }

            // Each new game of type 3 uses up one saved life. Going below zero sets outOfLives 1, and
            // the next win then restores just 1 life.
            if ((GameSave.gameType == 3) && (GameSave.savedTargetScore == 0)) {
                GameSave.savedLevelA++;
                GameSave.savedLives--;
                if (GameSave.savedLives < 0) {
                    GameSave.outOfLives = 1;
                    GameSave.savedLives = 0;
                } else
                    GameSave.outOfLives = 0;

                GameSave.save(GameAssets.game.getFileIO(), GameSave.bestScore);
            }
        }

        cameraHeight = 4*60;
        cameraDistance = 4*6;
        cameraSpeed = 300;
        cameraAngle = 0;
        aimVector = new Vector2(0, 0);
        hoopBounds = new Rectangle(5.2f, 3.2f, 1.6f, 1.6f);
        playerList = new ArrayList<Object>();
        cheerList = new ArrayList<Object>();

        // The other side gets the same shot budget as the local side: 10, or 5 in game type 2.
        opponentShotsLeft = 10;
        if(GameSave.gameType == 2)
            opponentShotsLeft = 5;
        opponentScore = 0;
        opponentStreak = 0;
        playerMisses = 0;

        winnerIndex = -1;
        currentTurnType = 0;

        // Game type 2 starts with no turn. update waits until pendingTurnType supplies one.
        if(GameSave.gameType == 2)
            currentTurnType = -1;

        bonusRate = 0;
        bonusCount = 0;
        // Side 1's first delay falls in [1, 2) seconds.
        waitTime = 1f + random.nextFloat();
        slowMotion = 0;
        if(!GameSave.firstPlay) {
            windX = random.nextFloat() / 2;
            windY = random.nextFloat() / 2;
            windZ = random.nextFloat() / 2;
        } else {
            windX = 0f;
            windY = 0f;
            windZ = 0.2f;
        }

        // All 60 particles are created up front, so the array never holds null entries.
        particles = new Bouncer[60];
        loopIndex = 0;
        while(loopIndex < 60) {
            particles[loopIndex] = new Bouncer(0, 0);
            ++loopIndex;
        }

        levelIndex = 1;
        levelStep = 0;
        levelCount = 0;
        levelScale = 0.5f;
        leftPanels = new ArrayList<Object>();
        rightPanels = new ArrayList<Object>();
        ballTrail = new Floor(0, 0);

        this.listener = listener;

        gameTime = 0;
        roundState = 0;
        rallyCount = 1;
        rallyScore = 0;
        delayTicks = 0;
        delayTime = 0;
        lastScorer = 0;
        ballHits = 0;
        ballBounces = 0;
        // The start whistle is skipped on the title because the opening launch plays it instead.
        if(progressShown == 1) {
            progressShown = 0;
            if(shotsMade != -1) {
                GameAssets.playSound(GameAssets.whistleStartSound);
            }

        }
        hoopBox = new Rectangle(0.5f, 0.5f, 2.4f, 4f);
        // Clearing the leave reason stops an earlier leave from ending this new round on its first
        // update.
        GameSave.leaveReason = 0;
        // On the title the hoop arm is not started. It first starts after the opening shot comes
        // to rest.
        if(shotsMade != -1) {
            hoopArm.start(5.5f + random.nextFloat() * 2, hoopArm.targetX, 4.5f + courtOffset - hoopArm.targetX);
        }
        aimSpeed = 60;

        // Rolled again at the end, so the value picked in the non-title path is replaced before
        // the first frame.
        randomOffset = random.nextFloat();
    }

    public interface GameListener {
    }

    /**
     * Sends a control message to the other player online; (0, 1) tells that this player left.
     */
    void sendMessage(int type, int value) {
        MainActivity.instance.postControl(type, value);
    }

    /**
     * Scores a shot once: madeShot and shotState 2 block repeats until the reset. A clean swish
     * scores 2 and a rim touch scores 1, with no points while openingShot is set.
     */
    private void handleScoredShot() {
        // Both branches need the ball past x 8.7, scored, in shotState 0, and not yet counted.
        // Only the local branch moves courtOffset and difficultyBonus and can end firstPlay.
        if(currentTurnType == 0) {
            if(ball.position.x > 8.7f && madeShot == 0 && shotState == 0 && ball.scored == 1) {
                madeShot = 1;
                shotState = 2;
                if(openingShot == 0)
                {
                    if(ball.rimTouched != 0)
                    {
                        ++score;
                    }
                    else
                        score += 2;
                    // Each local make raises the hoop offset by 0.2, up to 0.7. For example, 0.6
                    // becomes 0.7.
                    courtOffset = courtOffset + 0.2f;
                    if(courtOffset > 0.7f)
                        courtOffset = 0.7f;
                    if((score > 0)&&(GameSave.firstPlay))
                    {
                        GameSave.firstPlay = false;
                        GameAssets.playSound(GameAssets.clapsSound);
                    }

                }
                // Bonus shots for a streak: a streak of 2 adds 1 shot, 3 adds 2 (both rules), 4
                // and 5 add 1 each, and 6 adds 2.
                ++streakCount;
                bonusPoints = 0;
                if(GameSave.bestScore > 30)
                    difficultyBonus += 0.05f;
                else
                    difficultyBonus += 0.035f;
                if(difficultyBonus > 0.8f)
                    difficultyBonus = 0.8f;

                if(streakCount >= 2) {
                    ++shotsLeft;
                    ++bonusPoints;
                }
                if((streakCount % 3) == 0) {
                    ++shotsLeft;
                    ++bonusPoints;
                }
                // The launch already took the shot away, so a rim-free make on the last shot that
                // earned no streak bonus leaves shotsLeft at 0 and gains one more shot.
                if((shotsLeft == 0)&&(ball.rimTouched == 0))
                {
                    ++shotsLeft;
                    ++bonusPoints;
                }
            }
        }
        else
        {
            if(ball.position.x > 8.7f && madeShot == 0 && shotState == 0 && ball.scored == 1) {
                madeShot = 1;
                shotState = 2;
                if(openingShot == 0) {
                    if (ball.rimTouched != 0) {
                        ++opponentScore;
                    } else
                        opponentScore += 2;

                }
                // The other side gets the same streak and last-shot bonuses on its own counters,
                // with no change to the hoop offset or difficulty.
                ++opponentStreak;
                bonusPoints = 0;
                if(opponentStreak >= 2) {
                    ++opponentShotsLeft;
                    ++bonusPoints;
                }
                if((opponentStreak % 3) == 0) {
                    ++opponentShotsLeft;
                    ++bonusPoints;
                }
                if((opponentShotsLeft == 0)&&(ball.rimTouched == 0))
                {
                    ++opponentShotsLeft;
                    ++bonusPoints;
                }
            }
        }
    }

    /**
     * Round-end rules: game type 0 ends when shots run out. Types other than 1 and 2 end when shots
     * run out or the target is reached, and save progress. Types 1 and 2 end when both sides run out,
     * or one side is out and trailing.
     */
    private void checkRoundEnd() {
        if(roundState != 2) {
            if(GameSave.gameType == 0) {
                if(shotsLeft <= 0) {
                    roundState = 2;
                    // Each round end flips the music between off and full: a volume above 0.7 goes
                    // to 0, and anything else goes to 1.
                    if(GameSave.volume > 0.7f) {
                        GameSave.volume = 0;
                        GameAssets.backgroundMusic.setVolume(0);
                    } else {
                        GameSave.volume = 1;
                        GameAssets.backgroundMusic.setVolume(1);
                    }
                    // A new best score of at least 30 gets the louder whistle and a crowd cheer.
                    if( (score > GameSave.bestScore) && (score >= 30) ) {
                        GameAssets.playSound(GameAssets.whistleOverSound, 0.35f);
                        GameAssets.playSound(GameAssets.crowdCheerSound);
                    } else {
                        GameAssets.playSound(GameAssets.whistleOverSound, 0.2f);
                    }
                }
            }
            else if(GameSave.gameType != 1 && GameSave.gameType != 2 ) {
                if ( (shotsLeft <= 0) || (score >= targetScore) ) {
                    roundState = 2;
                    GameSave.saveSavegame(GameAssets.game.getFileIO(),0,0,0,0);
                    if (GameSave.volume > 0.7f) {
                        GameSave.volume = 0;
                        GameAssets.backgroundMusic.setVolume(0);
                    } else {
                        GameSave.volume = 1;
                        GameAssets.backgroundMusic.setVolume(1);
                    }
                    // Reaching here with score below targetScore means shots ran out, so the local
                    // side loses.
                    if (targetScore > score) {
                        winnerIndex = 0;
                        opponentSeriesWins++;
                        // A loss cuts chaseTargetBase by 30% in integer math, for example 25 becomes 18.
                        GameSave.chaseTargetBase -= (GameSave.chaseTargetBase * 30) / 100;
                    } else if (targetScore <= score) {
                        winnerIndex = 1;
                        playerSeriesWins++;
                        // A win lifts chaseTargetBase toward targetScore plus a share of itself (1/10,
                        // 1/9 or 1/7 by cupsWon), then adds a share of the leftover shots by
                        // capsWon.
                        if (targetScore >= GameSave.chaseTargetBase) {
                            if (GameSave.cupsWon == 0)
                                GameSave.chaseTargetBase = targetScore + GameSave.chaseTargetBase / 10;
                            else if (GameSave.cupsWon == 1)
                                GameSave.chaseTargetBase = targetScore + GameSave.chaseTargetBase / 9;
                            else
                                GameSave.chaseTargetBase = targetScore + GameSave.chaseTargetBase / 7;
                        } else {
                            if (GameSave.cupsWon == 0)
                                GameSave.chaseTargetBase += GameSave.chaseTargetBase / 10;
                            else if (GameSave.cupsWon == 1)
                                GameSave.chaseTargetBase += GameSave.chaseTargetBase / 9;
                            else
                                GameSave.chaseTargetBase += GameSave.chaseTargetBase / 7;
                        }

                        // A win changes the saved progress: savedLevelA goes down, wins go up, and
                        // lives go up by 2, or back to just 1 after running out.
                        GameSave.savedLevelA--;


                        GameSave.savedWins++;
                        if (GameSave.outOfLives == 1) {
                            GameSave.savedLives = 1;
                            GameSave.outOfLives = 0;
                        } else
                            GameSave.savedLives += 2;

                        // Example: with 3 shots left and capsWon 0, (3*7)/10 = 2 is added to
                        // chaseTargetBase.
                        if(GameSave.capsWon > 1)
                            GameSave.chaseTargetBase += shotsLeft;
                        else if(GameSave.capsWon > 0)
                            GameSave.chaseTargetBase += (shotsLeft * 8) / 10;
                        else
                            GameSave.chaseTargetBase +=( shotsLeft * 7) / 10;
                        // If the base is still at or below the target just met and the life count
                        // is even, it goes up by 1.
                        if((GameSave.chaseTargetBase <= targetScore)&&(GameSave.savedLives % 2 == 0))
                            GameSave.chaseTargetBase += 1;


                        // At 7 or more lives cupsWon goes up, and every third cup grants a
                        // cap. The constructor sets lives back to 0 when it next sees 7 or more.
                        if( GameSave.savedLives >= 7 )
                        {
                            GameSave.cupsWon++;
                            if( GameSave.cupsWon % 3 == 0 )
                                GameSave.capsWon++;
                        }
                        GameAssets.playSound(GameAssets.crowdCheerSound);
                    }
                    GameAssets.playSound(GameAssets.whistleOverSound, 0.4f);
                }
            }
            else
            {
                // Example: local has no shots left and trails 4 to 6 while side 1 still holds 2
                // shots. The round ends at once because the local side cannot catch up.
                if( (shotsLeft <= 0)&&(opponentShotsLeft <= 0) || (shotsLeft <= 0)&&(opponentScore > score) || (opponentShotsLeft <= 0)&&(score > opponentScore) ){

                    roundState = 2;
                    if(GameSave.volume > 0.7f)
                    {
                        GameSave.volume = 0;
                        GameAssets.backgroundMusic.setVolume(0);
                    }
                    else
                    {
                        GameSave.volume = 1;
                        GameAssets.backgroundMusic.setVolume(1);
                    }
                    // A tie counts as a series win for both sides.
                    if(opponentScore > score) {
                        winnerIndex = 0;
                        opponentSeriesWins++;
                    }
                    else if(opponentScore < score)
                    {
                        winnerIndex = 1;
                        playerSeriesWins++;
                    }
                    else if(opponentScore == score)
                    {
                        winnerIndex = 2;
                        opponentSeriesWins++;
                        playerSeriesWins++;
                    }
                    GameAssets.playSound(GameAssets.whistleOverSound, 0.4f);
                    // The cheer plays only when the local side leads a series that is decided: at
                    // least 3 results, or a 2-win margin.
                    if(((opponentSeriesWins+playerSeriesWins >= 3)||(opponentSeriesWins-playerSeriesWins == -2)||(opponentSeriesWins-playerSeriesWins == 2))&&(playerSeriesWins > opponentSeriesWins))
                        GameAssets.playSound(GameAssets.crowdCheerSound);
                }
            }
        }
    }

    /**
     * With chaseTargetBase above 7 the target is chaseTargetBase raised by up to 25% or lowered by up to 20%,
     * truncated. Otherwise it is 7 to 9 (7 + floor(rand*7/3)).
     */
    void rollTargetScore() {
        if(GameSave.chaseTargetBase > 7) {
            if(random.nextFloat() > 0.5f)
                this.targetScore = GameSave.chaseTargetBase + (int)( (random.nextFloat()/4)*GameSave.chaseTargetBase );
            else
                this.targetScore = GameSave.chaseTargetBase - (int)( (random.nextFloat()/5)*GameSave.chaseTargetBase );
        }
        else
            this.targetScore=(int)((random.nextFloat()/3)*7)+7;

    }

    /**
     * Advances the round by deltaTime. It runs the aim and swing sweeps, decides whether this
     * frame shoots, clears or resets the ball, counts makes, hands the turn over, and runs the
     * clock and effects. shootFlag is the request to shoot. The turn and clock rules can override
     * it, and a launch happens only with the ball at rest on the start spot. accelX,
     * touchDownPoint and dragPoint are not read.
     */
    public void update(float deltaTime ,float accelX, int shootFlag, Vector2 touchDownPoint, Vector2 dragPoint) {
        powerMeter.update(deltaTime);
        // aimAngle sweeps between 50 and 70 degrees at aimSpeed degrees per second. The side-1
        // shot outside game type 2 launches at this angle with speed 25.
        aimAngle += aimSpeed * deltaTime * aimDirection;
        if (aimAngle <= 50)
            aimDirection = 1;
        else if (aimAngle >= 70)
            aimDirection = -1;

        // The swing advances only when swingRate is set. For example, swingRate 2 moves it 3 units
        // per second.
        if (swingRate != -1)
            swingAngle += ((6 * deltaTime * swingDirection) / swingRate);

        if (swingAngle <= 0) {
            swingDirection = 1;
        } else if (swingAngle >= 4) {
            swingDirection = -1;
        }

        // A game type 3 win that reaches 7 lives starts one confetti burst on each side, and only
        // from an idle state.
        if((GameSave.gameType == 3)&&(roundState == 2)&&(GameSave.savedLives >= 7)){
            if(leftConfetti.state == 0)
                leftConfetti.spray(new Vector2(1, 0.6f), 5f, 12f, 30, 45);
            if(rightConfetti.state == 0)
                rightConfetti.spray(new Vector2(11f, 0.6f), 5f, 12f, 30, 90);
        }

        // Fast forward speeds up everything below by 1.8. The power meter and aim sweep above
        // still use the real delta.
        if(ball.fastForward == 1)
        {
            deltaTime *= 1.8f;
        }

        // Side 1 ignores the caller's request. In game type 1 it fires once elapsedTime reaches
        // waitTime. In game type 2 it fires only through receivedShotPending.
        if(currentTurnType == 1) {
            shootFlag = 0;
            if(GameSave.gameType == 1) {
                elapsedTime = elapsedTime + deltaTime;
                if(elapsedTime >= waitTime) {
                    if(GameSave.gameType == 1) {
                        shootFlag = 1;
                    }
                }
            }
        }
        // When the shot clock runs out on the local turn in game type 2, a shot is forced and the
        // clock is stopped.
        if((currentTurnType == 0)&&(GameSave.gameType == 2)&&(roundState == 0)&&(clockRunning == 1)&&(shotClock == 0)) {
            clockRunning = 0;

            shootFlag = 1;
        }
        // When leaveReason is 1, 2 or 3 during an open round at gameType 2, the round ends at
        // once and the rest of the frame update is skipped. The first argument is 1 only when
        // AppActions.isOnline() reports online.
        if(((GameSave.leaveReason == 1)||(GameSave.leaveReason == 2)||(GameSave.leaveReason == 3))&&(roundState == 0)&&(GameSave.gameType == 2))
        {
            if(AppActions.isOnline())
                endRound(1, 1);
            else
                endRound(0, 1);
        }
        else {
            // The intro message is sent once per GameState, on the first frame.
            if (introDone == 0) {
                if (GameSave.gameType == 2) {
                    messageType = 0;
                    MainActivity.instance.postGameMessage();
                }
                introDone = 1;
            }

            // The countdown keeps running only while no turn is known. Once a turn exists it is
            // reset every frame.
            if (!firstTurnWait.isRunning())
                firstTurnWait.start(0f, 0f, 0f, 0f, 0f, 1);
            firstTurnWait.update(deltaTime);

            if (pendingTurnType != -1 && currentTurnType == -1) {
                currentTurnType = pendingTurnType;
                pendingTurnType = -1;
            }

            if (currentTurnType != -1) {
                firstTurnWait.reset();

                if ((receivedShotPending == 1) && (GameSave.gameType == 2) && (currentTurnType == 1)) {
                    receivedShotPending = 0;
                    shootFlag = 1;
                }

                // Shooter, ball and trajectory stop moving once the round has ended, which freezes
                // the final scene.
                if (roundState != 2) {

                    shooter.animate(deltaTime);
                    rightBackboard.animate(deltaTime);
                    ball.update(deltaTime);

                    // Difficulty tiers depend on score. Example: outside game type 2, a score of
                    // 45 uses difficultyBonus + 0.2 with mode 2. In game type 2 the same tiers
                    // come in at half the score.
                    if (GameSave.gameType != 2) {
                        if (score < 20) {
                            if (GameSave.bestScore < 30)
                                trajectory.shoot(deltaTime, ball.combo, difficultyBonus, randomOffset, 0);
                            else
                                trajectory.shoot(deltaTime, ball.combo, difficultyBonus, randomOffset, 4);
                        } else if (score < 40) {
                            trajectory.shoot(deltaTime, ball.combo, difficultyBonus + 0.1f, randomOffset, 1);
                        } else if (score < 70)
                            trajectory.shoot(deltaTime, ball.combo, difficultyBonus + 0.2f, randomOffset, 2);
                        else
                            trajectory.shoot(deltaTime, ball.combo, difficultyBonus + 0.3f, randomOffset, 3);

                    } else {
                        if (score < 10)
                            trajectory.shoot(deltaTime, ball.combo, difficultyBonus + 0.1f, randomOffset, 1);
                        else if (score < 20)
                            trajectory.shoot(deltaTime, ball.combo, difficultyBonus + 0.2f, randomOffset, 2);
                        else
                            trajectory.shoot(deltaTime, ball.combo, difficultyBonus + 0.3f, randomOffset, 3);
                    }
                }


                // The reset path assigns these same literals, so the exact float comparison
                // matches a ball waiting on the start spot.
                if ((shootFlag == 1) && (ball.velocity.x == 0) && (ball.velocity.y == 0) && (ball.position.x == 1.85f) && (ball.position.y == 4.1f)) {
                    // shotsMade == -1 marks the title's opening. One fixed launch is fired,
                    // openingShot keeps it from scoring or using up a shot, and shotsMade moves to
                    // 0.
                    if (shotsMade == -1) {
                        openingShot = 1;
                        shotsMade = shotsMade + 1;
                        GameAssets.playSound(GameAssets.whistleStartSound);
                        ball.launch(7.2f, 6.46f, 1, 1.0F);
                    } else {
                        if (currentTurnType == 0) {
                            // A local shot launches from the first trail point with the
                            // trajectory's velocity. The same values are kept in the sent fields
                            // so the other side can repeat the shot.
                            sentVelocityX = trajectory.velocity.x;
                            sentVelocityY = trajectory.velocity.y;
                            sentShooterX = shooter.position.x;
                            sentLaunchX = trajectory.trail[0].x;
                            sentLaunchY = trajectory.trail[0].y;
                            ball.position.x = sentLaunchX;
                            ball.position.y = sentLaunchY;
                            sentHoopShift = hoopShift;
                            ball.launch(sentVelocityX, sentVelocityY, 1, 1.0F);

                        } else {
                            // In game type 2 the other side's shot repeats the received launch
                            // point, shooter x and hoop shift, so both screens show the same
                            // flight.
                            if (GameSave.gameType == 2) {
                                ball.position.x = receivedLaunchX;
                                ball.position.y = receivedLaunchY;
                                shooter.position.x = receivedShooterX;
                                hoopShift = receivedHoopShift;
                                ball.offset = hoopShift;
                                ball.launch(receivedVelocityX, receivedVelocityY, 1, 1);
                            } else {
                                // Example: an aim of 60 degrees gives a velocity of about (12.5,
                                // 21.65).
                                ball.launch(25f * (float) Math.cos(Math.toRadians(aimAngle)), 25f * (float) Math.sin(Math.toRadians(aimAngle)), 1, 1.0F);
                            }
                        }
                        if (GameSave.gameType == 2) {
                            if (currentTurnType == 0) {
                                messageType = 1;
                                MainActivity.instance.postGameMessage();
                            }
                        }
                    }
                    GameAssets.playSound(GameAssets.ballerSound);
                    shooter.mode = 0;
                    // The shot count goes down only when openingShot is 0, so the opening launch is
                    // free. The local side uses shotsLeft, the other side opponentShotsLeft.
                    if (openingShot == 0) {
                        if (currentTurnType == 0) {
                            shotsLeft--;
                            shotsTaken++;
                        } else if (currentTurnType == 1) {
                            opponentShotsLeft--;
                        }
                    }
                    // shotState goes back to 0 so that a make can be counted for the new flight.
                    shotState = 0;
                    receivedBallCleared = 0;

                } else if (((shootFlag == 1) || ((GameSave.gameType == 2) && (currentTurnType == 1) && (receivedBallCleared == 1))) && ((shotState == 1) || ((shotState == 2) && (ball.scored == 1)))) {


                    // Clearing moves the ball to (0, 0) with no speed. This satisfies the
                    // rest-away-from-start test below, so the next shot is set up in this same
                    // frame.
                    ball.velocity.x = 0;
                    ball.velocity.y = 0;
                    ball.position.x = 0;
                    ball.position.y = 0;
                    ball.fastForward = 0;
                    ball.state = 0;
                    shotState = 0;
                    introAlpha = 0.0F;

                    powerMeter.stop();
                    receivedBallCleared = 0;

                    if ((currentTurnType == 0) && (GameSave.gameType == 2)) {
                        messageType = 3;
                        MainActivity.instance.postGameMessage();

                    }


                }

                // A ball that drops below y 3 without scoring costs 3 combo points, with 0 as the
                // floor.
                if ((ball.position.y < 3) && (shotState == 0)) {
                    shotState = 1;

                    if (ball.scored == 0) {
                        ball.combo -= 3;
                        if (ball.combo < 0)
                            ball.combo = 0;
                    }
                }

                handleScoredShot();

                // Ball has come to rest away from the start spot: set up the next shot
                if ((ball.velocity.x == 0) && (ball.velocity.y == 0) && ((ball.position.x != 1.85f) && (ball.position.y != 4.1f))) {

                    powerMeter.stop();
                    // Up to 100 tries pick a shooterOffset at least 0.7 away from the current shooter
                    // offset. If every try fails the last pick is kept anyway.
                    for (loopIndex = 0; loopIndex < 100; loopIndex += 1) {
                        shooterOffset = 0.8f + (random.nextFloat() * 3);
                        if (Math.abs(shooterOffset - (shooter.position.x - 0.9f)) > 0.7f) {
                            break;
                        }
                    }

                    randomOffset = random.nextFloat();
                    trajectory.start(new Vector2(1.85f, 4.1f), new Vector2(8f, 6.3f), shooterOffset);
                    shooter.moveTo(0.9f + shooterOffset, 2.63f);
                    // A new hoop shift goes to the ball for the coming shot.
                    hoopShift = random.nextFloat();
                    ball.offset = hoopShift;

                    shotState = 0;

                    // A miss by the local side (no make, ball resting at x <= 8.7) lowers courtOffset
                    // by 0.2, or by 0.1 once score reaches 15, with -0.3 as the floor. A make raises
                    // it in handleScoredShot, capped at 0.7.
                    if (ball.position.x <= 8.7f && madeShot == 0 && currentTurnType == 0) {
                        if (score < 15)
                            courtOffset -= 0.2f;
                        else
                            courtOffset -= 0.1f;
                        if (courtOffset < -0.3f)
                            courtOffset = -0.3f;
                    }


                    // Putting the ball back on the start spot lets the next shot request pass the
                    // launch test.
                    ball.position.x = 1.85f;
                    ball.position.y = 4.1f;
                    shooter.mode = 1;
                    // A random target in [0, 4) for the hoop arm.
                    hoopArm.targetX = random.nextFloat() * 4;
                    // A miss breaks the streak of whichever side shot. A local miss also lowers
                    // difficultyBonus, with 0 as the floor.
                    if (madeShot == 0) {
                        if (currentTurnType == 0) {
                            streakCount = 0;
                            if (GameSave.bestScore > 30)
                                difficultyBonus -= 0.05f;
                            else
                                difficultyBonus -= 0.035f;
                            if (difficultyBonus < 0)
                                difficultyBonus = 0;

                        } else
                            opponentStreak = 0;
                    }
                    // These flags are cleared before checkRoundEnd so that the next flight starts
                    // clean whatever the round result.
                    madeShot = 0;

                    openingShot = 0;

                    checkRoundEnd();

                    // shotsMade becomes half the scorer's points in integer division, for example
                    // 7 gives 3. It drives aimSpeed and swingRate, so harder hoop motion starts
                    // after a score of 8.
                    shotsMade = score / 2;
                    // Turn alternation: in game types 0 and 3 the local side keeps shooting.
                    // Otherwise play passes to side 1 while opponentShotsLeft remains, and back to 0
                    // while shotsLeft is nonzero.
                    if ((GameSave.gameType == 0) || (GameSave.gameType == 3) || (currentTurnType != 0)) {
                        if (currentTurnType == 1) {
                            if (shotsLeft != 0)
                                currentTurnType = 0;
                            if (GameSave.gameType == 2) {
                                shotClock = 10;
                                clockStart = 10f;
                                clockWarn = 10f;
                                clockRunning = 1;
                                shotTimer = 0;
                            }
                        }
                    } else {
                        // Side 1 gets a new delay in [1, 2.5) seconds, and shotsMade follows its
                        // score for the hoop difficulty.
                        if (opponentShotsLeft != 0) {
                            waitTime = 1f + random.nextFloat() * 1.5f;
                            elapsedTime = 0;
                            currentTurnType = 1;
                            shotsMade = opponentScore / 2;
                        }
                        if (GameSave.gameType == 2) {
                            shotClock = 10;
                            clockStart = 10f;
                            clockWarn = 10f;
                            clockRunning = 1;
                            shotTimer = 0;
                        }

                    }


                    // The hoop arm restarts toward its new target using the updated courtOffset.
                    hoopArm.start(5.5f + random.nextFloat() * 2, hoopArm.targetX, 4.5f + courtOffset - hoopArm.targetX);
                    // From a score of 10 the hoop swings: at rate 2, or a random 1 to 3 once
                    // shotsMade passes 6 (score 14 or more).
                    if (score >= 10) {
                        if (shotsMade > 6)
                            swingRate = 1 + random.nextFloat() * 2;
                        else
                            swingRate = 2;
                    } else
                        swingRate = -1;
                    // aimSpeed is 60 at low shotsMade, or in game type 3 when savedLives is at most 3.
                    // Otherwise it is 90 scaled by a random factor: up to 1.5 in general, 1.4 in
                    // game type 3 and 1.33 in the last case.
                    if ((shotsMade <= 3) && ((GameSave.gameType != 3) || (GameSave.savedLives <= 3)))
                        aimSpeed = 60;
                    else if ((shotsMade > 3) && (GameSave.gameType != 3))
                        aimSpeed = 90 * (1f + (random.nextFloat() / 2));
                    else if ((shotsMade > 3) && (GameSave.gameType == 3))
                        aimSpeed = 90 * (1f + (random.nextFloat() / 2.5f));
                    else
                        aimSpeed = 90 * (1f + (random.nextFloat() / 3));

                }

                if ((GameSave.gameType == 2) && (currentTurnType == 1)) {
                    shotTimer = shotTimer + deltaTime;

                }
                // While the swing is active and shotsMade is above 1, the swing value drives the
                // hoop arm target every frame.
                if ((shotsMade > 1) && (swingRate != -1)) {
                    hoopArm.targetX = swingAngle;
                    hoopArm.start(hoopArm.targetX, 4.5f + courtOffset - hoopArm.targetX);
                }

                if (ball.position.x < 1)
                    hoopArm.mode = 0;


                // A ball with no horizontal speed that is still moving vertically counts as past
                // its flight, so a clear is allowed.
                if ((ball.velocity.x == 0) && (ball.velocity.y != 0))
                    shotState = 1;


                // Example: with clockWarn 10, the clock reaching 8.98 sends a tick and stores
                // 8.98. The next tick is sent at 7.98 or below.
                if ((clockRunning == 1) && (roundState == 0)) {
                    shotClock = shotClock - deltaTime;
                    if (shotClock < 0)
                        shotClock = 0;
                    if (clockWarn - shotClock >= 1) {
                        messageType = 2;
                        MainActivity.instance.postGameMessage();
                        clockWarn = shotClock;
                    }
                }

                deltaPopup.update(deltaTime);
                leftFirework.update(deltaTime);
                rightFirework.update(deltaTime);
                leftConfetti.update(deltaTime);
                rightConfetti.update(deltaTime);

                // After the opening launch the title fades over about one second. While the title
                // is pending it stays fully shown.
                if (openingShot == 1) {
                    introAlpha = introAlpha - deltaTime;
                    if (introAlpha <= 0)
                        introAlpha = 0;

                } else if (shotsMade == -1)
                    introAlpha = 1;

                // fireworkPhase 1 resets both fireworks once and then moves to 2. The right one
                // launches 0.2 s after the left one. The phase goes back to 0 only once the right
                // one has gone idle.
                if (fireworkPhase >= 1) {
                    if (fireworkPhase == 1) {
                        leftFirework.timer = 0;
                        rightFirework.timer = 0;
                        leftFirework.state = 0;
                        rightFirework.state = 0;
                        leftFirework.frame = 0;
                        rightFirework.frame = 0;
                        fireworkPhase = 2;
                    }


                    // The left firework launches while it is idle at frame 0. The right one
                    // follows once the left timer passes 0.2.
                    if ( (leftFirework.state == 0)&&(leftFirework.frame == 0) )
                        leftFirework.launch(aimVector.set(4f, 2f), 10f, 0.6f);
                    else if ( (leftFirework.state != 0)&&(leftFirework.timer == 0) ) {
                    }

                    if ( (rightFirework.state == 0)&&( leftFirework.timer > 0.2f)&&(leftFirework.frame == 0) )
                        rightFirework.launch(aimVector.set(8f, 2f), 10f, 0.6f);
                    else if ( (rightFirework.state != 0)&&(rightFirework.timer == 0) )
                        fireworkPhase = 0;

                }
            }
        }
    }

    /**
     * Ends the round at once. update calls it when the other player leaves in game type 2, and it
     * does nothing if the round has already ended. It flips the music volume in the same way
     * checkRoundEnd does. playSounds set to 1 plays the whistle, plus a cheer on a local win.
     */
    public void endRound(int playerWon, int playSounds) {
        if(roundState != 2) {
            roundState = 2;
            // playerWon == 1 gives winnerIndex 1 with the tally forced to 0-2; any other value
            // gives winnerIndex 0 with 2-0. The totals are overwritten, not added to.
            if(playerWon == 1) {
                if (GameSave.volume > 0.7f) {
                    GameSave.volume = 0;
                    GameAssets.backgroundMusic.setVolume(0);
                } else {
                    GameSave.volume = 1;
                    GameAssets.backgroundMusic.setVolume(1);
                }
                if(playSounds == 1) {
                    GameAssets.playSound(GameAssets.whistleOverSound, 0.35f);
                    GameAssets.playSound(GameAssets.crowdCheerSound);
                }
                winnerIndex = 1;
                opponentSeriesWins = 0;
                playerSeriesWins = 2;
            }
            else {
                if (GameSave.volume > 0.7f) {
                    GameSave.volume = 0;
                    GameAssets.backgroundMusic.setVolume(0);
                } else {
                    GameSave.volume = 1;
                    GameAssets.backgroundMusic.setVolume(1);
                }
                if(playSounds == 1) {
                    GameAssets.playSound(GameAssets.whistleOverSound, 0.4f);
                }
                winnerIndex = 0;
                playerSeriesWins = 0;
                opponentSeriesWins = 2;
            }
        }
    }

}
