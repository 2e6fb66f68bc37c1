/*
 * Boots the MIDlet headless under MicroEmulator, stops its frame thread and then steps frames by
 * hand, so each test controls how many game frames pass. Before each test the reel strip is
 * restored from a copy taken at startup and the game is reset, because pay rewrites the strip and
 * every test changes shared static state. pay builds a chosen grid and evaluates it in one frame.
 * run builds a symbol sequence with a given run length. gamble combines the two with a '#' press
 * to reach each gamble outcome.
 */
package sellelix;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * Drives the game as MicroEmulator hosts it: keys through keyPressed, frames through repaint.
 */
public class SelleLixTest
{
    /**
     * Window cell indices of the three paylines, left to right: the middle row, bottom-left to
     * top-right, and top-left to bottom-right.
     */
    static final int MIDDLE[] = { 10, 11, 12, 13, 14 };
    static final int RISING[] = { 20, 16, 12, 8, 4 };
    static final int FALLING[] = { 0, 6, 12, 18, 24 };
    /**
     * Startup copy of the reel strip; newGame copies it back because pay overwrites its first 25
     * entries.
     */
    static int strip[];
    static SelleLixCanvas canvas;
    /**
     * The device's key code for FIRE, which keyPressed's getGameAction maps back to FIRE.
     */
    static int fire;

    static void start() throws Exception
    {
        // The system class loader makes the MIDlet use the same classes as the test, so
        // SelleLix.canvas and the static game fields are the ones asserted on.
        Headless.main( new String[] { "--rms", "memory", "--appclassloader", "system", "sellelix.SelleLix" } );
        canvas = SelleLix.canvas;
        fire = canvas.getKeyCode( Canvas.FIRE );
    }

    @BeforeClass
    public static void startAndTakeOverTheFrames() throws Exception
    {
        start();
        // The 300 ms wait outlasts the loop's 100 ms sleep, so no stray frame runs once the tests
        // start counting frames.
        canvas.stop();
        Thread.sleep( 300 );
        strip = SelleLixData.reelScrollStrip.clone();
    }

    @Before
    public void newGame()
    {
        System.arraycopy( strip, 0, SelleLixData.reelScrollStrip, 0, strip.length );
        SelleLixCanvas.sub = 1;
        // With bonusDone cleared, resetGame does not keep the credits of an earlier bonus.
        SelleLixMain.bonusDone = false;
        SelleLixMain.resetGame();
    }

    static void frames( int n )
    {
        for ( int i = 0; i < n; i++ )
        {
            canvas.repaint();
            canvas.serviceRepaints();
        }
    }

    static void setOffsets( int offset )
    {
        SelleLixMain.reel0Offset = offset;
        SelleLixMain.reel1Offset = offset;
        SelleLixMain.reel2Offset = offset;
        SelleLixMain.reel3Offset = offset;
        SelleLixMain.reel4Offset = offset;
    }

    /**
     * Lays a grid with no winning line, puts symbols on the given cells and lets one frame
     * evaluate it as a stopped spin. With every offset at 0 the window is the strip's first 25.
     */
    static int pay( int cells[], int symbols[] )
    {
        for ( int i = 0; i < 25; i++ )
        {
            // Each cell is (row + 2 × column) mod 7, so neighbours on every payline differ and no
            // 7 appears; the middle row, for example, reads 2, 4, 6, 1, 3. Only the symbols placed
            // below can form a run.
            SelleLixData.reelScrollStrip[ i ] = ( i / 5 + 2 * ( i % 5 ) ) % 7;
        }
        for ( int i = 0; i < cells.length; i++ )
        {
            SelleLixData.reelScrollStrip[ cells[ i ] ] = symbols[ i ];
        }
        setOffsets( 0 );
        // Clearing these makes the next frame treat the grid as a freshly stopped spin and
        // evaluate it.
        SelleLixCanvas.awaitingSpin = false;
        SelleLixMain.resultEvaluated = false;
        frames( 1 );
        return SelleLixCanvas.winnings;
    }

