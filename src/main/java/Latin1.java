/**
 * Turns resource bytes into chars. The resources are ISO-8859-1, so each byte's unsigned value is
 * its char.
 */
public final class Latin1
{
	/**
	 * @param b byte
	 * @return char
	 */
	public static char toChar( byte b )
	{
		return ( char )( b & 0xff );
	}
}
