/*
 * Runs one reel-slot screen frame by frame: paintMachine steps five reels, rebuilds a 5x5 symbol
 * grid in SelleLixData from strip offsets, scores three paylines once all reels stop, applies a
 * gamble outcome, then draws the grid, lamps and blinking highlights; when the canvas's sub is 2
 * it instead moves a bonus marker around a ring. Nearly all state is static and shared with
 * SelleLixCanvas, which holds credits, winnings, paused, awaitingSpin and gambleResult. resetGame
 * randomizes the reels and clears flags while sub is 1. A win sets gambleLocked so the gamble step
 * waits until it is cleared, and a finished bonus sets bonusDone so the next resetGame keeps
 * credits.
 */
package sellelix;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every field except idleFrames is static, so all instances share one machine state. paintMachine,
 * setPaylineLayout, spawnCoins, drawSpriteOffset and drawCell are instance methods, while
 * resetGame, loadMachineImage, randomInt and updateCoins can run without an instance.
 */
public class SelleLixMain
{

    /**
     * The instance carries only idleFrames; creating one touches none of the shared static machine
     * state, which the static initializer and resetGame set up.
     */
    public SelleLixMain() {
        idleFrames = 0;
    }

    /**
     * Puts the machine into a fresh round: reloads the machine image, randomizes every reel
     * offset, stops every reel, clears the lamps, highlights, coins and bonus state, and marks the
     * canvas as waiting for a spin. Credits and winnings are reset too unless a bonus round has
     * just finished.
     */
    public static void resetGame()
    {
        // Nothing is reset unless the canvas's sub is 1, so calling this while the bonus screen
        // (sub 2) is active leaves every field as it is.
        if ( SelleLixCanvas.sub == 1 )
        {
            // The gamble step can replace machineImage with the treasure chest picture when it
            // switches to the bonus screen, so the machine picture must be loaded again here
            // before normal play resumes.
            loadMachineImage();
            // bonusDone is set by the bonus wheel after it pays out; while it is true the credits
            // won there are kept instead of being reset to 10, and it is cleared further down in
            // this method after being read here.
            if ( !bonusDone )
            {
                SelleLixCanvas.credits = 10;
                SelleLixCanvas.winnings = 0;
            }
            SelleLixCanvas.spinReady = false;
            SelleLixCanvas.paused = false;
            SelleLixCanvas.endRound = false;
            SelleLixCanvas.spinHeld = false;
            SelleLixCanvas.lastWinning = SelleLixCanvas.startingCredits;
            // randomInt(8) yields 0 to 7, the full range the wrap code in paintMachine keeps each
            // offset within, so each reel starts at a random strip position.
            reel0Offset = randomInt(8);
            reel1Offset = randomInt(8);
            reel2Offset = randomInt(8);
            reel3Offset = randomInt(8);
            reel4Offset = randomInt(8);
            // Each reel stops when its own timer passes its limit, so timers must start at zero
            // for the staggered stop lengths counted in paintMachine to hold.
            reel0StopTimer = 0;
            reel1StopTimer = 0;
            reel2StopTimer = 0;
            reel3StopTimer = 0;
            reel4StopTimer = 0;
            // With every reel stopped and awaitingSpin set below, paintMachine neither scores nor
            // blinks a new result until a spin is started.
            reel0Spinning = false;
            reel1Spinning = false;
            reel2Spinning = false;
            reel3Spinning = false;
            reel4Spinning = false;
            payoutPending = false;
            payoutMode = false;
            winFlag = false;
            payoutShown = false;
            payoutDone = false;
            lineLamp1 = 0;
            lineLamp2 = 0;
            lineLamp3 = 0;
            lineLamp4 = 0;
            lineLamp5 = 0;
            sideLamp5 = 0;
            sideLamp4 = 0;
            sideLamp3 = 0;
            sideLamp2 = 0;
            sideLamp1 = 0;
            cellHighlight1 = 0;
            cellHighlight2 = 0;
            cellHighlight3 = 0;
            cellHighlight4 = 0;
            cellHighlight5 = 0;
            // Coins are marked dead so updateCoins moves none of them until spawnCoins revives
            // them after a win.
            coinLive0 = 0;
            coinLive1 = 0;
            coinLive2 = 0;
            coinLive3 = 0;
            coinLive4 = 0;
            // The staggered starting frames 0, 1, 3, 0, 2 match the ones spawnCoins uses, so the
            // five coins never spin in step with each other.
            coinFrame0 = 0;
            coinFrame1 = 1;
            coinFrame2 = 3;
            coinFrame3 = 0;
            coinFrame4 = 2;
            bonusFlag = false;
            gambleLocked = false;
            SelleLixCanvas.diagonal = 0;
            SelleLixCanvas.winShown = false;
            // awaitingSpin true keeps paintMachine from scoring the grid and from setting
            // spinReady, so no payout happens from the randomized starting position.
            SelleLixCanvas.awaitingSpin = true;
            SelleLixCanvas.spinStarted = false;
            // Clearing bonusStep and bonusTicks means a later bonus run starts its marker at step
            // 1 and its tick count from zero.
            bonusStep = 0;
            bonusRunning = false;
            bonusTicks = 0;
            bonusDone = false;
            // gambleResult 1 is the case in paintMachine that takes the last win back from credits
            // and negates winnings.
            SelleLixCanvas.gambleResult = 1;
        }
    }

    /**
     * Loads the normal machine picture into machineImage. On an IOException the exception is
     * swallowed and machineImage ends up null.
     */
    public static void loadMachineImage()
    {
        // Setting null first means a failed load leaves no picture at all rather than whatever
        // image was loaded before, such as the treasure chest.
        machineImage = null;
        try
        {
            machineImage = Image.createImage("/Machine.png");
        }
        catch(IOException ioexception)
        {
        }
    }

