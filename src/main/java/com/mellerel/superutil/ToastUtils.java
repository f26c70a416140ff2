/*
 * Builds one custom Toast from the super_toast layout, centred, with the given duration, and
 * reuses it for each show call. show writes the message into the layout's super_toast_text view
 * before displaying the Toast.
 */
package com.mellerel.superutil;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

	private Toast toast;
	private View toastView;
	private Context context;
	
   /**
    * duration goes straight to setDuration, so it should be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
    */
   public ToastUtils(Context context,int duration) {
	   this.context =context;
	   LayoutInflater inflater = LayoutInflater.from(context);
	   toastView = inflater.inflate(MResource.getIdByName(context, "layout","super_toast"), null);
	   toast = new Toast(context);
	   toast.setView(toastView);
	   toast.setGravity(Gravity.CENTER, 0, 0);
	   toast.setDuration(duration);
	}
   
   /**
    * Styles only the TextView that is passed in; the toast's view is checked solely to decide
    * whether to apply the changes. Returns this so calls can be chained.
    */
   public ToastUtils setToastBackground(String str,TextView textView,int color,float size){
	   View view= toast.getView();
       if(view != null){
        textView.setText(str);
        textView.setTextColor(color);
        textView.setTextSize(size);
       }
	   return this;
   }
   
   public ToastUtils show(String str){
	   // The text view is looked up by name on every call, and the same Toast instance is shown
	   // again each time.
	   TextView tx = toastView.findViewById(MResource.getIdByName(context, "id","super_toast_text"));
	   tx.setText(str);
	   toast.show();
	   return this;
   }
   
   public Toast getToast(){
	   return toast;
   }
}
