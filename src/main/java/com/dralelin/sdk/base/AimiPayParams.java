/*
 * Mutable, all-string order data that the game fills (amount, role, server, product) and passes to
 * startPay. The pay test shows this same object, not a copy, reaching AimiIPay.pay with timestamp,
 * orderid and sign filled in from the order answer. Numbers are kept as text, so an amount of "6"
 * is sent as amount=6 with no parsing.
 */
package com.dralelin.sdk.base;

public class AimiPayParams {
	private String amount;
	private String roleid;
	private String rolename;
	private String serverid;
	private String servername;
	private String productid;
	private String productname;
	private String remarks;
	private String paytoken;
	private String level;
	private String roleCreateTime;
	/**
	 * These three start null; the pay test expects them set from the order answer's data, for
	 * example o1, s1 and 1700000000.
	 */
	private String timestamp;
	private String orderid;
	private String sign;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getServerid() {
		return serverid;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public String getServername() {
		return servername;
	}

	public void setServername(String servername) {
		this.servername = servername;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPaytoken() {
		return paytoken;
	}

	public void setPaytoken(String paytoken) {
		this.paytoken = paytoken;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
