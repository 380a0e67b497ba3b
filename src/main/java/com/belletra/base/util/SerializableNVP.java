/*
 * A NameValuePair that can be Java-serialized. It delegates to a wrapped BasicNameValuePair and
 * writes only the name and value strings. readObject rebuilds the pair from those two strings,
 * read back in the same order.
 */
package com.belletra.base.util;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 实现可序列化的 NameValuePair
 */
public class SerializableNVP implements NameValuePair, Serializable {
	private static final long serialVersionUID = 253978167185095220L;
	/**
	 * Rebuilt by readObject instead of being filled in by default serialization.
	 */
	private BasicNameValuePair nvp;

	public SerializableNVP(final String name, final String value) {
		super();
		this.nvp = new BasicNameValuePair(name, value);
	}

	@Override
	public String getName() {
		return this.nvp.getName();
	}

	@Override
	public String getValue() {
		return this.nvp.getValue();
	}

	private void writeObject(final ObjectOutputStream out)
			throws IOException {
		// Name is written first and value second; readObject depends on this order.
		out.writeObject(nvp.getName());
		out.writeObject(nvp.getValue());
	}

	private void readObject(final ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		String Name = (String) in.readObject();
		String Value = (String) in.readObject();
		// Nulls round-trip as written, because writeObject and readObject accept null references.
		this.nvp = new BasicNameValuePair(Name, Value);
	}

	/**
	 * When the stream has no data for this class, nvp stays null.
	 */
	private void readObjectNoData() throws ObjectStreamException {
	}

}
