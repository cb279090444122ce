/*
 * Callback contract through which objects are told that initialization has finished, built on
 * Java's EventListener marker interface.
 */
package org.raldedor.barcodebook.event;

import java.util.EventListener;

public interface InitialEventListener extends EventListener {
    /**
     * 初期化処理完了イベント
     */
    public void onInitialComplete();
}
