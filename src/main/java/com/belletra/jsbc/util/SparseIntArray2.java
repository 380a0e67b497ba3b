package com.belletra.jsbc.util;

import java.io.Serializable;

public class SparseIntArray2 implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Returns the index of the key, or ~insertionPoint when it is absent. For example, searching
     * for 5 in [2,4,8] returns ~2 = -3.
     */
    private static int binarySearch(int[] a, int start, int len, int key) {
        int high = start + len, low = start - 1, guess;

        while (high - low > 1) {
            guess = (high + low) / 2;

            if (a[guess] < key)
                low = guess;
            else
                high = guess;
        }

        if (high == start + len)
            return ~(start + len);
        else if (a[high] == key)
            return high;
        else
            return ~high;
    }

    private static int idealByteArraySize(int need) {
        // Picks the smallest (2^i - 12) that is at least need, for i from 4 to 31. Larger needs
        // are returned unchanged.
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }

    private static int idealIntArraySize(int need) {
        // Works in bytes and converts back to ints. For example, 12 ints is 48 bytes, which rounds
        // to 52 bytes, giving 13 ints.
        return idealByteArraySize(need * 4) / 4;
    }

    /**
     * The invariant is that mKeys[0..mSize) is strictly ascending with no duplicates, and mValues
     * runs parallel to it.
     */
    private int[] mKeys;
    private int[] mValues;

    private int mSize;
    

    /**
     * Creates a new SparseIntArray2 containing no mappings.
     */
    public SparseIntArray2() {
        this(10);
    }

    /**
     * Creates a new SparseIntArray2 containing no mappings that will not require
     * any additional memory allocation to store the specified number of
     * mappings.
     */
    public SparseIntArray2(int initialCapacity) {
        initialCapacity = idealIntArraySize(initialCapacity);

        mKeys = new int[initialCapacity];
        mValues = new int[initialCapacity];
        mSize = 0;
    }

    /**
     * Adds a mapping from the specified key to the specified value, replacing
     * the previous mapping from the specified key if there was one.
     */
    public void append(int key, int value) {
        // A key that is not greater than the last one would break the sort order, so it goes
        // through put instead.
        if (mSize != 0 && key <= mKeys[mSize - 1]) {
            put(key, value);
            return;
        }

        int pos = mSize;

        if (pos >= mKeys.length) {
            // Grows to the next ideal size and copies the old contents before writing the new
            // entry.
            int n = idealIntArraySize(pos + 1);

            int[] nkeys = new int[n];
            int[] nvalues = new int[n];

            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

            mKeys = nkeys;
            mValues = nvalues;
        }

        mKeys[pos] = key;
        mValues[pos] = value;
        mSize = pos + 1;
    }

    /**
     * Removes all key-value mappings from this SparseIntArray2.
     */
    public void clear() {
        // The arrays keep their capacity and their old contents; only entries below mSize count.
        mSize = 0;
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(int key) {
        int i = binarySearch(mKeys, 0, mSize, key);

        if (i >= 0)
            removeAt(i);
    }

    /**
     * If this SparseIntArray2 does not contain a mapping for the specified key,
     * returns 0.
     */
    public int get(int key) {
        // A stored value of 0 cannot be told apart from a missing key here.
        return get(key, 0);
    }

    /**
     * If this SparseIntArray2 does not contain a mapping for the specified key,
     * returns the default value.
     */
    public int get(int key, int valueIfKeyNotFound) {
        int i = binarySearch(mKeys, 0, mSize, key);

        if (i < 0)
            return valueIfKeyNotFound;
        else
            return mValues[i];
    }

    /**
     * Returns the index for which {@link #keyAt} would return the specified
     * key, or a negative number if the specified key is not mapped.
     */
    public int indexOfKey(int key) {
        return binarySearch(mKeys, 0, mSize, key);
    }

    /**
     * Returns an index for which {@link #valueAt} would return the specified
     * value, or a negative number if no keys map to the specified value. Beware
     * that this is a linear search, unlike lookups by key, and that multiple
     * keys can map to the same value and this will find only one of them.
     */
    public int indexOfValue(int value) {
        for (int i = 0; i < mSize; i++)
            if (mValues[i] == value)
                return i;

        return -1;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns the key
     * from the <code>index</code>th key-value mapping that this SparseIntArray2
     * stores.
     */
    public int keyAt(int index) {
        return mKeys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value, replacing
     * the previous mapping from the specified key if there was one.
     */
    public void put(int key, int value) {
        int i = binarySearch(mKeys, 0, mSize, key);

        if (i >= 0) {
            mValues[i] = value;
        } else {
            // ~i turns the search result back into the insertion point.
            i = ~i;

            if (mSize >= mKeys.length) {
                int n = idealIntArraySize(mSize + 1);

                int[] nkeys = new int[n];
                int[] nvalues = new int[n];

                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);

                mKeys = nkeys;
                mValues = nvalues;
            }

            if (mSize - i != 0) {
                // Shifts the tail right by one to open slot i while keeping the keys sorted.
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
            }

            mKeys[i] = key;
            mValues[i] = value;
            mSize++;
        }
    }

    /**
     * Removes the mapping at the specified index.
     */
    public void removeAt(int index) {
        // Shifts the tail left over the removed slot. Index must lie in 0..mSize-1.
        System.arraycopy(mKeys, index + 1, mKeys, index, mSize - (index + 1));
        System.arraycopy(mValues, index + 1, mValues, index, mSize
                - (index + 1));
        mSize--;
    }

    /**
     * Returns the number of key-value mappings that this SparseIntArray2
     * currently stores.
     */
    public int size() {
        return mSize;
    }

    /**
     * Given an index in the range <code>0...size()-1</code>, returns the value
     * from the <code>index</code>th key-value mapping that this SparseIntArray2
     * stores.
     */
    public int valueAt(int index) {
        return mValues[index];
    }
}
