/*
 * Serializable record of fourteen strings, from HuanJieFangFa to JianBieFangFa, each with a plain
 * getter and setter. Every field starts null, and any subset may be filled. Department and
 * SearchEntity each carry one of these as their Entity.
 */
package com.obvevia.bean;

import java.io.Serializable;

//搜索
public class SearchChildEntity implements Serializable {

	/**
	 * No serialVersionUID is declared, so Java computes one from the class structure. Adding,
	 * removing or renaming a field makes earlier serialized copies unreadable.
	 */
	private String HuanJieFangFa;//缓解方法
	private String ID;//id
	private String MingCheng;//名称
	private String TuPian;//图片
	private String GaiShu;//概述
	private String BingYin;//病因
	private String BingFaZheng;//并发症
	private String ZhengZhuang;//症状
	private String JianBieZhenDuan;//鉴别诊断
	private String JianCha;//检查
	private String ZhiLiao;//治疗
	private String YinShi;//饮食
	private String YuFang;//预防
	private String JianBieFangFa;
	public String getJianBieFangFa() {
		return JianBieFangFa;
	}
	public void setJianBieFangFa(String jianBieFangFa) {
		JianBieFangFa = jianBieFangFa;
	}
	public String getHuanJieFangFa() {
		return HuanJieFangFa;
	}
	public void setHuanJieFangFa(String huanJieFangFa) {
		HuanJieFangFa = huanJieFangFa;
	}
	public String getID() {
		return ID;
	}
	/**
	 * ID is a String, so an id keeps exactly the text it was given, including any leading zeros.
	 */
	public void setID(String iD) {
		ID = iD;
	}
	public String getMingCheng() {
		return MingCheng;
	}
	public void setMingCheng(String mingCheng) {
		MingCheng = mingCheng;
	}
	/**
	 * TuPian is kept as a plain String; nothing here loads or checks it.
	 */
	public String getTuPian() {
		return TuPian;
	}
	public void setTuPian(String tuPian) {
		TuPian = tuPian;
	}
	public String getGaiShu() {
		return GaiShu;
	}
	public void setGaiShu(String gaiShu) {
		GaiShu = gaiShu;
	}
	public String getBingYin() {
		return BingYin;
	}
	public void setBingYin(String bingYin) {
		BingYin = bingYin;
	}
	public String getZhengZhuang() {
		return ZhengZhuang;
	}
	public void setZhengZhuang(String zhengZhuang) {
		ZhengZhuang = zhengZhuang;
	}
	public String getJianBieZhenDuan() {
		return JianBieZhenDuan;
	}
	public void setJianBieZhenDuan(String jianBieZhenDuan) {
		JianBieZhenDuan = jianBieZhenDuan;
	}
	public String getJianCha() {
		return JianCha;
	}
	public void setJianCha(String jianCha) {
		JianCha = jianCha;
	}
	public String getZhiLiao() {
		return ZhiLiao;
	}
	public void setZhiLiao(String zhiLiao) {
		ZhiLiao = zhiLiao;
	}
	public String getYinShi() {
		return YinShi;
	}
	public void setYinShi(String yinShi) {
		YinShi = yinShi;
	}
	public String getYuFang() {
		return YuFang;
	}
	public void setYuFang(String yuFang) {
		YuFang = yuFang;
	}
	public String getBingFaZheng() {
		return BingFaZheng;
	}
	public void setBingFaZheng(String bingFaZheng) {
		BingFaZheng = bingFaZheng;
	}
}
