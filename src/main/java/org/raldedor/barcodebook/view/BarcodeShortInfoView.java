/*
 * A compound view that inflates its layout into itself and keeps references to an image and two
 * text children, plus a caller-assigned record id. Setters write text straight into those
 * children, and the serial number is also kept as a string so it can be read back.
 */
package org.raldedor.barcodebook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.raldedor.barcodebook.R;

public class BarcodeShortInfoView extends RelativeLayout{

	private ImageView mImage = null;
	private TextView mDesc = null;
	private TextView mSerialNumber = null;
	/**
	 * Stays -1 until setBarcodeId is called.
	 */
	private long barcodeId = -1;
	
	private Context ctx = null;
	private LayoutInflater mInflater;
	private String tSerialNumber;
	
	public BarcodeShortInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctx = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // Passing this as the root attaches the layout's children to this view and returns this
	    // view, so the lookups below search it.
	    RelativeLayout cardShrtView = (RelativeLayout) mInflater.inflate(
	            R.layout.bc_short_info, this);
		mImage = (ImageView) cardShrtView.findViewById(R.id.imageCard);
		mDesc = (TextView) cardShrtView.findViewById(R.id.desc);
		mSerialNumber = (TextView) cardShrtView.findViewById(R.id.serialNumber);	
	}
	
	public String getSerialNumber() {
		return tSerialNumber;
	}
	
	public void setSerialNumber(String SerialNumber) {
		this.mSerialNumber.setText(SerialNumber);
		// getSerialNumber returns this copy, which is null before the first call.
		this.tSerialNumber = SerialNumber;
	}
	
	public void setDesc(String desc) {
		this.mDesc.setText(desc);
	}
	
	public ImageView getImageView() {
		return mImage;
	}
	
	public void setBarcodeId(long id) {
		barcodeId = id;
	}

	public long getBarcodeId() {
		return barcodeId;
	}
}
