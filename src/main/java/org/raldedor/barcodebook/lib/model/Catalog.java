/*
 * Plain data holder for one catalog; BarcodeListAct shows its name in the action bar and matches
 * catalogs by id.
 */
package org.raldedor.barcodebook.lib.model;

/**
 * A named catalog that barcodes belong to.
 */
public class Catalog {
	/**
	 * An int id, compared with the launcher's long shownCatalogId by widening.
	 */
	private int id;
	private String name;
	private String desc;
	private int imageId;
	private int syncFlagId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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
}