    /**
     * Called once per frame with the screen's Graphics. For sub 1 it advances the spin, builds the
     * grid, scores and gambles once the reels stop (all skipped while paused), and always draws
     * the grid, lamps and highlights. For sub 2 it advances and draws the bonus marker. Drawing
     * leaves the clip on g set to the last tile drawn.
     */
    public void paintMachine(Graphics g)
    {
        if ( SelleLixCanvas.sub == 1 )
        {
            // While paused is set, reel movement, evaluation, gambling and blinking all pause.
            // The grid, lamps and highlights are still drawn from their last state.
            if ( !SelleLixCanvas.paused )
            {
                // Reel k stops once its timer exceeds spinFrames + 5k, so reels stop left to
                // right. With spinFrames at its initial 15, reel 0 counts 1 to 15 while moving and
                // stops on the frame its timer reaches 16, having moved 15 steps; reels 1 to 4
                // move 20, 25, 30 and 35 steps.
                if ( reel0Spinning ) {
                    reel0StopTimer++;
                }
                if ( reel0StopTimer > spinFrames )
                {
                    reel0StopTimer = 0;
                    reel0Spinning = false;
                }
                if ( reel1Spinning ) {
                    reel1StopTimer++;
                }
                if ( reel1StopTimer > ( spinFrames + 5 ) )
                {
                    reel1StopTimer = 0;
                    reel1Spinning = false;
                }
                if ( reel2Spinning ) {
                    reel2StopTimer++;
                }
                if ( reel2StopTimer > ( spinFrames + 10 ) )
                {
                    reel2StopTimer = 0;
                    reel2Spinning = false;
                }
                if ( reel3Spinning ) {
                    reel3StopTimer++;
                }
                if ( reel3StopTimer > ( spinFrames + 15 ) )
                {
                    reel3StopTimer = 0;
                    reel3Spinning = false;
                }
                if ( reel4Spinning ) {
                    reel4StopTimer++;
                }
                if ( reel4StopTimer > ( spinFrames + 20 ) )
                {
                    reel4StopTimer = 0;
                    reel4Spinning = false;
                }
                // Reels 0, 2 and 4 advance forward along the strip and reels 1 and 3 run backward.
                // The stop check above runs first, so a reel does not move on the frame it stops.
                if ( reel0Spinning ) {
                    reel0Offset++;
                }
                if ( reel1Spinning ) {
                    reel1Offset--;
                }
                if ( reel2Spinning ) {
                    reel2Offset++;
                }
                if ( reel3Spinning ) {
                    reel3Offset--;
                }
                if ( reel4Spinning ) {
                    reel4Offset++;
                }
                // Offsets change by at most one per frame, so a single wrap step keeps each in 0
                // to 7. Example: reel 0 at 3 moving 15 steps forward ends at (3 + 15) mod 8 = 2.
                if ( reel0Offset > 7 ) {
                    reel0Offset = 0;
                } else if ( reel0Offset < 0 ) {
                    reel0Offset = 7;
                }
                if ( reel1Offset > 7 ) {
                    reel1Offset = 0;
                } else if ( reel1Offset < 0 ) {
                    reel1Offset = 7;
                }
                if ( reel2Offset > 7 ) {
                    reel2Offset = 0;
                } else if ( reel2Offset < 0 ) {
                    reel2Offset = 7;
                }
                if ( reel3Offset > 7 ) {
                    reel3Offset = 0;
                } else if ( reel3Offset < 0 ) {
                    reel3Offset = 7;
                }
                if ( reel4Offset > 7 ) {
                    reel4Offset = 0;
                } else if ( reel4Offset < 0 ) {
                    reel4Offset = 7;
                }
                // Fills reelSymbols row by row, index s * 5 + r for row s and reel r, from the
                // strip row offset + s of that reel. With offset up to 7 and s up to 4, the strip
                // is read up to row 11, index 4 + 11 * 5 = 59, so reelScrollStrip must hold at
                // least 60 entries.
                for ( int r = 0; r < 5; r++ )
                {
                    for ( int s = 0; s < 5; s++ )
                    {
                        switch ( r )
                        {
                        case 0:
                            SelleLixData.reelSymbols[ r + s * 5 ] = SelleLixData.reelScrollStrip[ r + ( reel0Offset + s ) * 5 ];
                            break;

                        case 1:
                            SelleLixData.reelSymbols[ r + s * 5 ] = SelleLixData.reelScrollStrip[ r + ( reel1Offset + s ) * 5 ];
                            break;

                        case 2:
                            SelleLixData.reelSymbols[ r + s * 5 ] = SelleLixData.reelScrollStrip[ r + ( reel2Offset + s ) * 5 ];
                            break;

                        case 3:
                            SelleLixData.reelSymbols[ r + s * 5 ] = SelleLixData.reelScrollStrip[ r + ( reel3Offset + s ) * 5 ];
                            break;

                        case 4:
                            SelleLixData.reelSymbols[ r + s * 5 ] = SelleLixData.reelScrollStrip[ r + ( reel4Offset + s ) * 5 ];
                            break;
                        }
                    }

                }

                // While a reel is moving, its column is overwritten with reelReplacement entries,
                // read up to index 7 + 4 = 11. Once the reel stops this overlay is skipped and the
                // column shows the real strip symbols, which are the ones scored.
                for ( int s = 0; s < 5; s++ )
                {
                    if ( reel0Spinning ) {
                        SelleLixData.reelSymbols[ s * 5 + 0 ] = SelleLixData.reelReplacement[ reel0Offset + s ];
                    }
                    if ( reel1Spinning ) {
                        SelleLixData.reelSymbols[ s * 5 + 1 ] = SelleLixData.reelReplacement[ reel1Offset + s ];
                    }
                    if ( reel2Spinning ) {
                        SelleLixData.reelSymbols[ s * 5 + 2 ] = SelleLixData.reelReplacement[ reel2Offset + s ];
                    }
                    if ( reel3Spinning ) {
                        SelleLixData.reelSymbols[ s * 5 + 3 ] = SelleLixData.reelReplacement[ reel3Offset + s ];
                    }
                    if ( reel4Spinning ) {
                        SelleLixData.reelSymbols[ s * 5 + 4 ] = SelleLixData.reelReplacement[ reel4Offset + s ];
                    }
                }

                // Scoring waits until all five reels have stopped, which with the staggered timers
                // means until reel 4 halts.
                if ( !reel0Spinning && !reel1Spinning && !reel2Spinning && !reel3Spinning && !reel4Spinning )
                {
                    // resultEvaluated makes the scoring run once per stop; resetGame does not
                    // change it or gambleHandled, and awaitingSpin blocks scoring before the first
                    // spin after a reset.
                    if ( !SelleLixCanvas.awaitingSpin && !resultEvaluated )
                    {
                        // winLine 0 and winLength 0 stand for no win; each payline below
                        // overwrites them only when it matches.
                        int winLine = 0;
                        int winLength = 0;
                        // The previous round's winnings and payout flags are cleared so a grid
                        // with no match leaves winnings at 0.
                        jackpotWon = false;
                        SelleLixCanvas.winnings = 0;
                        payoutPending = false;
                        payoutMode = false;
                        winFlag = false;
                        payoutShown = false;
                        payoutDone = false;
                        // middle row
                        r1 = SelleLixData.reelSymbols[ 10 ];
                        // Indices 10 to 14 are row 2 of the grid, read from reel 0 to reel 4.
                        r2 = SelleLixData.reelSymbols[ 11 ];
                        r3 = SelleLixData.reelSymbols[ 12 ];
                        r4 = SelleLixData.reelSymbols[ 13 ];
                        r5 = SelleLixData.reelSymbols[ 14 ];
                        // Matches count only from reel 0 rightward, and two equal symbols are the
                        // minimum. For symbols 0 to 6 a run of 2, 3, 4 or 5 pays symbol + 1, + 2,
                        // + 3 or + 4; example: 3, 3, 3, 1, 3 fails the five- and four-symbol tests
                        // of symbol 3 and pays 5 with winLength 3. Values that match no test leave
                        // winnings at 0.
                        if ( r1 == 0 && r2 == 0 && r3 == 0 && r4 == 0 && r5 == 0 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 1;
                            winLength = 5;
                        } else
                        if ( r1 == 0 && r2 == 0 && r3 == 0 && r4 == 0 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 0 && r2 == 0 && r3 == 0 )
                        {
                            SelleLixCanvas.winnings = 2;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 0 && r2 == 0 )
                        {
                            SelleLixCanvas.winnings = 1;
                            winLine = 1;
                            winLength = 2;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 && r4 == 1 && r5 == 1 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 1;
                            winLength = 5;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 && r4 == 1 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 1 && r2 == 1 )
                        {
                            SelleLixCanvas.winnings = 2;
                            winLine = 1;
                            winLength = 2;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 && r4 == 2 && r5 == 2 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 1;
                            winLength = 5;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 && r4 == 2 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 2 && r2 == 2 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 1;
                            winLength = 2;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 && r4 == 3 && r5 == 3 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 1;
                            winLength = 5;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 && r4 == 3 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 3 && r2 == 3 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 1;
                            winLength = 2;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 && r4 == 4 && r5 == 4 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 1;
                            winLength = 5;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 && r4 == 4 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 4 && r2 == 4 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 1;
                            winLength = 2;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 && r4 == 5 && r5 == 5 )
                        {
                            SelleLixCanvas.winnings = 9;
                            winLine = 1;
                            winLength = 5;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 && r4 == 5 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 5 && r2 == 5 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 1;
                            winLength = 2;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 && r4 == 6 && r5 == 6 )
                        {
                            SelleLixCanvas.winnings = 10;
                            winLine = 1;
                            winLength = 5;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 && r4 == 6 )
                        {
                            SelleLixCanvas.winnings = 9;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 6 && r2 == 6 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 1;
                            winLength = 2;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 && r4 == 7 && r5 == 7 )
                        {
                            // Five 7s on the middle row pay 250 and are the only result that sets
                            // jackpotWon; 7s of length 2, 3 and 4 pay 5, 10 and 25 on all three
                            // lines.
                            SelleLixCanvas.winnings = 250;
                            winLine = 1;
                            winLength = 5;
                            jackpotWon = true;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 && r4 == 7 )
                        {
                            SelleLixCanvas.winnings = 25;
                            winLine = 1;
                            winLength = 4;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 )
                        {
                            SelleLixCanvas.winnings = 10;
                            winLine = 1;
                            winLength = 3;
                        } else
                        if ( r1 == 7 && r2 == 7 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 1;
                            winLength = 2;
                        }
                        // diagonal from bottom left to top right
                        r1 = SelleLixData.reelSymbols[ 20 ];
                        // Cells 20, 16, 12, 8, 4 are row 4 of reel 0 up to row 0 of reel 4, the
                        // line rising from bottom left to top right; cell 12 is shared with the
                        // middle row.
                        r2 = SelleLixData.reelSymbols[ 16 ];
                        r3 = SelleLixData.reelSymbols[ 12 ];
                        r4 = SelleLixData.reelSymbols[ 8 ];
                        r5 = SelleLixData.reelSymbols[ 4 ];
                        // A match on this line replaces winnings, winLine and winLength from the
                        // middle row rather than adding to them. Example: middle row 0, 0 pays 1,
                        // then this line starting 6, 6 sets winnings 7 and winLine 2, and only 7
                        // is credited.
                        if ( r1 == 0 && r2 == 0 && r3 == 0 && r4 == 0 && r5 == 0 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 0 && r2 == 0 && r3 == 0 && r4 == 0 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 0 && r2 == 0 && r3 == 0 )
                        {
                            SelleLixCanvas.winnings = 2;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 0 && r2 == 0 )
                        {
                            SelleLixCanvas.winnings = 1;
                            winLine = 2;
                            winLength = 2;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 && r4 == 1 && r5 == 1 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 && r4 == 1 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 1 && r2 == 1 )
                        {
                            SelleLixCanvas.winnings = 2;
                            winLine = 2;
                            winLength = 2;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 && r4 == 2 && r5 == 2 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 && r4 == 2 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 2 && r2 == 2 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 2;
                            winLength = 2;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 && r4 == 3 && r5 == 3 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 && r4 == 3 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 3 && r2 == 3 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 2;
                            winLength = 2;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 && r4 == 4 && r5 == 4 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 && r4 == 4 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 4 && r2 == 4 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 2;
                            winLength = 2;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 && r4 == 5 && r5 == 5 )
                        {
                            SelleLixCanvas.winnings = 9;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 && r4 == 5 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 5 && r2 == 5 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 2;
                            winLength = 2;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 && r4 == 6 && r5 == 6 )
                        {
                            SelleLixCanvas.winnings = 10;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 && r4 == 6 )
                        {
                            SelleLixCanvas.winnings = 9;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 6 && r2 == 6 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 2;
                            winLength = 2;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 && r4 == 7 && r5 == 7 )
                        {
                            // Five 7s on either diagonal pay 100, not the 250 of the middle row,
                            // and leave jackpotWon unset.
                            SelleLixCanvas.winnings = 100;
                            winLine = 2;
                            winLength = 5;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 && r4 == 7 )
                        {
                            SelleLixCanvas.winnings = 25;
                            winLine = 2;
                            winLength = 4;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 )
                        {
                            SelleLixCanvas.winnings = 10;
                            winLine = 2;
                            winLength = 3;
                        } else
                        if ( r1 == 7 && r2 == 7 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 2;
                            winLength = 2;
                        }
                        // diagonal from top left to bottom right
                        r1 = SelleLixData.reelSymbols[ 0 ];
                        // Cells 0, 6, 12, 18, 24 run from the top left cell down to the bottom
                        // right; a match here overrides both earlier lines in the same way.
                        r2 = SelleLixData.reelSymbols[ 6 ];
                        r3 = SelleLixData.reelSymbols[ 12 ];
                        r4 = SelleLixData.reelSymbols[ 18 ];
                        r5 = SelleLixData.reelSymbols[ 24 ];
                        if ( r1 == 0 && r2 == 0 && r3 == 0 && r4 == 0 && r5 == 0 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 0 && r2 == 0 && r3 == 0 && r4 == 0 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 0 && r2 == 0 && r3 == 0 )
                        {
                            SelleLixCanvas.winnings = 2;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 0 && r2 == 0 )
                        {
                            SelleLixCanvas.winnings = 1;
                            winLine = 3;
                            winLength = 2;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 && r4 == 1 && r5 == 1 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 && r4 == 1 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 1 && r2 == 1 && r3 == 1 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 1 && r2 == 1 )
                        {
                            SelleLixCanvas.winnings = 2;
                            winLine = 3;
                            winLength = 2;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 && r4 == 2 && r5 == 2 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 && r4 == 2 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 2 && r2 == 2 && r3 == 2 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 2 && r2 == 2 )
                        {
                            SelleLixCanvas.winnings = 3;
                            winLine = 3;
                            winLength = 2;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 && r4 == 3 && r5 == 3 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 && r4 == 3 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 3 && r2 == 3 && r3 == 3 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 3 && r2 == 3 )
                        {
                            SelleLixCanvas.winnings = 4;
                            winLine = 3;
                            winLength = 2;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 && r4 == 4 && r5 == 4 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 && r4 == 4 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 4 && r2 == 4 && r3 == 4 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 4 && r2 == 4 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 3;
                            winLength = 2;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 && r4 == 5 && r5 == 5 )
                        {
                            SelleLixCanvas.winnings = 9;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 && r4 == 5 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 5 && r2 == 5 && r3 == 5 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 5 && r2 == 5 )
                        {
                            SelleLixCanvas.winnings = 6;
                            winLine = 3;
                            winLength = 2;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 && r4 == 6 && r5 == 6 )
                        {
                            SelleLixCanvas.winnings = 10;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 && r4 == 6 )
                        {
                            SelleLixCanvas.winnings = 9;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 6 && r2 == 6 && r3 == 6 )
                        {
                            SelleLixCanvas.winnings = 8;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 6 && r2 == 6 )
                        {
                            SelleLixCanvas.winnings = 7;
                            winLine = 3;
                            winLength = 2;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 && r4 == 7 && r5 == 7 )
                        {
                            SelleLixCanvas.winnings = 100;
                            winLine = 3;
                            winLength = 5;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 && r4 == 7 )
                        {
                            SelleLixCanvas.winnings = 25;
                            winLine = 3;
                            winLength = 4;
                        } else
                        if ( r1 == 7 && r2 == 7 && r3 == 7 )
                        {
                            SelleLixCanvas.winnings = 10;
                            winLine = 3;
                            winLength = 3;
                        } else
                        if ( r1 == 7 && r2 == 7 )
                        {
                            SelleLixCanvas.winnings = 5;
                            winLine = 3;
                            winLength = 2;
                        }
                        // Highlights the cells of whichever line matched last; with winLine 0 the
                        // layout switch matches no case and only the blink flags are restarted.
                        setPaylineLayout( winLine, winLength );
                        // Launches up to five falling coins for the new winnings; spawnCoins does
                        // nothing when winnings is 0.
                        spawnCoins();
                        // Any win sets gambleLocked, and it stays set until resetGame clears it or
                        // the canvas's '#' key clears it to gamble. The gamble step below runs
                        // only while it is false.
                        if ( SelleLixCanvas.winnings > 0 && !gambleLocked )
                        {
                            gambleLocked = true;
                        }
                        // Winnings are credited at once, so a later gamble of type 1 has to
                        // subtract them again.
                        SelleLixCanvas.credits += SelleLixCanvas.winnings;
                        // Marks this stop as scored and opens the gamble step for exactly one
                        // outcome once gambleLocked is cleared.
                        resultEvaluated = true;
                        gambleHandled = false;
                    }
                } else
                {
                    // While any reel is moving the five line lamps are turned off.
                    lineLamp1 = 0;
                    lineLamp2 = 0;
                    lineLamp3 = 0;
                    lineLamp4 = 0;
                    lineLamp5 = 0;
                }
                // Runs at most once per scored stop, and only for a positive win after
                // gambleLocked has been cleared; a lost gamble makes winnings negative, which also
                // keeps this from running again.
                if ( !gambleHandled && resultEvaluated && SelleLixCanvas.winnings > 0 && !gambleLocked )
                {
                    switch ( SelleLixCanvas.gambleResult )
                    {
                    // Lost gamble: the win credited at scoring is taken back and winnings becomes
                    // negative. Example: winnings 4 leaves credits 4 lower than just after scoring
                    // and winnings -4.
                    case 1:
                        SelleLixCanvas.credits -= SelleLixCanvas.winnings;
                        SelleLixCanvas.winnings = -SelleLixCanvas.winnings;
                        break;

                    case 2:
                        // Sets bonusFlag and leaves credits and winnings as they are.
                        bonusFlag = true;
                        break;

                    case 3:
                        // Doubled gamble: the win is credited a second time and winnings doubles,
                        // then coins are spawned again. Example: winnings 4 adds another 4 to
                        // credits, sets winnings to 8 and launches all five coins.
                        SelleLixCanvas.credits += SelleLixCanvas.winnings;
                        SelleLixCanvas.winnings += SelleLixCanvas.winnings;
                        spawnCoins();
                        break;

                    case 4:
                        bonusFlag = true;
                        break;

                    case 5:
                        // Switches to the bonus screen: the treasure chest picture replaces
                        // machineImage (null if it cannot be read) and sub becomes 2, so from the
                        // next frame the bonus branch below runs and the reel branch does not.
                        // resetGame later restores the machine picture.
                        machineImage = null;
                        try
                        {
                            machineImage = Image.createImage("/TreasureChest.png");
                        }
                        catch(IOException ioexception)
                        {
                        }
                        SelleLixCanvas.sub = 2;
                        break;
                    }
                    // Any other gambleResult value changes nothing but still marks the gamble as
                    // handled, so each scored win is gambled once.
                    gambleHandled = true;
                    SelleLixCanvas.winShown = false;
                }
            }
            // This check sits outside the paused test, so the record stays current even while
            // updates are frozen.
            if ( SelleLixCanvas.credits > SelleLixCanvas.maxCredits ) {
                SelleLixCanvas.maxCredits = SelleLixCanvas.credits;
            }
            // Draws every grid cell, reel u in column u + 1 and row t in row t + 1 of 22-pixel
            // tiles, so the grid spans pixels 22 to 131 on both axes. The grid is drawn even while
            // paused.
            for ( int t = 0; t < 5; t++ )
            {
                for ( int u = 0; u < 5; u++ ) {
                    drawCell( g, u + 1, t + 1, SelleLixData.reelSymbols[ t * 5 + u ] );
                }

            }

            // spinReady is set only when every reel has stopped, credits remain and a spin has
            // been started since the last reset; nothing in this method sets it back to false.
            if ( !reel0Spinning && !reel1Spinning && !reel2Spinning && !reel3Spinning && !reel4Spinning && SelleLixCanvas.credits > 0 && !SelleLixCanvas.awaitingSpin ) {
                SelleLixCanvas.spinReady = true;
            }
            // Line lamps sit in a row at y 139 under the grid, one per column at x 22 to 110,
            // using sprites 16 to 20.
            lampY = 139;
            if ( lineLamp1 > 0 )
            {
                lampX = 22;
                drawSpriteOffset( g, lampX, lampY, 16, 0 );
            }
            if ( lineLamp2 > 0 )
            {
                lampX = 44;
                drawSpriteOffset( g, lampX, lampY, 17, 0 );
            }
            if ( lineLamp3 > 0 )
            {
                lampX = 66;
                drawSpriteOffset( g, lampX, lampY, 18, 0 );
            }
            if ( lineLamp4 > 0 )
            {
                lampX = 88;
                drawSpriteOffset( g, lampX, lampY, 19, 0 );
            }
            if ( lineLamp5 > 0 )
            {
                lampX = 110;
                drawSpriteOffset( g, lampX, lampY, 20, 0 );
            }
            // Side lamps sit in a column at x 143 right of the grid, rows y 22 to 110 from lamp 1
            // at the top, using sprites 25 down to 21.
            lampX = 143;
            if ( sideLamp1 > 0 )
            {
                lampY = 22;
                drawSpriteOffset( g, lampX, lampY, 25, 0 );
            }
            if ( sideLamp2 > 0 )
            {
                lampY = 44;
                drawSpriteOffset( g, lampX, lampY, 24, 0 );
            }
            if ( sideLamp3 > 0 )
            {
                lampY = 66;
                drawSpriteOffset( g, lampX, lampY, 23, 0 );
            }
            if ( sideLamp4 > 0 )
            {
                lampY = 88;
                drawSpriteOffset( g, lampX, lampY, 22, 0 );
            }
            if ( sideLamp5 > 0 )
            {
                lampY = 110;
                drawSpriteOffset( g, lampX, lampY, 21, 0 );
            }
            // Highlights use sprite 26 at the pixel positions setPaylineLayout stored, and are
            // drawn only on frames where blinkVisible is true.
            if ( cellHighlight1 > 0 && blinkVisible )
            {
                drawSpriteOffset( g, cellHighlight1X, cellHighlight1Y, 26, 0 );
            }
            if ( cellHighlight2 > 0 && blinkVisible )
            {
                drawSpriteOffset( g, cellHighlight2X, cellHighlight2Y, 26, 0 );
            }
            if ( cellHighlight3 > 0 && blinkVisible )
            {
                drawSpriteOffset( g, cellHighlight3X, cellHighlight3Y, 26, 0 );
            }
            if ( cellHighlight4 > 0 && blinkVisible )
            {
                drawSpriteOffset( g, cellHighlight4X, cellHighlight4Y, 26, 0 );
            }
            if ( cellHighlight5 > 0 && blinkVisible )
            {
                drawSpriteOffset( g, cellHighlight5X, cellHighlight5Y, 26, 0 );
            }
            // Because blinkToggle flips every frame, blinkVisible flips every second frame, so a
            // highlight shows for two frames and hides for two. Blinking freezes while paused is
            // set.
            if ( !SelleLixCanvas.paused )
            {
                blinkToggle = !blinkToggle;
                if ( blinkToggle ) {
                    blinkVisible = !blinkVisible;
                }
            }
        }
        // The bonus screen: a marker steps around eight points each frame while bonusRunning, and
        // it stops on a random frame and pays one to eight credits.
        if ( SelleLixCanvas.sub == 2 )
        {
            // The marker moves only while bonusRunning is set and the canvas is not paused;
            // resetGame clears bonusRunning, and this branch clears it again after paying out.
            if ( bonusRunning && !SelleLixCanvas.paused )
            {
                bonusShow = 1;
                // The step advances before use, so after resetGame sets bonusStep to 0 the first
                // frame shows step 1 at (107, 59); the wrap keeps it in 0 to 7.
                bonusStep++;
                if ( bonusStep > 7 ) {
                    bonusStep = 0;
                }
                // The eight points run clockwise around roughly (83, 84), starting at the top with
                // step 0.
                switch ( bonusStep )
                {
                case 0:
                    bonusX = 83;
                    bonusY = 48;
                    break;

                case 1:
                    bonusX = 107;
                    bonusY = 59;
                    break;

                case 2:
                    bonusX = 118;
                    bonusY = 84;
                    break;

                case 3:
                    bonusX = 107;
                    bonusY = 108;
                    break;

                case 4:
                    bonusX = 83;
                    bonusY = 120;
                    break;

                case 5:
                    bonusX = 60;
                    bonusY = 108;
                    break;

                case 6:
                    bonusX = 48;
                    bonusY = 83;
                    break;

                case 7:
                    bonusX = 60;
                    bonusY = 60;
                    break;
                }
                // A new random 0 to 15 is drawn on every frame, so the run ends on the first frame
                // where bonusTicks exceeds 20 plus that draw: never before tick 21, and at the
                // latest at tick 36, where every draw passes.
                bonusTicks++;
                int bonusDuration = randomInt(16);
                if ( bonusTicks > ( 20 + bonusDuration ) )
                {
                    // The award is the step the marker landed on plus one. Example: stopping on
                    // step 4 at (83, 120) sets winnings to 5.
                    switch ( bonusStep )
                    {
                    case 0:
                        SelleLixCanvas.winnings = 1;
                        break;

                    case 1:
                        SelleLixCanvas.winnings = 2;
                        break;

                    case 2:
                        SelleLixCanvas.winnings = 3;
                        break;

                    case 3:
                        SelleLixCanvas.winnings = 4;
                        break;

                    case 4:
                        SelleLixCanvas.winnings = 5;
                        break;

                    case 5:
                        SelleLixCanvas.winnings = 6;
                        break;

                    case 6:
                        SelleLixCanvas.winnings = 7;
                        break;

                    case 7:
                        SelleLixCanvas.winnings = 8;
                        break;
                    }
                    // The whole award is added to credits.
                    SelleLixCanvas.credits += SelleLixCanvas.winnings;
                    if ( SelleLixCanvas.winnings > 9 ) {
                        SelleLixCanvas.winnings = 9;
                    }
                    // bonusDone makes the next resetGame keep credits and winnings instead of
                    // restarting at 10 and 0.
                    bonusRunning = false;
                    bonusDone = true;
                }
            }
            // The marker is drawn whenever it has moved at least once, so after the run ends it
            // stays on the winning point.
            if ( bonusShow > 0 && bonusTicks > 0 )
            {
                drawSpriteOffset( g, bonusX, bonusY, 31, 0 );
            }
        }
    }

