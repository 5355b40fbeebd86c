/*
 * Checked exception whose toString returns only its class name.
 */
package zennodex.mobile.world.exception;

public class NoIDException extends Exception
{
    @Override
    public String toString()
    {
        return "NoIDException";
    }
}
