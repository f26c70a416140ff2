/*
 * Keeps the application context given to set_context and resolves resource IDs by name and type in
 * that package; res_Id throws if set_context has not run first.
 */
package com.mellerel.superutil;

import android.content.Context;

public class SdkRManager {

    private static Context my_context;

    public static void set_context(Context context){
        my_context = context.getApplicationContext() ;
    }

    public static int res_Id(String resName, String resType) //R.id. 或者 R.layout. 或 R.drawable.
    {
        return my_context.getResources().getIdentifier(resName, resType,my_context.getPackageName());
    }
}