    /**
     * Returns a pseudo-random value from 0 to r - 1 for positive r. For r of 0 the % throws
     * ArithmeticException; for negative r the result lies from 0 to -r - 1.
     */
    public static int randomInt(int r)
    {
        // Shifting left by one then unsigned-right by one clears the sign bit, so the dividend is
        // in 0 to 2^31 - 1 and the remainder is never negative.
        return ( rnd.nextInt() << 1 >>> 1 ) % r;
    }

    /**
     * Turns on highlights for the first length cells of payline line (1 middle row, 2 rising
     * diagonal, 3 falling diagonal) and stores their pixel positions. It only ever sets highlights
     * to 1; resetGame is what sets them back to 0.
     */
    public void setPaylineLayout(int line, int length)
    {
        // Restarting the blink with both flags true makes the highlights appear on the very next
        // drawn frame.
        blinkToggle = true;
        blinkVisible = true;
        switch ( line )
        {
        // Positions equal those drawCell uses: reel c, row 2 lies at ((c + 1) * 22, 66), so two
        // matched cells light at (22, 66) and (44, 66).
        case 1:
            switch ( length )
            {
            case 2:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 66;
                cellHighlight2X = 44;
                cellHighlight2Y = 66;
                break;

            case 3:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 66;
                cellHighlight2X = 44;
                cellHighlight2Y = 66;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                break;

            case 4:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight4 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 66;
                cellHighlight2X = 44;
                cellHighlight2Y = 66;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                cellHighlight4X = 88;
                cellHighlight4Y = 66;
                break;

            case 5:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight4 = 1;
                cellHighlight5 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 66;
                cellHighlight2X = 44;
                cellHighlight2Y = 66;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                cellHighlight4X = 88;
                cellHighlight4Y = 66;
                cellHighlight5X = 110;
                cellHighlight5Y = 66;
                break;
            }
            break;

        // Follows cells 20, 16, 12, 8, 4: each step moves 22 pixels right and 22 up, from (22,
        // 110) to (110, 22).
        case 2:
            switch ( length )
            {
            case 2:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 110;
                cellHighlight2X = 44;
                cellHighlight2Y = 88;
                break;

            case 3:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 110;
                cellHighlight2X = 44;
                cellHighlight2Y = 88;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                break;

            case 4:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight4 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 110;
                cellHighlight2X = 44;
                cellHighlight2Y = 88;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                cellHighlight4X = 88;
                cellHighlight4Y = 44;
                break;

            case 5:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight4 = 1;
                cellHighlight5 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 110;
                cellHighlight2X = 44;
                cellHighlight2Y = 88;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                cellHighlight4X = 88;
                cellHighlight4Y = 44;
                cellHighlight5X = 110;
                cellHighlight5Y = 22;
                break;
            }
            break;

        // Follows cells 0, 6, 12, 18, 24: each step moves 22 pixels right and 22 down, from (22,
        // 22) to (110, 110).
        case 3:
            switch ( length )
            {
            case 2:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 22;
                cellHighlight2X = 44;
                cellHighlight2Y = 44;
                break;

            case 3:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 22;
                cellHighlight2X = 44;
                cellHighlight2Y = 44;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                break;

            case 4:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight4 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 22;
                cellHighlight2X = 44;
                cellHighlight2Y = 44;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                cellHighlight4X = 88;
                cellHighlight4Y = 88;
                break;

            case 5:
                cellHighlight1 = 1;
                cellHighlight2 = 1;
                cellHighlight3 = 1;
                cellHighlight4 = 1;
                cellHighlight5 = 1;
                cellHighlight1X = 22;
                cellHighlight1Y = 22;
                cellHighlight2X = 44;
                cellHighlight2Y = 44;
                cellHighlight3X = 66;
                cellHighlight3Y = 66;
                cellHighlight4X = 88;
                cellHighlight4Y = 88;
                cellHighlight5X = 110;
                cellHighlight5Y = 110;
                break;
            }
            break;
        }
    }

