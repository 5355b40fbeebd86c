/*
 * Checked exception whose message defaults to "create NetworkError" when none is given.
 */
package zennodex.mobile.world.exception;

public class NetworkError extends Exception
{
	public NetworkError()
	{
		super("create NetworkError");
	}
	
	public NetworkError(String message)
	{
		super(message);
	}
}
