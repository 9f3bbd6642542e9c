/*
 * Holds one text's words, colour, shadow colour and font name, and carries them across a Parcel.
 * writeToParcel and CREATOR must keep the same field order: string, int, int, string.
 */
package com.obvora.textsonphoto.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvora.textsonphoto.base.Config;
import com.obvora.textsonphoto.base.Constant;

/**
 * One text on the photo: its words, colour, shadow colour and font name.
 */
public class TextEntity implements Parcelable {

	public String text;
	public int textColor;
	public int textShadowColor;
	public String typeFaceName;

	public TextEntity(String text, int textColor, int textShadowColor, String typeFaceName) {
		this.text = text;
		this.textColor = textColor;
		this.textShadowColor = textShadowColor;
		this.typeFaceName = typeFaceName;
	}

	/**
	 * The int here is a palette position, not a colour: it is turned into a colour, and the shadow
	 * takes the default shadow colour.
	 */
	public TextEntity(String text, int colorPosition, String typeFaceName) {
		this(text, Constant.getColorFromPostion(colorPosition), Config.DEFAULT_TEXT_SHADOW_COLOR, typeFaceName);
	}

	public String getText() {
		return text;
	}

	/**
	 * Maps the stored colour back to its palette position.
	 */
	public int getColorPosition() {
		return Constant.getPositionFromColor(textColor);
	}

	public String getTypeFaceName() {
		return typeFaceName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
		dest.writeInt(textColor);
		dest.writeInt(textShadowColor);
		dest.writeString(typeFaceName);
	}

	public static final Parcelable.Creator<TextEntity> CREATOR = new Parcelable.Creator<TextEntity>() {

		@Override
		public TextEntity createFromParcel(Parcel source) {
			// Reads in write order through the four-argument constructor, so the two ints stay raw
			// colours and are not taken as a palette position.
			return new TextEntity(source.readString(), source.readInt(), source.readInt(), source.readString());
		}

		@Override
		public TextEntity[] newArray(int size) {
			return new TextEntity[size];
		}
	};
}