    /**
     * Launches one coin per credit won, at most five. Example: winnings 3 revives coins 0, 1 and
     * 2, and winnings 8 revives all five. Nothing happens while any reel is moving or when
     * winnings is zero or negative.
     */
    public void spawnCoins()
    {
        if ( SelleLixCanvas.winnings > 0 && !reel0Spinning && !reel1Spinning && !reel2Spinning && !reel3Spinning && !reel4Spinning )
        {
            if ( SelleLixCanvas.winnings > 0 )
            {
                coinLive0 = 1;
                coinFrame0 = 0;
                // Each coin starts at a random x from 0 to 154 and y -22, one tile above the top
                // edge, so it falls into view.
                coinX0 = randomInt( 155 );
                coinY0 = -22;
            }
            if ( SelleLixCanvas.winnings > 1 )
            {
                coinLive1 = 1;
                coinFrame1 = 1;
                coinX1 = randomInt( 155 );
                coinY1 = -22;
            }
            if ( SelleLixCanvas.winnings > 2 )
            {
                coinLive2 = 1;
                coinFrame2 = 3;
                coinX2 = randomInt( 155 );
                coinY2 = -22;
            }
            if ( SelleLixCanvas.winnings > 3 )
            {
                coinLive3 = 1;
                coinFrame3 = 0;
                coinX3 = randomInt( 155 );
                coinY3 = -22;
            }
            if ( SelleLixCanvas.winnings > 4 )
            {
                coinLive4 = 1;
                coinFrame4 = 2;
                coinX4 = randomInt( 155 );
                coinY4 = -22;
            }
        }
    }

