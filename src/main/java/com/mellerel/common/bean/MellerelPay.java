/*
 * Serializable holder of strings for one order. order copies every field into the request under
 * the same key, and game_order_sn is the only one that also goes into the sign.
 */
package com.mellerel.common.bean;

import java.io.Serializable;

/**
 * One purchase the game asks for.
 */
public class MellerelPay implements Serializable {
	private String good_id;
	private String good_name;
	/**
	 * The game's own order number; it is hashed into the sign together with the user, platform and
	 * game ids.
	 */
	private String game_order_sn;
	/**
	 * Amount as text, sent unchanged; no format or range is enforced here.
	 */
	private String money;
	private String service_id;
	private String service_name;
	/**
	 * The role fields of an order come from this object, not from the GameInfor given to setData.
	 */
	private String role_id;
	private String role_name;
	private String role_level;
	private String remark;

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getGame_order_sn() {
		return game_order_sn;
	}

	public void setGame_order_sn(String game_order_sn) {
		this.game_order_sn = game_order_sn;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
