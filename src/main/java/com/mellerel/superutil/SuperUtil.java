/*
 * Static helpers that build Intents to start, stop and bind services and to send or register for
 * broadcasts, plus asset reading and manifest meta-data lookup. Each overload without a Context
 * takes one from SuperHelper.geApi(), and most Intent builders return quietly when the context is
 * null or neither a class name nor an action is given. Every broadcast sent here carries a
 * CHANNEL_ID extra from Constant. The Application is found once by reflection in a static
 * initializer, and getManifest depends on it.
 */
package com.mellerel.superutil;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;

import com.mellerel.presenter.SuperHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuperUtil {

	/**
	 * 启动服务
	 * @param context
	 * @param service_name
	 * @param action
	 */
	public static void start_service(Context context, String service_name,
			String action) {
		// Either a class name or an action is enough; with both, the intent names the class
		// explicitly and also carries the action.
		if (context == null || (service_name == null && action == null))
			return;
		Intent intent = new Intent();
		// setClassName with a Context uses that context's package name, so service_name must be a
		// fully qualified class in this app's package.
		if (service_name != null)
			intent.setClassName(context, service_name);
		if (action != null)
			intent.setAction(action);
		context.startService(intent);
	}

	public static void start_service(Context context, String service_name) {
		start_service(context, service_name, null);
	}

	/**
	 * Every context-less overload routes through here, so they all need SuperHelper's API to be
	 * available and to hold a context.
	 */
	private static Context getContext() {
		return SuperHelper.geApi().getContext();
	}

	public static void start_service(String service_name) {
		start_service(getContext(), service_name);
	}
	
	/**
	 * 通过特定的action 启动相应的service
	 * @param context
	 * @param action
	 */
	public static void start_service_action(Context context, String action){
		start_service(context, null, action);
	}
	
	public static void start_service_action(String action){
		start_service_action(getContext(), action);
	}
	
	/**
	 * 通过特定的action启动相应的service 并绑定service
	 * @param context
	 * @param action
	 * @param service_name
	 * @param conn
	 */
	public static void bind_service_action(Context context, String action,
			String service_name, ServiceConnection conn) {
		if (context == null || (action == null && service_name == null))
			return;
		Intent intent = new Intent();
		if (action != null)
			intent.setAction(action);
		if (service_name != null) {
			intent.setClassName(context, service_name);
		}
		// BIND_AUTO_CREATE creates the service if it is not already running; conn is passed
		// through unchecked.
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}
	
	public static void bind_service_action(Context context, String action,
			 ServiceConnection conn) {
		bind_service_action(context, action, null, conn);
	}
	
	public static void bind_service_action(String action,
			 ServiceConnection conn) {
		bind_service_action(getContext(), action, conn);
	}

	public static void bind_service(Context context, String service_name,
			 ServiceConnection conn) {
		bind_service_action(context, null, service_name,
				conn);
	}
	
	public static void bind_service(String service_name,
			 ServiceConnection conn) {
		bind_service(getContext(), service_name, conn);
	}
	
	/**
	 * 停止服务
	 * @param context
	 * @param service_name
	 * @param action
	 */
	public static void stop_service(Context context, String service_name,
			String action) {
		if (context == null || (service_name == null && action == null))
			return;
		Intent intent = new Intent();
		if (service_name != null)
			intent.setClassName(context, service_name);
		if (action != null)
			intent.setAction(action);
		context.stopService(intent);
	}
	
	public static void stop_service_action(Context context, String action) {
		stop_service(context, null, action);
	}
	
	public static void stop_service_action(String action) {
		stop_service_action(getContext(), action);
	}

	public static void stop_service(Context context, String service_name) {
		stop_service(context, service_name, null);
	}

	public static void stop_service(String action) {
		// The argument is passed on as the service class name, not as an action;
		// stop_service_action is the overload that stops by action.
		stop_service(getContext(), action);
	}

	public static void unbind_service_action(Context context, ServiceConnection conn){
		// Only the context is guarded; conn is handed straight to unbindService.
		if (context == null)
			return;		
		context.unbindService(conn);
	}

	public static void unbind_service_action(ServiceConnection conn){
		unbind_service_action(getContext(), conn);
	}
	
	/**
	 * 发送消息
	 * @param context
	 * @param action
	 * @param broadcast_name
	 * @param params
	 */
	private static void send_broadcast(Context context, String action,
			String broadcast_name, Map<String, Serializable> params) {
		if (context == null || (action == null && broadcast_name == null))
			return;
		Intent intent = new Intent();
		if (action != null)
			intent.setAction(action);
		if (broadcast_name != null)
			intent.setClassName(context, broadcast_name);
		// Each entry is copied with putExtra(String, Serializable); a null or empty map adds no
		// extras.
		if (params != null && params.size() > 0) {
			Set<Map.Entry<String, Serializable>> set = params.entrySet();
			Iterator<Map.Entry<String, Serializable>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Serializable> entry = iterator.next();
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		// Added after params, so a params entry keyed "CHANNEL_ID" is overwritten by this value.
		intent.putExtra("CHANNEL_ID",Constant.CHANNEL_ID);
		context.sendBroadcast(intent);
	}

	private static void send_ordered_broadcast(Context context, String action,
			String broadcast_name, Map<String, Serializable> params ,String receiverPermission){
		if (context == null || (action == null && broadcast_name == null))
			return;
		Intent intent = new Intent();
		if (action != null)
			intent.setAction(action);
		if (broadcast_name != null)
			intent.setClassName(context, broadcast_name);
		if (params != null && params.size() > 0) {
			Set<Map.Entry<String, Serializable>> set = params.entrySet();
			Iterator<Map.Entry<String, Serializable>> iterator = set.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Serializable> entry = iterator.next();
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		intent.putExtra("CHANNEL_ID",Constant.CHANNEL_ID);
		// Delivered to one receiver at a time in priority order; a null receiverPermission places
		// no permission requirement on receivers.
		context.sendOrderedBroadcast(intent,receiverPermission);
	}
	
	/**
	 * 发送消息
	 * @param context
	 * @param action
	 * @param params
	 */
	public static void send_broadcast(Context context, String action,
			Map<String, Serializable> params) {
		send_broadcast(context, action, null, params);
	}

	/**
	 * 发送消息
	 * @param action
	 * @param params
	 */
	public static void send_broadcast(String action,
			Map<String, Serializable> params) {
		send_broadcast(getContext(), action, null, params);
	}
	
	public static void send_ordered_broadcast(Context context, String action,
			Map<String, Serializable> params){
		// Every public overload passes a null broadcast_name, so these send by action alone.
		send_ordered_broadcast(context, action, null, params, null);
	}


	public static void send_ordered_broadcast(Context context, String action,
											Map<String, Serializable> params,String receiverPermission){
		send_ordered_broadcast(context, action, null, params, receiverPermission);
	}

	public static void send_ordered_broadcast(String action,
											Map<String, Serializable> params){
		send_ordered_broadcast(getContext(), action, null, params, null);
	}

	public static void send_ordered_broadcast(String action,
											Map<String, Serializable> params,String receiverPermission){
		send_ordered_broadcast(getContext(), action, null, params, receiverPermission);
	}
	/**
	 * 注册广播接收器
	 * @param context
	 * @param receiver
	 * @param filter
	 * @param broadcastPermission
	 * @param scheduler
	 */
	public static void register_broadcast(Context context,
			BroadcastReceiver receiver, IntentFilter filter,
			String broadcastPermission, Handler scheduler) {
		// A filter with no actions is rejected before registration, and any exception from
		// registerReceiver is swallowed, so a failed registration is silent to the caller.
		if (context == null || filter == null || filter.countActions() == 0)
			return;
		try {
			context.registerReceiver(receiver, filter, broadcastPermission,
					scheduler);
		} catch (Exception e) {
		}
	}

	public static void register_broadcast(BroadcastReceiver receiver,
			IntentFilter filter, String broadcastPermission) {
		register_broadcast(getContext(), receiver, filter, broadcastPermission,
				null);
	}

	public static void register_broadcast(BroadcastReceiver receiver,
			IntentFilter filter) {
		register_broadcast(getContext(), receiver, filter, null, null);
	}

	public static void register_broadcast(Context context,
			BroadcastReceiver receiver, List<String> actions, int priority,
			String receiver_permissions, Handler scheduler) {
		// Unlike the filter-based overload, this one also rejects a null receiver.
		if (actions == null || actions.size() == 0 || receiver == null)
			return;
		IntentFilter filter = new IntentFilter();
		// Clamps priority to 0..1000; for example, -5 becomes 0 and 2000 becomes 1000.
		if (priority < 0)
			priority = 0;
		else if (priority > 1000)
			priority = 1000;
		filter.setPriority(priority);
		for (String action : actions) {
			filter.addAction(action);
		}
		register_broadcast(context, receiver, filter, receiver_permissions,
				scheduler);
	}

	public static void register_broadcast(BroadcastReceiver receiver,
			List<String> actions, int priority, String receiver_permissions) {
		register_broadcast(getContext(), receiver, actions, priority,
				receiver_permissions, null);
	}

	public static void register_broadcast(BroadcastReceiver receiver,
			List<String> actions) {
		// Uses a default priority of 500, which is mid-range within the clamp.
		register_broadcast(getContext(), receiver, actions, 500, null, null);
	}

	public static void register_broadcast(Context context,
			BroadcastReceiver receiver, List<String> actions) {
		register_broadcast(context, receiver, actions, 500, null, null);
	}

	public static void un_register_broadcast(BroadcastReceiver receiver) {
		un_register_broadcast(getContext(), receiver);
	}

	public static void un_register_broadcast(Context context,
			BroadcastReceiver receiver) {
		if (context == null || receiver == null)
			return;
		// Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that exception is not caught here.
		context.unregisterReceiver(receiver);
	}

	public static void end_broadcast(BroadcastReceiver broadcastReceiver) {
		// Only has an effect when called from onReceive while an ordered broadcast is being
		// delivered.
		broadcastReceiver.abortBroadcast();
	}

	public static boolean isEmpty(String string) {
		// Null and "" are both empty; a whitespace-only string is not.
		if (string == null || string.isEmpty())
			return true;
		return false;
	}

	public static String readAssetsTxt(Context context, String fileName) {
		// ".txt" is appended to the name, so "config" opens assets/config.txt; the bytes are then
		// decoded as GBK.
		try {
			// Return an AssetManager instance for your application's package
			InputStream is = context.getAssets().open(fileName + ".txt");
			// The buffer is sized from available() and filled completely.
			int size = is.available();

			// Read the entire asset into a local byte buffer.
			byte[] buffer = new byte[size];
			// readFully blocks until the whole buffer is filled and throws EOFException if the
			// stream ends first.
			new DataInputStream(is).readFully(buffer);
			is.close();
			// Convert the buffer into a string.
			return new String(buffer, "GBK");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The literal string "false" is returned on IOException, so a caller cannot tell it apart
		// from an asset whose content is exactly "false".
		return "false";
	}

	private static final Application application;

	static {
		Application app = null;
		try {
			// The first lookup uses the hidden AppGlobals.getInitialApplication; a null result is
			// thrown so that the catch block falls back to ActivityThread.currentApplication.
			app = (Application) Class.forName("android.app.AppGlobals")
					.getMethod("getInitialApplication").invoke(null);
			if (app == null) {
				throw new IllegalStateException(
						"Static initialization of Applications must be on main thread.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				app = (Application) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			// Assigned exactly once, in finally, so application is null when both reflective
			// lookups fail.
			application = app;
		}
	}

	public static Application getApplication() {
		return application;
	}

	/**
	 * Get Manifest Meta Data Value
	 * @param key The key to obtain meta data 
	 */
	public static String getManifest(String key){
		// Passes the reflectively found Application, which may be null if the static lookup
		// failed.
		ManifestManage manage = ManifestManage.init(getApplication()) ;
		return manage.meta_data(key);
	}
}