    /**
     * Moves each live coin down once per call and cycles its frame through 0 to 3; a coin dies
     * after passing y 208. It does not check paused or reel state.
     */
    public static void updateCoins()
    {
        // Coins fall at 7, 8, 9, 8 and 7 pixels per call, so they spread apart as they fall.
        int coinSpeed = 7;
        if ( coinLive0 > 0 )
        {
            coinFrame0++;
            if ( coinFrame0 > 3 ) {
                coinFrame0 = 0;
            }
            coinY0 = coinY0 + coinSpeed;
            // From y -22 at 7 pixels a call, coin 0 reaches 209 after 33 calls and dies; coin 2 at
            // 9 pixels dies after 26 calls at 212.
            if ( coinY0 > 208 ) {
                coinLive0 = 0;
            }
        }
        if ( coinLive1 > 0 )
        {
            coinFrame1++;
            if ( coinFrame1 > 3 ) {
                coinFrame1 = 0;
            }
            coinY1 = coinY1 + ( coinSpeed + 1 );
            if ( coinY1 > 208 ) {
                coinLive1 = 0;
            }
        }
        if ( coinLive2 > 0 )
        {
            coinFrame2++;
            if ( coinFrame2 > 3 ) {
                coinFrame2 = 0;
            }
            coinY2 = coinY2 + ( coinSpeed + 2 );
            if ( coinY2 > 208 ) {
                coinLive2 = 0;
            }
        }
        if ( coinLive3 > 0 )
        {
            coinFrame3++;
            if ( coinFrame3 > 3 ) {
                coinFrame3 = 0;
            }
            coinY3 = coinY3 + ( coinSpeed + 1 );
            if ( coinY3 > 208 ) {
                coinLive3 = 0;
            }
        }
        if ( coinLive4 > 0 )
        {
            coinFrame4++;
            if ( coinFrame4 > 3 ) {
                coinFrame4 = 0;
            }
            coinY4 = coinY4 + coinSpeed;
            if ( coinY4 > 208 ) {
                coinLive4 = 0;
            }
        }
    }

