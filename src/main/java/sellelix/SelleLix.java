package sellelix;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it shows the machine screen and runs its frame loop while the game is active.
 */
public class SelleLix extends MIDlet
{

    protected void startApp()
    {
        if ( canvas == null )
        {
            canvas = new SelleLixCanvas();
            canvas.setFullScreenMode( true );
            SelleLixCanvas.sub = 1;
            SelleLixMain.resetGame();
        }
        Display.getDisplay( this ).setCurrent( canvas );
        canvas.start();
    }

    protected void pauseApp()
    {
        canvas.stop();
    }

    protected void destroyApp( boolean unconditional )
    {
        canvas.stop();
    }

    public static SelleLixCanvas canvas;
}
