package app.sparse;

/**
 * Array sizing and search helpers for the sparse maps.
 */
class ArrayUtils
{
	static final int[] EMPTY_INTS = new int[0];
	static final long[] EMPTY_LONGS = new long[0];
	static final Object[] EMPTY_OBJECTS = new Object[0];

	// Grows to the next power of two less 12 bytes, so an array and its header fill an allocation.
	private static int idealByteArraySize(int need)
	{
		// For example, a need of 40 bytes gives 52 (64 - 12), and 10 ints (40 bytes) give 52 / 4 =
		// 13. Beyond the largest step the need is returned unchanged.
		for (int i = 4; i < 32; i++)
			if (need <= (1 << i) - 12)
				return (1 << i) - 12;
		return need;
	}

	static int idealIntArraySize(int need)
	{
		return idealByteArraySize(need * 4) / 4;
	}

	static int idealLongArraySize(int need)
	{
		return idealByteArraySize(need * 8) / 8;
	}

	// Returns the index of key among the first count sorted values, or ~insertion point when absent.
	static int binarySearchInts(int[] array, int count, int key)
	{
		int lo = 0;
		int hi = count - 1;
		while (lo <= hi)
		{
			// The unsigned shift keeps mid correct even when lo + hi overflows an int.
			int mid = (lo + hi) >>> 1;
			if (array[mid] < key)
				lo = mid + 1;
			else if (array[mid] > key)
				hi = mid - 1;
			else
				return mid;
		}
		// The result is negative when the key is absent, and ~result is where the key would be
		// inserted. For example, -1 means index 0.
		return ~lo;
	}

	static int binarySearchLongs(long[] array, int count, long key)
	{
		int lo = 0;
		int hi = count - 1;
		while (lo <= hi)
		{
			int mid = (lo + hi) >>> 1;
			if (array[mid] < key)
				lo = mid + 1;
			else if (array[mid] > key)
				hi = mid - 1;
			else
				return mid;
		}
		return ~lo;
	}
}
