/*
 * Plain data holder for one stored barcode, filled by the data layer and read by the screens;
 * content is the text that format encodes, and typeImage is the picture of its type that the
 * launcher's cards show.
 */
package org.raldedor.barcodebook.lib.model;

import android.graphics.Bitmap;

/**
 * A stored barcode: its content drawn in format, and the image of its type.
 */
public class Barcode {
	/**
	 * A long id, while Catalog uses an int one.
	 */
	private long id;
	private String content;
	private String desc;
	private String name;
	/**
	 * Holds a zxing BarcodeFormat name as text, such as CODE_128 or EAN_13 in the tests.
	 */
	private String format;
	/**
	 * The tests store 1 and 2 here and read it back from the type spinner's selected id.
	 */
	private int typeId;
	private int imageId;
	private int syncFlagId;
	/**
	 * Set by whoever loads the barcode; the launcher draws it on each card as it is.
	 */
	private Bitmap typeImage;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public int getSyncFlagId() {
		return syncFlagId;
	}

	public void setSyncFlagId(int syncFlagId) {
		this.syncFlagId = syncFlagId;
	}

	public Bitmap getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(Bitmap typeImage) {
		this.typeImage = typeImage;
	}
}
