/*
 * Alert dialog builder whose subclasses supply only the OK action. Both buttons share one
 * listener, which ignores the negative button and calls ListenerButtonOK for any other. The
 * constructors taking a title and message build and show the dialog at once, adding each button
 * only when its label is non-empty; the context-only constructor leaves setup and showing to the
 * caller.
 */
package com.ixvenia.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/****************************************************************************
 * 
 * 弹出框类
 * 
 *******************/

public  abstract class LXBuilder extends AlertDialog.Builder{
		
		
		protected LXBuilder(Context context){
			super(context);
		}
		
		protected LXBuilder(Context context,String title,String Msg){
			this( context, title, Msg,null ,null );
		}
		
		protected LXBuilder(Context context, String title, String Msg,String confirmM){
			this( context, title, Msg, confirmM,null );
		}
	
		/**
		 * The listener field is initialized after super(context) returns and before this body
		 * runs, so the buttons get a non-null listener; e.g. confirmM "OK" with cancelM null
		 * yields a single positive button.
		 */
		protected LXBuilder(Context context, String title, String Msg,String confirmM,String cancelM){
			super(context);
			setTitle(title);
			setMessage(Msg);	
			if(!TextUtils.isEmpty(confirmM)){
				SetButtonOK(confirmM);
			}
			if(!TextUtils.isEmpty(cancelM)){
				SetButtonCancel(cancelM);
			}
			this.create().show();
		}
		
		 private DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // A negative click does nothing here beyond the dialog's own dismissal.
	                if (which == AlertDialog.BUTTON_NEGATIVE) {
	                	return;
	                }
	                ListenerButtonOK();	//OK事件
	            }
	        };
			  
	    /**
	     * 1 单（双）按钮实现
	     */
	    public abstract void ListenerButtonOK();
	        
        /**
         * OK按钮初始化
         * @param btnOK
         */
        public LXBuilder SetButtonOK(String btnOK){
			// The cast holds because AlertDialog.Builder setters return the same builder, which is
			// this LXBuilder.
			return (LXBuilder) super.setPositiveButton(btnOK, listener);
        	
        }
        public LXBuilder SetButtonOK(int resId){
			return (LXBuilder) super.setPositiveButton(resId, listener);
        	
        }
        
        /**
         * Cancel按钮初始化
         * @param btnCancel
         */
        public LXBuilder SetButtonCancel(String btnCancel){
			return (LXBuilder) super.setNegativeButton(btnCancel, listener);
        }
        public LXBuilder SetButtonCancel(int btnCancelID){
			return (LXBuilder) super.setNegativeButton(btnCancelID, listener);
        }        
	}
