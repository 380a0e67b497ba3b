/*
 * Stores item attributes in a SparseArray keyed by item ID; the constructor calls the subclass's
 * initAttributes before any subclass field initializers run.
 */
package com.belletra.jsbc.play.item.data;

import android.util.SparseArray;

abstract class ItemAttributes {

	ItemAttributes() {
		this.initAttributes();
	}

	protected final SparseArray<Object> mAttributes = new SparseArray<Object>();

	final Object get(int key) {
		return mAttributes.get(key);
	}

	protected abstract void initAttributes();
}
