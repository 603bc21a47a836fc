/*
 * Plain holder for four string values with a getter and setter each; nothing is validated, and
 * every field stays null until it is set.
 */
package com.search.frmain;

/**
 * 网点考核明细：考核序号、名称、分数、说明
 */
public class wangdian_kaohe_DataBean {
	private String XH;
	private String Name;
	private String Info;
	private String nr;

	public String getXH() {
		return XH;
	}
	public void setXH(String XH) {
		this.XH = XH;
	}
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getInfo() {
		return Info;
	}
	public void setInfo(String Info) {
		this.Info = Info;
	}
	public String getnr() {
		return nr;
	}
	public void setnr(String nr) {
		this.nr = nr;
	}
}