    /**
     * Sprite 26 is at row 3, column 2, so the sheet is drawn at (x - 44, y - 66). The clip limits
     * drawing to that single 22x22 tile and remains set on g afterwards.
     */
    public void drawSpriteOffset(Graphics g, int x, int y, int sprite, int offset)
    {
        // the sprite sheet holds 8 tiles of 22x22 per row
        int row = ( sprite + offset ) >> 3;
        // Example: sprite 16 with offset 0 gives row 2, column 0, so a line lamp at (22, 139)
        // draws the sheet at (22, 95).
        int col = ( sprite + offset ) - ( row << 3 );
        g.setClip( x, y, 22, 22 );
        g.drawImage( spriteSheet, x - col * 22, y - row * 22, Graphics.LEFT | Graphics.TOP );
    }

    /**
     * Draws one grid symbol into cell (x, y) measured in 22-pixel tiles, picking tile sprite from
     * the 8-wide sprite sheet. It leaves the clip set to that cell, as drawSpriteOffset does.
     */
    public void drawCell(Graphics g, int x, int y, int sprite)
    {
        int row = sprite >> 3;
        int col = sprite - ( row << 3 );
        // Example: sprite 5 at x 3, y 2 is row 0, column 5; the clip is (66, 44, 22, 22) and the
        // sheet is drawn at (-44, 44), placing tile 5 exactly in the clip.
        g.setClip( x * 22, y * 22, 22, 22 );
        g.drawImage( spriteSheet, x * 22 - col * 22, y * 22 - row * 22, Graphics.LEFT | Graphics.TOP );
    }

