package sellelix;

/**
 * The reel data that SelleLixMain reads. Symbols 0..7 are the sprite sheet's first row; 7 is the
 * rarest on the strip.
 */
public class SelleLixData
{
    // The visible 5x5 window, row by row; paintMachine fills it from the strip before each draw.
    public static int reelSymbols[] = new int[ 25 ];

    // Read as 12 rows of five, one column a reel, so that offset 7 plus row 4 stays inside.
    public static int reelScrollStrip[] = {
        1, 1, 6, 2, 1,
        1, 6, 5, 0, 2,
        3, 2, 3, 5, 7,
        5, 3, 2, 6, 4,
        0, 1, 3, 7, 5,
        4, 4, 6, 4, 6,
        1, 0, 7, 3, 0,
        0, 5, 4, 2, 5,
        2, 7, 2, 1, 1,
        7, 0, 1, 0, 3,
        6, 4, 0, 4, 0,
        5, 3, 3, 2, 6
    };

    // The blurred tiles shown on a spinning column: the sprite sheet's second row, 8..15.
    public static int reelReplacement[] = {
        8, 9, 10, 11, 12, 13, 14, 15, 8, 9, 10, 11
    };
}