    static int[] run( int symbol, int length )
    {
        int symbols[] = new int[ 5 ];
        for ( int i = 0; i < 5; i++ )
        {
            // Cells past the run get the next symbol, so the run ends exactly at length: run(3, 3)
            // is 3, 3, 3, 4, 4.
            symbols[ i ] = i < length ? symbol : ( symbol + 1 ) % 8;
        }
        return symbols;
    }

    @Test
    public void fireSpinsTheReelsWhichStopLeftToRightAndCreditTheWin()
    {
        // Set to the starting total so the test can see the win raise it.
        SelleLixCanvas.maxCredits = 10;
        setOffsets( 0 );
        canvas.keyPressed( fire );
        assertEquals( 9, SelleLixCanvas.credits );
        // Reel 4 stops on the 36th frame, after the other reels.
        frames( 35 );
        assertFalse( SelleLixMain.reel3Spinning );
        assertTrue( SelleLixMain.reel4Spinning );
        frames( 1 );
        assertFalse( SelleLixMain.reel4Spinning );
        // 15, 20, 25, 30 and 35 steps, reels 1 and 3 backwards.
        assertEquals( "74123", "" + SelleLixMain.reel0Offset + SelleLixMain.reel1Offset + SelleLixMain.reel2Offset + SelleLixMain.reel3Offset + SelleLixMain.reel4Offset );
        // From offset 0 the reels stop on a grid whose rising diagonal alone pays: two 5s.
        assertEquals( 6, SelleLixCanvas.winnings );
        // Each offset is its step count mod 8, e.g. 15 gives 7 and −20 gives 4. Reel 0 at offset 7
        // shows strip row 11 in its bottom row, whose first entry is 5. Reel 1 at offset 4 shows
        // row 7 in its fourth row, entry 5. Those two 5s pay 5 + 2 − 1 = 6 on top of the 9 credits
        // left after the spin.
        assertEquals( 15, SelleLixCanvas.credits );
        assertEquals( 15, SelleLixCanvas.maxCredits );
    }

    @Test
    public void paylinesPayLongestRunFromTheLeftmostCell()
    {
        // A run must start at the leftmost cell: four 2s after a 1 pay nothing.
        assertEquals( 0, pay( MIDDLE, new int[] { 1, 2, 2, 2, 2 } ) );
        int lines[][] = { MIDDLE, RISING, FALLING };
        int sevens[] = { 5, 10, 25 };
        for ( int l = 0; l < 3; l++ )
        {
            for ( int symbol = 0; symbol < 8; symbol++ )
            {
                for ( int length = 2; length <= 5; length++ )
                {
                    // Symbols 0..6 pay symbol + length − 1, so four 3s pay 6. Two to four 7s pay
                    // 5, 10 or 25. Five 7s pay 250 on the middle line, the only case that sets
                    // jackpotWon, or 100 on a diagonal.
                    int expected = symbol < 7 ? symbol + length - 1 : length < 5 ? sevens[ length - 2 ] : l == 0 ? 250 : 100;
                    String rule = "line " + l + ", " + length + " of " + symbol;
                    assertEquals( rule, expected, pay( lines[ l ], run( symbol, length ) ) );
                    assertEquals( rule, expected == 250, SelleLixMain.jackpotWon );
                }
            }
        }
    }

    /** Wins 5 from a credit total of 10, then gambles it with the given result. */
    static void gamble( int result )
    {
        // Three 3s pay 3 + 3 − 1 = 5, raising the credits from 10 to 15.
        assertEquals( 5, pay( MIDDLE, run( 3, 3 ) ) );
        canvas.keyPressed( Canvas.KEY_POUND );
        assertFalse( SelleLixMain.gambleLocked );
        // Overwriting the random pick after the key makes the next frame's gamble step act on the
        // chosen outcome.
        SelleLixCanvas.gambleResult = result;
        frames( 1 );
    }

