/*
 * Runs queued card lookups for BindCardInputFragment, holding it weakly so a pending message does
 * not keep it reachable.
 */
package com.dorrafen.bindcard;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BindCardQueryHandler extends Handler {

	private final WeakReference<BindCardInputFragment> fragmentRef;

	public BindCardQueryHandler(BindCardInputFragment fragment) {
		this.fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				if( fragmentRef.get() == null ){
					return ;
				}
				String content = (String) msg.obj;
				if(content != null){
					// The nine-digit minimum is checked again here, and exceptions from the lookup
					// are printed and dropped.
					if( content.length()<9 ){
						return ;
					}
					fragmentRef.get().queryBankCard( content );
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
