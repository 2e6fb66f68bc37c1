/*
 * Runs the game's frame thread, paints each frame and turns key presses into spins, gambles and
 * bonus-wheel moves. run calls repaint and then serviceRepaints, so paint executes once per pass.
 * paint draws the machine picture and lets SelleLixMain.paintMachine advance and draw the game,
 * then lays the coins and the score text over it. The frame thread and the key events read and
 * write the same public static fields here and in SelleLixMain. sub selects the screen: 1 for the
 * reels, 2 for the bonus wheel.
 */
package sellelix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Owns the frame loop, the keys and the fields that SelleLixMain shares with it. Every timing in
 * SelleLixMain is counted in frames, and the loop paints one about every 100 ms.
 */
public class SelleLixCanvas extends Canvas implements Runnable
{

    public void start()
    {
        // Each call makes a new thread; an older loop thread sees that loop no longer names it and
        // ends after its current frame.
        loop = new Thread( this );
        loop.start();
    }

    public void stop()
    {
        // The thread is not interrupted: run leaves its while test only after the frame and sleep
        // in progress finish.
        loop = null;
    }

    public void run()
    {
        Thread self = Thread.currentThread();
        while ( loop == self )
        {
            repaint();
            // serviceRepaints waits until paint has run, so each pass is exactly one frame and
            // repaints never pile up.
            serviceRepaints();
            try
            {
                Thread.sleep( 100 );
            }
            catch ( InterruptedException interruptedexception )
            {
            }
        }
    }

    protected void paint( Graphics g )
    {
        // The screen may be taller than the 208 rows of the pictures.
        g.setColor( 0 );
        g.fillRect( 0, 0, getWidth(), getHeight() );
        if ( SelleLixMain.machineImage != null )
        {
            g.drawImage( SelleLixMain.machineImage, 0, 0, Graphics.LEFT | Graphics.TOP );
        }
        // Drawn after the background picture and before the coins and text, so those overlay the
        // reels.
        game.paintMachine( g );
        if ( !paused )
        {
            SelleLixMain.updateCoins();
        }
        // Sprites 27 to 30 are the coin's four frames.
        if ( SelleLixMain.coinLive0 > 0 )
        {
            game.drawSpriteOffset( g, SelleLixMain.coinX0, SelleLixMain.coinY0, 27, SelleLixMain.coinFrame0 );
        }
        if ( SelleLixMain.coinLive1 > 0 )
        {
            game.drawSpriteOffset( g, SelleLixMain.coinX1, SelleLixMain.coinY1, 27, SelleLixMain.coinFrame1 );
        }
        if ( SelleLixMain.coinLive2 > 0 )
        {
            game.drawSpriteOffset( g, SelleLixMain.coinX2, SelleLixMain.coinY2, 27, SelleLixMain.coinFrame2 );
        }
        if ( SelleLixMain.coinLive3 > 0 )
        {
            game.drawSpriteOffset( g, SelleLixMain.coinX3, SelleLixMain.coinY3, 27, SelleLixMain.coinFrame3 );
        }
        if ( SelleLixMain.coinLive4 > 0 )
        {
            game.drawSpriteOffset( g, SelleLixMain.coinX4, SelleLixMain.coinY4, 27, SelleLixMain.coinFrame4 );
        }
        // drawSpriteOffset leaves its clip set on g.
        g.setClip( 0, 0, getWidth(), getHeight() );
        g.setColor( 0xFFFFFF );
        g.drawString( "Credits " + credits + "  Win " + winnings, 2, 162, Graphics.LEFT | Graphics.TOP );
        g.drawString( "Best " + maxCredits, 2, 180, Graphics.LEFT | Graphics.TOP );
        // With no credits left and the reels idle, no spin can start: FIRE starts a new game.
        if ( sub == 1 && credits <= 0 && reelsIdle() )
        {
            // keyPressed then turns the next FIRE into resetGame instead of a spin.
            endRound = true;
            g.drawString( "Game over: FIRE", 2, 194, Graphics.LEFT | Graphics.TOP );
        }
    }

    protected void keyPressed( int keyCode )
    {
        // getGameAction maps the device key code, so FIRE may come from more than one key; '#' is
        // matched by raw key code below.
        boolean fire = getGameAction( keyCode ) == FIRE;
        if ( sub == 1 )
        {
            if ( fire && endRound )
            {
                SelleLixMain.resetGame();
            } else
            if ( fire && reelsIdle() && credits > 0 && ( awaitingSpin || spinReady ) )
            {
                // The credit is paid when the spin starts, so 10 credits become 9. Clearing
                // resultEvaluated lets the stopped grid be paid once for this spin.
                credits--;
                SelleLixMain.reel0Spinning = true;
                SelleLixMain.reel1Spinning = true;
                SelleLixMain.reel2Spinning = true;
                SelleLixMain.reel3Spinning = true;
                SelleLixMain.reel4Spinning = true;
                awaitingSpin = false;
                spinReady = false;
                SelleLixMain.resultEvaluated = false;
            } else
            if ( keyCode == KEY_POUND && reelsIdle() && SelleLixMain.resultEvaluated && !SelleLixMain.gambleHandled && winnings > 0 )
            {
                // The gamble step in paintMachine acts once on this result on the next frame.
                gambleResult = SelleLixMain.randomInt( 5 ) + 1;
                // Unlocking lets that step run.
                SelleLixMain.gambleLocked = false;
            }
        } else
        if ( sub == 2 && fire )
        {
            // The first FIRE on the wheel starts it; once it has stopped and set bonusDone, the
            // next FIRE returns to the reels.
            if ( SelleLixMain.bonusDone )
            {
                // resetGame keeps the credits because bonusDone is set.
                sub = 1;
                SelleLixMain.resetGame();
            } else
            {
                SelleLixMain.bonusRunning = true;
            }
        }
    }

    protected void hideNotify()
    {
        // While paused, paint still draws but skips updateCoins, so the coins hold still.
        paused = true;
    }

    protected void showNotify()
    {
        paused = false;
    }

    private static boolean reelsIdle()
    {
        // Spins and gambles need this to be true, and so does the game-over test in paint.
        return !SelleLixMain.reel0Spinning && !SelleLixMain.reel1Spinning && !SelleLixMain.reel2Spinning && !SelleLixMain.reel3Spinning && !SelleLixMain.reel4Spinning;
    }

    /**
     * 1 is the machine screen, 2 the bonus wheel; keyPressed ignores every key on any other value.
     */
    public static int sub;
    public static int credits;
    public static int winnings;
    public static int maxCredits;
    public static int lastWinning;
    public static int startingCredits;
    public static int diagonal;
    public static int gambleResult;
    public static boolean spinReady;
    public static boolean paused;
    public static boolean endRound;
    public static boolean spinHeld;
    public static boolean winShown;
    public static boolean awaitingSpin;
    public static boolean spinStarted;
    /**
     * One shared instance, whose paintMachine and drawSpriteOffset draw each frame.
     */
    public static SelleLixMain game = new SelleLixMain();
    /**
     * Identity of the running frame thread; null ends it.
     */
    private static Thread loop;
}