    /**
     * Background picture of the machine; resetGame reloads it and the gamble step can swap it for
     * the treasure chest.
     */
    public static Image machineImage = null;
    /**
     * Tile sheet of 22x22 sprites, eight per row, used by drawCell and drawSpriteOffset; loaded
     * once by the static initializer.
     */
    public static Image spriteSheet;
    public static int animSpeed;
    public static int tickCount;
    public static int frameIndex;
    public static int stepCount;
    public static int delay;
    public static int buffer[] = null;
    /**
     * Strip row at the top of each reel's visible column, kept in 0 to 7 by paintMachine.
     */
    public static int reel0Offset;
    public static int reel1Offset;
    public static int reel2Offset;
    public static int reel3Offset;
    public static int reel4Offset;
    /**
     * Base number of frames before reel 0 stops; reel k allows 5k frames more.
     */
    public static int spinFrames;
    /**
     * Frames each reel has been moving; paintMachine resets a timer to zero when its reel stops.
     */
    public static int reel0StopTimer;
    public static int reel1StopTimer;
    public static int reel2StopTimer;
    public static int reel3StopTimer;
    public static int reel4StopTimer;
    /**
     * True while a reel moves; paintMachine clears each one when its timer runs out, and scoring
     * waits for all five to be false.
     */
    public static boolean reel0Spinning;
    public static boolean reel1Spinning;
    public static boolean reel2Spinning;
    public static boolean reel3Spinning;
    public static boolean reel4Spinning;
    public static boolean payoutPending;
    public static boolean payoutMode;
    public static boolean winFlag;
    public static boolean payoutShown;
    public static boolean payoutDone;
    public static boolean bonusFlag;
    /**
     * Set by scoring on any win; the gamble step runs only once it is false again.
     */
    public static boolean gambleLocked;
    /**
     * True once the current stop has been scored, which keeps the payline checks from running
     * again on later frames.
     */
    public static boolean resultEvaluated;
    /**
     * True once the gamble step has applied gambleResult for the current win; scoring sets it back
     * to false.
     */
    public static boolean gambleHandled;
    /**
     * Set only by five 7s on the middle row and cleared at the start of each scoring.
     */
    public static boolean jackpotWon;
    public static boolean holdFlag;
    /**
     * Shared generator behind randomInt, used for reel offsets, coin x positions and the bonus
     * stop frame.
     */
    public static Random rnd;
    private int idleFrames;
    /**
     * Scratch position for the lamp being drawn in paintMachine.
     */
    private static int lampX;
    private static int lampY;
    /**
     * Scratch copies of the five cells of the payline being checked, overwritten for each of the
     * three lines.
     */
    private static int r1;
    private static int r2;
    private static int r3;
    private static int r4;
    private static int r5;
    public static int lineLamp1;
    public static int lineLamp2;
    public static int lineLamp3;
    public static int lineLamp4;
    public static int lineLamp5;
    public static int sideLamp5;
    public static int sideLamp4;
    public static int sideLamp3;
    public static int sideLamp2;
    public static int sideLamp1;
    /**
     * 1 when the matching highlight is shown; setPaylineLayout sets them and resetGame clears
     * them.
     */
    public static int cellHighlight1;
    public static int cellHighlight2;
    public static int cellHighlight3;
    public static int cellHighlight4;
    public static int cellHighlight5;
    /**
     * Pixel position of each highlight, on the same 22-pixel grid drawCell uses.
     */
    public static int cellHighlight1X;
    public static int cellHighlight1Y;
    public static int cellHighlight2X;
    public static int cellHighlight2Y;
    public static int cellHighlight3X;
    public static int cellHighlight3Y;
    public static int cellHighlight4X;
    public static int cellHighlight4Y;
    public static int cellHighlight5X;
    public static int cellHighlight5Y;
    /**
     * blinkToggle flips every unpaused frame and blinkVisible flips when blinkToggle becomes true,
     * giving a two-frames-on, two-frames-off blink.
     */
    public static boolean blinkToggle;
    public static boolean blinkVisible;
    /**
     * 1 while a coin is falling; updateCoins sets it to 0 once the coin passes y 208.
     */
    public static int coinLive0;
    public static int coinLive1;
    public static int coinLive2;
    public static int coinLive3;
    public static int coinLive4;
    /**
     * Coin pixel positions; x is fixed at launch and y grows in updateCoins.
     */
    public static int coinX0;
    public static int coinY0;
    public static int coinX1;
    public static int coinY1;
    public static int coinX2;
    public static int coinY2;
    public static int coinX3;
    public static int coinY3;
    public static int coinX4;
    public static int coinY4;
    /**
     * Animation frame of each coin, cycling 0 to 3.
     */
    public static int coinFrame0;
    public static int coinFrame1;
    public static int coinFrame2;
    public static int coinFrame3;
    public static int coinFrame4;
    /**
     * True while the bonus marker is moving; the bonus branch clears it when it pays.
     */
    public static boolean bonusRunning;
    public static int bonusShow;
    /**
     * True after a bonus payout until the next resetGame reads and clears it.
     */
    public static boolean bonusDone;
    public static int bonusX;
    public static int bonusY;
    /**
     * Current ring point of the bonus marker, 0 to 7, which also picks the award.
     */
    public static int bonusStep;
    /**
     * Frames the bonus marker has moved; the stop test compares it with 20 plus a random 0 to 15.
     */
    public static int bonusTicks;

