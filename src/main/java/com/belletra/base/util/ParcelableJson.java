/*
 * Wraps a JSONObject so it can travel in a Parcel. It is written as its JSON string and rebuilt
 * through the string constructor. getValue and setValue read and write the single key "value"
 * inside that object.
 */
package com.belletra.base.util;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可序列化的JSON，可以用来做Intent的参数进行进程间参数传递。
 * 
 * 以JSON的字符串形式写入Parcel，使用时用JsonObject封装。
 */
public class ParcelableJson implements Parcelable {
	private JSONObject mJson = new JSONObject();

	@Override
	public int describeContents() {
		return 0;
	}

	public ParcelableJson(String json) {
		try {
			// Blank or malformed JSON never throws; either case leaves an empty object.
			if (StringUtil.isBlank(json)) {
				mJson = new JSONObject();
				return;
			}
			mJson = new JSONObject(json);
		} catch (JSONException e) {
			mJson = new JSONObject();
		}
	}

	public ParcelableJson() {
	}

	public String getValue() {
		String res = null;
		try {
			// getString throws when "value" is absent, so getValue then logs the error and returns
			// null.
			res = mJson.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	public void setValue(String value) {
		try {
			mJson.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live object, not a copy, so changes made through it appear in later parcels and
	 * in toString.
	 */
	public JSONObject getParcelableJson() {
		return mJson;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mJson.toString());
	}

	public static final Parcelable.Creator<ParcelableJson> CREATOR = new Parcelable.Creator<ParcelableJson>() {
		@Override
		public ParcelableJson createFromParcel(Parcel in) {
			// Reads the string written by writeToParcel, so a round trip goes through the same
			// blank and malformed checks as the constructor.
			return new ParcelableJson(in.readString());
		}

		@Override
		public ParcelableJson[] newArray(int size) {
			return new ParcelableJson[size];
		}
	};

	@Override
	public String toString() {
		return mJson.toString();
	}
}