    @Test
    public void poundGamblesTheWinOnce()
    {
        assertEquals( 5, pay( MIDDLE, run( 3, 3 ) ) );
        assertTrue( SelleLixMain.gambleLocked );
        canvas.keyPressed( Canvas.KEY_POUND );
        int result = SelleLixCanvas.gambleResult;
        assertTrue( result >= 1 && result <= 5 );
        frames( 1 );
        assertTrue( SelleLixMain.gambleHandled );
        // Result 1 takes the 5 back and 3 doubles it to 10; 2, 4 and 5 leave 15, and 5 also
        // switches to the bonus wheel.
        assertEquals( result == 1 ? 10 : result == 3 ? 20 : 15, SelleLixCanvas.credits );
        assertEquals( result == 5 ? 2 : 1, SelleLixCanvas.sub );
    }

    @Test
    public void gambleResultsTakeBackDoubleOrOpenTheChest()
    {
        gamble( 1 );
        assertEquals( 10, SelleLixCanvas.credits );
        assertEquals( -5, SelleLixCanvas.winnings );
        // A second frame leaves the credits alone, so the loss is applied once.
        frames( 1 );
        assertEquals( 10, SelleLixCanvas.credits );

        newGame();
        gamble( 3 );
        assertEquals( 20, SelleLixCanvas.credits );
        assertEquals( 10, SelleLixCanvas.winnings );

        newGame();
        Image machine = SelleLixMain.machineImage;
        gamble( 5 );
        assertEquals( 2, SelleLixCanvas.sub );
        // Entering the bonus wheel swaps in a different machine picture.
        assertNotSame( machine, SelleLixMain.machineImage );

        // No win on show: an old win's flag stays set and '#' leaves it.
        newGame();
        pay( MIDDLE, run( 3, 3 ) );
        pay( new int[ 0 ], new int[ 0 ] );
        canvas.keyPressed( Canvas.KEY_POUND );
        // With no win to stake, '#' is refused, so the key leaves both gambleLocked and
        // gambleResult as they were.
        assertTrue( SelleLixMain.gambleLocked );
        assertEquals( 1, SelleLixCanvas.gambleResult );
    }

    @Test
    public void bonusWheelCreditsItsStopAndFireReturnsToTheMachine()
    {
        SelleLixCanvas.sub = 2;
        canvas.keyPressed( fire );
        assertTrue( SelleLixMain.bonusRunning );
        frames( 36 );
        assertFalse( SelleLixMain.bonusRunning );
        // The wheel runs for more than 20 and at most 36 frames before stopping on bonusStep.
        assertTrue( SelleLixMain.bonusTicks > 20 && SelleLixMain.bonusTicks <= 36 );
        int prize = SelleLixMain.bonusStep + 1;
        assertEquals( prize, SelleLixCanvas.winnings );
        assertEquals( 10 + prize, SelleLixCanvas.credits );
        canvas.keyPressed( fire );
        // bonusDone was set when the wheel stopped, so this FIRE returns to the reels with the
        // credits kept, and the reset then clears the flag.
        assertEquals( 1, SelleLixCanvas.sub );
        assertEquals( 10 + prize, SelleLixCanvas.credits );
        assertFalse( SelleLixMain.bonusDone );
    }

    @Test
    public void fireStartsANewGameOnceTheCreditsAreSpent()
    {
        SelleLixCanvas.credits = 0;
        // One frame lets paint see no credits and idle reels, and set endRound.
        frames( 1 );
        assertTrue( SelleLixCanvas.endRound );
        canvas.keyPressed( fire );
        assertEquals( 10, SelleLixCanvas.credits );
        assertFalse( SelleLixCanvas.endRound );
    }

    @Test
    public void nothingMovesWhileTheCanvasIsHidden()
    {
        canvas.keyPressed( fire );
        frames( 3 );
        int offset = SelleLixMain.reel0Offset;
        canvas.hideNotify();
        // While hidden, 40 frames move no reel and evaluate nothing.
        frames( 40 );
        assertEquals( offset, SelleLixMain.reel0Offset );
        assertTrue( SelleLixMain.reel4Spinning );
        assertFalse( SelleLixMain.resultEvaluated );
        canvas.showNotify();
        // 3 + 33 = 36 visible frames, the same count that stops reel 4 in the spin test.
        frames( 33 );
        assertFalse( SelleLixMain.reel4Spinning );
        assertTrue( SelleLixMain.resultEvaluated );
    }
}