    /**
     * Sets every shared field to its starting value when the class loads, including the initial
     * spinFrames and the sprite sheet.
     */
    static
    {
        spriteSheet = null;
        animSpeed = 0;
        tickCount = 0;
        frameIndex = 0;
        stepCount = 0;
        delay = 0;
        buffer = null;
        reel0Offset = 0;
        reel1Offset = 0;
        reel2Offset = 0;
        reel3Offset = 0;
        reel4Offset = 0;
        // 15 frames for reel 0, giving stops after 15, 20, 25, 30 and 35 moving frames for reels 0
        // to 4.
        spinFrames = 15;
        reel0StopTimer = 0;
        reel1StopTimer = 0;
        reel2StopTimer = 0;
        reel3StopTimer = 0;
        reel4StopTimer = 0;
        reel0Spinning = false;
        reel1Spinning = false;
        reel2Spinning = false;
        reel3Spinning = false;
        reel4Spinning = false;
        payoutPending = false;
        payoutMode = false;
        winFlag = false;
        payoutShown = false;
        payoutDone = false;
        bonusFlag = false;
        gambleLocked = false;
        resultEvaluated = false;
        gambleHandled = false;
        jackpotWon = false;
        holdFlag = false;
        // Created with the default constructor, so each run gets its own sequence.
        rnd = new Random();
        lineLamp1 = 0;
        lineLamp2 = 0;
        lineLamp3 = 0;
        lineLamp4 = 0;
        lineLamp5 = 0;
        sideLamp5 = 0;
        sideLamp4 = 0;
        sideLamp3 = 0;
        sideLamp2 = 0;
        sideLamp1 = 0;
        cellHighlight1 = 0;
        cellHighlight2 = 0;
        cellHighlight3 = 0;
        cellHighlight4 = 0;
        cellHighlight5 = 0;
        cellHighlight1X = 0;
        cellHighlight1Y = 0;
        cellHighlight2X = 0;
        cellHighlight2Y = 0;
        cellHighlight3X = 0;
        cellHighlight3Y = 0;
        cellHighlight4X = 0;
        cellHighlight4Y = 0;
        cellHighlight5X = 0;
        cellHighlight5Y = 0;
        blinkToggle = false;
        blinkVisible = false;
        coinLive0 = 0;
        coinLive1 = 0;
        coinLive2 = 0;
        coinLive3 = 0;
        coinLive4 = 0;
        coinX0 = 0;
        coinY0 = 0;
        coinX1 = 0;
        coinY1 = 0;
        coinX2 = 0;
        coinY2 = 0;
        coinX3 = 0;
        coinY3 = 0;
        coinX4 = 0;
        coinY4 = 0;
        coinFrame0 = 0;
        coinFrame1 = 0;
        coinFrame2 = 0;
        coinFrame3 = 0;
        coinFrame4 = 0;
        bonusShow = 0;
        bonusX = 0;
        bonusY = 0;
        bonusStep = 0;
        bonusRunning = false;
        bonusTicks = 0;
        bonusDone = false;
        try
        {
            // On an IOException the exception is ignored and spriteSheet stays null.
            spriteSheet = Image.createImage("/Sprites.png");
        }
        catch(IOException ioexception)
        {
        }
    }
}
