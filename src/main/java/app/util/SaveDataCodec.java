package app.util;

/**
 * The save files' byte format: each byte is XORed in place with a key that runs on with its
 * position, so the length stays and decode(encode(b)) gives b back.
 */
public final class SaveDataCodec
{
	public static void encode(byte[] data)
	{
		apply(data);
	}

	public static void decode(byte[] data)
	{
		apply(data);
	}

	/**
	 * Works in place; an empty array is left unchanged.
	 */
	private static void apply(byte[] data)
	{
		for (int i = 0; i < data.length; i++)
			data[i] ^= (byte) (0xA5 + 7 * i);
	}
}
