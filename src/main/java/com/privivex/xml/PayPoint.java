/*
 * Plain mutable record filled by the pay-point parser. Convert returns a new empty one for an
 * unknown product, so every String getter can return null and getMoney can return 0.
 */
package com.privivex.xml;

/**
 * One product of the pay-point asset with its price and the code of each carrier's payer.
 */
public class PayPoint {
	/**
	 * Convert compares this with equals against the requested product, and the first point that
	 * matches wins.
	 */
	private String pid;
	private String gid;
	/**
	 * The price in yuan, as Convert.moneyByProduct passes it on.
	 */
	private float money;
	/**
	 * The carrier codes are read by MMPay (mm), WoshopPay (lt), AgamePay (dx), BasePay (jd) and
	 * AnimePay (adm).
	 */
	private String mmPoint;
	private String ltPoint;
	private String dxPoint;
	private String jdPoint;
	/**
	 * A non-empty dk code makes PayUtil.isSubscribeCode treat the product as a subscription.
	 */
	private String dkPoint;
	private String admPoint;
	private String admPhone;
	private float admMoney;

	public String getPID() {
		return pid;
	}

	public void setPID(String pid) {
		this.pid = pid;
	}

	/** The goods' name. */
	public String getGID() {
		return gid;
	}

	public void setGID(String gid) {
		this.gid = gid;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getMMPoint() {
		return mmPoint;
	}

	public void setMMPoint(String mmPoint) {
		this.mmPoint = mmPoint;
	}

	public String getLTPoint() {
		return ltPoint;
	}

	public void setLTPoint(String ltPoint) {
		this.ltPoint = ltPoint;
	}

	public String getDXPoint() {
		return dxPoint;
	}

	public void setDXPoint(String dxPoint) {
		this.dxPoint = dxPoint;
	}

	public String getJDPoint() {
		return jdPoint;
	}

	public void setJDPoint(String jdPoint) {
		this.jdPoint = jdPoint;
	}

	public String getDKPoint() {
		return dkPoint;
	}

	public void setDKPoint(String dkPoint) {
		this.dkPoint = dkPoint;
	}

	public String getAdmPoint() {
		return admPoint;
	}

	public void setAdmPoint(String admPoint) {
		this.admPoint = admPoint;
	}

	public void setAdmPhone(String admPhone) {
		this.admPhone = admPhone;
	}

	public void setAdmMoney(float admMoney) {
		this.admMoney = admMoney;
	}
}
