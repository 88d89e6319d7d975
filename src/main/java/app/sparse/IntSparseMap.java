/*
 * Maps int keys to values with two parallel arrays kept sorted by key and searched by binary
 * search. remove only marks a slot with the DELETED sentinel and sets needsCompaction. Each method
 * that works by position (size, keyAt, valueAt, indexOfValue, toString) first calls compact to
 * squeeze out marked slots. get, put and remove work on uncompacted arrays, since a marked slot
 * keeps its key and so keeps the order. When full, the arrays are copied into larger ones sized by
 * ArrayUtils.
 */
package app.sparse;

public class IntSparseMap<E> implements Cloneable
{
	// Marker for removed entries; they are dropped lazily by compact().
	private static final Object DELETED = new Object();

	/**
	 * Set by remove when a slot is marked; cleared by compact and clear.
	 */
	private boolean needsCompaction = false;

	/**
	 * Ascending in positions 0 to count-1; slots past count hold stale keys that are never read.
	 */
	private int[] keys;

	private Object[] values;

	/**
	 * Number of used slots, including marked ones until the next compact.
	 */
	private int count;

	public IntSparseMap()
	{
		this(10);
	}

	/**
	 * A capacity of zero shares the empty arrays from ArrayUtils, so the first insert allocates;
	 * any other capacity is rounded by idealIntArraySize.
	 */
	public IntSparseMap(int initialCapacity)
	{
		if (initialCapacity == 0)
		{
			this.keys = ArrayUtils.EMPTY_INTS;
			this.values = ArrayUtils.EMPTY_OBJECTS;
		}
		else
		{
			initialCapacity = ArrayUtils.idealIntArraySize(initialCapacity);
			this.keys = new int[initialCapacity];
			this.values = new Object[initialCapacity];
		}
	}

	/**
	 * One pass moves each live entry down to the next free position o, keeping the order, and
	 * nulls the value slots left behind so removed objects are no longer referenced. Example:
	 * values [a, DELETED, c] become [a, c, null] with count 2.
	 */
	private void compact()
	{
		int n = this.count;
		int[] k = this.keys;
		Object[] v = this.values;
		int o = 0;
		for (int i = 0; i < n; i++)
		{
			Object val = v[i];
			if (val != DELETED)
			{
				if (i != o)
				{
					k[o] = k[i];
					v[o] = val;
					v[i] = null;
				}
				o++;
			}
		}
		this.needsCompaction = false;
		this.count = o;
	}

	/**
	 * A key above the current last key is written at the end with no search or shift; any other
	 * key goes through put, so the order holds either way. Compaction runs here only when the
	 * arrays are full, to reclaim marked slots before growing.
	 */
	public void append(int key, E value)
	{
		if (this.count != 0 && key <= this.keys[this.count - 1])
		{
			put(key, value);
			return;
		}
		if ((this.needsCompaction) && (this.count >= this.keys.length))
			compact();

		int pos = this.count;
		if (pos >= this.keys.length)
		{
			int n = ArrayUtils.idealIntArraySize(pos + 1);
			int[] nkeys = new int[n];
			Object[] nvalues = new Object[n];
			System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
			System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
			this.keys = nkeys;
			this.values = nvalues;
		}
		this.keys[pos] = key;
		this.values[pos] = value;
		this.count = (pos + 1);
	}

	/**
	 * Nulls the value references but keeps both arrays, so capacity is not lost.
	 */
	public void clear()
	{
		int n = this.count;
		Object[] values = this.values;
		for (int i = 0; i < n; i++)
			values[i] = null;
		this.count = 0;
		this.needsCompaction = false;
	}

	/**
	 * Copies both arrays, so later puts and removes on one map do not show in the other; the
	 * stored values themselves are shared.
	 */
	@Override
	public IntSparseMap<E> clone()
	{
		IntSparseMap clone = null;
		try
		{
			clone = (IntSparseMap) super.clone();
			clone.keys = this.keys.clone();
			clone.values = this.values.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			throw new AssertionError(cnse);
		}
		return clone;
	}

	public E get(int key)
	{
		return get(key, null);
	}

	/**
	 * No compaction is needed: a marked slot still holds its key, so the search stays valid, and a
	 * hit on DELETED counts as absent.
	 */
	public E get(int key, E valueIfKeyNotFound)
	{
		int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);
		if ((i < 0) || (this.values[i] == DELETED))
			return valueIfKeyNotFound;
		return (E) this.values[i];
	}

	/**
	 * Compares by identity, not equals, and returns a position usable with keyAt and valueAt, or
	 * -1.
	 */
	public int indexOfValue(E value)
	{
		if (this.needsCompaction)
			compact();
		for (int i = 0; i < this.count; i++)
			if (this.values[i] == value)
				return i;
		return -1;
	}

	public int keyAt(int index)
	{
		if (this.needsCompaction)
			compact();
		return this.keys[index];
	}

	/**
	 * A negative search result is the complement of the insertion point. If that point holds a
	 * marked slot, the new key fits between its neighbours and reuses it: with keys [2, 5, 9] and
	 * 5 removed, put(4) writes 4 at position 1 with no shift. Otherwise a full array is compacted,
	 * which moves positions and so needs a new search, then grown if still full, and the tail is
	 * shifted right by one.
	 */
	public void put(int key, E value)
	{
		int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);
		if (i >= 0)
		{
			this.values[i] = value;
		}
		else
		{
			i = ~i;
			if ((i < this.count) && (this.values[i] == DELETED))
			{
				this.keys[i] = key;
				this.values[i] = value;
				return;
			}
			if ((this.needsCompaction) && (this.count >= this.keys.length))
			{
				compact();
				i = ~ArrayUtils.binarySearchInts(this.keys, this.count, key);
			}
			if (this.count >= this.keys.length)
			{
				int n = ArrayUtils.idealIntArraySize(this.count + 1);
				int[] nkeys = new int[n];
				Object[] nvalues = new Object[n];
				System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
				System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
				this.keys = nkeys;
				this.values = nvalues;
			}
			if (this.count - i != 0)
			{
				System.arraycopy(this.keys, i, this.keys, i + 1, this.count - i);
				System.arraycopy(this.values, i, this.values, i + 1, this.count - i);
			}
			this.keys[i] = key;
			this.values[i] = value;
			this.count += 1;
		}
	}

	/**
	 * Removing an absent key, or one already removed, does nothing.
	 */
	public void remove(int key)
	{
		int i = ArrayUtils.binarySearchInts(this.keys, this.count, key);
		if ((i >= 0) && (this.values[i] != DELETED))
		{
			this.values[i] = DELETED;
			this.needsCompaction = true;
		}
	}

	public int size()
	{
		if (this.needsCompaction)
			compact();
		return this.count;
	}

	public E valueAt(int index)
	{
		if (this.needsCompaction)
			compact();
		return (E) this.values[index];
	}

	/**
	 * size() compacts first, so the keyAt and valueAt calls in the loop find nothing left to
	 * compact and the indices stay stable; a map stored as its own value prints as (this Map)
	 * instead of recursing.
	 */
	@Override
	public String toString()
	{
		if (size() <= 0)
			return "{}";
		StringBuilder buffer = new StringBuilder(this.count * 28);
		buffer.append('{');
		for (int i = 0; i < this.count; i++)
		{
			if (i > 0)
				buffer.append(", ");
			int key = keyAt(i);
			buffer.append(key);
			buffer.append('=');
			Object value = valueAt(i);
			if (value != this)
				buffer.append(value);
			else
				buffer.append("(this Map)");
		}
		buffer.append('}');
		return buffer.toString();
	}
}
