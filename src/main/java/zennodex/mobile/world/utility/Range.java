package zennodex.mobile.world.utility;

/**
 * A span of ints from start to end.
 */
public class Range
{
    public int start;
    public int end;
    public Range(int _start, int _end)
    {
        start = _start;
        end = _end;
    }
}
