/*
 * Serializable holder of six strings describing a role and its server. setData keeps one on a
 * DoHandle, where order only checks that it is present, and role_params copies every field under
 * the same name into role reports and can-enter checks.
 */
package com.mellerel.common.bean;

import java.io.Serializable;

/**
 * A role report: role_type is createrole, levelup or enterserver.
 */
public class GameInfor implements Serializable {
	private String role_type;
	/**
	 * service_id and service_name travel together; neither is checked for null before sending.
	 */
	private String service_id;
	private String service_name;
	private String role_id;
	private String role_name;
	/**
	 * Level is text and is sent unchanged; nothing here checks that it is numeric.
	 */
	private String role_level;

	public String getRole_type() {
		return role_type;
	}

	public void setRole_type(String role_type) {
		this.role_type = role_type;
	}

	public String getService_id() {
		return service_id;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}

	public String getService_name() {
		return service_name;
	}

	public void setService_name(String service_name) {
		this.service_name = service_name;
	}

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getRole_level() {
		return role_level;
	}

	public void setRole_level(String role_level) {
		this.role_level = role_level;
	}

	@Override
	public String toString() {
		return "GameInfor [role_type=" + role_type + ", service_id="
				+ service_id + ", service_name=" + service_name + ", role_id="
				+ role_id + ", role_name=" + role_name + ", role_level="
				+ role_level + "]";
	}
}
