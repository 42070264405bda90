import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class Utils
{
	private final static Random random = new Random();

	/**
	 * Returns values 0; 1; 2; 3; 4; 5 with equal probability of 1/6.
	 */
	public static int rollDie()
	{
		return random.nextInt( 6 );
	}

	/**
	 * Sets the value of every element in the holder's vector.
	 *
	 * @param holder Scene
	 * @param colour int
	 * @return Scene
	 */
	public static Scene setAllValues( Scene holder, int colour )
	{
		final int size = holder.entities.size();

		for( int i = 0; i < size; ++i )
		{
			Item entry = ( Item )holder.entities.elementAt( i );
			entry.value = colour;

			holder.entities.setElementAt( entry, i );
		}

		return holder;
	}

	/**
	 * Reads a resource and splits it into trimmed lowercase words.
	 *
	 * @param path String
	 * @return String[]
	 */
	public static String[] splitWords( String path )
	{
		final String[] words = split( readResource( path, false ), " " );
		for( int i = 0; i < words.length; ++i )
		{
			words[ i ] = words[ i ].trim().toLowerCase();
		}
		return words;
	}

	/**
	 * Reads a resource as text, optionally XOR-decoding each byte.
	 *
	 * @param fileName String
	 * @param decripTexts boolean
	 * @return String
	 */
	public static String readResource( String fileName, boolean decripTexts )
	{
		final DataInputStream is = new DataInputStream( Runtime.getRuntime().getClass().getResourceAsStream( '/' + fileName));
		StringBuffer sb = new StringBuffer();

		try
		{
			int ch;
			while( ( ch = is.read() ) != -1 )
				sb.append( Latin1.toChar( ( byte )( decripTexts ? ( ch ^ 119 ) : ch ) ) );

			is.close();
		}
		catch( Exception e )
		{
			// Errors are only printed, and the caller gets whatever was read before the failure.
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * @param line String
	 * @param sep String
	 * @return String[]
	 */
	public static String[] split( String line, String sep )
	{
		if( line.length() == 0 || sep.length() == 0 )
			return new String[]{ line };

		final Vector vector = new Vector();

		int begin = 0;
		int i = line.indexOf( sep, begin );

		// Adjacent or trailing separators yield empty strings, e.g. "a  b" gives "a", "", "b".
		while( i != -1 )
		{
			vector.addElement( line.substring( begin, i ) );

			begin = i + sep.length();
			i = line.indexOf( sep, begin );
		}

		vector.addElement( line.substring( begin ) );

		final String[] str = new String[ vector.size() ];
		vector.copyInto( str );

		return str;
	}

	/**
	 * Box-blurs an image; each pass blurs along rows and writes the result transposed.
	 *
	 * @param src Image
	 * @return Image
	 */
	public static Image blur( Image src )
	{
		final int w = src.getWidth();
		final int h = src.getHeight();

		final int[] inPixels = new int[ w * h ];
		final int[] outPixels = new int[ w * h ];

		src.getRGB( inPixels, 0, w, 0, 0, w, h );

		// The first pass writes its result transposed into outPixels. The second swaps width and
		// height and writes back into inPixels, so the two transposes restore the orientation with
		// both axes blurred.
		return Image.createRGBImage( blurPass( blurPass( inPixels, outPixels, w, h ), inPixels, h, w ), w, h, false );
	}

	/**
	 * Horizontal box blur with radius 5 using a running sum; output is opaque and transposed.
	 *
	 * @param inPixels int[]
	 * @param outPixels int[]
	 * @param width int
	 * @param height int
	 * @return int[]
	 */
	private static int[] blurPass( int[] inPixels, int[] outPixels, int width, int height )
	{
		final int windowSize = 5 * 2 + 1;
		final int widthMinus1 = width - 1;
		// Maps a channel sum over the 11-pixel window to its average, e.g. 1100 to 100. The
		// largest sum, 255 * 11 = 2805, fits in the 2816 entries.
		final int[] tableModWindowSize = new int[ 256 * windowSize ];

		for( int i = 0; i < 256 * windowSize; i++ )
			tableModWindowSize[ i ] = i / windowSize;

		int inIndex = 0;

		for( int y = 0; y < height; y++ )
		{
			int outIndex = y;
			int totalRed = 0;
			int totalGreen = 0;
			int totalBlue = 0;

			// Indices are clamped to the row, so at x = 0 the first pixel is counted six times.
			for( int i = -5; i <= 5; i++ )
			{
				final int rgb = inPixels[ inIndex + ( ( i < 0 ) ? 0 : ( ( i > widthMinus1 ) ? widthMinus1 : i ) ) ];
				totalRed += ( ( rgb >> 16 ) & 0xFF );
				totalGreen += ( ( rgb >> 8 ) & 0xFF );
				totalBlue += ( rgb & 0xFF );
			}

			for( int x = 0; x < width; x++ )
			{
				outPixels[ outIndex ] = 0xff000000 | ( ( tableModWindowSize[ totalRed ] ) << 16 ) | ( ( tableModWindowSize[ totalGreen ] ) << 8 ) | ( tableModWindowSize[ totalBlue ] );

				// Stepping by height writes this row as column y of the transposed output.
				outIndex += height;

				// Slides the window one pixel: adds the pixel entering at x + 6 and drops the one
				// leaving at x - 5, both clamped to the row.
				final int i1 = x + 5 + 1;
				int newIdx = inIndex + ( ( i1 > widthMinus1 ) ? widthMinus1 : i1 );

				final int rgb1 = inPixels[ newIdx ];
				final int i2 = x - 5;
				final int i3 = inIndex + ( ( i2 < 0 ) ? 0 : i2 );
				final int rgb2 = inPixels[ i3 ];

				int r1 = ( rgb1 & 0xff0000 ) >> 16;
				int g1 = ( rgb1 & 0xff00 ) >> 8;
				int b1 = rgb1 & 0xff;

				int r2 = ( rgb2 & 0xff0000 ) >> 16;
				int g2 = ( rgb2 & 0xff00 ) >> 8;
				int b2 = rgb2 & 0xff;

				totalRed += r1 - r2;
				totalGreen += g1 - g2;
				totalBlue += b1 - b2;
			}

			inIndex += width;
		}

		return outPixels;
	}
}
