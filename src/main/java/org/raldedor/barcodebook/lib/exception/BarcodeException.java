package org.raldedor.barcodebook.lib.exception;

/**
 * バイコードブックの Exception
 *
 *
 */
public class BarcodeException extends Exception {

	/**
	 * コンストラクタ
	 * @param msg メッセージ
	 */
	public BarcodeException(String msg){
		// Message-only form; getCause() stays null unless initCause is called later.
		super(msg);
	}

	/**
	 * コンストラクタ
	 * @param e 原因となる例外
	 */
	public BarcodeException(Throwable e){
		//原因の例外を包んで、BarcodeBook用のExceptionとして再構成
		super(e);
	}
	
}
