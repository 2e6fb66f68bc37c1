package sellelix;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Runs in a JVM of its own (see the pom), so it sees the game as the MIDlet starts it.
 */
public class SelleLixStartTest
{

    @Test
    public void startShowsTheMachineScreenWithTenCredits() throws Exception
    {
        SelleLixTest.start();
        assertEquals( 1, SelleLixCanvas.sub );
        assertEquals( 10, SelleLixCanvas.credits );
        assertEquals( 0, SelleLixCanvas.winnings );
        assertNotNull( SelleLixMain.machineImage );
    }
}
