/*
 * Adds an integer ruby value to a start/end range passed to Range.
 */
package zennodex.mobile.world.utility;

public class RubyRange extends Range
{
    public int ruby;
    public RubyRange(int _start, int _end, int _ruby)
    {
        super(_start,_end);
        ruby = _ruby;
    }
}
