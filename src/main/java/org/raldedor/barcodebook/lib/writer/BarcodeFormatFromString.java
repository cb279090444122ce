/*
 * Turns a barcode format name into the matching ZXing BarcodeFormat constant by comparing its
 * upper-cased form against each constant's name in turn.
 */
package org.raldedor.barcodebook.lib.writer;

import com.google.zxing.BarcodeFormat;

public class BarcodeFormatFromString {

	/**
	 * Returns null for a null name or for any name that matches none of the listed constants, so
	 * callers must check the result before encoding. For example, "qr_code" upper-cases to QR_CODE
	 * and maps, while "QR CODE" with a space returns null.
	 */
	public static BarcodeFormat getBarcodeFormat(String formatString){
		BarcodeFormat format = null;
		if(formatString != null){
			// Matching ignores case only through toUpperCase and does not trim, so " EAN_13" with
			// a leading space returns null.
			if("AZTEC".equals(formatString.toUpperCase())){
				format = BarcodeFormat.AZTEC;
			}else if("CODABAR".equals(formatString.toUpperCase())){
				format = BarcodeFormat.CODABAR;
			}else if("CODE_39".equals(formatString.toUpperCase())){
				format = BarcodeFormat.CODE_39;
			}else if("CODE_93".equals(formatString.toUpperCase())){
				format = BarcodeFormat.CODE_93;
			}else if("CODE_128".equals(formatString.toUpperCase())){
				format = BarcodeFormat.CODE_128;
			}else if("DATA_MATRIX".equals(formatString.toUpperCase())){
				format = BarcodeFormat.DATA_MATRIX;
			}else if("EAN_8".equals(formatString.toUpperCase())){
				format = BarcodeFormat.EAN_8;
			}else if("EAN_13".equals(formatString.toUpperCase())){
				format = BarcodeFormat.EAN_13;
			}else if("ITF".equals(formatString.toUpperCase())){
				format = BarcodeFormat.ITF;
			}else if("MAXICODE".equals(formatString.toUpperCase())){
				format = BarcodeFormat.MAXICODE;
			}else if("PDF_417".equals(formatString.toUpperCase())){
				format = BarcodeFormat.PDF_417;
			}else if("QR_CODE".equals(formatString.toUpperCase())){
				format = BarcodeFormat.QR_CODE;
			}else if("RSS_14".equals(formatString.toUpperCase())){
				format = BarcodeFormat.RSS_14;
			}else if("RSS_EXPANDED".equals(formatString.toUpperCase())){
				format = BarcodeFormat.RSS_EXPANDED;
			}else if("UPC_A".equals(formatString.toUpperCase())){
				format = BarcodeFormat.UPC_A;
			}else if("UPC_E".equals(formatString.toUpperCase())){
				format = BarcodeFormat.UPC_E;
			}else if("UPC_EAN_EXTENSION".equals(formatString.toUpperCase())){
				format = BarcodeFormat.UPC_EAN_EXTENSION;
			}else if("CODABAR".equals(formatString.toUpperCase())){
				format = BarcodeFormat.AZTEC;
			}
		}
		return format;
	}
	
}
